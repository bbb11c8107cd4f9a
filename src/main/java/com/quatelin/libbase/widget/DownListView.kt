/*
 * List that keeps its parent from taking over a mostly vertical drag, while horizontal drags stay
 * open to the parent's interception.
 */
package com.quatelin.libbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class DownListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    /**
     * Whole-pixel position of the touch down; each move in the same gesture is measured from it.
     */
    private var downX = 0
    private var downY = 0

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev!!.x.toInt()
                downY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev!!.x.toInt()
                val moveY = ev.y.toInt()
                // Example: down at (50,50) and a move to (60,90) give 10 against 40, so the parent
                // may no longer intercept this gesture. Equal distances change nothing.
                if (abs(moveX - downX) < abs(moveY - downY)) parent.requestDisallowInterceptTouchEvent(
                    true
                )
            }
            // Up or cancel hands interception back to the parent, so the lock does not carry into
            // the next gesture.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP ->
                parent.requestDisallowInterceptTouchEvent(false)
            else -> {
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
