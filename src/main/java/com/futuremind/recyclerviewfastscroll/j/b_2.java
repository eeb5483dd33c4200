/*
 * Builds two views and their animation. n creates a plain sized view with an inset drawable, and l
 * inflates a layout whose root is returned as a TextView by k. b reads both views' sizes, so n and
 * l must run before it.
 */
package com.futuremind.recyclerviewfastscroll.j;

import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.futuremind.recyclerviewfastscroll.i;

public class b_2 extends c_2 {

    private View e_3;
    private View d;

    @Override
    public int b() {
        int offset;
        if (e().l()) {
            // Takes half of e_3's size minus d's size on the same axis, truncated: height 100 and
            // d height 30 give 20. A larger d gives a negative offset.
            offset = (int) ((e_3.getHeight() / 2f) - d.getHeight());
        } else {
            offset = (int) ((e_3.getWidth() / 2f) - d.getWidth());
        }
        return offset;
    }


    @Override
    protected d_2 j() {
        e.c_2 animatorBuilder = new e.c_2(d);
        // Pivot fractions 1 and 1 put the pivot at the bottom-right corner; the start delay keeps
        // the builder's default of 1000 ms.
        animatorBuilder.b(1).c(1);
        e visibilityAnimator = animatorBuilder.a();
        return new a(visibilityAnimator);
    }

    @Override
    public TextView k() {
        // Fails with ClassCastException unless the inflated root is a TextView.
        return (TextView) d;
    }

    @Override
    public View l(ViewGroup parent) {
        // The view is not attached to parent, which only supplies layout parameters.
        d = LayoutInflater.from(c()).inflate(com.futuremind.recyclerviewfastscroll.e.a, parent, false);
        return d;
    }

    @Override
    protected d_2 m() {
        return null;
    }

    @Override
    public View n(ViewGroup parent) {
        e_3 = new View(c());

        int baseHorInset;
        int baseVertInset;
        // The inset is applied on one axis only, chosen by e().l(): left and right in one branch,
        // top and bottom in the other.
        baseHorInset = e().l() ? c().getResources().getDimensionPixelSize(com.futuremind.recyclerviewfastscroll.c_2.c) : 0;
        baseVertInset = e().l() ? 0 : c().getResources().getDimensionPixelSize(com.futuremind.recyclerviewfastscroll.c_2.c);

        InsetDrawable insetDrawable = new InsetDrawable(ContextCompat.getDrawable(c(), com.futuremind.recyclerviewfastscroll.d_2.a),
                baseHorInset, baseVertInset, baseHorInset, baseVertInset);

        i.d(e_3, insetDrawable);

        // The same condition swaps the two dimension resources between width and height.
        int horizontalSize = c().getResources()
                .getDimensionPixelSize(e().l() ? com.futuremind.recyclerviewfastscroll.c_2.a
                        : com.futuremind.recyclerviewfastscroll.c_2.b);
        int verticalSize = c().getResources()
                .getDimensionPixelSize(e().l() ? com.futuremind.recyclerviewfastscroll.c_2.b
                        : com.futuremind.recyclerviewfastscroll.c_2.a);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(horizontalSize, verticalSize);
        e_3.setLayoutParams(layoutParams);

        return e_3;
    }
}
