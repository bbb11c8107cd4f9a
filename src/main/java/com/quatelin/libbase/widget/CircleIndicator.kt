/*
 * Draws a row of dots, one per page, with colors and widths taken from an IndicatorConfig; the dot
 * for the current page uses the selected color and width. configure, or the ViewPager2 callback
 * registered by bindViewPager, updates the count and the current position. onMeasure turns these
 * into the view size and the vertical center, and onDraw paints the circles from left to right.
 * With one page or none, sizing and drawing are skipped.
 */
package com.quatelin.libbase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.youth.banner.config.IndicatorConfig
import kotlin.math.max

/**
 * 功能描述 圆形Indicator
 *
 */
class CircleIndicator @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * One paint is shared by all dots, and onDraw switches its color for each dot.
     */
    var mPaint: Paint = Paint()
    var offset = 0f
    var config: IndicatorConfig = IndicatorConfig()
    /**
     * onMeasure recomputes these from config, so centerY stays 0 until a measure pass runs with
     * more than one page.
     */
    private var normalRadius = 0
    private var selectedRadius = 0
    private var centerY = 0

    init {
        mPaint.isAntiAlias = true
        mPaint.color = Color.TRANSPARENT
        mPaint.color = config.normalColor
        normalRadius = config.normalWidth / 2
        selectedRadius = config.selectedWidth / 2
    }


    /**
     * 配置基本属性 如 个数 滑到了哪一个
     *
     * @param count
     * @param currentPosition
     */
    fun configure(count: Int, currentPosition: Int) {
        config.indicatorSize = count
        config.currentPosition = currentPosition
        // A change in count changes the measured width, which only a layout pass recomputes.
        requestLayout() //重新计算自己的size
    }

    /**
     * 与Viewpager绑定 换页时要刷新
     *
     * @param viewPager2
     */
    fun bindViewPager(viewPager2: ViewPager2) {
        viewPager2.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                offset = positionOffset
                invalidate()
            }

            override fun onPageSelected(position: Int) {
                // Only the selected index changes here, so the width stays the same and a redraw
                // is enough.
                config.currentPosition = position
                invalidate()
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count: Int = config.indicatorSize
        if (count <= 1) return
        var viewXLeft = 0f
        var viewXRight: Float
        // Each dot fills a slot as wide as its own diameter, followed by indicatorSpace. For
        // example, with normalWidth 10, selectedWidth 20, space 5 and the middle of three pages
        // selected, the dots start at x 0, 15 and 40.
        for (i in 0 until count) {
            mPaint.color =
                if (config.currentPosition == i) config.selectedColor else config.normalColor
            val radius: Float
            val normalDiameter =
                if (config.currentPosition == i) config.selectedWidth else config.normalWidth
            radius = if (config.currentPosition == i) selectedRadius.toFloat() else normalRadius.toFloat()
            viewXRight = normalDiameter + viewXLeft
            val centerX = viewXLeft + radius
            canvas.drawCircle(centerX, centerY.toFloat(), radius, mPaint)
            viewXLeft = viewXRight + config.indicatorSpace
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count: Int = config.indicatorSize
        if (count <= 1) return
        normalRadius = config.normalWidth / 2
        selectedRadius = config.selectedWidth / 2
        centerY = max(
            selectedRadius.toDouble(),
            normalRadius.toDouble()
        ).toInt()
        val normarlCount = count - 1
        // The width is one selected slot plus count-1 normal slots and count-1 gaps: 20 + 2*10 +
        // 2*5 = 50 for the example above. The height is the larger diameter.
        setMeasuredDimension(
            config.indicatorSpace * normarlCount + config.selectedWidth + config.normalWidth * normarlCount,
            max(
                config.normalWidth.toDouble(),
                config.selectedWidth.toDouble()
            ).toInt()
        )
    }
}
