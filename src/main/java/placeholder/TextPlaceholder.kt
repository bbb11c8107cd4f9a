/*
 * Recomputes the circle and the text size from the current bounds on every draw, so one instance
 * can serve views of any size.
 */
package placeholder

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A placeholder icon: the given text (a site's first letter) in white on a grey circle, sized to
 * the view it is drawn in.
 */
class TextPlaceholder(val text: String) : Drawable() {
    private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF9E9E9E") }
    private val letter = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val r = bounds
        // Using the smaller side keeps the circle inside non-square bounds: 100×60 gives a radius
        // of 30.
        val radius = minOf(r.width(), r.height()) / 2f
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), radius, circle)
        // The text height follows the radius, so a larger view gets a larger letter.
        letter.textSize = radius
        // ascent is negative and descent positive, so subtracting their mean centres the glyphs;
        // ascent -28 and descent 7 put the baseline 10.5 px below the centre.
        val y = r.exactCenterY() - (letter.descent() + letter.ascent()) / 2
        canvas.drawText(text, r.exactCenterX(), y, letter)
    }

    /**
     * Sets both paints so the circle and the letter fade together.
     */
    override fun setAlpha(alpha: Int) {
        circle.alpha = alpha
        letter.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circle.colorFilter = colorFilter
        letter.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
