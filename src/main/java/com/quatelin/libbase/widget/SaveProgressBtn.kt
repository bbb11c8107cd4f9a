/*
 * A pill-shaped button that doubles as a horizontal progress bar. currentMode drives the look:
 * normal mode shows the main colour and is the only enabled state, while progress and initial
 * modes show the light colour and block clicks. In progress mode onDraw fills a bar from the left
 * in the main colour, in proportion to progress out of 100, before the text is drawn on top. Both
 * draw and dispatchDraw clip to a rounded path that onSizeChanged rebuilds, so the background, bar
 * and text share the same rounded ends.
 */
package com.quatelin.libbase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.blankj.utilcode.util.ColorUtils
import com.quatelin.libresource.R

class SaveProgressBtn @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) :
    AppCompatButton(context, attr) {
    companion object {
        // 正常的按钮
        const val MODE_NORMAL = 0

        // 进度按钮
        const val MODE_PROGRESS = 1

        // 初始化
        const val MODE_INITIAL = 2
    }

    var progress = 0
        set(value) {
            // Equal values are ignored to avoid redundant redraws; the value is not clamped, so
            // onDraw expects 0..100.
            if (value == field) return
            field = value
            postInvalidate()
        }


    var currentMode = MODE_INITIAL
        set(value) {
            if (value == field) return
            field = value
            if (value == MODE_NORMAL) {
                setBackgroundColor(mainColor)
            } else {
                setBackgroundColor(lightColor)
            }
            isEnabled = value == MODE_NORMAL
        }


    /**
     * 裁剪区域的[Path]
     */
    private val clipPath = Path()
    private val bounds = RectF()
    private val mainColor = ColorUtils.getColor(R.color.main_color)
    private val lightColor = Color.parseColor("#FFCFDBFE")

    /**
     * Sets the look for MODE_INITIAL by hand, because the property's starting value does not run
     * its setter.
     */
    init {
        setTextColor(Color.WHITE)
        // On a TextView, this float size is in sp.
        textSize = 16f
        setBackgroundColor(lightColor)
        isEnabled = false
    }


    override fun dispatchDraw(canvas: Canvas) {
        val checkpoint = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(checkpoint)
    }

    override fun draw(canvas: Canvas) {
        val checkpoint = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(checkpoint)
    }

    override fun onDraw(canvas: Canvas) {
        if (currentMode == MODE_PROGRESS) {
            // Example: progress 40 on a 200 px button gives a bar 80 px wide, and the clip rounds
            // off its square corners.
            val progressLevel = progress.toFloat() / 100f
            val progressWidth = width.toFloat() * progressLevel
            paint.color = mainColor
            canvas.drawRoundRect(
                0F,
                0F,
                progressWidth,
                height.toFloat(),
                0f,
                0f,
                paint
            )
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(0F, 0F, w.toFloat(), h.toFloat())
        clipPath.run {
            reset()
            // A radius of half the height makes both ends full semicircles.
            val radius = h.toFloat() / 2F
            addRoundRect(bounds, radius, radius, Path.Direction.CW)
            close()
        }
    }
}
