/*
 * Drives the floating sniff button and its popups as the SnifferView callback target.
 * setDownloading shows the floating window and sets what a button click opens. showDownloadEntity
 * groups the parsed links, fills the save-to-cloud popup and sets hasLinks, which the click
 * handler reads to choose a popup. reset and hide clear hasLinks and the popup list. attachWebView
 * shows or dismisses the analyzing popup, and each popup is created on first need from
 * floatContent's context.
 */
package com.quatelin.browser.ui

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import app.floating.event.BlueDotAnimalEvent
import app.sniff.SnifferView
import com.blankj.utilcode.util.LogUtils
import com.quatelin.browser.ui.pop.AnalyzingPop
import com.quatelin.browser.ui.pop.CopyRightWebTipPop
import com.quatelin.browser.ui.pop.SniffTipPop
import com.quatelin.browser.ui.pop.save.SaveToCloudPop
import com.quatelin.browser.utils.FloatUtils
import com.quatelin.browser.wdiget.SniffButtonView
import com.quatelin.libbase.bean.ParseMediaRes
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparse.SnifferConfig
import com.quatelin.libparse.bean.ParseDownloadEntity
import parse.utils.ParseUtils
import org.greenrobot.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow

/**
 * 嗅探按钮相关逻辑：嗅探按钮、SaveToCloud 弹窗、版权提示弹窗等的创建与管理。
 * 通过 [floatContent] 作为 context 来源和按钮宿主。
 */
class SniffButtonController(private val floatContent: FrameLayout) : SnifferView {

    /**
     * Nullable, so every use goes through ?.; while it is null, button calls are skipped and
     * updateButtonCount passes hasMoved as false.
     */
    var floatUtils: FloatUtils? = FloatUtils(floatContent)
    private var pageUrl: String? = null

    private var saveToCloudPop: SaveToCloudPop? = null
    private var analyzingPop: AnalyzingPop? = null
    private var sniffTipPop: SniffTipPop? = null
    var showFlag = false
    var hasLinks = false
    var isShowing = false
    /**
     * Built on the first getCopyRightWebTipPop call, then reused.
     */
    private val copyRightWebTipPopLazy: Lazy<CopyRightWebTipPop> = lazy {
        CopyRightWebTipPop(floatContent.context)
    }

    fun getPageUrl(): String? = pageUrl
    fun setPageUrl(url: String?) { pageUrl = url }
    fun getCopyRightWebTipPop(): CopyRightWebTipPop = copyRightWebTipPopLazy.value

    /**
     * 隐藏嗅探按钮视图并取消悬浮
     */
    fun onSniffButtonsRebind() {
        floatUtils?.setOnViewClick { view -> (view as? SniffButtonView)?.hide() }
        floatUtils?.cancelFloat()
    }

    /**
     * 重置嗅探按钮视图
     */
    override fun dismissPanel() {
        floatUtils?.setOnViewClick { view -> (view as? SniffButtonView)?.reset() }
    }

    override fun reset() {
        LogUtils.eTag(TAG, "reset")
        hasLinks = false
        floatUtils?.setOnViewClick { view -> (view as? SniffButtonView)?.dismiss() }
        saveToCloudPop?.dismiss()
        saveToCloudPop?.clearParseList()
    }

    override fun show() {
        LogUtils.eTag(TAG, "showSaveToCloud")
        // Returns when the popup is still null (null != false is true) or is already showing, so
        // no tracking event is sent in either case.
        if (saveToCloudPop?.isShowing() != false) return
        PostTrackUtil.snifferSuccessClick()
        saveToCloudPop?.showPopupWindow()
    }

    override fun hide() {
        isShowing = false
        // reset clears hasLinks and the popup's list before the window hides, so stale links are
        // not offered when the button comes back.
        reset()
        floatUtils?.hideWindow()
    }

    override fun attachWebView(isAnalyzing: Boolean, webView: WebView?) {
        LogUtils.eTag(TAG, "analyzingWhiteRes: $isAnalyzing")
        if (analyzingPop == null) {
            analyzingPop = AnalyzingPop(floatContent.context).apply {
                setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        LogUtils.eTag(TAG, "onDismiss")
                        // Sniffing is turned back on only when the popup was closed by an outside
                        // touch; other dismissals leave SnifferConfig.sniffingEnabled unchanged.
                        if (outsideTouched) {
                            SnifferConfig.sniffingEnabled = true
                        }
                    }
                })
            }
        }
        if (isAnalyzing) {
            analyzingPop?.showPopupWindow()
        } else if (analyzingPop?.isShowing() == true) {
            analyzingPop?.dismiss()
        }
    }

    override fun setDownloading(isDownloading: Boolean) {
        LogUtils.eTag(TAG, "show: $isDownloading")
        showFlag = isDownloading
        isShowing = true
        // hasLinks starts false on each call; only showDownloadEntity sets it to true.
        hasLinks = false
        floatUtils?.show()
        // The lambda captures this call's isDownloading, so clicks keep that value until
        // setDownloading runs again, whatever showFlag holds later.
        floatUtils?.setVideoClickListener { showPopupByState(isDownloading, this) }
        floatUtils?.setOnViewClick { view -> (view as? SniffButtonView)?.startAnimation() }
    }

    override fun showParseResult(result: SnifferParseRes) {
        LogUtils.eTag(TAG, "onUpdateParseRes: ${result.url}")
        saveToCloudPop?.updateItem(result)
    }

    override fun showDownloadEntity(entity: ParseDownloadEntity) {
        LogUtils.eTag(TAG, "onParseSuccess: ${entity.links.size} url:${entity.href}")
        // An empty result returns before anything changes, so earlier links and hasLinks stay as
        // they were.
        if (entity.links.isEmpty()) return

        // Titles are renamed on the grouped list itself, which is then copied into a mutable list
        // that the popup and the count share.
        val parsedList = ParseUtils.groupLinks(entity.links).also {
            ParseUtils.renameDuplicateTitles(it)
        }.toMutableList()

        // Created on the first non-empty result; until then show() returns early and clicks never
        // open this popup.
        if (saveToCloudPop == null) {
            saveToCloudPop = SaveToCloudPop(
                floatContent.context,
                saveCloudListener = { onSaveToCloudClick(this) }
            )
        }

        LogUtils.eTag(TAG, "onParseSuccess. updateDataList：${parsedList.size}")
        saveToCloudPop?.refreshList(parsedList)
        hasLinks = true
        // The button count is parsedList.size, the number of grouped entries, not
        // entity.links.size.
        floatUtils?.setOnViewClick { view -> updateButtonCount(parsedList, this, view) }
    }

    companion object {
        const val TAG = "嗅探-SniffButtonController"

        private fun showPopupByState(isDownloading: Boolean, controller: SniffButtonController) {
            if (isDownloading) {
                controller.getCopyRightWebTipPop().showPopupWindow()
            } else if (controller.hasLinks) {
                PostTrackUtil.snifferSuccessClick()
                controller.saveToCloudPop?.showPopupWindow()
            } else {
                if (controller.sniffTipPop == null) {
                    controller.sniffTipPop = SniffTipPop(controller.floatContent.context)
                }
                controller.sniffTipPop?.sourceUrl = controller.getPageUrl()
                controller.sniffTipPop?.showPopupWindow()
            }
        }

        private fun updateButtonCount(list: List<ParseMediaRes>, controller: SniffButtonController, view: View?) {
            (view as? SniffButtonView)?.updateCount(
                list.size,
                controller.floatUtils,
                controller.floatUtils?.hasMoved() ?: false
            )
        }

        /**
         * The popup closes at once. The event is posted 500 ms later and reads isShowing only when
         * it runs, so if hide() ran in the meantime, the anchor is null.
         */
        private fun onSaveToCloudClick(controller: SniffButtonController) {
            controller.saveToCloudPop?.dismissWithoutTrack()
            // 延迟发送蓝点动画事件，按钮显示中时带上锚点位置
            controller.floatContent.postDelayed({
                EventBus.getDefault().post(
                    BlueDotAnimalEvent(
                        if (controller.isShowing) controller.floatUtils?.getAnchorPoint() else null
                    )
                )
            }, 500)
        }
    }
}
