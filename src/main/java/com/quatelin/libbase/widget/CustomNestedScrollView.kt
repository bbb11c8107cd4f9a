/*
 * Scroll container that leaves a gesture to its children when the finger has moved further
 * sideways than up or down since touching down. Otherwise NestedScrollView decides whether to take
 * the gesture over.
 */
package com.quatelin.libbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

/**
 *
 * @Description: 自定义滚动View，实现滚动冲突处理
 */
class CustomNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * Down position of the gesture; each later move is measured from this first touch, not from
     * the previous move.
     */
    private var downX = 0f
    private var downY = 0f
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX: Float = ev.x
                val moveY: Float = ev.y
                // Example: down at (100,100) and a move to (130,110) give 30 against 10, so the
                // scroll view does not intercept. Equal distances go to the superclass.
                val diffX: Float = abs(moveX - downX)
                val diffY: Float = abs(moveY - downY)
                // Mostly horizontal moves are left to the children
                if (diffX > diffY) return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
