/*
 * Shows a web page named by the url extra in a WebView created in code, with the title extra in
 * the header and a back button that closes the screen. A WebChromeClient feeds load progress into
 * the progress bar. A WebViewClient swaps the web view for the clNoNet error panel when the main
 * page fails. The reload button reloads the same WebView and swaps the panels back when the device
 * is connected; offline, it only shows a toast. Callers open the screen through start, which packs
 * both extras.
 */
package com.quatelin.my.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.databinding2.ActivityPrivacyBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libresource.R

class PrivacyActivity : BaseParseActivity<ActivityPrivacyBinding>(ActivityPrivacyBinding::inflate) {
    companion object {
        /**
         * These are the intent keys that start writes and onCreate reads, so both sides must use
         * the same strings.
         */
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"

        fun start(cxt: Context, url: String, title: String) {
            val intent = Intent(cxt, PrivacyActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            cxt.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either extra is null when the activity is opened without both extras; a null url leaves
        // the web view blank, and the title goes to setTextSafe as it is.
        val url = intent.getStringExtra(EXTRA_URL)
        val title = intent.getStringExtra(EXTRA_TITLE)
        binding.tvTitle.setTextSafe(title)
        binding.ivBack.setOnClickListener {
            finish()
        }

        // The WebView is built here rather than in the layout and placed into webViewParent, so
        // hiding that parent also hides the page.
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // 显示加载进度
                updateProgress(newProgress)
            }
        }
        // 拦截网络错误信息，显示自定义的错误页面
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Every error is logged with its code, even when it does not change what is on
                // screen.
                LogUtils.wTag("kestrel", "onReceivedError: "+error?.errorCode)

                // Only main-frame errors count. When offline, any such error shows the error page.
                // When connected, only the codes in shouldShowError do, and other codes leave the WebView showing.
                if (request?.isForMainFrame == true && (!NetworkUtils.isConnected() || shouldShowError(error?.errorCode))) {
                    // 显示自定义的错误页面
                    onReceivedErrorPage()
                }
            }

            // Only the page's own (main-frame) HTTP error switches to the error page; a failing
            // sub-request such as a favicon's 404 leaves the page showing.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                // 显示自定义的错误页面
                if (request?.isForMainFrame == true) onReceivedErrorPage()
            }

        }
        binding.webViewParent.addView(webView)

        if (url != null) {
            webView.loadUrl(url)
        }

        binding.btnReload.setOnClickListener {
            // 重新加载逻辑
            if (NetworkUtils.isConnected()) {
                // reload repeats the last load in this WebView. The panels are swapped at once,
                // before the reload finishes, so a new main-frame error hides the page again.
                webView.reload()

                // 显示WebView，隐藏自定义错误页面
                binding.clNoNet.hide()
                binding.webViewParent.show()
            } else {
                // 显示网络连接失败的提示
                ToastHelper.showShortRes(R.string.network_connection_failed)
            }
        }
    }

    /**
     * Called from both WebViewClient error callbacks; the progress bar is hidden as well, so it
     * does not stay on screen over the error panel.
     */
    fun onReceivedErrorPage() {
        //结束显示进度条
        binding.progressBar.hide()
        // 显示自定义的错误页面
        binding.clNoNet.show()

        // 隐藏WebView
        binding.webViewParent.hide()
    }

    /**
     * 是否为需要显示错误页面的错误码
     */
    fun shouldShowError(errorCode: Int?): Boolean {
        // A null code matches none of these constants and returns false, so when connected a null
        // error never shows the error page.
        return (errorCode == WebViewClient.ERROR_HOST_LOOKUP) // 服务器或代理主机名查找失败
                || (errorCode == WebViewClient.ERROR_TIMEOUT) // 超时
                || (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) // SSL握手失败
                || (errorCode == WebViewClient.ERROR_BAD_URL) // URL格式错误
    }

    /**
     * For example, 45 shows the bar at 45, and 100 hides it while still storing 100 as its
     * progress. A later value below 100, as during a reload, makes it visible again.
     */
    fun updateProgress(newProgress: Int) {
        // 进度为100时隐藏ProgressBar
        binding.progressBar.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
        binding.progressBar.progress = newProgress
    }

}
