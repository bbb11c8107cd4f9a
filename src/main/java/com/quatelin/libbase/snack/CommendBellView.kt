/*
 * A FrameLayout that inflates the snackbar layout into itself and fills its texts through bind.
 * attachTo places it at the top of a content frame, and detachFrom takes it out again. Several
 * bells can stack in one parent unless attachTo is asked to clear them.
 */
package com.quatelin.libbase.snack

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.databinding.SnackbarViewBinding
import com.blankj.utilcode.util.BarUtils

/**
 * The bell snackbar that CommendBellManager lays over an activity's content: a message and an
 * action text whose click goes to the listener.
 */
class CommendBellView(context: Context) : FrameLayout(context) {

    interface BellClickListener {
        fun onBellClick()
    }

    /**
     * With attachToParent true, the inflated layout becomes this view's child at once.
     */
    private val binding = SnackbarViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(message: String, operaText: String, callback: BellClickListener?) {
        binding.textView.text = message
        binding.tvOperate.text = operaText
        // The listener is captured at bind time; with a null callback the click does nothing.
        binding.tvOperate.setOnClickListener { callback?.onBellClick() }
    }

    /**
     * Adds the bell at the top of the content. A full-screen activity draws under the status bar,
     * so the bell moves below it there; clear first removes bells already shown.
     */
    fun attachTo(parent: FrameLayout?, notFullScreen: Boolean, clear: Boolean) {
        parent ?: return
        // Children are gathered into a list before any removal, so removing them does not shift
        // the indexes being read.
        if (clear) {
            (parent.childCount - 1 downTo 0).map { parent.getChildAt(it) }
                .filterIsInstance<CommendBellView>().forEach { parent.removeView(it) }
        }
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        // When notFullScreen is false, the status bar height becomes the top margin; a 24 px bar
        // puts the bell 24 px down.
        if (!notFullScreen) params.topMargin = BarUtils.getStatusBarHeight()
        parent.addView(this, params)
    }

    fun detachFrom(parent: FrameLayout) {
        parent.removeView(this)
    }
}
