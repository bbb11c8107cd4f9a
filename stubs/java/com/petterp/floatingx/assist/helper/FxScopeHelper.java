// Stand-in for FloatingX (io.github.petterpx:floatingx, not served): a floating view kept inside a
// FrameLayout of the app (scope mode), with the members the app calls: placement by gravity and
// offset, show/hide/cancel, move, dragging reported to a scroll listener, click-only mode.
package com.petterp.floatingx.assist.helper;

import android.widget.FrameLayout;

import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.listener.IFxScrollListener;
import com.petterp.floatingx.listener.control.FxScopeControl;

/** The floating view's settings, made by {@link #builder()}; {@link #toControl} puts it in a container. */
public class FxScopeHelper {
    public int layoutId;
    /**
     * FloatingX's setEnableAnimation turns on show and hide animations; this stub only stores the
     * flag, and its control never reads it.
     */
    public boolean enableAnimation = true;
    /**
     * FloatingX snaps the view to the nearest side once a drag ends; here the flag is only stored,
     * and a dragged view stays where it was dropped.
     */
    public boolean enableEdgeAdsorption = true;
    public FxGravity gravity;
    public int offsetY;
    public IFxScrollListener scrollListener;

    public static Builder builder() {
        return new Builder();
    }

    public FxScopeControl toControl(FrameLayout container) {
        return new FxScopeControl(this, container);
    }

    public static class Builder {
        private final FxScopeHelper helper = new FxScopeHelper();

        public Builder setLayout(int layoutId) {
            helper.layoutId = layoutId;
            return this;
        }

        public Builder setEnableAnimation(boolean enable) {
            helper.enableAnimation = enable;
            return this;
        }

        public Builder setEnableEdgeAdsorption(boolean enable) {
            helper.enableEdgeAdsorption = enable;
            return this;
        }

        public Builder setGravity(FxGravity gravity) {
            helper.gravity = gravity;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            helper.offsetY = offsetY;
            return this;
        }

        public Builder setScrollListener(IFxScrollListener listener) {
            helper.scrollListener = listener;
            return this;
        }

        public FxScopeHelper build() {
            return helper;
        }
    }
}
