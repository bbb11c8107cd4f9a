package com.quatelin.libparse.js

import android.webkit.WebView
import com.quatelin.libparse.bean.ParseDownloadEntity

/**
 * The "android_quatelin" object SniffingController adds to a tab's WebView, for the (hidden) JS
 * rules; it holds the tab and its sniffing entity. No call of the rules is known in the tree.
 */
class OkInterface(
    private val webView: WebView,
    private val labelId: Long,
    private val entity: () -> ParseDownloadEntity,
)
