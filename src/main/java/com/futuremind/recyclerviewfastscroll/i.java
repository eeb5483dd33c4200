/*
 * A static holder, with a private constructor, that sets a view's background through
 * View.setBackground.
 */
package com.futuremind.recyclerviewfastscroll;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class i {

    private i() {
    }

    public static void d(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
