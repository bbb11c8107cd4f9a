/*
 * Scales an icon so its longer side is at most 64 px, keeping the aspect ratio. transform first
 * makes an ARGB_8888 copy when needed.
 */
package com.quatelin.libbase.util

import android.graphics.Bitmap

/**
 * Favicons are kept at most 64 px a side: larger icons are scaled down, keeping their shape.
 */
object BitmapUtils {
    private const val ICON_SIZE = 64

    fun resize(bitmap: Bitmap): Bitmap {
        val side = maxOf(bitmap.width, bitmap.height)
        if (side <= ICON_SIZE) return bitmap
        val scale = ICON_SIZE.toFloat() / side
        return Bitmap.createScaledBitmap(
            bitmap,
            maxOf(1, (bitmap.width * scale).toInt()),
            maxOf(1, (bitmap.height * scale).toInt()),
            true
        )
    }

    /**
     * A downloaded icon as the app stores it: a software ARGB copy, resized.
     */
    fun transform(bitmap: Bitmap): Bitmap {
        // Copies only when the config differs; otherwise the input bitmap itself goes on.
        val soft = if (bitmap.config == Bitmap.Config.ARGB_8888) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, false)
        return resize(soft)
    }
}
