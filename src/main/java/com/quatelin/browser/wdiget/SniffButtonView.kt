/*
 * Switches one view between three looks: the Lottie animation alone, the count with its
 * background, or nothing. startAnimation also makes the whole view visible, and only hide makes it
 * invisible. dismiss and reset keep its visibility, so construction leaves an empty but visible
 * button.
 */
package com.quatelin.browser.wdiget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.binding.SniffButtonBinding
import com.quatelin.browser.utils.FloatUtils

/**
 * The floating sniff button: the sniffing animation while a page loads, then the count of the
 * media found on it.
 */
class SniffButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    val binding = SniffButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        dismiss()
    }

    /** Sniffing started on a page: the animation runs and no count shows yet. */
    fun startAnimation() {
        isVisible = true
        binding.tvSniffBg.isVisible = false
        binding.tvSniffCount.isVisible = false
        binding.lottieSniff.isVisible = true
        binding.lottieSniff.playAnimation()
    }

    /** The media found on the page: the animation stops and the count shows. */
    fun updateCount(count: Int, floatUtils: FloatUtils?, moved: Boolean) {
        stopAnimation()
        binding.tvSniffCount.text = count.toString()
        // A count of zero still sets the text "0" but hides it and its background, so the button
        // shows neither animation nor count.
        binding.tvSniffCount.isVisible = count > 0
        binding.tvSniffBg.isVisible = count > 0
    }

    /** The panel closed: the button stays as it is, without its animation. */
    fun reset() {
        stopAnimation()
    }

    /** The page's results were dropped: no animation and no count. */
    fun dismiss() {
        stopAnimation()
        binding.tvSniffCount.text = ""
        binding.tvSniffCount.isVisible = false
        binding.tvSniffBg.isVisible = false
    }

    fun hide() {
        dismiss()
        isVisible = false
    }

    /**
     * Cancelling stops the animation and hiding removes its last frame; every other change of look
     * starts with this.
     */
    private fun stopAnimation() {
        binding.lottieSniff.cancelAnimation()
        binding.lottieSniff.isVisible = false
    }
}
