/*
 * Re-exports one layout resource id of the app's R class.
 */
package com.futuremind.recyclerviewfastscroll;

import com.s.m.shahi.chargingalert.R;

/**
 * The bubble's layout, whose root is a TextView that starts invisible.
 */
public final class e {
    public static final int a = R.layout.fastscroll_bubble;
}
