/*
 * Hosts a browser screen in which a TabsManager supplies the tabs and this fragment, as their
 * WebViewEventListener, places the current tab's WebView in webViewContainer and reacts to its
 * events. Tab lists and label events arrive from the shared TabViewModel and from EventBus, and
 * both are turned into TabsManager calls. Tab switches arrive through onTabMoved, which swaps the
 * visible WebView, attaches a MostVisitedController and moves the sniff buttons to the new tab's
 * SniffTabTask. WebView callbacks drive the file pickers, the SSL prompt, the error view, history
 * records and snapshots, and failures are reported with the mutable sourceType. Pausing, resuming
 * and destroying the tabs follow the fragment's visibility and view lifecycle.
 */
package com.quatelin.browser.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentBrowserBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.permissions.PermissionUtil
import com.quatelin.browser.core.OkWebView
import com.quatelin.browser.core.TabsManager
import com.quatelin.browser.core.WebViewEventListener
import com.quatelin.browser.core.WebViewTransportHandler
import com.quatelin.browser.ui.tabs.TabListFragment
import com.quatelin.browser.ui.viewmodel.TabViewModel
import com.quatelin.browser.utils.ShareUtils
import com.quatelin.libbase.util.UrlUtils
import com.quatelin.browser.visited.MostVisitedController
import com.quatelin.libbase.base.BaseFragment
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.removeFromParent
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.room.bean.Label
import app.dialog2.CenteredDialog
import app.dialog2.showNoTitleAlterDialog
import app.dialog2.showTitleAlterDialog
import engine.GlideEngine
import app.model.TabCloseEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.sniff.SniffTabTask

class BrowserFragment : BaseFragment<FragmentBrowserBinding>(FragmentBrowserBinding::inflate),
    WebViewEventListener {

    /**
     * Scoped to the activity, so the tab lists in the activity and this fragment share one
     * instance.
     */
    private val tabViewModel: TabViewModel by activityViewModels()

    private val initialUrl: String? by lazy {
        arguments?.getString("url")
    }

    /**
     * Lazy because requireActivity() throws until the fragment is attached, so the first access
     * must come at or after initView.
     */
    val tabsManager: TabsManager by lazy {
        TabsManager(requireActivity(), this, tabViewModel)
    }
    private var browserController: BrowserToolbar? = null
    private var snifferButtonController: SniffButtonController? = null
    private var customViewHelper: FullscreenVideoHelper? = null
    /**
     * The WebView upload callback still waiting for an answer; every path answers it once and then
     * nulls it, so no later result goes to a stale callback.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The tab whose WebView is currently attached to webViewContainer, or null when none is shown;
     * onTabMoved sets it, and onGoBack detaches the view and clears it.
     */
    private var currentTab: OkWebView? = null
    /**
     * Sent as the type of failure reports and read live by each MostVisitedController; it starts
     * from the "type" argument and is overwritten with "browser" or "refresh".
     */
    private var sourceType = ""
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * One-shot flag set by the toolbar's second lambda; the next onPageChanged consumes it and
     * skips one history record.
     */
    private var skipPageFinish = false
    private var transitionRect: RectF? = null
    /**
     * Set by onErrorReceived and cleared only in resetSniffer; while set, no history record is
     * added.
     */
    private var hasLoadError = false
    /**
     * Non-null while an SSL prompt is open, which keeps a second prompt from stacking on top of
     * it.
     */
    private var sslDialog: CenteredDialog? = null

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started; both file-chooser paths share it.
     */
    private val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onFileChooserResult(it)
        }

    companion object {
        /**
         * Stores url and type under the "url" and "type" keys, which initialUrl and initView read
         * back.
         */
        fun newInstance(url: String?, type: String): BrowserFragment {
            val frags = BrowserFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putString("type", type)
            frags.arguments = args
            return frags
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // A missing "type" argument becomes the empty string.
        sourceType = arguments?.getString("type") ?: ""

        // The toolbar is built only when the binding exists; its lambdas reload the current tab
        // and arm skipPageFinish.
        browserController = binding?.let {
            BrowserToolbar(
                requireActivity(),
                tabsManager,
                it,
                { refreshCurrentTab() },
                { skipPageFinish = true }
            )
        }

        // 初始化悬浮按钮控制器
        snifferButtonController = binding?.floatContainer?.let {
            SniffButtonController(it)
        }
        binding?.swipeRefresh?.run {
            setColorSchemeResources(R.color.main_color)
            // Returns true while the WebView is scrolled down, so a pull only starts a refresh at
            // the top; with no tab the -1 makes the result false and a refresh is allowed.
            setOnChildScrollUpCallback { _, _ ->
                (currentTab?.webView?.scrollY ?: -1) > 0
            }
            setOnRefreshListener { onSwipeRefresh() }
        }
        // The toolbar shows the normalized start URL before any tab exists.
        browserController?.setBrowserUrl(UrlUtils.normalizeUrl(initialUrl))

        observeTabViewModel()
    }

    private fun onSwipeRefresh() {
        refreshCurrentTab()

        // Removing the pending stop first means repeated pulls restart the 2000 ms timer instead
        // of queuing several stops.
        handler.removeCallbacks(stopRefreshTask)
        handler.postDelayed(stopRefreshTask, 2000)
    }

    /**
     * Clears the refresh spinner after the delay, whether or not the reload has finished.
     */
    private val stopRefreshTask = Runnable {
        if (!isDetached) {
            binding?.swipeRefresh?.isRefreshing = false
        }
    }

    private fun observeTabViewModel() {
        tabViewModel.run {
            labelList.observe(viewLifecycleOwner) {
                // Each emission of the label list rebuilds the tabs from the normalized start URL
                // and the given labels.
                tabsManager.initializeTabs(UrlUtils.normalizeUrl(initialUrl), it)
            }
            labelEvent.observe(viewLifecycleOwner, ::addLabel)
            // Any emission clears the tabs; the emitted value is ignored.
            loadingFlag.observe(viewLifecycleOwner) {
                clearTabs()
            }
        }
    }

    override fun isEventBusEnabled(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tabEvent(event: TabCloseEvent) {
        LogUtils.eTag("tabShow", "tabEvent: $event")
        // Event type 0 clears, 1 goes to addLabel and 3 goes to removeLabel; every other type, 2
        // included, is ignored.
        when (event.eventType) {
            0 -> clearTabs()
            1 -> addLabel(event.label)
            3 -> removeLabel(event.label)
        }
    }

    fun removeLabel(label: Label?) {
        label ?: return
        // A null label is ignored; otherwise the label is handed to tabsManager.switchToTab.
        tabsManager.switchToTab(label)
    }

    fun addLabel(label: Label?) {
        label ?: return
        // A null label is ignored; otherwise the label is handed to tabsManager.deleteTab.
        tabsManager.deleteTab(label)
    }

    private fun clearTabs() {
        tabsManager.clearTabs(false)
        // After the tabs are cleared, onGoBack detaches the WebView that is still shown so that no
        // stale page stays on screen.
        onGoBack()
    }

    override fun onDismiss() {
        binding?.errorView?.hide()
    }

    override fun onShowFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ) {
        // An older pending callback is answered with null before it is replaced, so every callback
        // gets exactly one answer.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        val acceptTypes = fileChooserParams.acceptTypes
        if (acceptTypes.isNotEmpty()) {
            LogUtils.e("tabShow", "showFileChooser acceptTypes:${acceptTypes[0]}")
        }
        val isImageType = acceptTypes.isNotEmpty() && acceptTypes[0].contains("image")
        val isVideoType = acceptTypes.isNotEmpty() && acceptTypes[0].contains("video")
        // runCatching swallows any exception thrown while launching either picker.
        kotlin.runCatching {
            if (!isImageType && !isVideoType) {
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "*/*"
                }
                fileChooserLauncher.launch(intent)
            } else {
                PictureSelector
                    .create(this)
                    .openGallery(
                        when {
                            isImageType -> SelectMimeType.ofImage()
                            else -> SelectMimeType.ofVideo()
                        }
                    )
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .isFilterSizeDuration(true)
                    .setPermissionDeniedListener { fragment: Fragment?, permissionArray: Array<String>, requestCode: Int, call: OnCallbackListener<Boolean> ->
                        showTitleAlterDialog(
                            ActivityUtils.getTopActivity(),
                            getString2(R.string.str_permission_storage_title),
                            getString2(R.string.str_permission_storage_content),
                            getString2(R.string.cancel),
                            getString2(R.string.str_go_setting)
                        ) {
                            // Only button 1 opens the app's settings screen, with request code
                            // 1102; any other choice just closes the dialog.
                            when (it) {
                                1 -> PermissionUtil.goIntentSetting(fragment, 1102)
                            }
                        }
                    }
                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                        /**
                         * Return the result callback
                         *
                         * @param result Selected result data
                         */
                        override fun onResult(result: ArrayList<LocalMedia?>) {
                            // Each selected item's path string is parsed into a Uri, keeping the
                            // order of selection.
                            val images = ArrayList<Uri>()
                            for (localMedia in result) {
                                images.add(Uri.parse(localMedia?.getPath()))
                            }
                            this@BrowserFragment.filePathCallback?.onReceiveValue(images.toTypedArray())
                            this@BrowserFragment.filePathCallback = null
                        }

                        /**
                         * Cancel
                         */
                        override fun onCancel() {
                            this@BrowserFragment.filePathCallback?.onReceiveValue(null)
                            this@BrowserFragment.filePathCallback = null
                        }
                    })
            }
        }
    }

    private fun onFileChooserResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // With RESULT_OK and no data URI the callback gets null, exactly as a cancelled pick
            // does.
            val uri = result.data?.data
            filePathCallback?.let {
                val results = when (uri) {
                    null -> null
                    else -> arrayOf(uri)
                }
                it.onReceiveValue(results)
                filePathCallback = null
            }
        } else {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    override fun onErrorReceived(failingUrl: String, errorCode: Int) {
        PostTrackUtil.visitFail(
            type = sourceType,
            url = failingUrl,
            domain = UrlUtils.extractHost(failingUrl),
            errMsg = "错误码：$errorCode"
        )
        // Recording the error keeps onPageChanged from writing a history record for the failed
        // page.
        hasLoadError = true
    }

    override fun onDownloadRequest(url: String, err: String) {
        // Returns early once the fragment is detached or its view destroyed, because the binding
        // views below would be gone.
        if (isDetached || viewDestroyed) return
        PostTrackUtil.visitFail(
            type = sourceType,
            url = url,
            domain = UrlUtils.extractHost(url),
            errMsg = err
        )
        // The WebView container is swapped for the error view, and Reload refreshes the current
        // tab.
        binding?.webViewContainer?.hide()
        binding?.errorView?.show()

        showLoadFailedMessage(url, err)

        binding?.tvReload?.setSingleClickListener {
            refreshCurrentTab()
        }
    }

    private fun showLoadFailedMessage(url: String, err: String) {
        val message = getString(R.string.net_load_failed_content, url, err)
        val builder = SpannableStringBuilder(message)
        // Only the first occurrence of the URL is made bold. If the formatted string does not
        // contain it, indexOf gives -1 and no span is set.
        val start = message.indexOf(url)
        val end = start + url.length
        if (start >= 0) {
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding?.tvErrorContent?.text = builder
    }

    override fun onSearch(search: String?) {
    }

    private fun onPageChanged(tab: OkWebView?) {
        // No record is written when there is no tab, when the tab opts out of history, or after a
        // load error.
        if (tab == null ||
            tab.isSkipHistory ||
            hasLoadError
        ) return
        if (skipPageFinish) {
            skipPageFinish = false
        } else {
            tabViewModel.addHistoryRecord(getCurrentLabel())
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            binding?.webViewContainer?.show()
        } else {
            binding?.webViewContainer?.hide()
        }
    }

    override fun onProgressChanged(progress: Float) {
    }

    override fun onUrlChanged(message: String) {
        activity?.let {
            ShareUtils.shareText(it, message)
        }
    }

    override fun onReload() {
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError?) {
        context?.let {
            // While a prompt is open a further SSL error returns at once, without showing a new
            // dialog.
            if (sslDialog != null) return

            // Cancel / OK
            sslDialog = showNoTitleAlterDialog(
                it,
                getString(R.string.ssl_err_tip),
                submitText = getString(R.string.allow)
            ) {
                // Button 1 ("allow") proceeds past the error; every other result cancels the load.
                when (it) {
                    1 ->
                        handler.proceed()

                    else ->
                        handler.cancel()
                }
            }
            // Clearing the field on dismiss lets the next SSL error show a new prompt.
            sslDialog?.setOnDismissListener {
                sslDialog = null
            }
        }
    }

    override fun onLoadUrl(url: String?, title: String, isNavigating: Boolean) {
        browserController?.setBrowserUrl(url)
        // 设置悬浮按钮的页面URL
        snifferButtonController?.setPageUrl(url)
    }

    override fun onReceivedError() {
    }

    override fun onPageFinished(url: String?) {
    }

    override fun onScrollChanged(webView: WebView, dx: Int) {
        // Events from WebViews other than the attached one are ignored, so background tabs cannot
        // move the toolbar.
        if (currentTab?.webView != webView) return
        browserController?.updateProgress(dx)
    }

    override fun onOpenFileChooser(uploadMsg: ValueCallback<Uri>) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        fileChooserLauncher.launch(intent)
    }

    override fun onGoBack() {
        // The view is only detached here and the tab is not destroyed; the tab's lifetime stays
        // with TabsManager.
        currentTab?.webView.removeFromParent()
        currentTab = null
    }

    override fun onGoForward() {
        browserController?.reload()
    }

    override fun onClearHistory() {
        customViewHelper?.onHideCustomView()
    }

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback, orientation: Int) {
        // The helper is created once, on first use, and reused for later fullscreen views.
        if (customViewHelper == null) {
            customViewHelper = FullscreenVideoHelper(activity)
        }
        customViewHelper?.onShowCustomView(view, callback, orientation)
    }

    override fun onTabClosed(tab: OkWebView) {
        tabViewModel.updateLabel(tab.label)
    }

    override fun onTabAdded(tab: OkWebView?) {
        // The view-dependent work below needs a live view, so the method returns first when the
        // fragment is detached or its view destroyed.
        if (isDetached || viewDestroyed) return

        onPageChanged(tab)

        binding?.swipeRefresh?.isRefreshing = false
        // No snapshot is taken while the fragment is hidden or when the tab has no label.
        if (isHidden) return
        tab ?: return
        val label = tab.label ?: return
        // The snapshot is drawn on the main dispatcher, because drawing a view must happen on the
        // UI thread.
        lifecycleScope.launch(Dispatchers.Main) {
            viewToBitmap(tab.webView)?.run {
                tabViewModel.saveSnapshot(this, label)
            }
        }
    }

    override fun onCreateWindow(resultMsg: Message, fromLabelId: Long, fromLabelUrl: String) {
        LogUtils.eTag("tabShow", "onCreateWindow")
        // Pages opened as new windows are reported with the "browser" type from now on.
        sourceType = "browser"
        // The window Message is wrapped in a WebViewTransportHandler and added as a tab along with
        // its opener's label id and URL.
        tabsManager.addTab(WebViewTransportHandler(resultMsg), fromLabelId, fromLabelUrl)
    }

    override fun onCloseWindow(tab: OkWebView) {
        LogUtils.eTag("tabShow", "onCloseWindow")
        tabsManager.deleteTab(tab.label)
    }

    override fun onTabSelected(tab: OkWebView) {
        tabViewModel.selectLabel(tab.label)
    }

    override fun onStopLoading() {
        browserController?.stopLoading()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Tabs are paused while the fragment is hidden and resumed when it is shown again.
            tabsManager.pauseAll()
        } else {
            tabsManager.resumeAll()
        }
    }

    override fun onDestroyView() {
        tabsManager.destroyAll()
        // Removing all pending callbacks, stopRefreshTask included, stops the delayed task from
        // touching the destroyed binding.
        handler.removeCallbacksAndMessages(null)
        snifferButtonController?.onSniffButtonsRebind()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Only a visible fragment pauses its tabs here; a hidden one already paused them in
        // onHiddenChanged.
        if (isVisible) tabsManager.pauseAll()
        // Save tabs when the fragment is paused.
        tabsManager.saveTabs()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment keeps its tabs paused until onHiddenChanged shows it again.
        if (isVisible) tabsManager.resumeAll()
    }

    override fun onBackPressed(): Boolean {
        // Try to go back.
        // If the page can go back, go back on that page.
        if (tabsManager.currentTab?.canGoBack() == true) {
            tabsManager.currentTab?.goBack()
            return true
        }
        // 直接删除
        tabsManager.currentTab?.run {
            // With no history left, a tab whose label is marked isResultMessage is deleted and the
            // press is consumed; in every other case false is returned so that the host handles
            // back.
            if (label?.isResultMessage == true) {
                tabsManager.currentTab?.label?.let(tabsManager::deleteTab)
                return true
            }
        }
        return false
    }

    // label点击事件
    override fun onLabelSelected(label: Label) {
    }

    /**
     * 切换浏览器执行进场动画
     */
    fun playBrowserTransIn() {
        LogUtils.wTag("oldpan", "browserTransIn: $transitionRect")
        // Without a stored rectangle no animation runs.
        val target = transitionRect ?: return

        binding?.let { binding ->
            val view = binding.contentContainer
            // Geometry is only valid after layout; if the view is not yet laid out, a layout
            // listener retries the animation when bounds exist.
            if (view.isLaidOut && !view.isLayoutRequested) {
                val width = view.width
                val height = view.height

                // This clamps the stored transitionRect itself, keeping its top and bottom inside
                // the container's height.
                target.apply {
                    top = top.coerceAtLeast(0.0f)
                    bottom = bottom.coerceAtMost(height.toFloat())
                }

                // The view starts scaled and offset so that it covers the target rectangle. For a
                // 1080x1920 container and a rectangle of 0,300,540,1260, the scale is 0.5 on both
                // axes, the center is 270,780, and the translation is -270,-180; the view then
                // animates back to scale 1 and offset 0.
                val scaleX = target.width() / width
                val scaleY = target.height() / height

                val translationX = target.centerX() - width / 2f
                val translationY = target.centerY() - height / 2f

                view.translationX = translationX
                view.translationY = translationY
                view.scaleX = scaleX
                view.scaleY = scaleY

                val notScaledX = ObjectAnimator.ofFloat(view, "scaleX", scaleX, 1f)
                val notScaledY = ObjectAnimator.ofFloat(view, "scaleY", scaleY, 1f)

                val unTranslationX = ObjectAnimator.ofFloat(view, "translationX", translationX, 0f)
                val unTranslationY = ObjectAnimator.ofFloat(view, "translationY", translationY, 0f)

                AnimatorSet().apply {
                    addListener(TransInAnimatorListener(this@BrowserFragment))
                    playTogether(
                        notScaledX,
                        notScaledY,
                        unTranslationX,
                        unTranslationY
                    )
                    interpolator = TabListFragment.INTERPOLATOR
                    // All four animators run together for 200 ms with the tab list's interpolator.
                    duration = 200

                }.start()
            } else {
                // View bounds aren't present, wait for layout with these bounds
                // to run the animation
                view.addOnLayoutChangeListener(
                    TransInLayoutListener(
                        view,
                        this@BrowserFragment
                    )
                )
            }
        }
    }

    fun onAddTab(tabEvent: TabCloseEvent) {
        LogUtils.dTag("tabShow", "ADD_TAB: isBackground:${tabEvent.isBackground}, ${tabEvent.label}")
        tabEvent.label?.apply {
            val isBackground = tabEvent.isBackground

            // The label's URL is normalized in place before the toolbar and the new tab use it.
            url = UrlUtils.normalizeUrl(url)
            browserController?.setBrowserUrl(url)
            tabsManager.newTabByLabel(this, isBackground)
        } ?: run {
            // A null label adds a default tab instead.
            tabsManager.addDefaultTab()
        }
    }

    // 标签页改变配置
    override fun onTabMoved(tab: OkWebView?, newTab: OkWebView, isNewTab: Boolean) {
        // 设置常访问站点数据添加
        if (newTab.listeners["MostVisitedController"] == null) {
            // Each tab gets a single MostVisitedController, keyed by name. Its lambdas read
            // browserShown, sourceType and hasLoadError when called, not the values at
            // registration.
            newTab.addListener(
                "MostVisitedController",
                MostVisitedController(
                    {
                        (activity as? BrowserActivity)?.browserShown == true
                    },
                    {
                        sourceType
                    },
                    {
                        hasLoadError
                    }
                )
            )
        } else {
            (newTab.listeners["MostVisitedController"] as? MostVisitedController)
                ?.addBrowserCountForPreloading()
        }

        // Reselecting the tab that is already shown stops here, after the listener work, so the
        // sniff buttons and error flag are not reset.
        if (currentTab?.webView == newTab.webView) {
            return
        }
        LogUtils.dTag("tabShow", "Setting the tab view")
        resetSniffer()

        newTab.webView?.run {
            // The new WebView is detached from any earlier parent first, because a view can have
            // only one parent.
            removeFromParent()
            currentTab?.webView.removeFromParent()
            currentTab = newTab
            binding?.webViewContainer?.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            requestFocus()
            invalidate()
            // Force onDraw
            scrollBy(0, 1)
            // The toolbar takes the new tab's current progress, so it does not keep showing the
            // old tab's value.
            browserController?.updateProgress(progress)
        }

        browserController?.setBrowserUrl(newTab.currentUrl)
        // Sniff buttons move to the new tab only after its view is attached.
        updateSnifferForTab(tab, newTab, isNewTab)
    }

    /**
     * Resets the sniffing buttons.
     * 重置数据
     */
    private fun resetSniffer() {
        // Clears the load-error flag along with the buttons, so a new page or tab starts with
        // history recording enabled.
        hasLoadError = false
        snifferButtonController?.reset()
    }

    /**
     * 为标签页更新嗅探按钮
     */
    private fun updateSnifferForTab(
        oldTab: OkWebView?,
        newTab: OkWebView,
        isNewTab: Boolean
    ) {
        // 清除旧目标注册
        (oldTab?.listeners?.get("SniffTabTask") as? SniffTabTask)?.let {
            LogUtils.eTag("tabShow", "sniffingForTab: clearRegisterSniffingUIController: ${oldTab?.label?.title}")
            // Detaching the old tab's task keeps the old tab from updating the shared sniff
            // buttons.
            it.detachButtonController()
        }

        // 注册普通的新tab
        val registerTabUi = {
            registerSniffer(newTab)
        }

        // A new tab always gets a fresh SniffTabTask. A reused tab keeps its existing task, or
        // gets one if it has none.
        if (isNewTab) {
            registerTabUi()
        } else {
            val tabListener = newTab.listeners["SniffTabTask"]
            if (tabListener is SniffTabTask) {
                LogUtils.eTag("tabShow", "sniffingForTab: registerSnifferButtonController: ${newTab.label.title}")
                snifferButtonController?.let {
                    tabListener.attachController(it)

                }
            }
            // A listener under this key that is not a SniffTabTask leaves the tab without buttons.
            if (tabListener == null) {
                LogUtils.eTag("tabShow", "sniffingForTab: registerSnifferButtonController:tabListener == null")
                registerTabUi()
            }
        }
    }

    private fun registerSniffer(
        newTab: OkWebView
    ) {
        SniffTabTask(newTab).apply {
            LogUtils.eTag("tabShow", "sniffingForTab: registerSnifferButtonController: ${newTab.label.title}")
            // The task is stored on the tab only when a button controller exists, so without one
            // the next switch creates it again.
            this@BrowserFragment.snifferButtonController?.let {
                attachController(it)
                newTab.addListener("SniffTabTask", this)
            }
        }
    }

    override fun onTabRemoved(tab: OkWebView?) {
        // The first call for a tab that is not navigating marks it navigating. Every later call,
        // and any call with a null tab, sets the source type to "browser" instead.
        if (tab != null && !tab.isNavigating) {
            tab.isNavigating = true
        } else {
            sourceType = "browser"
        }
    }

    /**
     * 加载Url到当前Tab中
     */
    fun loadUrlInCurrentTab(url: String) {
        // Resetting first clears the error flag and buttons before the new URL loads.
        resetSniffer()
        tabsManager.currentTab?.run {
            // This uses TabsManager's current tab, which can differ from this fragment's
            // currentTab before onTabMoved runs.
            loadUrl(UrlUtils.normalizeUrl(url))
        }
    }

    /**
     * 通过tab列表刷新当前tab
     */
    fun refreshCurrentTab() {
        // Marks the loads that follow as refreshes for failure reports and MostVisitedController;
        // the error flag is not cleared here.
        sourceType = "refresh"
        tabsManager.currentTab?.run {
            loadUrl(currentUrl)
        }
    }

    /**
     * Reads the fragment's attached tab, the same one onPageChanged records into history.
     */
    fun getCurrentLabel(): Label? = currentTab?.label

    fun setTransitionRect(transitionRect: RectF?) {
        this.transitionRect = transitionRect
    }

    /**
     * 获取当前的Tab
     */
    fun getCurrentTab(): OkWebView? = currentTab

    fun setCurrentTab(tab: OkWebView?) {
        currentTab = tab
    }

    fun getTransitionRect(): RectF? = transitionRect

    /**
     * 设置sourceType
     */
    fun setSourceType(sourceType: String) {
        this.sourceType = sourceType
    }

    /**
     * 添加一个默认的Tab
     */
    fun notifyTabListChanged() {
        // Despite its name, this only asks TabsManager to add a default tab.
        tabsManager.addDefaultTab()
    }

    fun setBrowserController(browserController: BrowserToolbar?) {
        this.browserController = browserController
    }

    fun getBrowserController(): BrowserToolbar? = browserController

    fun viewToBitmap(view: View?): Bitmap? {
        // The view drawn is the WebView's great-grandparent, and a missing ancestor, or one with
        // zero width or height, yields null.
        val parent = view?.parent?.parent?.parent as? View ?: return null
        if (parent.width <= 0 || parent.height <= 0) return null
        return try {
            // The width is 148 dp capped at the parent's width, and the height is 1.18 times that,
            // capped at the parent's height. For a 1080x2000 parent with 148 dp at 444 px, the
            // scale is about 0.411 and the bitmap is 444x523.
            val width = 148f.dpToPx().coerceAtMost(parent.width)
            val scale = width.toFloat() / parent.width
            val bitmap = Bitmap.createBitmap(
                width,
                (width * 1.18f).toInt().coerceAtMost(parent.height),
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            canvas.scale(scale, scale)
            // The canvas is scaled down before drawing, so the whole parent is drawn shrunk and
            // whatever falls outside the bitmap is cropped.
            parent.draw(canvas)
            bitmap
        } catch (e: Exception) {
            LogUtils.wTag("oldpan", "view2Bitmap: ${e.message}")
            // Any failure while creating or drawing the bitmap is logged, and no snapshot is
            // returned.
            null
        }
    }
}
