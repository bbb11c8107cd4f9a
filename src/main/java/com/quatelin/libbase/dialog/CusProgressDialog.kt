/*
 * Wraps a framework ProgressDialog with a custom layout, a message and a spinning image,
 * configured through the nested Builder. Each show throws away any current dialog and creates a
 * fresh one, so repeated calls never stack dialogs. The spin is an ObjectAnimator held in
 * rotationAnimator and stopped either by dismiss or by a detach listener on the spinner view,
 * whichever comes first. A failure during creation drops the half-built dialog, so the next show
 * starts from scratch.
 */
package com.quatelin.libbase.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.quatelin.libbase.R
import com.quatelin.libbase.common.hide

class CusProgressDialog(
    private val context: Context,
    private val cancelable: Boolean,
    private val message: String,
    private val clickListener: (() -> Unit)?
) {
    private var progressDialog: ProgressDialog? = null
    private var rotationAnimator: ObjectAnimator? = null
    class Builder(private val context: Context) {
        private var clickListener: (() -> Unit)? = (null)
        private var cancelable: Boolean = true
        private var message: String = context.getString(com.quatelin.libresource.R.string.str_progress_show)
        fun setOnClickListener2(clickListener: (() -> Unit)?): Builder {
            this.clickListener = clickListener
            return this
        }
        fun setCancelable(cancelabel: Boolean): Builder {
            this.cancelable = cancelabel
            return this
        }

        fun setMessage(text: String): Builder {
            this.message = text
            return this
        }
        fun build(): CusProgressDialog {
            return CusProgressDialog(context, cancelable, message, clickListener)
        }
    }

    /**
     * Also turns off cancelling, so after this only code can close the dialog.
     */
    fun hideImage() {
        progressDialog?.setCancelable(false)
        progressDialog?.findViewById<View?>(R.id.imgProgress)?.hide()
    }

    fun show() {
        // A finishing activity can no longer host a window, so nothing is shown.
        if (context is Activity && context.isFinishing) {
            return
        }
        try {
            // Because dismiss nulls progressDialog, the null check below always passes and a new
            // dialog is built.
            dismiss()
            if (progressDialog == null) {
                progressDialog = ProgressDialog(
                    context,
                    com.quatelin.libresource.R.style.dialog_progress_loading
                ).apply {
                    // show runs before setContentView, so the custom layout replaces the content
                    // of a dialog whose window already exists.
                    show()
                    setCanceledOnTouchOutside(false)
                    setContentView(R.layout.dg_layout_progress)
                    setCancelable(cancelable)
                    findViewById<View>(R.id.imgProgress).setOnClickListener {
                        clickListener?.invoke()
                    }
                    val textView = findViewById<TextView>(R.id.tv_progress_loading_hit)
                    textView.text = message

                    // A detach listener is registered to stop the spin, also while the spinner is
                    // not attached yet.
                    startRotation(findViewById(R.id.ivLoading))
                    rotationAnimator?.start()
                }
            }
        } catch (e: Exception) {
            // On any failure the partial dialog is closed and forgotten, so isShowing reports
            // false.
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    fun isShowing(): Boolean {
        return progressDialog?.isShowing ?: false
    }

    // Cancels the rotation once the loading view leaves the window.
    private class AttachStateListener(val anchorView: View, val dialog: CusProgressDialog) :
        View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
        }

        override fun onViewDetachedFromWindow(view: View) {
            // The listener removes itself first, so it fires at most once for each startRotation
            // call.
            anchorView.removeOnAttachStateChangeListener(this)
            dialog.rotationAnimator?.cancel()
        }

    }

    fun startRotation(view: View) {
        // With 500 ms per turn from 0 to 360 degrees and linear timing, the image turns twice a
        // second at constant speed, repeating until cancelled.
        rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        rotationAnimator?.let {
            it.duration = 500
            it.repeatCount = ValueAnimator.INFINITE
            it.interpolator = LinearInterpolator()
            // An unattached view gets the animator cancelled before it ever starts; show still
            // starts it right afterwards.
            if (!view.isAttachedToWindow) {
                it.cancel()
            }
            view.addOnAttachStateChangeListener(AttachStateListener(view, this))
        }
    }

    fun dismiss() {
        progressDialog?.let {
            try {
                it.dismiss()
                rotationAnimator?.cancel()
            } catch (e: IllegalArgumentException) {
                // Do nothing.
            }
            progressDialog = null
        }
    }

}
