/*
 * A compound view that shows a transfer entry point with a task-count badge and two Lottie
 * animations: one for work in progress and a one-shot completion animation. updateTaskCount
 * refreshes the badge and, when the count drops, may play the completion animation;
 * setTransferring starts or rewinds the in-progress animation. A listener swaps the two views
 * while the completion animation plays. The view registers itself with TransferHelper while it is
 * attached to a window.
 */
package com.quatelin.libbase.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.databinding.TransferPortalViewBinding
import com.quatelin.libbase.R
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.show
import com.quatelin.transfer.TransferHelper

class TransferPortalView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) :
    ConstraintLayout(context, attr) {
    /**
     * Holds the last value given to setTransferring, so repeated calls with the same value are
     * ignored.
     */
    private var transferring = false
    /**
     * Holds the count from the previous update, which is compared with the new count to detect
     * finished tasks.
     */
    private var previousCount = 0

    private val binding = run {
        // Inflates the layout into this view, then binds to the inflated children.
        View.inflate(context, R.layout.transfer_portal_view_layout, this)
        TransferPortalViewBinding.bind(this).apply {
            // While the completion animation runs, it is shown and the in-progress view is made
            // invisible; when it ends, the two swap back.
            lottieCompleteView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    lottieCompleteView.hide()
                    lottieIngView.show()
                }

                override fun onAnimationStart(animation: Animator) {
                    lottieCompleteView.show()
                    lottieIngView.makeInvisible()
                }

            })
        }
    }

    /**
     * 更新任务数,[playCompleteAnimation]如果是true并且任务数变小了则会播放完成动画
     */
    fun updateTaskCount(count: Int, playCompleteAnimation: Boolean) {
        if (count > 0) {
            // Counts above 99 show as "99+", and zero or less hides the badge.
            binding.tvTaskCount.text = if (count > 99) "99+" else count.toString()
        }
        binding.tvTaskCount.isVisible = count > 0

        // Example: going from 3 to 2 with the flag set plays the animation, while going from 2 to
        // 3 does not; previousCount is updated either way.
        if (count < previousCount && playCompleteAnimation) {
            showCompleteAnimation()
        }
        previousCount = count
    }

    fun showCompleteAnimation() {
        // Plays only when the view is really on screen and no completion animation is already
        // running, so a second drop during playback does not restart it.
        if (prepareCompleteView() && !binding.lottieCompleteView.isAnimating) {
            binding.lottieCompleteView.show()
            binding.lottieCompleteView.playAnimation()
        }
    }

    fun setTransferring(transfering: Boolean) {
        if (transfering == this.transferring) return
        this.transferring = transfering
        if (transfering) {
            playIngAnimation()
        } else {
            resetIngAnimation()
        }
    }


    private fun prepareCompleteView(): Boolean {
        // When the view is off screen, any completion animation is hidden and cancelled instead.
        if (isWindowVisible()) return true
        binding.lottieCompleteView.hide()
        binding.lottieCompleteView.cancelAnimation()
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TransferHelper.bindView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops both animations and rewinds the in-progress one, so nothing runs while the view is
        // detached.
        binding.lottieCompleteView.cancelAnimation()
        resetIngAnimation()
        TransferHelper.unbindView(this)
    }

    private fun isWindowVisible(): Boolean {
        val rect = Rect()
        // Every check must pass: the view is visible, all its ancestors are shown, part of it lies
        // inside the window, and it is attached to a window whose token equals the application
        // window token.
        return isVisible
                && isShown
                && getGlobalVisibleRect(rect)
                && windowToken != null
                && windowToken == applicationWindowToken
    }

    private fun playIngAnimation() {
        // An animation that is already playing is not restarted.
        if (binding.lottieIngView.isAnimating) return
        binding.lottieIngView.playAnimation()
    }

    private fun resetIngAnimation() {
        binding.lottieIngView.cancelAnimation()
        // Rewinds to the first frame so the next play starts from the beginning.
        binding.lottieIngView.progress = 0f
    }
}
