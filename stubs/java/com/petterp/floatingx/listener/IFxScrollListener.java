// Stand-in for FloatingX (io.github.petterpx:floatingx, not served): a floating view kept inside a
// FrameLayout of the app (scope mode), with the members the app calls: placement by gravity and
// offset, show/hide/cancel, move, dragging reported to a scroll listener, click-only mode.
package com.petterp.floatingx.listener;

import android.view.MotionEvent;

/** Told of the touches on the floating view: down, each drag step with the view's new x/y, up. */
public interface IFxScrollListener {
    void down();

    void up();

    /** The view was dragged to (x, y) in its container. */
    void dragIng(MotionEvent event, float x, float y);

    /** Every touch event on the view. */
    void eventIng(MotionEvent event);
}
