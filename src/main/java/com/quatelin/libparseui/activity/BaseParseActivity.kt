/*
 * Base activity for parsing screens: it keeps at most one add-link or parse dialog and one share
 * dialog, and opening either kind dismisses the other. It subscribes to EventBus
 * foreground/background events. On a foreground event for the top activity it schedules a
 * clipboard check on a main-thread handler, and that check hands clipboard text to ParseManager.
 * Going to the background resets AppPrefs.isParseShare, so the next foreground check can run
 * again. onDestroy dismisses both dialogs and clears pending handler work, so no scheduled check
 * outlives the activity.
 */
package com.quatelin.libparseui.activity

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import event.ForeBackgroundEvent
import app.prefs.AppPrefs
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libbase.common.AppState
import com.quatelin.libhttp.bean.ShareInfo
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.ParseManager
import com.quatelin.libparseui.dialog.AddDownloadDialog
import com.quatelin.libparseui.dialog.ShareDialog2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseParseActivity<B : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B
) : BaseActivity<B>(inflate) {

    /**
     * Kept and reused across calls; it is set to null in onDestroy.
     */
    private var shareDialog: ShareDialog2? = null
    /**
     * Holds either a link-mode dialog from showAddLinkDialog or a typed parse dialog from
     * showParseDialog.
     */
    private var linkDialog: AddDownloadDialog? = null

    override fun isEventBusEnabled(): Boolean = true

    private val logTag = "解析-base"
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Always builds a fresh dialog in link mode (second argument true) rather than reusing one.
     */
    fun showAddLinkDialog() {
        shareDialog?.dismiss()
        linkDialog?.dismiss()
        linkDialog = AddDownloadDialog(this, true, type = "add_link")
        PostTrackUtil.addDownloadEntry("add_link")
        linkDialog?.show()
    }

    fun showParseDialog(str: String?, postType: String) {
        shareDialog?.dismiss()
        // A link-mode dialog is replaced, so calling showAddLinkDialog and then this method gives
        // a new typed dialog; a non-link dialog is reused.
        if (linkDialog == null || linkDialog?.isLinkMode() == true) {
            linkDialog?.dismiss()
            linkDialog = AddDownloadDialog(this, type = postType)
        }
        linkDialog?.showWithType(str, postType)
    }

    fun showShareDialog(shareInfo: ShareInfo) {
        linkDialog?.dismiss()
        // Created once and then updated with each new shareInfo instead of being rebuilt.
        if (shareDialog == null) {
            shareDialog = ShareDialog2(this, shareInfo)
        }
        shareDialog?.shareInfo = shareInfo
        if (shareDialog?.isShowing != true) {
            shareDialog?.show()
        }
        // Tracking is sent on every call. A null shareUrl becomes "" and a null userInfo gives the
        // string "null".
        PostTrackUtil.shareUrlSuccess(shareInfo.shareUrl ?: "", shareInfo.userInfo?.id.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        linkDialog?.dismiss()
        linkDialog = null
        shareDialog?.dismiss()
        shareDialog = null
        // Drops any pending clipboardRunnable so checkClipboard cannot run after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ForeBackgroundEvent) {
        val isTopActivity = ActivityUtils.getTopActivity() == this
        LogUtils.wTag(logTag, "onEvent: ForeBackgroundEvent ${isTopActivity}")
        // Only the top activity acts, so several subscribed instances do not all parse the same
        // clipboard.
        if (!isTopActivity) return
        if (!event.isForeground) {
            LogUtils.eTag(logTag, "设置 isParseShare false")
            AppPrefs.isParseShare = false
        } else {
            LogUtils.eTag(logTag, "收到前台事件:" + ActivityUtils.getTopActivity())
            // 延迟执行剪贴板内容获取
            handler.removeCallbacks(clipboardRunnable) // 清除可能存在的旧任务
            handler.postDelayed(clipboardRunnable, 500)   // 延迟500ms
        }
    }

    // 定义剪贴板处理任务
    private val clipboardRunnable = object : Runnable {
        override fun run() {
            checkClipboard()
        }
    }

    private fun checkClipboard() {
        // Skipped while isParseShare is true.
        if (!AppPrefs.isParseShare) {
            val label = ClipboardUtils.getLabel()
            // Clips whose label equals this app's package name are ignored.
            if (label != packageName) {
                val clipboardContent = ClipboardUtils.getText()
                // A null result means there is no text to parse.
                if (clipboardContent != null) {
                    LogUtils.eTag(logTag, "剪贴板内容：$clipboardContent, label:$label")
                    ParseManager.getInstance().startParse(clipboardContent.toString())
                }
            }

        } else {
            LogUtils.eTag(
                logTag,
                "isGotoHowToDownload=" + AppState.autoSave + ", isParseShare=" + AppPrefs.isParseShare
            )
        }
    }
}
