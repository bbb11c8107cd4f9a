/*
 * Wraps one browser tab's CusWebView: it builds and configures the view, routes its touch, fling,
 * long-press, download, scroll and network events to the WebViewEventListener, and keeps the tab's
 * Label (URL, title, icon URL) in step with navigation. Settings come from BrowserSettings through
 * configureSettings, changeUserAgent and applySettings. applySettings also builds extraHeaders,
 * which every loadUrl sends and which attach passes once to the WebLoadListener. OkWebViewListener
 * instances, keyed by string, hear about attach, pause, resume and destroy in the order they were
 * added. After destroy, webView is null: the null-checked wrappers do nothing, while saveState
 * throws.
 */
package com.quatelin.browser.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslCertificate
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.collection.ArrayMap
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.quatelin.browser.ui.pop.WebViewLongClickPop
import com.quatelin.browser.ui.pop.save.DownloadConfirmPop
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.Label
import app.dialog2.showNoTitleAlterDialog
import browser.settings.BrowserSettings
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.LinkedHashMap

class OkWebView(
  private val context: Context,
  private val uiController: WebViewEventListener,
  val tabInitializer: WebLoadListener,
  val label: Label
) : NetworkUtils.OnNetworkStatusChangedListener {
  /**
   * Set false by updateUrl and reload at the start of each navigation.
   */
  var pageLoaded = false
  var needsRefresh = false
  /**
   * One-shot flag: when set before the next updateUrl or reload, it skips that call's onDismiss,
   * and that call then resets it to false.
   */
  var isSkipHistory = false
  var isIconLoaded: Boolean = false
  var favicon: Bitmap? = null
  var isPendingHistoryClear = false
  var isNavigating: Boolean = false
  /**
   * Becomes true in attach and never goes back; it guards attach's one-time work and gates
   * needsFavicon.
   */
  private var isInitialized: Boolean = false
  var isReady = false
  private var isUrlChanged: Boolean = false
  var pendingUrl: String = ""

  /**
   * Extra request headers sent with each loadUrl and handed to the tab initializer in attach.
   * applySettings adds and removes keys here, so changes reach only later loads.
   */
  val extraHeaders = ArrayMap<String, String>()
  /**
   * Default WebView user agent with the "; wv" token removed; changeUserAgent restores it when
   * desktop mode is off.
   */
  private val baseUserAgent: String = WebSettings.getDefaultUserAgent(context).replace("; wv", "")
  var zoomScale = 1.0f

  /**
   * Insertion-ordered, so callbacks fire in the order listeners were added; adding under an
   * existing key replaces that listener.
   */
  val listeners: MutableMap<String, OkWebViewListener> = LinkedHashMap()
  /**
   * Created before the init block, because the long-click listener set up there posts its messages
   * to this handler.
   */
  private var handler = UrlMessageHandler(this)
  var urlHistory: MutableList<String> = ArrayList()
  private var downloadConfirmPop: DownloadConfirmPop? = null

  var httpHeaders: MutableMap<String, String> = LinkedHashMap()

  var webView: CusWebView? = null
    private set

  companion object {
    private const val WAP_PROFILE_HEADER = "X-Wap-Profile"
    private const val SAVE_DATA_HEADER = "Save-Data"
    private const val X_REQUESTED_WITH_HEADER = "X-Requested-With"
    private const val DNT_HEADER = "DNT"
    private val sdkVersion: Int = Build.VERSION.SDK_INT
    /**
     * Ten dp in pixels: at a density of 3 this is 30 px, the vertical distance a single-finger
     * drag must exceed in WebTouchListener.
     */
    private val SWIPE_THRESHOLD = SizeUtils.dp2px(10f)
  }

  /**
   * Receives the message filled by requestFocusNodeHref and shows the context menu. It keeps only
   * a weak reference, so a queued message does not keep a destroyed tab alive.
   */
  private class UrlMessageHandler(view: OkWebView) : Handler() {
    private val ownerRef: WeakReference<OkWebView> = WeakReference(view)

    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      // requestFocusNodeHref puts the link under the touch into the message bundle under "url"; it
      // can be null when there is no link.
      val url = msg.data?.getString("url")
      ownerRef.get()?.let { owner ->
        owner.showContextMenu(url)
      }
    }
  }

  init {
    webView = CusWebView(context)
    webView!!.apply {
      id = View.generateViewId()
      isFocusableInTouchMode = true
      isFocusable = true
      setBackgroundColor(Color.WHITE)

      // Autofill importance exists only from API 26 on.
      if (sdkVersion >= 26) {
        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
      }

      isVerticalScrollBarEnabled = false
      isHorizontalScrollBarEnabled = false
      setScrollbarFadingEnabled(false)
      isSaveEnabled = true
      // Starts with the current connection state; onConnected and onDisconnected keep it updated
      // afterwards.
      setNetworkAvailable(NetworkUtils.isConnected())
      setWebChromeClient(OkWebChromeClient(context, uiController, this@OkWebView))
      setWebViewClient(OkWebViewClient(context, uiController, this@OkWebView))

      val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        uiController.onSizeChanged(
          scrollX,
          scrollY
        )
      }
      // The window's observer holds the listener only while this WebView is attached, so a tab
      // taken off screen or destroyed is neither reported nor kept alive by it.
      addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
          v.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }

        override fun onViewDetachedFromWindow(v: View) {
          v.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        }
      })

      setOnTouchListener(WebTouchListener())

      setOnLongClickListener(object : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
          // The message is handled later on the handler's looper, so the menu appears after
          // requestFocusNodeHref has filled in the link URL.
          val href = handler.obtainMessage()
          href.target = handler
          webView?.requestFocusNodeHref(href)
          val view = v as? WebView
          val result = view?.hitTestResult
          // Returns true only for plain links and image links. For any other hit type it returns
          // false and the WebView's own long-press handling still runs.
          return (result?.type == WebView.HitTestResult.SRC_ANCHOR_TYPE
            || result?.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
        }
      })

      setDownloadListener(object : DownloadListener {
        override fun onDownloadStart(
          url: String,
          userAgent: String?,
          contentDisposition: String?,
          mimetype: String?,
          contentLength: Long
        ) {
          LogUtils.eTag(
            "tabShow",
            "onDownloadStart => contentLength:$contentLength, url=$url"
          )
          // A blank or empty tab URL leads only to this empty call; the download dialog is shown
          // either way.
          if (label.url.isEmpty() || label.url == "about:blank") {
            noOp()
          }
          // The confirmation pop is created once per tab and reused for later downloads.
          if (downloadConfirmPop == null) {
            downloadConfirmPop = DownloadConfirmPop(this@apply.context)
          }
          downloadConfirmPop?.showConfirm(
            url,
            contentDisposition,
            label.title,
            contentLength,
          ) {
            // Runs only when the user confirms in the pop.
            confirmDownload(url, this@apply, mimetype, this@OkWebView)
          }
        }
      })

      // Routes the selection actions: a non-null download URL goes to onUrlChanged, copied text to
      // onSearch and shared text to onPageFinished.
      mActionSelectListener = object : UrlActionListener {
        override fun onDownload(url: String?) {
          url?.let { uiController.onUrlChanged(it) }
        }

        override fun onCopy(text: String) {
          uiController.onSearch(text)
        }

        override fun onShare(text: String) {
          uiController.onPageFinished(text)
        }
      }

      // Runs before applySettings, so the user agent and zoom setup from changeUserAgent are
      // already in place when applySettings overrides the viewport options.
      configureSettings(this)

      // Touching the page requests focus (see WebTouchListener), and gaining focus then hides the
      // soft keyboard.
      setOnFocusChangeListener(View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
          KeyboardUtils.hideSoftInput(this)
        }
      })
      // The check stops one instance from being registered twice; destroy unregisters it.
      if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(this@OkWebView)) {
        NetworkUtils.registerNetworkStatusChangedListener(this@OkWebView)
      }
    }
    applySettings()
  }

  /**
   * Declared after the init block, so it and gestureDetector are set once construction finishes.
   * The touch listener reads them only when an event is dispatched to the view.
   */
  private var maxFlingVelocity =
    ViewConfiguration.get(context).scaledMaximumFlingVelocity.toFloat()
  private var gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
    private var showPressed = true

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
      // Scales vertical fling speed to a percentage of the device maximum. With a maximum of 8000,
      // a velocityY of -1000 gives -12 and calls onGoForward, 1500 gives 18 and calls
      // onStopLoading, and 1000 gives 12 and does nothing.
      val result = (100 * velocityY / maxFlingVelocity).toInt()
      if (result < -10) {
        uiController.onGoForward()
      } else if (result > 15) {
        uiController.onStopLoading()
      }
      return super.onFling(e1, e2, velocityX, velocityY)
    }

    override fun onShowPress(e: MotionEvent) {
      showPressed = true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
      showPressed = false
      return false
    }
  })

  @Throws(IOException::class)
  fun fetchContentLength(string: String): Long {
    val url = URL(string)
    val connection = url.openConnection() as HttpURLConnection
    connection.setConnectTimeout(5000)
    connection.setRequestMethod("GET")
    connection.connect()
    return if (connection.responseCode == 200) connection.contentLength.toLong() else 0
  }

  /**
   * Resets the tab state and clears urlHistory before the UI is told and the load begins, so
   * listeners never see the old title or icon with the new URL.
   */
  fun loadUrl(url: String) {
    LogUtils.eTag("tabShow", "loadUrl:$url")
    updateUrl(url)
    uiController.onLoadUrl(url, "", true)
    uiController.onTabClosed(this)
    webView?.loadUrl(url, extraHeaders)
  }

  /**
   * Starts a download for an http or https URL. Any other scheme, such as a blob or data URL, only
   * shows a failure toast.
   */
  private fun confirmDownload(
    url: String,
    it: CusWebView,
    mimeType: String?,
    okWebView: OkWebView
  ) {
    if (!(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
      ToastHelper.showShortRes(R.string.str_toast_download_url_fail)
      return
    }
    // Builds and queues the task. The source link is the tab's URL, or fromLabelUrl when the tab
    // URL is empty, and a missing cookie becomes an empty string.
    var action = {
      val task = CustomDownLoadTask()
      task.url = url
      task.fileType = mimeType ?: ""
      // source_link
      val currentUrl = okWebView.label.url
      task.sourceLink = if (currentUrl.isEmpty()) {
        okWebView.label.fromLabelUrl
      } else {
        currentUrl
      }
      task.cookie = CookieManager.getInstance().getCookie(url) ?: ""
      task.putFromType("web_file")
      DownloadManager.startDownloadTasks(listOf(task))
    }
    // A URL already in the download queue starts again only if the dialog result is 1; any other
    // result drops it.
    if (DownloadQueueManager.containsUrl(url)) {
      showNoTitleAlterDialog(
        it.context,
        content = it.context.getString(R.string.has_bean_downloaded_tip),
        submitText = it.context.getString(R.string.str_media_download)
      ) { confirmResult ->
        if (confirmResult == 1) {
          action()
        }
      }
    } else {
      action()
    }
  }

  /**
   * Clears the title only when the URL actually changes, so reloading the same URL keeps it. Icon
   * state and load flags are always reset, and any load in progress is stopped.
   */
  private fun updateUrl(url: String, clearHistory: Boolean = true) {
    if (url != label.url) label.title = ""
    favicon = null
    label.url = url
    label.iconUrl = ""
    isIconLoaded = false
    isUrlChanged = true
    pageLoaded = false
    isNavigating = false
    needsRefresh = false
    // isSkipHistory is one-shot: it suppresses onDismiss for this load only and is cleared right
    // after.
    if (!isSkipHistory) {
      uiController.onDismiss()
    }
    isSkipHistory = false;
    if (clearHistory) {
      urlHistory.clear();
    }
    stopLoading()
  }

  fun goBack() {
    webView?.goBack()
  }

  fun saveState(): Bundle {
    // Throws once destroy has set webView to null.
    val state = Bundle(ClassLoader.getSystemClassLoader())
    webView!!.saveState(state)
    return state
  }

  fun configureSettings(view: WebView) {
    val settings = view.settings
    settings.javaScriptEnabled = true
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.mediaPlaybackRequiresUserGesture = true
    settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    settings.domStorageEnabled = true
    settings.databaseEnabled = true
    settings.cacheMode = WebSettings.LOAD_DEFAULT
    settings.setSupportZoom(true)
    settings.allowContentAccess = true
    settings.allowFileAccess = true
    // Pages loaded from file URLs may not read other files or other origins, while allowFileAccess
    // still lets file URLs load.
    settings.allowFileAccessFromFileURLs = false
    settings.allowUniversalAccessFromFileURLs = false
    settings.setGeolocationEnabled(true)
    // Records desktop mode here and then switches the user agent to match it.
    isPendingHistoryClear = BrowserSettings.desktopMode
    this.changeUserAgent(BrowserSettings.desktopMode)
  }

  fun canGoBack(): Boolean {
    return webView != null && webView!!.canGoBack()
  }

  /**
   * Listeners hear onDestroy while the view still exists. The view is then taken out of its
   * parent, stopped, paused, cleared and destroyed, and the reference is dropped so the
   * null-checked methods become no-ops.
   */
  fun destroy() {
    LogUtils.eTag("tabShow", "OkWebView onDestroy " + label.createTime)
    for (listener in listeners.values) {
      listener.onDestroy()
    }
    if (webView != null) {
      val wrapper = webView!!.parent as? ViewGroup
      if (wrapper != null) {
        LogUtils.dTag("tabShow", "WebView was not detached from window before onDestroy")
        wrapper.removeView(webView)
      }
      webView!!.stopLoading()
      webView!!.onPause()
      webView!!.clearHistory()
      webView!!.visibility = View.GONE
      webView!!.removeAllViews()
      webView!!.destroyDrawingCache()
      webView!!.destroy()
      // Cleanup the reference.
      webView = null
    }
    //解注册网络监听
    NetworkUtils.unregisterNetworkStatusChangedListener(this)
    listeners.clear()
  }

  fun canGoForward(): Boolean {
    return webView != null && webView!!.canGoForward()
  }

  fun clearCache(disk: Boolean) {
    LogUtils.eTag("tabShow", "OkWebView:" + hashCode() + "  clearCache")
    if (webView != null) {
      webView!!.clearCache(disk)
    }
  }

  /**
   * Re-reads BrowserSettings into the WebView settings and extraHeaders; call it again after a
   * preference changes.
   */
  fun applySettings() {
    if (webView != null) {
      val settings = webView!!.settings
      if (settings != null) {
        if (BrowserSettings.doNotTrackEnabled) {
          extraHeaders[DNT_HEADER] = "1"
        } else {
          extraHeaders.remove(DNT_HEADER)
        }
        if (BrowserSettings.saveDataEnabled) {
          extraHeaders[SAVE_DATA_HEADER] = "on"
        } else {
          extraHeaders.remove(SAVE_DATA_HEADER)
        }
        if (BrowserSettings.removeIdentifyingHeadersEnabled) {
          // Empty values are put under the X-Requested-With and X-Wap-Profile keys.
          extraHeaders[X_REQUESTED_WITH_HEADER] = ""
          extraHeaders[WAP_PROFILE_HEADER] = ""
        } else {
          extraHeaders.remove(X_REQUESTED_WITH_HEADER)
          extraHeaders.remove(WAP_PROFILE_HEADER)
        }
        if (sdkVersion >= Build.VERSION_CODES.O) {
          //安全浏览
          settings.safeBrowsingEnabled = true
        }

        settings.defaultTextEncodingName = BrowserSettings.textEncoding
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        settings.saveFormData = true
        // NARROW_COLUMNS is set first so it stays in effect if setting TEXT_AUTOSIZING throws.
        if (BrowserSettings.textReflowEnabled) {
          settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
          try {
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
          } catch (ex: Exception) {
            LogUtils.dTag("tabShow", "Problem setting LayoutAlgorithm to TEXT_AUTOSIZING")
          }
        } else {
          settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        settings.blockNetworkImage = BrowserSettings.blockImagesEnabled
        settings.setSupportMultipleWindows(true)
        // Desktop mode always uses a wide viewport with overview mode off, whatever the separate
        // viewport preferences say.
        if (BrowserSettings.desktopMode) {
          settings.useWideViewPort = true
          settings.loadWithOverviewMode = false
        } else {
          settings.useWideViewPort = BrowserSettings.useWideViewPortEnabled
          settings.loadWithOverviewMode = BrowserSettings.overviewModeEnabled
        }
        // Maps the stored size index to a text zoom percentage: index 3 gives 100 (unscaled) and
        // index 1 gives 150. Any index outside 0 to 7 throws IllegalArgumentException.
        val textScaleInt = when (BrowserSettings.textSize) {
          0 -> 200
          1 -> 150
          2 -> 125
          3 -> 100
          4 -> 75
          5 -> 50
          6 -> 25
          7 -> 20
          else -> throw IllegalArgumentException("Unsupported text size")
        }
        settings.setTextZoom(textScaleInt)
      }
    }
  }

  fun addListener(key: String, tabListener: OkWebViewListener?) {
    // Kotlin's hashCode on a null reference returns 0, so logging runs before the null check
    // without failing; a null listener is then ignored.
    LogUtils.eTag("tabShow", "addListener key:" + key + ", hashCode:" + tabListener.hashCode())
    if (tabListener == null) return
    listeners[key] = tabListener
  }

  val certificate: SslCertificate?
    get() = if (webView != null) webView!!.certificate else null

  @SuppressLint("JavascriptInterface")
  fun addJavascriptInterface(obj: Any, name: String): Unit? {
    return webView?.addJavascriptInterface(obj, name)
  }

  val title: String
    get() = label.title

  fun noOp() {
  }

  fun needsFavicon(): Boolean {
    val checkFavicon = isInitialized && label.iconUrl.isEmpty() && certificate == null
    return checkFavicon && !currentUrl.contains(":///")
  }

  fun pause() {
    LogUtils.eTag("tabShow", "OkWebView:" + hashCode() + "  onPause")
    for (listener in listeners.values) {
      listener.onPause()
    }
    webView?.onPause()
  }

  fun changeUserAgent(desktop: Boolean) {
    LogUtils.eTag("tabShow", "changeUserAgent: $desktop")
    // The disk cache is cleared unless the tab was built from a BundleInitializer.
    if (tabInitializer !is BundleInitializer) {
      this.clearCache(true)
    }
    if (webView != null) {
      val settings = webView!!.settings
      if (settings != null) {
        if (desktop) {
          settings.setSupportZoom(true) //支持页面放大缩小
          settings.builtInZoomControls = true //使用内置缩放机制
          settings.displayZoomControls = false //是否显示缩放图标
          settings.useWideViewPort = true //扩大比例的缩放
          settings.loadWithOverviewMode = true //自适应屏幕
          // Desktop mode replaces the user agent with a fixed desktop browser string; the mobile
          // branch restores baseUserAgent.
          webView?.settings?.userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                  "AppleWebKit/537.36 (KHTML, like Gecko) " +
                  "Chrome/104.0.0.0 Safari/537.36"
        } else {
          settings.setSupportZoom(true) //支持页面放大缩小
          settings.builtInZoomControls = true //使用内置缩放机制
          settings.displayZoomControls = false //是否显示缩放图标
          settings.useWideViewPort = BrowserSettings.useWideViewPortEnabled
          settings.loadWithOverviewMode = BrowserSettings.overviewModeEnabled
          webView?.settings?.userAgentString = baseUserAgent
        }
      }
    }
  }

  fun getOriginalUrl(): String {
    return webView?.originalUrl ?: ""
  }

  val currentUrl: String
    get() = label.url

  val isSpecialTab: Boolean
    get() = tabInitializer is WebViewTransportHandler

  /**
   * Same one-shot handling of isSkipHistory as updateUrl, but the URL, title and history are left
   * as they are.
   */
  fun reload() {
    LogUtils.eTag("tabShow", "reload")
    if (!isSkipHistory) {
      uiController.onDismiss()
    }
    isSkipHistory = false
    isIconLoaded = false
    pageLoaded = false
    isNavigating = false
    if (webView != null) {
      webView!!.reload()
    }
  }

  fun goForward(): Unit? {
    return webView?.goForward()
  }

  fun removeListener(key: String) {
    LogUtils.eTag("tabShow", "removeListener key:$key")
    listeners.remove(key)
  }

  /**
   * Runs only on the first call. Listeners are told first, and then the tab initializer gets the
   * view and the current extraHeaders to start its first load.
   */
  fun attach() {
    if (!isInitialized) {
      isInitialized = true
      for (listener in listeners.values) {
        listener.onAttach(this)
      }
      webView?.let { tabInitializer.onResourceLoad(it, this.extraHeaders) }
    }
  }

  // Shows the long-press menu for the link or image under the last touch point.
  private fun showContextMenu(url: String?) {
    val result = webView?.hitTestResult
    when (result?.type) {
      WebView.HitTestResult.ANCHOR_TYPE,
      WebView.HitTestResult.SRC_ANCHOR_TYPE -> {
        // Plain links pass 1, images pass 3 with the tab's icon URL, and image links pass 2 with
        // it. Any other hit type shows no menu.
        WebViewLongClickPop(context, label.url, url, result!!.extra, 1).showPopupWindow()
      }

      WebView.HitTestResult.IMAGE_TYPE -> {
        WebViewLongClickPop(context, label.url, url, result!!.extra, 3, label.iconUrl).showPopupWindow()
      }

      WebView.HitTestResult.IMAGE_ANCHOR_TYPE,
      WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
        WebViewLongClickPop(context, label.url, url, result!!.extra, 2, label.iconUrl).showPopupWindow()
      }
    }
  }

  fun clearHistory(): Unit? {
    return webView?.clearHistory()
  }

  override fun onConnected(networkType: NetworkUtils.NetworkType?) {
    LogUtils.eTag("tabShow", "onConnected")
    // setNetworkAvailable updates navigator.onLine and fires the page's online or offline event.
    webView?.setNetworkAvailable(true)
  }

  override fun onDisconnected() {
    LogUtils.eTag("tabShow", "onDisconnected")
    webView?.setNetworkAvailable(false)
  }

  fun resume() {
    LogUtils.eTag("tabShow", "OkWebView:" + hashCode() + "  onResume")
    for (listener in listeners.values) {
      listener.onResume()
    }
    webView?.onResume()
  }

  fun isVisibleOnScreen(): Boolean {
    return webView?.isShown ?: false
  }

  fun stopLoading() {
    LogUtils.eTag("tabShow", "OkWebView:" + hashCode() + " stopLoading")
    if (webView != null) {
      webView!!.stopLoading()
    }
  }

  /**
   * Builds a new string one character at a time; the result equals the input, and an empty input
   * gives "".
   */
  fun copyOf(input: String): String {
    val sb = StringBuilder()
    for (i in 0..<input.length) {
      sb.append(input[i])
    }
    return sb.toString()
  }

  fun getProgress(): Int {
    // Reports 100 once the view has been destroyed.
    return if (webView != null) webView!!.progress else 100
  }

  fun pauseTimers() {
    LogUtils.eTag("tabShow", "OkWebView:" + hashCode() + "  pauseTimers")
    if (webView != null) {
      // WebView timers are global to the process, so this pauses JavaScript timers in every
      // WebView, not only this tab.
      webView!!.pauseTimers()
    }
  }

  fun resumeTimers() {
    LogUtils.eTag("tabShow", "OkWebView:" + hashCode() + " resumeTimers")
    if (webView != null) {
      webView!!.resumeTimers()
    }
  }

  inner class WebTouchListener : View.OnTouchListener {
    var lastTouchY = 0f
    var touchAction = 0
    var downY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
      if (view == null) {
        return false
      }
      if (!view.hasFocus()) {
        LogUtils.eTag("tabShow", "onTouch requestFocus")
        view.requestFocus()
      }
      touchAction = event.action
      lastTouchY = event.y
      // Compares the finger's Y at up and down. A downward drag longer than SWIPE_THRESHOLD calls
      // onStopLoading, and an upward one calls onGoForward; at 30 px, a drag from y=100 to y=150
      // gives 50 and calls onStopLoading.
      when (touchAction) {
        MotionEvent.ACTION_DOWN -> downY = lastTouchY

        MotionEvent.ACTION_UP -> {
          val deltaY = lastTouchY - downY
          if (deltaY > SWIPE_THRESHOLD) {
            uiController.onStopLoading()
          } else if (deltaY < -SWIPE_THRESHOLD) {
            uiController.onGoForward()
          }

          downY = 0f
        }
      }

      // Uses actionMasked so that pointer events match whatever the pointer index. Every lift or
      // cancel calls onReload, and putting down exactly a second finger calls onBackPressed.
      when (event.actionMasked) {
        MotionEvent.ACTION_UP,
        MotionEvent.ACTION_CANCEL,
        MotionEvent.ACTION_OUTSIDE,
          -> {
          uiController.onReload()
        }

        MotionEvent.ACTION_POINTER_DOWN -> {
          if (event.pointerCount == 2) {
            uiController.onBackPressed()
          }
        }

        MotionEvent.ACTION_POINTER_UP -> {
          uiController.onReload()
        }
      }
      // The detector sees every event, so fling handling runs alongside the swipe check above.
      gestureDetector.onTouchEvent(event)
      return false
    }
  }

  /**
   * Every callback has an empty default body, so an implementation overrides only the events it
   * needs.
   */
  interface OkWebViewListener {
    fun onProgressChanged(tab: OkWebView?, newProgress: Int) {
    }

    fun onTitleChanged(tab: OkWebView?, url: String) {
    }

    fun onPageStarted(tab: OkWebView?, url: String?, favicon: Bitmap?) {
    }

    fun onResourceRequest(tab: OkWebView?, request: WebResourceRequest?) {
    }

    fun onUrlChanged(tab: OkWebView?, url: String?) {
    }

    fun onPageFinished(tab: OkWebView?, url: String?) {
    }

    fun onAttach(tab: OkWebView?) {
    }

    fun onIconReceived(tab: OkWebView?, icon: Bitmap?, loadNewPage: String?) {
    }

    fun onShouldOverrideUrl(okWebView: OkWebView, request: WebResourceRequest) {
    }

    fun onDestroy() {
    }

    fun onPause() {
    }

    fun onResume() {
    }
  }
}
