/*
 * Runs a view's hide and show animations from two animator resources. a() starts the delayed
 * animator b, which makes the view invisible when it ends without being cancelled. b() cancels
 * that and, only for an invisible view, makes it visible and starts c. Pivots are stored as
 * fractions of the measured size and reapplied before each start. Builder c_2 supplies defaults
 * and pivot setters.
 */
package com.futuremind.recyclerviewfastscroll.j;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public class e {

    protected final View a_4;
    protected AnimatorSet b, c;

    private float d, e;

    /**
     * The showAnimResId resource becomes b, which gets the start delay and the hiding listener;
     * the hideAnimResId resource becomes c.
     */
    protected e(final View view, int hideAnimResId, int showAnimResId, float pivotX, float pivotY, int startDelay) {
        this.a_4 = view;
        this.d = pivotX;
        this.e = pivotY;

        b = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), showAnimResId);
        b.setStartDelay(startDelay);
        b.setTarget(view);

        c = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), hideAnimResId);
        c.setTarget(view);

        // Makes the view invisible once the animation has run to its end without being cancelled
        b.addListener(new AnimatorListenerAdapter() {

            // Android calls onAnimationEnd after onAnimationCancel too, so this flag lets a
            // cancelled run skip hiding.
            boolean a;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                a = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!a) view.setVisibility(View.INVISIBLE);
                // Reset so the next uncancelled run hides the view again.
                a = false;
            }

        });
        c();
    }

    public void a() {
        c();
        b.start();
    }

    /**
     * Cancelling b first stops a pending or running hide; an already visible view gets no
     * animation.
     */
    public void b() {
        b.cancel();
        if(a_4.getVisibility() == View.INVISIBLE) {
            a_4.setVisibility(View.VISIBLE);
            c();
            c.start();
        }
    }

    /**
     * Measured width 200, height 40 and fractions 0.5 give pivot (100, 20); fractions 1 give (200,
     * 40).
     */
    protected void c() {
        a_4.setPivotX(a_4.getMeasuredWidth() * d);
        a_4.setPivotY(a_4.getMeasuredHeight() * e);
    }

    public static class c_2 extends b_2<e> {
        public c_2(View view) {
            super(view);
        }

        @Override
        public e a() {
            // Builder b is passed as hideAnimResId and builder c as showAnimResId, so builder c's
            // resource becomes e's delayed b.
            return new e(a_4, b, c, e, f, d);
        }
    }

    public static abstract class b_2<T extends e> {

        protected int b = com.futuremind.recyclerviewfastscroll.a.b;
        protected int c = com.futuremind.recyclerviewfastscroll.a.a;
        /**
         * Start delay in milliseconds for e's b.
         */
        protected int d = 1000;
        protected float e = 0.5f;
        protected float f = 0.5f;

        protected final View a_4;

        public b_2(View view) {
            this.a_4 = view;
        }

        public abstract T a();

        /**
         * Returns this so calls chain, as in b(1).c(1).
         */
        public b_2<T> b(float pivotX) {
            this.e = pivotX;
            return this;
        }

        public b_2<T> c(float pivotY) {
            this.f = pivotY;
            return this;
        }


    }

}
