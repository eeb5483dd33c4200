/*
 * A LinearLayout that takes its two children and their behaviours from a c_2 provider, and turns
 * touches on the handle into press and release calls on that provider. setViewProvider lets the
 * provider learn the scroller before it makes any view, and builds the behaviours only after both
 * views exist. The bubble always becomes child 0 and the handle child 1, which the tests rely on.
 */
package com.futuremind.recyclerviewfastscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.futuremind.recyclerviewfastscroll.j.c_2;

/**
 * The scroller: holds the handle and bubble views that its provider makes and tells the provider's
 * behaviours when the handle is pressed and released.
 */
public class FastScroller extends LinearLayout {

    public FastScroller(Context context) {
        super(context);
    }

    /**
     * True when the scroller is vertical.
     */
    public boolean l() {
        return getOrientation() == VERTICAL;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setViewProvider(final c_2 viewProvider) {
        // Clearing first means a second call replaces the old bubble and handle instead of adding
        // two more.
        removeAllViews();
        viewProvider.setFastScroller(this);
        View handle = viewProvider.n(this);
        View bubble = viewProvider.l(this);
        addView(bubble);
        addView(handle);
        viewProvider.createBehaviours();
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked drops the pointer index bits, so the comparisons hold for any
                // pointer.
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    viewProvider.onHandlePressed();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // CANCEL counts as a release, so a gesture taken over by a parent still ends
                    // the press.
                    viewProvider.onHandleReleased();
                }
                // Consuming every event, moves included, keeps the rest of the gesture coming to
                // this listener after DOWN.
                return true;
            }
        });
    }
}
