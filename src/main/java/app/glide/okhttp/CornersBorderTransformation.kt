/*
 * A Glide bitmap transformation that redraws the source image into a pooled ARGB_8888 bitmap of
 * the same size, filled only inside a rounded rectangle, and then strokes a rounded border of the
 * given colour on top. The two shared presets differ only in stroke width, and create hands out
 * the thin one. Equality and the disk-cache key use all three constructor values, so
 * transformations with matching settings can share cached results.
 */
package app.glide.okhttp

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.quatelin.libbase.common.dpToPx
import com.bumptech.glide.load.Key
import java.security.MessageDigest

class CornersBorderTransformation(
    private val borderWidth: Int,
    private val cornerRadius: Int,
    private val borderColor: Int
) : BitmapTransformation() {
    /**
     * The presets are built once, with dpToPx turning the dp sizes into integer pixel values for
     * the current display.
     */
    companion object {
        const val ID = "com.quatelin.libbase.glide.CornersBorderTransformation.1"
        // 薄边
        val thinBorder = CornersBorderTransformation(
            borderWidth = 0.25f.dpToPx(),
            cornerRadius = 8f.dpToPx(),
            borderColor = Color.parseColor("#FFDEDEE0")
        )
        // 粗边
        val thickBorder = CornersBorderTransformation(
            borderWidth = 0.5f.dpToPx(),
            cornerRadius = 8f.dpToPx(),
            borderColor = Color.parseColor("#FFDEDEE0")
        )

        /** The border the file lists draw around covers. */
        fun create(): CornersBorderTransformation = thinBorder
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is the ID text followed by radius, colour and width as decimal strings, so any
        // change to one of them yields a different cached entry.
        messageDigest.update((ID + cornerRadius + borderColor+ borderWidth).toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        if (other is CornersBorderTransformation) {
            return other.borderWidth == borderWidth
                    && other.cornerRadius == cornerRadius
                    && other.borderColor == borderColor
        }
        return false
    }

    override fun hashCode(): Int {
        return ID.hashCode() + borderWidth * 100 + borderColor + 10
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The output keeps the source's own size, and outWidth and outHeight are not used, so
        // scaling must happen in an earlier transformation.
        val width = toTransform.width
        val height = toTransform.height
        val bitmap: Bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 绘制图片
        val imagePaint = Paint().apply {
            isAntiAlias = true
            // Because the canvas matches the source size, the CLAMP shader maps source pixels one
            // to one, and filling a rounded rect with this paint leaves the corners transparent.
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        // 绘制边框
        val borderPaint = Paint().apply {
            style = Paint.Style.STROKE
            color = borderColor
            // The stroke is centred on the rectangle's edge, so roughly half of borderWidth falls
            // outside the bitmap and is clipped.
            strokeWidth = borderWidth.toFloat()
        }

        // 先绘制内容
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius.toFloat(), cornerRadius.toFloat(), imagePaint)

        // 再绘制边框
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius.toFloat(), cornerRadius.toFloat(), borderPaint)
        // The border is drawn after the content so that it covers the image edge rather than being
        // painted over.
        return bitmap
    }
}
