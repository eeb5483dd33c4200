/*
 * Passes a handle press to the animator's b() and a release to its a(), holding no state beyond
 * the animator fixed at construction.
 */
package com.futuremind.recyclerviewfastscroll.j;

/**
 * The bubble's behaviour: shown while the handle is pressed, hidden after e's delay once released.
 */
public class a implements d_2 {

    private final e animator;

    public a(e animator) {
        this.animator = animator;
    }

    @Override
    public void onHandlePressed() {
        animator.b();
    }

    @Override
    public void onHandleReleased() {
        animator.a();
    }
}
