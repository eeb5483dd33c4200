/*
 * Re-exports three dimension resource ids of the app's R class; the scroller test reads their
 * pixel sizes to check the handle in both orientations.
 */
package com.futuremind.recyclerviewfastscroll;

import com.s.m.shahi.chargingalert.R;

/**
 * The handle's dimensions: a its side across the scroll axis, b its side along it, c the inset of
 * its drawable on the cross axis.
 */
public final class c_2 {
    public static final int a = R.dimen.fastscroll_handle_thickness;
    public static final int b = R.dimen.fastscroll_handle_length;
    public static final int c = R.dimen.fastscroll_handle_inset;
}
