/*
 * Counts visits per URL host and reports successful visits while pages load. onPageStarted adds
 * the URL to loadingUrls. The matching onTitleChanged counts the visit when the browser is
 * showing, or otherwise keeps it in currentUrl for addBrowserCountForPreloading, and sets
 * lastHref. onPageFinished then counts later pages on the same host as lastHref that ParseUtils
 * does not treat as the same directory. Each count is written to the database on the application
 * coroutine scope.
 */
package com.quatelin.browser.visited

import android.graphics.Bitmap
import com.blankj.utilcode.util.LogUtils
import com.quatelin.browser.core.OkWebView
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.room.AppDatabase
import kotlinx.coroutines.launch
import parse.utils.ParseUtils

class MostVisitedController(val isBrowserShow: () -> Boolean, val type: () -> String, val isHttpError: () -> Boolean) : OkWebView.OkWebViewListener {


    /**
     * URLs whose load has started but whose title has not arrived yet.
     */
    private val loadingUrls: MutableSet<String> = mutableSetOf<String>()
    /**
     * Page last counted or reported. It stays empty until a tracked title arrives, which keeps
     * onPageFinished inactive.
     */
    private var lastHref: String = ""
    var currentUrl: String? = null

    override fun onTitleChanged(webView: OkWebView?, url: String) {
        super.onTitleChanged(webView, url)
        // Only titles for started loads count. Removing the URL afterwards stops later title
        // changes from counting again until that URL restarts.
        if (loadingUrls.contains(url)) {
            if (isBrowserShow.invoke()) {
                addBrowserCount(webView?.currentUrl)
                currentUrl = null
            } else {
                currentUrl = webView?.currentUrl
            }
            lastHref = webView?.currentUrl ?: ""
            // Skipped-history pages and HTTP errors are still counted but are not reported.
            if (webView?.isSkipHistory == false && !isHttpError.invoke()) {
                PostTrackUtil.visitSuccess(type.invoke(), lastHref, UrlUtils.getHost2(webView.currentUrl))
            }
        }
        loadingUrls.remove(url)
    }

    override fun onPageFinished(webView: OkWebView?, url: String?) {
        if (webView?.currentUrl.isNullOrEmpty() || lastHref.isEmpty() || ParseUtils.isSameDirectory(
                webView?.currentUrl, lastHref
            )
        ) {
            return
        }
        // A page on a different host is not counted here.
        if (UrlUtils.getHost2(lastHref) == UrlUtils.getHost2(webView?.currentUrl)) {
            LogUtils.eTag(
                "经常访问", "onReceivedTitle: href=$lastHref, url=${webView?.currentUrl}"
            )
            addBrowserCount(webView?.currentUrl)
            lastHref = webView?.currentUrl ?: ""
            if (lastHref.isEmpty()) {
                return
            }
            PostTrackUtil.visitSuccess(type.invoke(), lastHref, UrlUtils.getHost2(lastHref))
        }
    }

    override fun onPageStarted(webView: OkWebView?, url: String?, favicon: Bitmap?) {
        if (url != null) {
            if (!loadingUrls.contains(url)) {
                loadingUrls.add(url)
            }
        }
    }

    fun addBrowserCount(url: String?) {
        if (url == null) {
            return
        }
        val host = UrlUtils.getHost2(url)
        // URLs with an empty host are never stored. The database write runs asynchronously.
        if (host.isNotEmpty()) {
            LogUtils.eTag(
                "经常访问", "增加浏览次数 addBrowserCount -> $host"
            )
            BaseApplication.getScope().launch {
                AppDatabase.dao.addCount(url, host)
            }
        }
    }

    /**
     * Counts the visit held back while the browser was hidden. currentUrl is not cleared here, so
     * each further call counts it again.
     */
    fun addBrowserCountForPreloading() {
        LogUtils.eTag(
            "经常访问", "addBrowserCountForPreloading currentUrl:" + currentUrl
        )
        currentUrl?.let {
            addBrowserCount(it)
        }
    }


}
