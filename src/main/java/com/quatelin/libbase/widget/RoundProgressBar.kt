/*
 * Draws a circular progress indicator whose look comes from the CircleProgressBar styleable
 * attributes, which are read once in init. Each onDraw paints an optional filled background disc,
 * then the full ring in circleColor, then the percentage text, then the progress arc over the top.
 * All four steps share one Paint and reset its color, style and stroke as they need. Callers set
 * progress directly or through setProgressWithAnimal, which may drive it with a ValueAnimator;
 * every write is clamped and schedules a redraw, and the animator is cancelled when the view
 * leaves its window.
 */
package com.quatelin.libbase.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.quatelin.libresource.R
import kotlin.math.abs

/**
 * 圆形进度条
 */
@SuppressLint("CustomViewStyleable")
class RoundProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    // 画笔，由于只画一个View，所以只需要一支画笔就ok了
    private val paint: Paint = Paint()

    // 圆形的颜色
    private val circleColor: Int

    // 圆形进度条背景
    private val bgColor: Int

    // 圆环的宽度
    private val circleWidth: Float

    // 中间进度百分比的字符串的颜色
    private val textColor: Int

    // 中间进度百分比的字符串的字体
    private val textSize: Float

    // 显示的进度/最大进度
    @get:Synchronized
    @set:Synchronized
    var progress: Int = 0
        set(value) {
            // Clamps into 0..maxProgress, so -3 stores 0 and 150 with the default max of 100
            // stores 100; postInvalidate lets this be called off the UI thread. The getter and
            // setter lock the view itself, the same lock setProgressWithAnimal takes.
            field = value.coerceAtLeast(0).coerceAtMost(maxProgress)
            postInvalidate()
        }

    // 最大进度
    private val maxProgress: Int

    // 圆环进度的颜色
    private val circleProgressColor: Int

    // 是否显示中间的进度
    var textDisplayable: Boolean = false
        set(value) {
            field = value
            // Only turning the text off requests a redraw here; turning it on shows on the next
            // redraw that happens for another reason.
            if (!value) {
                postInvalidate()
            }
        }

    // 进度动画
    private var animator: ValueAnimator? = null

    // 进度的风格，实心或者空心
    private val circleStyle: Int

    init {
        // Defaults are max 100, ring width 6 and text size 16 as raw pixels, a white ring, green
        // progress, red text, a transparent background, stroke style and text shown; the typed
        // array is recycled once the reads are done.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)
        maxProgress = ta.getInteger(R.styleable.CircleProgressBar_maxValue, 100)
        circleWidth = ta.getDimension(R.styleable.CircleProgressBar_circleWidth, 6f)
        circleColor = ta.getColor(R.styleable.CircleProgressBar_circleColor, Color.WHITE)
        circleProgressColor =
            ta.getColor(R.styleable.CircleProgressBar_circleProgressColor, Color.GREEN)
        textColor = ta.getColor(R.styleable.CircleProgressBar_textColor, Color.RED)
        bgColor = ta.getColor(R.styleable.CircleProgressBar_bgColor, Color.TRANSPARENT)
        textSize = ta.getDimension(R.styleable.CircleProgressBar_textSize, 16f)
        circleStyle = ta.getInt(R.styleable.CircleProgressBar_circleStyle, STYLE_STROKE)
        // This assignment goes through the setter; with the default of true it causes no redraw.
        textDisplayable = ta.getBoolean(R.styleable.CircleProgressBar_textDisplayable, true)

        ta.recycle()
    }

    private fun drawBackground(canvas: Canvas) {
        // A transparent background counts as none, so nothing is drawn and the paint is left as it
        // was.
        if (bgColor != Color.TRANSPARENT) {
            paint.color = bgColor
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            // The disc has radius width/2 and is centred at (width/2, width/2), so it is centred
            // vertically only when the view is square.
            val radius = width / 2f
            canvas.drawCircle(radius, radius, radius, paint)
        }
    }

    /**
     * 画进度百分比字符串
     *
     * @param canvas
     */
    private fun drawPercentText(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        // Stroke width is set to zero because the previous step left the ring width on the shared
        // paint.
        paint.strokeWidth = 0f
        paint.color = textColor
        paint.textSize = textSize
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.typeface = Typeface.DEFAULT_BOLD
        // Example: progress 37 with max 200 gives 18.5, shown as "18%" because toInt truncates.
        val percent = progress.toFloat() / maxProgress.toFloat() * 100.0f
        val percentStr = "${percent.toInt()}%"
        // Text is drawn only in stroke style.
        if (textDisplayable && percent >= 0 && circleStyle == STYLE_STROKE) {
            val textWidth = paint.measureText(percentStr)
            val metrics = paint.fontMetrics
            val textHeight = metrics.bottom - metrics.top
            val dx = centerX - textWidth / 2f
            // fontMetrics.top is negative and bottom is positive, so bottom - top is the full line
            // height; this baseline puts the middle of that box on centerY.
            val baseLine = centerY + textHeight / 2f - metrics.bottom
            canvas.drawText(percentStr, dx, baseLine, paint)
        }
    }

    private fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running animator so it no longer writes progress into a detached view.
        cancelAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Later layers paint over earlier ones, so the arc is drawn last and covers the ring track
        // beneath it.
        drawBackground(canvas)
        drawRingBackground(canvas)
        drawPercentText(canvas)
        drawProgressArc(canvas)
    }

    @Synchronized
    fun setProgressWithAnimal(progress: Int) {
        val progressValue = progress.coerceAtLeast(0)
        // Reaching or passing the max jumps straight to full with no animation.
        if (progressValue >= maxProgress) {
            cancelAnimation()
            this.progress = maxProgress
            return
        }
        val currentProgress = this.progress
        // Going down, going to zero, or moving by 5 or less is applied at once; from 10, a target
        // of 14 or 8 is set directly, while 40 animates.
        if (progressValue == 0 || progressValue <= currentProgress || abs(currentProgress - progressValue) <= 5) {
            cancelAnimation()
            this.progress = progressValue
            return
        }
        cancelAnimation()
        // Animates from the current value to the target over 500 ms, and each frame writes through
        // the clamped progress setter.
        animator = ValueAnimator.ofInt(currentProgress, progressValue).apply {
            duration = 500L
            addUpdateListener { animation ->
                updateProgressFromAnimation(this@RoundProgressBar, animation)
            }
            start()
        }
    }

    private fun drawProgressArc(canvas: Canvas) {
        val centerX = width / 2f
        // The radius is pulled in by half the stroke so the stroke stays inside the view: width
        // 100 and circleWidth 6 give radius 47, so the stroke runs from 44 to 50 px out from the
        // centre.
        val radius = centerX - circleWidth / 2
        paint.strokeWidth = circleWidth
        paint.color = circleProgressColor
        val rectF = RectF(
            centerX - radius,
            centerX - radius,
            centerX + radius,
            centerX + radius
        )

        when (circleStyle) {
            STYLE_STROKE -> {
                paint.style = Paint.Style.STROKE
                // The arc starts at -90 degrees, the top, and sweeps clockwise; progress 25 of 100
                // gives 90 degrees, ending at the right.
                canvas.drawArc(rectF, -90f, 360f * progress / maxProgress, false, paint)
            }

            STYLE_FILL -> {
                // useCenter=true makes a filled pie wedge, and zero progress draws nothing at all.
                paint.style = Paint.Style.FILL_AND_STROKE
                if (progress != 0) {
                    canvas.drawArc(rectF, -90f, 360f * progress / maxProgress, true, paint)
                }
            }
        }
    }

    /**
     * 圆形进度条背景
     *
     * @param canvas
     */
    private fun drawRingBackground(canvas: Canvas) {
        val centerX = width / 2f
        val radius = centerX - circleWidth / 2
        paint.color = circleColor
        // The track uses the same centre and inset radius as the progress arc, so the arc lies
        // exactly over it.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = circleWidth
        paint.isAntiAlias = true  //设置画笔为抗锯齿
        canvas.drawCircle(centerX, centerX, radius, paint)
    }

    companion object {

        /**
         * These are the values for the circleStyle attribute; any other value draws the background
         * and ring but neither text nor arc.
         */
        const val STYLE_STROKE = 0
        const val STYLE_FILL = 1
        /**
         * Ignores the frame if the animated value is not an Int.
         */
        private fun updateProgressFromAnimation(
            view: RoundProgressBar,
            animation: ValueAnimator
        ) {
            (animation.animatedValue as? Int)?.let { view.progress = it }
        }
    }
}
