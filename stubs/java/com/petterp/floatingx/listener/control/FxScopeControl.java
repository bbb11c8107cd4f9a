// Stand-in for FloatingX (io.github.petterpx:floatingx, not served): a floating view kept inside a
// FrameLayout of the app (scope mode), with the members the app calls: placement by gravity and
// offset, show/hide/cancel, move, dragging reported to a scroll listener, click-only mode.
package com.petterp.floatingx.listener.control;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.petterp.floatingx.assist.FxDisplayMode;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.helper.FxScopeHelper;
import com.petterp.floatingx.view.FxViewHolder;

/**
 * The floating view in its container: inflated on the first show, placed by gravity and offset,
 * dragged with the finger in Normal mode (the scroll listener hears each step), removed by cancel.
 */
public class FxScopeControl {
    public interface ViewContent {
        void update(FxViewHolder holder);
    }

    private final FxScopeHelper helper;
    private final FrameLayout container;
    private FrameLayout view;
    private FxDisplayMode mode = FxDisplayMode.Normal;

    public FxScopeControl(FxScopeHelper helper, FrameLayout container) {
        this.helper = helper;
        this.container = container;
    }

    public void show() {
        if (view == null) {
            view = new FrameLayout(container.getContext());
            LayoutInflater.from(container.getContext()).inflate(helper.layoutId, view, true);
            view.setOnTouchListener(new Drag());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(view, lp);
            view.post(this::place);
        }
        view.setVisibility(View.VISIBLE);
    }

    private void place() {
        if (view == null || helper.gravity == null) return;
        if (helper.gravity == FxGravity.RIGHT_OR_TOP) {
            view.setX(container.getWidth() - view.getWidth());
        }
        view.setY(helper.offsetY);
    }

    /**
     * The view disappears at once, with no hide animation, whatever enableAnimation holds.
     */
    public void hide() {
        if (view != null) view.setVisibility(View.GONE);
    }

    public void cancel() {
        if (view != null) container.removeView(view);
        view = null;
    }

    public View getView() {
        return view;
    }

    public boolean isShow() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * useAnimation is ignored and the view jumps to (x, y); FloatingX animates the move when it is
     * true.
     */
    public void move(float x, float y, boolean useAnimation) {
        if (view == null) return;
        view.setX(x);
        view.setY(y);
    }

    public FxScopeControl configControl() {
        return this;
    }

    public void setDisplayMode(FxDisplayMode mode) {
        this.mode = mode;
    }

    /** Runs the block on the floating view now; nothing while it is not shown yet. */
    public void updateViewContent(ViewContent content) {
        if (view != null) content.update(new FxViewHolder(view));
    }

    private class Drag implements View.OnTouchListener {
        private float downX;
        private float downY;
        private boolean dragged;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (helper.scrollListener != null) helper.scrollListener.eventIng(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX() - v.getX();
                    downY = event.getRawY() - v.getY();
                    dragged = false;
                    if (helper.scrollListener != null) helper.scrollListener.down();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mode != FxDisplayMode.Normal) return false;
                    float x = Math.max(0, Math.min(event.getRawX() - downX, container.getWidth() - v.getWidth()));
                    float y = Math.max(0, Math.min(event.getRawY() - downY, container.getHeight() - v.getHeight()));
                    v.setX(x);
                    v.setY(y);
                    dragged = true;
                    if (helper.scrollListener != null) helper.scrollListener.dragIng(event, x, y);
                    return true;
                // Nothing moves the view on release, so no edge snapping happens here, unlike
                // FloatingX with edge adsorption enabled.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (helper.scrollListener != null) helper.scrollListener.up();
                    return dragged;
                default:
                    return false;
            }
        }
    }
}
