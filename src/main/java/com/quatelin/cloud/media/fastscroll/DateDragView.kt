/*
 * Provides a three-segment selector where a mask view slides over the chosen segment, moved by
 * dragging or by tapping. A ViewDragHelper moves the mask during drags and runs its snap
 * animation, while a GestureDetector turns taps into a segment index. Both paths end in
 * settleCapturedViewAt, which animates the mask and reports a changed index through
 * onSelectedCallback. The animation only advances because computeScroll keeps calling
 * continueSettling on each redraw.
 */
package com.quatelin.cloud.media.fastscroll

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.customview.widget.ViewDragHelper
import app.cloud.databinding.DateDragViewBinding
import com.quatelin.cloud.R
import com.quatelin.cloud.media.MediaFilterUtil

class DateDragView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {
    private val binding: DateDragViewBinding
    private val dragHelper: ViewDragHelper
    private val gestureDetector: GestureDetector
    /**
     * Start margin of the mask from the layout, used as the inset on both horizontal edges and as
     * the mask's fixed top offset.
     */
    private val maskMarginStart: Int

    var onSelectedCallback: ((Int) -> Unit)? = null
    private var selectedIndex = MediaFilterUtil.sortMode

    init {
        LayoutInflater.from(context).inflate(R.layout.date_drag_view_layout, this, true)
        binding = DateDragViewBinding.bind(this)
        maskMarginStart = binding.maskView.layoutParams.let { lp ->
            if (lp is ViewGroup.MarginLayoutParams) lp.marginStart else 0
        }
        // Three equal segments; the snapping and tap thresholds below divide the width into thirds
        // to match.
        weightSum = 3f
        dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                return left.coerceIn(
                    this@DateDragView.maskMarginStart,
                    this@DateDragView.width - child.width - this@DateDragView.maskMarginStart
                )
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return this@DateDragView.maskMarginStart
            }

            // Snap the mask to one of the three segments depending on where it was dropped
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                val position = releasedChild.left - this@DateDragView.maskMarginStart

                // For a width of 600, a drop offset under 100 selects 0, an offset from 100
                // through 300 selects 1, and anything beyond 300 selects 2.
                when {
                    position < width / 6 -> settleCapturedViewAt(0)
                    position >= width / 6 && position <= width / 2 -> settleCapturedViewAt(1)
                    else -> settleCapturedViewAt(2)
                }
            }

            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return true
            }
        })
        // This is deferred until after layout because width is still 0 during init, which would
        // put every target at the start.
        post {
            updateMaskPosition(selectedIndex)
        }
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                when {
                    e.x < width / 3 -> settleCapturedViewAt(0)
                    e.x < width * 2 / 3 -> settleCapturedViewAt(1)
                    else -> settleCapturedViewAt(2)
                }
                return true
            }
        })
    }

    private fun updateMaskPosition(position: Int) {
        when (position) {
            1 -> {
                dragHelper.smoothSlideViewTo(binding.maskView, width / 3, maskMarginStart)
            }
            2 -> {
                dragHelper.smoothSlideViewTo(binding.maskView, (width * 2 / 3), maskMarginStart)
            }
            else -> {
                dragHelper.smoothSlideViewTo(binding.maskView, maskMarginStart, maskMarginStart)
            }
        }
        // Starts the animation; each redraw then calls computeScroll, which moves it one step
        // further.
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val isIntercept = dragHelper.shouldInterceptTouchEvent(ev)
        // Stops ancestors from taking over the gesture, so a horizontal drag inside a scrolling
        // parent keeps reaching the drag helper.
        parent.requestDisallowInterceptTouchEvent(true)
        return isIntercept
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Every event is consumed, so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true
    }

    fun settleCapturedViewAt(position: Int) {
        updateMaskPosition(position)
        // The mask always animates, but selecting the current index again fires no callback.
        if (position == selectedIndex) return
        selectedIndex = position
        onSelectedCallback?.invoke(position)
    }
}
