package com.quatelin.libbase.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.quatelin.libbase.R
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show

/**
 * Loading dialog with a rotating image and optional message text that cannot be closed by touching
 * outside it. onCreate, which runs on the first show, builds the layout and the animator. show
 * then starts the animator, and either dismiss or window detach cancels it.
 */
class LoadingDialog(context: Context) : AppCompatDialog(context, com.quatelin.libresource.R.style.LoadingDialog) {
    private var rotationAnimator: ObjectAnimator? = null
    private var messageView: TextView? = null

    private fun startRotationAnimation() {
        rotationAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.ivLoading), "rotation", 0f, 360f)
        rotationAnimator?.let {
            it.duration = 500
            it.repeatCount = ValueAnimator.INFINITE
            it.interpolator = LinearInterpolator()
        }
    }

    override fun dismiss() {
        super.dismiss()
        rotationAnimator?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        setContentView(R.layout.dialog_loading_layout)
        messageView = findViewById(R.id.tvLoading)
        startRotationAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rotationAnimator?.cancel()
    }

    override fun show() {
        super.show()
        // On the first show the animator exists only because super.show has just run onCreate;
        // before any show it is null and start is skipped.
        rotationAnimator?.start()
    }

    fun setMessage(message1: String?) {
        // Showing first makes sure onCreate has set messageView. An empty or null message hides
        // the text view; anything else shows it with the new text.
        show()
        when (TextUtils.isEmpty(message1)) {
            true -> messageView?.hide()
            else -> {
                messageView?.show()
                messageView?.setTextSafe(message1)
            }
        }
    }
}
