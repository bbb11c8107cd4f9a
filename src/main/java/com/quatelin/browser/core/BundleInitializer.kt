package com.quatelin.browser.core

import android.os.Bundle
import android.webkit.WebView
import com.blankj.utilcode.util.LogUtils

class BundleInitializer(val bundle: Bundle) : WebLoadListener {

    override fun onResourceLoad(webView: WebView, headers: Map<String, String>) {
        LogUtils.eTag("BundleStore", "BundleInitializer initialize")
        // Runs once, when OkWebView.attach first fills the tab, restoring its saved state.
        webView.restoreState(bundle)
    }
}
