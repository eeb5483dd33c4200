/*
 * Re-exports one drawable resource id of the app's R class.
 */
package com.futuremind.recyclerviewfastscroll;

import com.s.m.shahi.chargingalert.R;

/**
 * The handle's drawable.
 */
public final class d_2 {
    public static final int a = R.drawable.fastscroll_handle;
}
