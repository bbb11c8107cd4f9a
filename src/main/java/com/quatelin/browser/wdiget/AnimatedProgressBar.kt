/*
 * Built with the horizontal style and a maximum of 100. Every setProgress(int) call is redirected
 * to the animated overload, and the method is synchronized on the bar.
 */
package com.quatelin.browser.wdiget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The page-load bar of the browser: a horizontal bar out of 100 that moves to each new progress
 * with an animation instead of jumping.
 */
class AnimatedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        max = 100
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress, true)
    }
}
