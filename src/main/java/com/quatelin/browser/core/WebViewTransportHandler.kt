/*
 * Puts the loading WebView into a pending window-creation message's WebViewTransport, then sends
 * the message so its target receives the new window.
 */
package com.quatelin.browser.core

import android.os.Message
import android.webkit.WebView

class WebViewTransportHandler(val resultMessage: Message) : WebLoadListener {
    override fun onResourceLoad(webView: WebView, headers: Map<String, String>) {
        val obj = resultMessage.obj
        (obj as WebView.WebViewTransport).webView = webView
        resultMessage.sendToTarget()
    }
}
