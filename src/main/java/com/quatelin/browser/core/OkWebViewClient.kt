/*
 * Intercepts navigation and page-lifecycle callbacks from the WebView of one OkWebView tab and
 * turns them into tab state changes, UI controller calls and listener notifications. A main-frame
 * navigation goes from shouldOverrideUrlLoading to handleUrlOverride. That method tries
 * handleSpecialUrl for mail, dial, intent-style and file links, then IntentHelper, and finally
 * loadWithHeaders, which applies the tab's extra headers. Flags on the shared OkWebView, such as
 * pageLoaded, isReady, isSkipHistory and needsRefresh, carry state between callbacks, so
 * onPageStarted, onPageFinished and the error callbacks read what the navigation path set. Every
 * listener in okWebView.listeners hears about starts, finishes, resource loads and requests.
 */
package com.quatelin.browser.core

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.MailTo
import android.net.Uri
import android.net.http.SslError
import android.webkit.ClientCertRequest
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.LogUtils

import java.io.File
import java.net.URISyntaxException

import app.model.TabCloseEvent

import browser.settings.BrowserSettings

import com.quatelin.browser.utils.IntentHelper

import org.greenrobot.eventbus.EventBus

/**
 * 浏览器 自定义 WebViewClient
 */
class OkWebViewClient(
    val context: Context,
    private val uiController: WebViewEventListener,
    val okWebView: OkWebView
) : WebViewClient() {

    /**
     * -1 means no baseline scale has been captured yet; onScaleChanged fills it on its first call
     * and keeps it from then on.
     */
    private var initialScale = -1f
    /**
     * Substrings that isBlocked matches anywhere in a URL, ignoring case.
     */
    var blockedPrefixes: ArrayList<String> = arrayListOf("bdapi://")

    /**
     * Returns whether the navigation is consumed. A true result stops the WebView from loading the
     * URL itself.
     */
    fun loadWithHeaders( webView: WebView, url: String, headers: Map<String, String>): Boolean {

        // 处理自定义头
        when {
            URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url) || URLUtil.isAboutUrl(url) || URLUtil.isDataUrl(url) || URLUtil.isJavaScriptUrl(url) -> {
                return if (headers.isEmpty()) false else {
                    webView.loadUrl(url, headers)
                    true
                }
            }
        }
        // 停止加载
        webView.stopLoading()
        // Any other scheme is swallowed: loading stops and true blocks the default handling.
        return true
    }

    //   处理 特殊 urls
    fun handleSpecialUrl(url: String, webView: WebView): Boolean {

        // The mail fields go to an external email intent, then the page reloads.
        if (url.startsWith("mailto:")) {
            val mailTo = MailTo.parse(url)
            val email = mailTo.to
            val subject = mailTo.subject
            val body = mailTo.body
            val cc = mailTo.cc
            val intent = IntentHelper.createEmailIntent(email, subject, body, cc)
            context.startActivity(intent)
            webView.reload()
            return true
        }

        if (url.startsWith("tel:")) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
            return true
        }

        // Intent-style URLs, the gh4b scheme and any URL containing ://oauth are handed to another
        // app. If parsing fails, intent stays null and the URL falls through to the file check
        // below.
        if (url.startsWith("intent://") || url.startsWith("gh4b://") || url.contains("://oauth")) {
            var intent: Intent? = null
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (_: URISyntaxException) {
            }
            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // The target component and selector are cleared and the browsable category is
                // added, so the system resolves the app from the URI itself.
                intent.component = null
                intent.selector = null
                try {
                    context.startActivity(intent)
                    // The tab is closed only after the activity started without throwing.
                    closeCurrentTab()
                } catch (_: ActivityNotFoundException) {
                    LogUtils.eTag("tabShow", "ActivityNotFoundException")
                }
                // True even when no activity was found, so the WebView never tries to load these
                // URLs.
                return true
            }
        }

        if (URLUtil.isFileUrl(url)) {
            val fileName = url.replace("file://", "")
            val file = File(fileName)

            if (file.exists()) {
                val mimeTypeMap = MimeTypeMap.getSingleton()
                val extension: String? = IntentHelper.getFileExtension(file.toString())
                val mimeType: String? = mimeTypeMap.getMimeTypeFromExtension(extension)

                val newIntent = Intent(Intent.ACTION_VIEW)
                newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // The file is exposed through the app's FileProvider, whose authority is the
                // package name plus .fileprovider, and read permission is granted to the viewer.
                val apkURI = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider",
                    file
                )

                newIntent.setDataAndType(apkURI, mimeType)
                try {
                    context.startActivity(newIntent)
                } catch (e: Exception) {
                    LogUtils.eTag("tabShow", "cannot open downloaded file")
                }
            }
            // File URLs are always consumed, whether or not the file exists or a viewer opened.
            return true
        }
        // False leaves the URL to IntentHelper and loadWithHeaders in handleUrlOverride.
        return false
    }

    //  处理 url
    fun handleUrlOverride(webView: WebView, url: String): Boolean {
        LogUtils.eTag("tabShow", "shouldOverrideLoading: $url")
        // Reset here so that onPageFinished reports onTabAdded once for this new navigation.
        okWebView.pageLoaded = false
        val headers = okWebView.extraHeaders
        // Handlers are tried in order, and the first one that consumes the URL ends the chain.
        return when {
            handleSpecialUrl(url, webView) -> true
            IntentHelper.handleIntentUrl(context, webView, url) -> true
            else -> {
                loadWithHeaders(webView, url, headers)
            }
        }
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // isReady works as a one-shot flag: the first history update after it is set clears the
        // back stack and then turns the flag off.
        if (okWebView.isReady) {
            LogUtils.eTag("tabShow", "doUpdateVisitedHistory clearHistory: isNeedClearHistory:" + okWebView.isReady)
            okWebView.clearHistory()
            okWebView.isReady = false
        }
    }

    /**
     * Posts a close event (eventType 1) carrying this tab's label, but only for tabs whose
     * tabInitializer is a WebViewTransportHandler.
     */
    fun closeCurrentTab() {
        //  是弹出的窗口打开的
        if (okWebView.tabInitializer is WebViewTransportHandler) {
            LogUtils.eTag("tabShow", "closeCurrentTab")
            val instance = EventBus.getDefault()
            val tabCloseEvent = TabCloseEvent()
            tabCloseEvent.eventType = 1
            tabCloseEvent.label = okWebView.label
            instance.post(tabCloseEvent)
        }
    }


    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        // Each resource load is forwarded to listeners as a URL change.
        for (listener in okWebView.listeners.values) {
            listener.onUrlChanged(okWebView, url)
        }
    }


    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
    }

    //页面加载结束
    override fun onPageFinished(view: WebView, url: String) {

        // While a refresh is pending, the whole finish handling is skipped, including listener
        // updates and the pageLoaded transition.
        if (okWebView.needsRefresh) {
            return
        }
        LogUtils.eTag("tabShow", "onPageFinished: $url, ==> ${okWebView.pageLoaded}")
        // Keeps the finished URL on the tab, and the UI is updated only if this tab is on screen.
        okWebView.pendingUrl = url
        view.getTitle()
        okWebView.label.url = url
        if (okWebView.isVisibleOnScreen()) {
            uiController.onLoadUrl(url, okWebView.label.title, false)
        }

        for (listener in okWebView.listeners.values) {
            listener.onTitleChanged(okWebView, url)
        }

        uiController.onLoadingChanged(true)
        if (!okWebView.isSkipHistory) {
            uiController.onDismiss()
        }
        // onTabAdded fires once per navigation, because handleUrlOverride resets pageLoaded to
        // false before each one.
        if (!okWebView.pageLoaded) {
            okWebView.pageLoaded = true
            uiController.onTabAdded(okWebView)
        }
        view.scrollBy(0, 1)
    }

    //  页面开始
    override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
        // Every started URL, redirects included, is appended to the tab's urlHistory.
        LogUtils.eTag("tabShow", "onPageStarted: $url")
        okWebView.urlHistory.add(url)
        okWebView.label.url = url
        if (okWebView.isVisibleOnScreen()) {
            uiController.onLoadUrl(url, okWebView.label.title, true)
        }
        for (listener in okWebView.listeners.values) {
            listener.onPageStarted(okWebView, url, bitmap)
        }

        // In desktop mode the page starts zoomed out to 20 percent, so a wide layout fits.
        if (BrowserSettings.desktopMode) {
            view.setInitialScale(20)
        }
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        super.onReceivedClientCertRequest(view, request)
    }

    @SuppressLint("NewApi")
    override fun onReceivedError(webview: WebView, errorCode: Int, error: String, failingUrl: String) {
        LogUtils.eTag("tabShow", "onReceivedError: $errorCode, $error, $failingUrl")
        okWebView.isIconLoaded = true
        // Any error code except -16 marks the tab to skip the history dismissal in onPageFinished
        // and passes the URL and message to onDownloadRequest.
        if (errorCode != -16)
        {
            okWebView.isSkipHistory = true
            uiController.onDownloadRequest(failingUrl, error)
        }

    }


    @SuppressLint("NewApi")
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, response)
        if (request != null) {
            // Only main-frame responses change tab state; subresource HTTP errors are ignored.
            if (request.isForMainFrame) {
                // isIconLoaded becomes true for 403, 404 and 500 to 506, and false for any other
                // status or a null response.
                okWebView.isIconLoaded = ( response?.statusCode == 403 ||  response?.statusCode == 404 ||
                        response?.statusCode == 500 ||  response?.statusCode == 502 ||
                        response?.statusCode == 503 ||  response?.statusCode == 504 ||
                        response?.statusCode == 505 ||  response?.statusCode == 506
                )

                if (okWebView.isIconLoaded) {
                    val url: String? = view?.url
                    // Falls back to an empty URL and status -1 when the view or response is null.
                    uiController.onErrorReceived(url?:"",  response?.statusCode?:-1)
                }
                // 网络无法访问 ，可能是网址错误 或 网络问题
                LogUtils.eTag("tabShow",  "网站无法访问，可能是网址错误或网络问题_______0000: "+response?.statusCode + ", "+ request?.url)
            }
        }
    }

    //    网站无效 ssl 时， 处理ssl异常
    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        e: SslError?
    ) {

        LogUtils.eTag("tabShow", "onReceivedSslError:, $e, ${view.url}")
        // The decision to proceed or cancel is left to the UI controller through the handler.
        uiController.onReceivedSslError(view, handler, e)

    }

    override fun onScaleChanged(view: WebView?, f: Float, f1: Float) {
        super.onScaleChanged(view, f, f1)
        // The first reported old scale becomes the baseline for every later ratio.
        if (initialScale == -1f) {
            initialScale = f
        }
        // Zoom is relative to the baseline: with a baseline of 2.0 and a new scale of 3.0,
        // zoomScale is 1.5.
        okWebView.zoomScale = f1 / initialScale
        uiController.onProgressChanged(okWebView.zoomScale)
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest
    ): WebResourceResponse? {
        // Overwritten on every request, from any frame, so it holds the headers of the latest
        // request.
        okWebView.httpHeaders = request.requestHeaders
        for (listener in okWebView.listeners.values) {
            listener.onResourceRequest(okWebView, request)
        }
        // The base implementation returns null, so the WebView fetches the resource itself.
        return super.shouldInterceptRequest(view, request)
    }

    //  处理 url 重定向
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // 处理 url 重定向
        for (listener in okWebView.listeners.values) {
            listener.onShouldOverrideUrl(okWebView, request)
        }

        // Listeners see every request, but only main-frame navigations go through the override
        // chain.
        if (!request.isForMainFrame) {
            return super.shouldOverrideUrlLoading(view, request)
        }
        val url = request.url.toString()
        // Falls back to the default behaviour when no handler consumes the URL.
        return handleUrlOverride(view, url) || super.shouldOverrideUrlLoading(view, request)
    }

    // 判断 url 是否包含列表中的任一规则（忽略大小写）
    fun isBlocked(url: String?): Boolean {
        var isBlocked = false
        try {
            for (prefix in blockedPrefixes) {
                // Matches the entry anywhere in the URL, not only at the start; a null URL always
                // gives false.
                if (url != null && url.contains(prefix, true)) {
                    isBlocked = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isBlocked
    }
}
