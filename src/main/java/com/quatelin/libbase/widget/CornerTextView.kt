/*
 * Draws a text view clipped to a rounded rectangle whose four corner radii come from XML
 * attributes. The constructor reads the radii. onSizeChanged turns them into a clip path covering
 * the view's bounds. Both draw and dispatchDraw clip the canvas to that path around the superclass
 * drawing. The path is rebuilt only when the size changes, so radius values assigned later show up
 * only after the next size change.
 */
package com.quatelin.libbase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quatelin.libresource.R

/**
 *
 * @Description: 圆角TextView
 */
class CornerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    /**
     * Clip outline shared by both draw methods; it stays empty until the first onSizeChanged
     * builds it.
     */
    private val path = Path()
    private val rect = RectF()

    /**
     * LeftTopRadius
     */
    var leftTopRadius = 0f

    /**
     * RightTopRadius
     */
    var rightTopRadius = 0f

    /**
     * RightBottomRadius
     */
    var rightBottomRadius = 0f

    /**
     * LeftBottomRadius
     */
    var leftBottomRadius = 0f
    var cornerRadius = 0f

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CornerTextView)
        // The overall radius is read first because it is the default for every corner without an
        // attribute of its own. For example, a radius of 8dp with only the top-left set to 0 gives
        // three rounded corners and one square one.
        cornerRadius = typeArray.getDimension(R.styleable.CornerConstraintLayout_cc_radius, 0f)
        leftTopRadius = typeArray.getDimension(
            R.styleable.CornerConstraintLayout_cc_leftTopRadius,
            cornerRadius
        )
        rightTopRadius = typeArray.getDimension(
            R.styleable.CornerConstraintLayout_cc_rightTopRadius,
            cornerRadius
        )
        rightBottomRadius = typeArray.getDimension(
            R.styleable.CornerConstraintLayout_cc_rightBottomRadius,
            cornerRadius
        )
        leftBottomRadius = typeArray.getDimension(
            R.styleable.CornerConstraintLayout_cc_leftBottomRadius,
            cornerRadius
        )
        // Returns the typed array to its pool, so no attributes can be read from it after this
        // line.
        typeArray.recycle()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring around the clip keeps it from affecting anything drawn on this
        // canvas after this view.
        val saveCount = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    /**
     * Draws the view clipped to the rounded path.
     *
     * @param canvas 画布
     */
    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Kotlin index syntax that calls RectF.set(left, top, right, bottom), so the rect spans
        // the whole view from (0,0) to (w,h).
        rect[0f, 0f, w.toFloat()] = h.toFloat()
        path.reset()
        // Eight values, an x and a y radius for each corner, clockwise from top-left as
        // addRoundRect expects; equal pairs give circular corners.
        val radius: FloatArray = floatArrayOf(
            leftTopRadius,
            leftTopRadius,
            rightTopRadius,
            rightTopRadius,
            rightBottomRadius,
            rightBottomRadius,
            leftBottomRadius,
            leftBottomRadius
        )
        path.addRoundRect(rect, radius, Path.Direction.CW)
        path.close()
    }
}
