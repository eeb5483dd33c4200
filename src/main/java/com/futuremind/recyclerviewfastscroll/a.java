/*
 * Re-exports two animator resource ids of the app's R class as static int fields.
 */
package com.futuremind.recyclerviewfastscroll;

import com.s.m.shahi.chargingalert.R;

/**
 * The bubble's animators: a hides it, b shows it again.
 */
public final class a {
    public static final int a = R.animator.fastscroll_bubble_hide;
    public static final int b = R.animator.fastscroll_bubble_show;
}
