/*
 * Draws a stroked circle shaded with a sweep gradient from startColor to endColor, and spins it by
 * rotating the canvas about the view center. Attributes set the stroke width, both colors, and the
 * duration of one turn in milliseconds. onSizeChanged builds the gradient around the new center. A
 * repeating linear ValueAnimator, started on attach and cancelled and dropped on detach, writes
 * the angle into rotation and triggers a redraw.
 */
package com.quatelin.libbase.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.graphics.withRotation
import mathutil.MathUtils

/**
 * 功能描述 旋转的渐变圆环
 */
class CircleRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var ringWidth = 20f

    /**
     * A SweepGradient needs its center point, so the gradient is built in onSizeChanged; until
     * then the paint has no shader.
     */
    private var gradient: SweepGradient? = null
    /**
     * The current angle in degrees, from 0 to 360, written by the animator and read in onDraw.
     */
    private var rotation: Float = 0f

    private val ringPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    private var animator: ValueAnimator? = null

    //渐变色的开始颜色和最终颜色
    private var startColor = Color.parseColor("#0D4BFA")
    private var endColor = Color.parseColor("#FFFFFF")
    private var animationDuration: Long = 2000L
    private val center = PointF(0f, 0f)

    init {
        context.theme.obtainStyledAttributes(
            attrs, com.quatelin.libresource.R.styleable.CircleRingView, 0, 0
        ).apply {
            try {
                ringWidth = getDimension(
                    com.quatelin.libresource.R.styleable.CircleRingView_ringWidth, ringWidth
                )
                startColor = getColor(
                    com.quatelin.libresource.R.styleable.CircleRingView_startColor, startColor
                )
                endColor = getColor(
                    com.quatelin.libresource.R.styleable.CircleRingView_endColor, endColor
                )
                animationDuration = getInteger(
                    com.quatelin.libresource.R.styleable.CircleRingView_animationDuration,
                    animationDuration.toInt()
                ).toLong()
            } finally {
                recycle()
            }
        }
        ringPaint.strokeWidth = ringWidth
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        center.set(width / 2f, height / 2f)
        gradient =
            SweepGradient(center.x, center.y, intArrayOf(startColor, endColor), null)
        ringPaint.shader = gradient
    }

    fun startAnimation() {
        // The animator is created once, so calling this again reuses it without adding more update
        // listeners.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f).apply {
                duration = animationDuration
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                interpolator = LinearInterpolator()

                addUpdateListener {
                    rotation = it.animatedValue as Float
                    invalidate()
                }
            }
        }
        animator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.run {
            removeAllUpdateListeners()
            cancel()
        }
        // Clearing the field makes the next attach build a fresh animator through startAnimation.
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Rotating the canvas, not the shader, turns the gradient seam around the center while the
        // circle stays in place.
        canvas.withRotation(rotation, center.x, center.y) {
            // 绘制渐变色圆圈
            val radius =
                MathUtils.fitSize(canvas.width, canvas.height) / 2f -
                        ringPaint.strokeWidth
            // The stroke is centered on the path, so subtracting the full stroke width leaves a
            // margin of half a stroke. With a stroke of 20, the outer edge lies 10 inside
            // fitSize/2.
            drawCircle(center.x, center.y, radius, ringPaint)
        }
    }
}
