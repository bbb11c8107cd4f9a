/*
 * Loads a link in an invisible one-pixel WebView attached to root and reports every request the
 * page makes to a SniffingController, which calls back with the media it finds. startParse creates
 * the view and binds it and labelId to the controller. It then resets the controller with the
 * start URL and loads it. release frees the controller and removes and destroys the view.
 */
package com.quatelin.libparseui

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libparse.bean.ParseDownloadEntity
import com.quatelin.libparse.native_.SniffingController

/**
 * Sniffs a link the server could not parse (ParseActivity): loads the page in a hidden WebView
 * under [root] and probes every request it makes, handing the media found to [onParseSuccess] and
 * later details of a link to [onUpdateParseRes].
 */
class ParseHelper(
    private val activity: Activity,
    private val root: ViewGroup,
    onParseSuccess: (ParseDownloadEntity) -> Unit,
    onUpdateParseRes: (SnifferParseRes) -> Unit,
) {
    /**
     * Tags this helper's requests in the controller; it is read from the clock once, when the
     * helper is built, so every later startParse uses the same value.
     */
    private val labelId = System.currentTimeMillis()
    private val controller = SniffingController(
        type = "add_download",
        sniffingVideo = onParseSuccess,
        sniffingUpdateVideo = onUpdateParseRes,
    )
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun startParse(url: String) {
        val view = WebView(activity).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            alpha = 0f
            webViewClient = object : WebViewClient() {
                override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                    controller.parseNative(labelId, url, request.url.toString(), request.requestHeaders, request.method)
                    // The request is only observed; returning the default response lets the
                    // WebView load it as usual.
                    return super.shouldInterceptRequest(view, request)
                }

                override fun onPageFinished(view: WebView, pageUrl: String?) {
                    controller.setTitle(view.title)
                }
            }
        }
        // Kept at 1x1 pixels with alpha 0 so the page loads and runs its scripts without being
        // seen.
        root.addView(view, ViewGroup.LayoutParams(1, 1))
        webView = view
        controller.bindWebView(view, labelId)
        controller.resetAndParse(url, "")
        view.loadUrl(url)
    }

    fun release() {
        controller.release()
        webView?.let {
            root.removeView(it)
            it.destroy()
        }
        webView = null
    }
}
