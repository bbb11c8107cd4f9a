/*
 * Collects free text and shows a live count against MAX_LENGTH. It posts the trimmed text, plus
 * the url extra when there is one, through launchWithLoadingAndCollect and closes on success.
 */
package com.quatelin.my.ui

import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import app.databinding2.FeedbackBinding
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libresource.R

/** Route /app/FeedbackActivity: the user's words (and the page they came from, "url") go to /app/feedback. */
class FeedbackActivity : BaseActivity<FeedbackBinding>(FeedbackBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvTotalCount.text = "/$MAX_LENGTH"
        binding.tvEnterCount.text = "0"
        // The count shows the raw length with spaces included, while submit trims, so the counter
        // can show more than is sent.
        binding.editContent.doAfterTextChanged { binding.tvEnterCount.text = (it?.length ?: 0).toString() }
        binding.btnSubmit.setSingleClickListener { submit() }
    }

    private fun submit() {
        // Trimmed first, then cut to MAX_LENGTH: 520 characters send only the first 500. Text made
        // only of whitespace becomes empty and just shows the hint.
        val content = binding.editContent.text?.toString()?.trim().orEmpty().take(MAX_LENGTH)
        if (content.isEmpty()) {
            ToastHelper.showShortRes(R.string.feedback_write_down_hint)
            return
        }
        val map = hashMapOf("content" to content)
        // The url key is added only when the intent carries it.
        intent.getStringExtra("url")?.let { map["url"] = it }
        launchWithLoadingAndCollect({ OkRepository.feedback(map) }) {
            onSuccess {
                ToastHelper.showShortRes(R.string.feedback_successful)
                finish()
            }
            // On failure the page stays open and shows the server message.
            onFailure { _, msg -> ToastHelper.showLong(msg) }
        }
    }

    companion object {
        const val MAX_LENGTH = 500
    }
}
