/*
 * Builds a FastScroller in a given orientation with a b_2 provider, measures it and lays it out at
 * exactly 800 by 800, and checks the views it gets. The first two tests compare the handle's size
 * and drawable insets with the dimension resources, and the provider's b() with a value computed
 * from the laid-out sizes. The third drives the handle with synthetic touches and the main looper
 * to check when the bubble shows and hides.
 */
package com.futuremind.recyclerviewfastscroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.futuremind.recyclerviewfastscroll.j.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FastScrollerTest {

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own provider.
     */
    private final b_2 provider = new b_2();

    private FastScroller scroller(int orientation) {
        FastScroller scroller = new FastScroller(RuntimeEnvironment.getApplication());
        scroller.setOrientation(orientation);
        scroller.setViewProvider(provider);
        // Without measure and layout the views would report a width and height of 0.
        scroller.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scroller.layout(0, 0, 800, 800);
        return scroller;
    }

    private static Rect insets(View handle) {
        // The cast expects the handle's background to be an InsetDrawable; its padding is the
        // inset on each side.
        Rect insets = new Rect();
        ((InsetDrawable) handle.getBackground()).getPadding(insets);
        return insets;
    }

    private static void touch(View handle, int action) {
        long now = SystemClock.uptimeMillis();
        // Dispatching to the handle reaches the touch listener FastScroller set on it; position
        // 0,0 is enough because that listener reads only the action.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void verticalScrollerGetsAnInsetHandleAndABubbleAboveIt() {
        FastScroller scroller = scroller(LinearLayout.VERTICAL);
        View bubble = scroller.getChildAt(0);
        View handle = scroller.getChildAt(1);
        // c_2 here is the dimension holder of this package, not the provider base class in package
        // j.
        int inset = resources.getDimensionPixelSize(c_2.c);

        assertSame(bubble, provider.k());
        assertEquals(new Rect(inset, 0, inset, 0), insets(handle));
        assertEquals(resources.getDimensionPixelSize(c_2.a), handle.getWidth());
        assertEquals(resources.getDimensionPixelSize(c_2.b), handle.getHeight());
        // The cast truncates: for example, a 47 px handle and an 88 px bubble give 23.5 - 88 =
        // -64.5, which becomes -64.
        assertEquals((int) (handle.getHeight() / 2f - bubble.getHeight()), provider.b());
    }

    @Test
    public void horizontalScrollerSwapsTheHandlesSidesAndInsets() {
        FastScroller scroller = scroller(LinearLayout.HORIZONTAL);
        View bubble = scroller.getChildAt(0);
        View handle = scroller.getChildAt(1);
        int inset = resources.getDimensionPixelSize(c_2.c);

        // Horizontal: the inset moves to top and bottom, and width and height trade the length and
        // the thickness.
        assertEquals(new Rect(0, inset, 0, inset), insets(handle));
        assertEquals(resources.getDimensionPixelSize(c_2.b), handle.getWidth());
        assertEquals(resources.getDimensionPixelSize(c_2.a), handle.getHeight());
        assertEquals((int) (handle.getWidth() / 2f - bubble.getWidth()), provider.b());
    }

    @Test
    public void pressingShowsTheBubbleAndReleasingHidesItAfterTheDelay() {
        FastScroller scroller = scroller(LinearLayout.VERTICAL);
        View bubble = scroller.getChildAt(0);
        View handle = scroller.getChildAt(1);
        assertEquals(View.INVISIBLE, bubble.getVisibility());

        touch(handle, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        touch(handle, MotionEvent.ACTION_UP);
        // Pressing again right after a release must cancel the hide that release started, or the
        // idle would finish it and the bubble would be invisible.
        touch(handle, MotionEvent.ACTION_DOWN);
        // Idling runs every frame that is due, so a hide that was still pending would finish here.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bubble.getVisibility());

        // Read before the release, so the elapsed time below covers the whole hide.
        long released = SystemClock.uptimeMillis();
        touch(handle, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, bubble.getVisibility());
        // The hide may not finish sooner than 1,200 ms after the release on Robolectric's clock.
        assertTrue(SystemClock.uptimeMillis() - released >= 1000 + 200);
    }
}
