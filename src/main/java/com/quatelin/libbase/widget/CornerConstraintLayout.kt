/*
 * Clips a ConstraintLayout, including its children, to a rounded rectangle whose four corner radii
 * come from attributes. onSizeChanged rebuilds the clip path for the new bounds, and both draw and
 * dispatchDraw clip the canvas to that path around the parent's drawing.
 */
package com.quatelin.libbase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.quatelin.libresource.R

/**
 * 功能描述 圆角约束布局
 *
 */
class CornerConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val clipPath = Path()
    private val bounds = RectF()

    private var radius = 0F
    private var leftTopRadius = 0F
    private var rightTopRadius = 0F
    private var rightBottomRadius = 0F
    private var leftBottomRadius = 0F

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CornerConstraintLayout)
        // Each corner falls back to cc_radius when its own attribute is absent. For example,
        // cc_radius 8dp with cc_leftTopRadius 0 gives a square top-left corner and 8dp on the
        // other three.
        radius = typedArray.getDimension(R.styleable.CornerConstraintLayout_cc_radius, 0F)
        // 如果没有设置就取radius
        leftTopRadius =
            typedArray.getDimension(R.styleable.CornerConstraintLayout_cc_leftTopRadius, radius)
        rightTopRadius = typedArray.getDimension(
            R.styleable.CornerConstraintLayout_cc_rightTopRadius,
            radius
        )
        rightBottomRadius = typedArray.getDimension(
            R.styleable.CornerConstraintLayout_cc_rightBottomRadius,
            radius
        )
        leftBottomRadius = typedArray.getDimension(
            R.styleable.CornerConstraintLayout_cc_leftBottomRadius,
            radius
        )
        typedArray.recycle()
    }


    override fun dispatchDraw(canvas: Canvas) {
        // Layouts with nothing of their own to draw get dispatchDraw called without draw, so
        // clipping here too keeps the children rounded. restoreToCount stops the clip from
        // reaching later drawing on the canvas.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    override fun draw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(0F, 0F, w.toFloat(), h.toFloat())
        clipPath.reset()
        // top-left、top-right、bottom-right、bottom-left
        val radii = floatArrayOf(
            leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
            rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius
        )
        // The eight radii are x and y pairs for each corner, repeated so the corners are circular.
        // The path is reset first so that it matches only the current bounds.
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        clipPath.close()
    }


}
