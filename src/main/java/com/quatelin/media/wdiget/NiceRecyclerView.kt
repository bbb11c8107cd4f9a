/*
 * RecyclerView that is stricter than usual about taking a gesture from its children. On a move it
 * intercepts only when the travel along an axis the layout manager can scroll passes the touch
 * slop and is larger than the travel on the other axis. Once it is already dragging, it leaves the
 * decision to the normal logic, and it never intercepts multi-finger gestures.
 */
package com.quatelin.media.wdiget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class NiceRecyclerView : RecyclerView {
    private var downX = 0
    private var downY = 0
    private var activePointerId = 0
    private var touchSlop = 0

    constructor(context: Context) : super(context) {
        initTouchSlop()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        initTouchSlop()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        initTouchSlop()
    }

    private fun initTouchSlop() {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * A layout manager must be set before the first touch, because the !! calls throw otherwise.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val canScrollHorizontal =
            layoutManager!!.canScrollHorizontally()
        val canScrollVertical =
            layoutManager!!.canScrollVertically()
        val action = ev.actionMasked
        val actionIndex = ev.actionIndex
        // Events with two or more pointers return here, so multi-finger gestures always stay with
        // the children.
        if (ev.pointerCount > 1) {
            return false
        }
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                downX = (ev.x + 0.5f).toInt()
                downY = (ev.y + 0.5f).toInt()
                return super.onInterceptTouchEvent(ev)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                activePointerId = ev.getPointerId(actionIndex)
                downX = (ev.getX(actionIndex) + 0.5f).toInt()
                downY = (ev.getY(actionIndex) + 0.5f).toInt()
                return super.onInterceptTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                val index = ev.findPointerIndex(activePointerId)
                if (index < 0) {
                    return false
                }
                val x = (ev.getX(index) + 0.5f).toInt()
                val y = (ev.getY(index) + 0.5f).toInt()
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent(ev)
                }
                val dx = x - downX
                val dy = y - downY
                // Example for a vertical list with a slop of 16: dx 5, dy 20 starts a scroll, but
                // dx 30, dy 20 does not, because the vertical travel is not larger than the
                // horizontal, so the child keeps the gesture.
                val startScroll = canScrollHorizontal && abs(dx) > touchSlop && abs(dx) > abs(
                    dy
                ) || canScrollVertical && abs(
                    dy
                ) > touchSlop && abs(dy) > abs(dx)
                // Even when the threshold is met, super still makes the final call and updates its
                // own drag state.
                return startScroll && super.onInterceptTouchEvent(ev)
            }

            else -> return super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * Keeps the local threshold equal to the one RecyclerView uses. An unknown constant is only
     * logged and leaves touchSlop unchanged, but it is still passed on to super.
     */
    override fun setScrollingTouchSlop(slopConstant: Int) {
        val vc = ViewConfiguration.get(context)
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> touchSlop = vc.scaledTouchSlop
            TOUCH_SLOP_PAGING -> touchSlop = vc.scaledPagingTouchSlop
            else -> {
                Log.w("RecyclerView", "" + slopConstant)
            }
        }
        super.setScrollingTouchSlop(slopConstant)
    }
}
