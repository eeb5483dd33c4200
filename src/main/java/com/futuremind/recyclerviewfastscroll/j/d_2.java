/*
 * c_2 forwards each handle press and release to these; class a in this package implements them.
 */
package com.futuremind.recyclerviewfastscroll.j;

/**
 * What a handle or bubble view does when the scroller's handle is pressed and released.
 */
public interface d_2 {

    void onHandlePressed();

    void onHandleReleased();
}
