/*
 * Measures every child with the parent's specs, then runs the same row-wrapping walk twice.
 * onMeasure uses it only for the total size; onLayout repeats it with the real width and places
 * each child. Both passes must see the same widths and spacing, which the setters keep by
 * requesting a new layout. GONE children take no space and no gap.
 */
package com.quatelin.libbase.widget.qmui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right, starting a new row when the next child would pass the
 * right edge (tags of a search history).
 */
class QMUIFloatLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private var childHorizontalSpacing = 0
    private var childVerticalSpacing = 0

    /** Gap in px between two children of a row (the cloud search's chips). */
    fun setChildHorizontalSpacing(spacing: Int) {
        childHorizontalSpacing = spacing
        requestLayout()
    }

    /** Gap in px between two rows. */
    fun setChildVerticalSpacing(spacing: Int) {
        childVerticalSpacing = spacing
        requestLayout()
    }

    /** Walks the visible children in rows no wider than maxWidth; returns the used width and height. */
    private fun flow(maxWidth: Int, place: (View, Int, Int) -> Unit): Pair<Int, Int> {
        var x = 0
        var y = 0
        var rowHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // Checking x > 0 keeps a child wider than the row on a row of its own instead of
            // wrapping before the first child. With maxWidth 100, spacing 10 and three 40 px
            // children: x = 0, then 50, then 100 + 40 > 100, so the third starts row two.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                y += rowHeight + childVerticalSpacing
                x = 0
                rowHeight = 0
            }
            place(child, x, y)
            x += child.measuredWidth
            widest = maxOf(widest, x)
            // The gap is added after widest is updated, so a trailing gap never counts toward the
            // width.
            x += childHorizontalSpacing
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // Adds the last row's height; with no visible children the result is (0, 0).
        return Pair(widest, y + rowHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Under an UNSPECIFIED width nothing wraps, and all children sit in one row.
        val maxWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val (width, height) = flow(maxWidth) { _, _, _ -> }
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Uses the width actually given, which may differ from the one measured against, so rows
        // can break differently here.
        flow(r - l - paddingLeft - paddingRight) { child, x, y ->
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
        }
    }
}
