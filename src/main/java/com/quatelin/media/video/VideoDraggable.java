/*
 * Touch handler that drags a floating window with the finger. It fires start, drag and stop
 * callbacks and tells the caller whether a drag took place.
 */
package com.quatelin.media.video;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.hjq.window.draggable.BaseDraggable;

public class VideoDraggable extends BaseDraggable {
    public int statusBarHeight = BarUtils.getStatusBarHeight();
    public boolean touchMoving;
    public float x;
    public float y;

    public boolean isTouchMoving() {
        return this.touchMoving;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Action codes follow MotionEvent: 0 (down) records the grab offset inside the view, 1
        // (up) and 3 (cancel) end the gesture, and 2 (move) repositions the window.
        if (action == 0) {
            this.x = event.getX();
            this.y = event.getY();
            this.touchMoving = false;
        } else if (action != 1 && action != 3) {
            if (action == 2) {
                float left = event.getRawX() - getWindowInvisibleWidth();
                int invisibleHeight = getWindowInvisibleHeight();
                // Fall back to the status bar height when no invisible height is reported
                int topOffset = invisibleHeight <= 0 ? this.statusBarHeight : invisibleHeight;
                float top = event.getRawY() - topOffset;
                // Subtracting the grab offset keeps the same point under the finger. For example,
                // rawX 500, invisible width 0 and x 40 place the window at 460; negative results
                // clamp to 0.
                updateLocation(Math.max(left - this.x, 0.0f), Math.max(top - this.y, 0.0f));
                if (this.touchMoving) {
                    dispatchExecuteDraggingCallback();
                } else if (isFingerMove(this.x, event.getX(), this.y, event.getY())) {
                    this.touchMoving = true;
                    dispatchStartDraggingCallback();
                    return false;
                }
            }
            return false;
        }
        if (this.touchMoving) {
            dispatchStopDraggingCallback();
        }
        // Returning true after a drag consumes the up event. The flag is read before finally
        // clears it for the next gesture.
        try {
            return this.touchMoving;
        } finally {
            this.touchMoving = false;
        }
    }
}
