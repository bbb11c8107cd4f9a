package com.quatelin.browser.core

import android.os.Bundle
import android.webkit.WebView
import com.blankj.utilcode.util.LogUtils

class BundleInitializer(val bundle: Bundle) : WebLoadListener {

    override fun onResourceLoad(webView: WebView, headers: Map<String, String>) {
        LogUtils.eTag("BundleStore", "BundleInitializer initialize")
        // Runs on every resource load, restoring the saved state each time.
        webView.restoreState(bundle)
    }
}
