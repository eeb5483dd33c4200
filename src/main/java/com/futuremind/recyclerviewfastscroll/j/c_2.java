/*
 * Base class for the object that FastScroller asks for its views and behaviours. FastScroller
 * calls setFastScroller, then n and l for the views, then createBehaviours. After that each press
 * or release goes to the handle behaviour and then to the bubble behaviour, each skipped when
 * null. Subclasses reach the scroller and its context through e() and c().
 */
package com.futuremind.recyclerviewfastscroll.j;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

/**
 * Makes the scroller's handle and bubble views and their behaviours.
 */
public abstract class c_2 {

    private FastScroller scroller;
    /**
     * Both stay null until createBehaviours runs, so a press or release before that does nothing.
     */
    private d_2 handleBehaviour, bubbleBehaviour;

    /**
     * Called by the scroller before it asks for the views, so c() and e() are set for them.
     */
    public void setFastScroller(FastScroller scroller) {
        this.scroller = scroller;
    }

    protected Context c() {
        // Needs setFastScroller to have run first; before that scroller is null and this call
        // throws NullPointerException.
        return scroller.getContext();
    }

    protected FastScroller e() {
        return scroller;
    }

    /**
     * Builds the behaviours; runs once n() and l() have made the views they act on.
     */
    public void createBehaviours() {
        handleBehaviour = m();
        bubbleBehaviour = j();
    }

    public void onHandlePressed() {
        if (handleBehaviour != null) handleBehaviour.onHandlePressed();
        if (bubbleBehaviour != null) bubbleBehaviour.onHandlePressed();
    }

    public void onHandleReleased() {
        if (handleBehaviour != null) handleBehaviour.onHandleReleased();
        if (bubbleBehaviour != null) bubbleBehaviour.onHandleReleased();
    }

    /** The bubble's offset from the handle along the scroll axis. */
    public abstract int b();

    /** The bubble's behaviour, or null for none. */
    protected abstract d_2 j();

    /** The bubble's text view. */
    public abstract TextView k();

    /** Makes the bubble view. */
    public abstract View l(ViewGroup parent);

    /** The handle's behaviour, or null for none. */
    protected abstract d_2 m();

    /** Makes the handle view. */
    public abstract View n(ViewGroup parent);
}
