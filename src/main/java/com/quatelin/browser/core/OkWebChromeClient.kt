/*
 * Adapts WebView chrome events for one OkWebView tab to the browser UI, keeping the tab's label
 * (title, url, icon path) current and forwarding events to uiController and to every listener in
 * okWebView.listeners. Page requests for location, camera and microphone pass through a site check
 * or a user dialog and then Android runtime permissions via PermissionUtils. The result goes back
 * to the WebView callback, either at once or later from GeolocationCallback or
 * PermissionGrantCallback. Favicon and title events both write to okWebView.label before the UI is
 * notified, so listeners see the updated label.
 */
package com.quatelin.browser.core

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.dialog2.showNoTitleAlterDialog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.quatelin.libbase.util.BitmapUtils
import com.quatelin.libcommon.favicon.FaviconModel
import com.quatelin.libresource.R

class OkWebChromeClient(
    private val context: Context,
    private val uiController: WebViewEventListener,
    private val okWebView: OkWebView
) : WebChromeClient() {


    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        // The page's host comes from the tab label's stored url, not from the WebView, so the
        // check uses whatever url the label last recorded.
        val pageLink = Uri.parse(okWebView.label.url)
        val originLink = origin?.let { Uri.parse(it) }
        val originSite = originLink?.host
        val nowSite = pageLink.host
        LogUtils.wTag("GeolocationPermissions", "onGeolocationPermissionsShowPrompt: $origin")
        LogUtils.wTag("GeolocationPermissions", "onGeolocationPermissionsShowPrompt: $originSite")
        LogUtils.wTag("GeolocationPermissions", "onGeolocationPermissionsShowPrompt: $nowSite")
        // A request from a frame on another host is answered with allow=false and retain=false, so
        // the WebView does not remember the refusal and may ask again.
        if (originSite == nowSite) {
            requestLocationPermission(origin, callback)
        } else {
            // 只允许当前页面所在站点请求定位
            callback?.invoke(origin, false, false)
        }
    }

    /**
     * Answers a location request with allow and retain both true once fine and coarse location are
     * held, so the WebView remembers the grant for this origin. Otherwise it asks for both and
     * answers later through GeolocationCallback.
     */
    fun requestLocationPermission(
        origin: String?,
        callback: GeolocationPermissions.Callback?,
    ) {
        if (
            PermissionUtils.isGranted(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            callback?.invoke(origin, true, true)
        } else {
            PermissionUtils.permission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
                .callback(GeolocationCallback(callback, origin))
                .request()
        }
    }


    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // The progress value goes to uiController.onScrollChanged and then to each tab listener,
        // which receives the OkWebView rather than the plain WebView argument.
        uiController.onScrollChanged(view, newProgress)
        for (client in okWebView.listeners.values) {
            client.onProgressChanged(okWebView, newProgress)
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        LogUtils.eTag("tabShow", "onShowFileChooser")
        uiController.onShowFileChooser(filePathCallback, fileChooserParams)
        // Returning true tells the WebView the chooser is handled here, so uiController is left
        // holding filePathCallback and must complete it.
        return true
    }

    override fun onCloseWindow(window: WebView) {
        // Closing a window opened by the page is passed on as uiController.onTabSelected for this
        // tab.
        uiController.onTabSelected(okWebView)
    }

    override fun onReceivedIcon(view: WebView, icon: Bitmap) {
        val resize = BitmapUtils.resize(icon)
        // Only the first icon for the load in progress is taken: once favicon is set, or when
        // pendingUrl differs from the WebView's url, the icon is ignored.
        if (okWebView.favicon == null && okWebView.pendingUrl == view.url) {
            okWebView.favicon = resize
            // The path is the empty string when the WebView has no url; otherwise it is whatever
            // FaviconModel stores for that url.
            val path = saveFavicon(view.url, resize)
            okWebView.label.iconUrl = path
            if (!okWebView.isIconLoaded) {
                LogUtils.dTag("tabShow", "onReceivedIcon  updateHistory")
                uiController.onLabelSelected(okWebView.label)
            }
            okWebView.label.url = view.url ?: ""
            uiController.onTabClosed(okWebView)
            for (client in okWebView.listeners.values) {
                // Listeners get the original bitmap and the saved path, while the tab keeps the
                // resized copy.
                client.onIconReceived(okWebView, icon, path)
            }
        }
    }

    private fun saveFavicon(url: String?, icon: Bitmap?): String {
        if (icon == null || url == null) {
            return ""
        }
        return FaviconModel.cacheFaviconForUrl(url, icon)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        LogUtils.eTag("tabShow", "onReceivedTitle $title")
        uiController.onTabRemoved(okWebView)
        okWebView.label.title = if (title.isNullOrEmpty()) okWebView.label.url else title
        val url = view?.url ?: ""
        okWebView.label.url = url
        // Only a tab currently on screen pushes its url and title to uiController.onLoadUrl.
        if (okWebView.isVisibleOnScreen()) {
            uiController.onLoadUrl(
                url,
                okWebView.label.title,
                true
            )
        }
        if (!okWebView.isIconLoaded) {
            LogUtils.eTag("tabShow", "onReceivedTitle updateHistory")
            uiController.onLabelSelected(okWebView.label)
        }
        for (client in okWebView.listeners.values) {
            // Listeners receive the raw title, which may be null or empty even though the label
            // holds the fallback.
            client.onPageFinished(okWebView, title)
        }
        uiController.onTabClosed(okWebView)
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {

        // The new window is created by uiController from resultMsg, tagged with this tab's
        // createTime and url. Returning true commits to completing that message.
        uiController.onCreateWindow(
            resultMsg,
            okWebView.label.createTime,
            okWebView.label.url
        )
        return true
    }


    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        LogUtils.eTag("tabShow", "consoleMessage: ${consoleMessage?.message()}")
        return super.onConsoleMessage(consoleMessage)
    }

    /**
     * This older overload also carries the requested orientation, which is passed on.
     */
    @Deprecated("Deprecated in Java")
    override fun onShowCustomView(
        view: View,
        requestedOrientation: Int,
        callback: CustomViewCallback
    ) {
        uiController.onShowCustomView(view, callback, requestedOrientation)
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        uiController.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        // Leaving a custom view is forwarded as uiController.onClearHistory.
        uiController.onClearHistory()

    }

    /**
     * 网页请求访问摄像头、麦克风等资源
     */
    override fun onPermissionRequest(request: PermissionRequest?) {
        // If the request or its resource list is null, the let block is skipped. An empty list
        // gives true and is also skipped, so neither grant nor deny is called.
        request?.resources?.isNullOrEmpty()?.let {

            if (!it) {
                val resources = mutableListOf<String>()
                val permissions = mutableListOf<String>()
                // Each supported resource is paired with its Android permission. For example,
                // [VIDEO_CAPTURE, MIDI_SYSEX] yields resources [VIDEO_CAPTURE] and permissions
                // [CAMERA], and the MIDI entry is only logged.
                request?.resources?.forEach {
                    if (it == PermissionRequest.RESOURCE_VIDEO_CAPTURE) {//Video capture
                        resources.add(it)
                        permissions.add(Manifest.permission.CAMERA)
                    } else if (it == PermissionRequest.RESOURCE_AUDIO_CAPTURE) {//Audio recording
                        resources.add(it)
                        permissions.add(Manifest.permission.RECORD_AUDIO)
                    } else {
                        LogUtils.wTag("PermissionRequest", "unsupported resource: $it")
                    }
                }
                if (resources.isEmpty()) {
                    request?.deny()
                } else {
                    grantPermissionOrRequest(request, resources.toTypedArray(), *permissions.toTypedArray())
                }
            }
        }

    }


    /**
     * Completes a media request after the runtime permission prompt, granting exactly the
     * resources that were filtered earlier.
     */
    class PermissionGrantCallback(
        private val request: PermissionRequest?,
        private val resources: Array<String>,
    ) :
        PermissionUtils.SimpleCallback {


        override fun onGranted() {
            request?.grant(resources)
        }

        override fun onDenied() {
            request?.deny()
        }
    }


    private fun grantPermissionOrRequest(
        request: PermissionRequest?,
        resources: Array<String>,
        vararg permissions: String,
    ) {
        // The page gets capture only once the user allows its origin; cancelling the prompt denies.
        showNoTitleAlterDialog(
            context,
            context.getString(R.string.str_browser_capture_request, request?.origin?.toString()),
            submitText = context.getString(R.string.allow)
        ) { answer ->
            if (answer != 1) {
                // Any dialog answer other than 1 denies the request.
                request?.deny()
            } else if (
                PermissionUtils.isGranted(
                    *permissions
                )
            ) {
                // When the permissions are already held, the resources are granted without another
                // prompt.
                request?.grant(resources)
            } else {
                // The OS prompt runs asynchronously, and PermissionGrantCallback answers the
                // request with the user's decision.
                PermissionUtils.permission(
                    *permissions,
                )
                    .callback(PermissionGrantCallback(request, resources))
                    .request()
            }
        }?.setOnCancelListener { request?.deny() }
    }


    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // JavaScript alert, confirm and prompt all keep WebChromeClient's default handling.
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }


    /**
     * Completes a location request after the runtime prompt. Unlike the cross-site refusal, a
     * denial here is sent with retain=true, so the WebView remembers it.
     */
    class GeolocationCallback(
        private val callback: GeolocationPermissions.Callback?,
        private val origin: String?,
    ) :
        PermissionUtils.SimpleCallback {


        override fun onGranted() {
            callback?.invoke(origin, true, true)
        }

        override fun onDenied() {
            LogUtils.eTag("locationPermission", "onDenied")
            callback?.invoke(
                origin,
                false,
                true
            )
        }
    }

}
