/*
 * Offers a RecyclerView with a switch for nested scrolling. While nestedEnabled is true, each
 * overridden call goes to RecyclerView unchanged. While it is false, starting a nested scroll
 * fails, no parent is reported, stop is not forwarded, and dispatches report that nothing was
 * consumed. The result is that the list scrolls alone instead of sharing scroll deltas with a
 * parent. The flag can be changed at any time through its setter.
 */
package com.quatelin.libbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

public class NoNestedRecyclerView extends RecyclerView {
    /**
     * Starts enabled, so by default the view behaves like a plain RecyclerView.
     */
    public boolean nestedEnabled = true;

    public NoNestedRecyclerView(Context context) {
        super(context);
    }

    public NoNestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoNestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNestedEnable(boolean enable) {
        nestedEnabled = enable;
    }

    public boolean isNestedEnabled() {
        return nestedEnabled;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        // Returning false tells the scrolling code that no parent joined, so the later dispatch
        // calls have no one to send to.
        if (nestedEnabled) {
            return super.startNestedScroll(axes, type);
        } else {
            return false;
        }
    }

    @Override
    public void stopNestedScroll(int type) {
        if (nestedEnabled) {
            super.stopNestedScroll(type);
        }
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        if (nestedEnabled) {
            return super.hasNestedScrollingParent(type);
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        // Returning false means no parent consumed or moved anything, so the view scrolls by the
        // full delta itself.
        if (nestedEnabled) {
            return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // When disabled, the consumed and offset arrays are left untouched, so the caller keeps
        // the whole dx and dy.
        if (nestedEnabled) {
            return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        } else {
            return false;
        }
    }
}
