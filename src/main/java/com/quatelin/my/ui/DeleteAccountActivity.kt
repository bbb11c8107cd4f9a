/*
 * Loads the deletion terms into a WebView and keeps the delete button disabled until the user
 * ticks the agree box. Deleting runs the request with a loading indicator.
 */
package com.quatelin.my.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.databinding2.ActivityDeleteAccountBinding
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import org.greenrobot.eventbus.EventBus
import router.CommonRouter
import session.UserSession

/**
 * The deletion terms, an agree box and the delete button: POST /user/deactivate, then the session
 * is cleared and the app starts again signed out.
 */
class DeleteAccountActivity : BaseActivity<ActivityDeleteAccountBinding>(ActivityDeleteAccountBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.backButton.setOnClickListener { finish() }
        binding.webView.loadUrl("https://policy.example/delete-account")
        binding.chooseLayout.setOnClickListener {
            // Tapping anywhere on the row flips the tick, and the button's enabled state follows
            // it, so unticking disables delete again.
            binding.chooseButton.isSelected = !binding.chooseButton.isSelected
            binding.deleteText.isEnabled = binding.chooseButton.isSelected
        }
        binding.deleteText.isEnabled = false
        binding.deleteText.setSingleClickListener { deleteAccount() }
    }

    private fun deleteAccount() {
        launchWithLoadingAndCollect({ OkRepository.deleteAccount() }) {
            onSuccess {
                // The session is cleared first, then LogOutEvent is posted, then the login screen
                // opens as it does from the splash, so listeners and the new screen find the user
                // signed out.
                UserSession.clear()
                EventBus.getDefault().post(LogOutEvent())
                CommonRouter.openLogin(this@DeleteAccountActivity, isSplash = true)
            }
            // On failure the server message is shown and the user stays on this page.
            onFailure { _, msg -> ToastHelper.showLong(msg) }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DeleteAccountActivity::class.java))
        }
    }
}
