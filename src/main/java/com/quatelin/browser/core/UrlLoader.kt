/*
 * Starts a tab's first load of a fixed address. Network URLs load unchanged with the given
 * headers; anything else is trimmed and passed through UrlUtils.fixUrl first.
 */
package com.quatelin.browser.core

import android.webkit.URLUtil
import android.webkit.WebView
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.util.UrlUtils

/**
 * 初始化加载网址
 */
class UrlLoader(val url: String) : WebLoadListener {
    override fun onResourceLoad(webView: WebView, headers: Map<String, String>) {
        LogUtils.eTag("tabShow", "initialize loadUrl: $url")
        if (!URLUtil.isNetworkUrl(url)) {
            webView.loadUrl(UrlUtils.fixUrl(url.trim(), true), headers)
        } else {
            webView.loadUrl(url, headers)
        }
    }
}
