/*
 * Implements WebLoadListener with a resource-load callback that does nothing.
 */
package com.quatelin.browser.core

import android.webkit.WebView

class HeaderInjector : WebLoadListener {

    override fun onResourceLoad(webView: WebView, headers: Map<String, String>) {
    }
}
