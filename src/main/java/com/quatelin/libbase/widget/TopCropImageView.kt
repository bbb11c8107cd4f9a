/*
 * Recomputes a uniform scale matrix whenever its size or drawable changes, so the drawable always
 * covers the view from its top-left corner.
 */
package com.quatelin.libbase.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max

/**
 * An ImageView that scales its drawable to fill the view and keeps the top edge: the part below
 * the view's height is cropped. Base of TabAnimImageView; also the tab snapshot view.
 */
open class TopCropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        // MATRIX mode makes the view draw with imageMatrix, which updateTopCrop sets; other modes
        // ignore it.
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // Uses the new bounds before super applies them, since width and height still hold the old
        // values here.
        updateTopCrop(r - l, b - t)
        return super.setFrame(l, t, r, b)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateTopCrop(width, height)
    }

    private fun updateTopCrop(viewWidth: Int, viewHeight: Int) {
        val d = drawable ?: return
        if (viewWidth <= 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        // Takes the larger ratio so both sides cover the view. A 200x100 view with a 100x100
        // drawable gives max(2, 1) = 2, so the drawable is drawn 200x200 and its lower 100 px fall
        // outside.
        val scale = max(viewWidth.toFloat() / d.intrinsicWidth, viewHeight.toFloat() / d.intrinsicHeight)
        imageMatrix = Matrix().apply { setScale(scale, scale) }
    }
}
