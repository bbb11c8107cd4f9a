/*
 * Draws a filled 8 dp dot that flies along a quadratic curve from a start point to a target point,
 * showing this view for the length of the flight. startAnimation builds the Path and animates the
 * distance travelled along it. The update listener turns that distance into a point with
 * PathMeasure and invalidates, and onDraw paints the circle only while animating is true. The
 * animating flag is set in onAnimationStart and cleared in onAnimationEnd, which stops overlapping
 * flights. Detaching from the window cancels any running animator.
 */
package com.quatelin.libbase.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R

class ParabolaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        color = ColorUtils.getColor(R.color.main_color)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private var animator: ValueAnimator? = null
    /**
     * Guards both start methods and onDraw. It is true only between the animator's start and end
     * callbacks.
     */
    private var animating = false
    private val radius: Float = SizeUtils.dp2px(8f).toFloat()
    private var posX = 0f
    private var posY = 0f

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animating = false
        // On cancel, the animator also delivers onAnimationEnd, so hide runs for a flight that is
        // still in progress.
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!animating) return
        canvas.drawCircle(posX, posY, radius, paint)
    }

    fun startFromCenter(targetX: Float, targetY: Float) {
        if (animating) return
        // Starts at the screen centre. Example: on a 2400 px tall screen y1 is 1200, which gives a
        // 750 ms flight.
        posX = ScreenUtils.getScreenWidth() / 2f
        posY = ScreenUtils.getScreenHeight() / 2f
        startAnimation(posX, posY, targetX, targetY)
    }

    fun startAnimation(x1: Float, y1: Float, x2: Float, y2: Float) {
        if (animating) return
        val path = Path()
        path.moveTo(x1, y1)
        // The control point sits above the target at half the start height, so the dot arcs toward
        // the target column before dropping onto it.
        path.quadTo(x2, y1 / 2, x2, y2)
        val measure = PathMeasure(path, false)
        // Animates the arc length, from 0 to the full path length, rather than time or x, so the
        // dot moves along the curve.
        animator = ValueAnimator.ofFloat(0f, measure.length)
        // the longer the distance from top to bottom, the slower the animation
        // ratio is at most 1
        val ratio = (y1 / ScreenUtils.getScreenHeight().coerceAtLeast(1)).coerceAtMost(1f)
        // Example: y1 = 1200 on a 2400 px screen gives a ratio of 0.5, so 250 + 500 = 750 ms. For
        // non-negative y1 the duration stays between 500 and 1000 ms.
        animator?.duration = (ratio * 500L).toLong() + 500L
        animator?.interpolator = DecelerateInterpolator(1.2f)
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                animating = true
                show()
            }

            override fun onAnimationEnd(animation: Animator) {
                animating = false
                hide()
            }

            override fun onAnimationCancel(animation: Animator) { /*ignore*/
            }

            override fun onAnimationRepeat(animation: Animator) { /*ignore*/
            }
        })
        animator?.addUpdateListener {
            val currentPos = it.animatedValue as Float
            // getPosTan writes x into pos[0] and y into pos[1]. The tangent is not needed, so null
            // is passed for it.
            val pos = FloatArray(2)
            measure.getPosTan(currentPos, pos, null)
            posX = pos[0]
            posY = pos[1]
            invalidate()
        }
        animator?.start()
    }
}
