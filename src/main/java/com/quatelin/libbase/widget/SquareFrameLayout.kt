/*
 * A FrameLayout that measures with its width spec in both dimensions, so its height follows the
 * width constraint and it is normally square.
 */
package com.quatelin.libbase.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
):
    FrameLayout(context, attr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
