// Stand-in for EasyWindow (com.github.getActivity:EasyWindow, not served): a view added to the
// window manager as an overlay, with the members the app calls.
package com.hjq.window.draggable;

import android.view.View;
import android.view.ViewConfiguration;

import com.hjq.window.EasyWindow;

/** Moves the window with the finger; the subclass decides from its touch events. */
public abstract class BaseDraggable implements View.OnTouchListener {
    private EasyWindow<?> window;

    public void start(EasyWindow<?> window) {
        this.window = window;
        window.getDecorView().setOnTouchListener(this);
    }

    protected int getWindowInvisibleWidth() {
        return 0;
    }

    protected int getWindowInvisibleHeight() {
        return 0;
    }

    protected void updateLocation(float x, float y) {
        if (window != null) window.updateLocation((int) x, (int) y);
    }

    protected boolean isFingerMove(float downX, float upX, float downY, float upY) {
        int slop = ViewConfiguration.get(window.getDecorView().getContext()).getScaledTouchSlop();
        return Math.abs(downX - upX) >= slop || Math.abs(downY - upY) >= slop;
    }

    protected void dispatchStartDraggingCallback() {
    }

    protected void dispatchExecuteDraggingCallback() {
    }

    protected void dispatchStopDraggingCallback() {
    }
}
