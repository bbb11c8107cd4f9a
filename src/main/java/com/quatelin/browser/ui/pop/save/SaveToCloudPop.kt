/*
 * A bottom-sliding popup that lists sniffed media groups and lets the user pick items. The picked
 * items are either queued as local downloads or sent to the server to be saved to the cloud. The
 * constructor flags choose one of three layouts: isMask shows a demo with a looping finger
 * animation and blocks cloud saving, and isAddDownload adds a mode selector with a confirm button.
 * Groups enter through refreshList into parseList and the adapter, and selections leave through
 * getSelectedSnifferResults to downloadSelectedItems or sendParseMedia. Login, membership and
 * storage changes arrive as EventBus events, registered in init and unregistered in
 * releaseResources from onDestroy.
 */
package com.quatelin.browser.ui.pop.save

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.animation.addListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.quatelin.browser.ui.pop.VideoPreviewPop
import com.quatelin.browser.utils.VideoFrameUtil
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.download.core.manager.DownloadQueueManager
import com.quatelin.libbase.bean.ParseMediaRes
import com.quatelin.libbase.bean.SnifferParseRes
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.PendingTab
import com.quatelin.libbase.common.dpToPx
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.event.ShowSnackEvent
import com.quatelin.libbase.login.LogOutEvent
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.room.bean.CustomDownLoadTask
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import router.CommonRouter
import app.listpopup.SimpleListPop
import app.binding.SaveToCloudBinding
import app.ui.popup.BottomSlidePopup
import backup.VideoPreviewManager
import app.prefs.AppPrefs
import app.model.VipResultEvent
import model.VipCheckFinishedEvent
import razerdp.basepopup.BasePopupWindow
import com.quatelin.libbase.common.AppState
import transferstate.TransferStatusChecker
import downloadtask.DownloadTaskFactory

/**
 * 保存视频到云网盘的弹窗
 */
class SaveToCloudPop(
    context: Context,
    private val isMask: Boolean = false,
    private val isAddDownload: Boolean = false,
    private var isDownloadMode: Boolean = true,
    private val saveCloudListener: () -> Unit = {},
) : BottomSlidePopup(context){

    // Remaining cloud storage read from the cached user info. It stays 0 until
    // updateAvailableSpace finds a stored profile, so until then any selection with a positive
    // total size fails the space check.
    private var availableSpace = 0L
    // Groups currently shown. refreshList replaces the whole list, showPopupWindow resubmits it,
    // and clearParseList and releaseResources empty it.
    private var parseList = mutableListOf<ParseMediaRes>()
    private var moreMenu: SimpleListPop? = null
    private lateinit var binding: SaveToCloudBinding

    // Set and cleared by the ON_START and ON_STOP handlers; snack suppression only happens while
    // it is true.
    private var isStarted = false
    // True only after dismissWithoutTrack, so onDismiss skips the close tracking; showPopupWindow
    // resets it.
    private var dismissedByUser = false
    // False until the first scrollToTop after each show, so the first list delivered after showing
    // resets the scroll and the selection.
    private var listLoaded = false

    private val snifferAdapter = SaveToCloudAdapter()

    // Holds only the user-info refresh from checkLoginState; it is cancelled before each relaunch,
    // so at most one runs.
    private var uploadJob: Job? = null
    // Also acts as the loop guard: the animation restarts itself only while this field still
    // points to the same set.
    private var fingerAnimator: AnimatorSet? = null
    // Invoked once downloads have started, or in mask mode when a queued test task already exists.
    var dismissCallback: (() -> Unit)? = null

    //开通会员后继续执行的回调
    private var pendingOpenVipCallback: ((List<SnifferParseRes>) -> Unit)? = null

    // Registration happens before any view exists, so the popup must reach onDestroy to
    // unregister. When choosing the layout, isMask takes precedence over isAddDownload.
    init {
        EventBus.getDefault().register(this)
        updateAvailableSpace()
        // For example, a 2000 px app screen gives a maximum height of 1700 px.
        setMaxHeight((ScreenUtils.getAppScreenHeight() * MAX_HEIGHT_RATIO).toInt())
        val layoutId = when {
            isMask -> com.quatelin.browser.R.layout.save_to_cloud_pop_mask_layout
            isAddDownload -> com.quatelin.browser.R.layout.save_to_cloud_pop_parse_layout
            else -> com.quatelin.browser.R.layout.save_to_cloud_pop_layout
        }
        setContentView(layoutId)
    }

    /**
     * 绑定底部按钮
     */
    // ==================== 初始化 ====================

    @SuppressLint("SetTextI18n")
    private fun bindBottomButtons() {
        // The binding exists only after onViewCreated, which is the only caller of this method.
        with(binding) {
            // The add-download layout hides the bottom bar, uses the top selector and confirm
            // button instead, and cannot be closed by an outside tap.
            if (isAddDownload) {
                setOutSideDismiss(false)
                clBottomButton.hide()

                // 顶部模式切换区域
                val btnSelect = findViewById<TextView>(com.quatelin.browser.R.id.btnSelector)
                val tvConfirm = findViewById<TextView>(com.quatelin.browser.R.id.btnConfirm)
                val ivArrow = findViewById<ImageView>(com.quatelin.browser.R.id.ivArrow)

                btnSelect.setSingleClickListener { showMoreMenu(ivArrow, btnSelect) }
                tvConfirm.setSingleClickListener { onConfirmClick() }

                // 初始文案
                btnSelect.text = if (isDownloadMode) getString2(R.string.str_media_download) else getString2(R.string.save_to_cloud)

                // 按会员状态设置颜色
                if (CommonRouter.isVip()) {
                    btnSelect.isSelected = true
                    tvConfirm.isSelected = true
                    ivArrow.setBackgroundResource(R.drawable.ic_save_to_cloud_arrow_vip)
                } else {
                    btnSelect.isSelected = false
                    tvConfirm.isSelected = false
                    ivArrow.setBackgroundResource(R.drawable.ic_save_to_cloud_arrow)
                }

            }

            btnSaveCloud.setSingleClickListener {
                onSaveClick()
            }

            ivClosePop.setSingleClickListener {
                dismiss()
            }

            btnDownload.setSingleClickListener {
                startDownloadSelected()
            }

            // 点击选择/反选后，刷新计数
            snifferAdapter.countChangeCallback = { count, _ ->
                binding.tvSelectCount.text = "$count/"
            }
        }
    }


    // 显示更多菜单
    private fun showMoreMenu(arrow: ImageView, anchor: TextView) {
        // The arrow's enabled state flips on each tap as an open/closed indicator, and the menu's
        // dismiss listener always sets it back to enabled.
        arrow.isEnabled = !arrow.isEnabled
        // The menu is built once. Its initial index is 0 for download and 1 for save, taken from
        // isDownloadMode at the first open.
        if (moreMenu == null) {
            val listItems = mutableListOf(
                SimpleListPop.Item(getString2(R.string.str_media_download)) { onDownloadModeSelected(anchor) },
                SimpleListPop.Item(getString2(R.string.save_to_cloud)) { onSaveModeSelected(anchor) }
            )
            moreMenu = SimpleListPop(
                context,
                listItems,
                if (isDownloadMode) 0 else 1
            ).apply {
                setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        arrow.isEnabled = true
                    }
                })
            }
        }
        // The menu's selected flag follows membership and is refreshed before every show.
        moreMenu?.selected = CommonRouter.isVip()
        moreMenu?.showPopupWindow(anchor)
    }

    private fun onDownloadModeSelected(anchor: TextView) {
        isDownloadMode = true
        anchor.text = getString2(R.string.str_media_download)
    }

    private fun onSaveModeSelected(anchor: TextView) {
        isDownloadMode = false
        anchor.text = getString2(R.string.save_to_cloud)
    }

    // The confirm button dispatches on whichever mode the selector menu last set.
    private fun onConfirmClick() {
        if (isDownloadMode) {
            startDownloadSelected()
        } else {
            onSaveClick()
        }
    }

    // Offline downloads are allowed in mask mode. The parked save callback is cleared, so a later
    // membership event cannot start a cloud save.
    fun startDownloadSelected() {
        val list = snifferAdapter.getSelectedSnifferResults()
        if (list.isNullOrEmpty()) {
            ToastHelper.showShortRes(R.string.please_select_media_file)
            return
        }
        if (!NetworkUtils.isConnected() && !isMask) {
            ToastHelper.showShortRes(R.string.network_connection_failed)
            return
        }
        pendingOpenVipCallback = null
        downloadSelectedItems(list)
    }

    private fun downloadSelectedItems(list: List<SnifferParseRes>) {
        // In mask mode with a queued test task, no tasks are created; the popup only fires
        // dismissCallback.
        if (isMask && DownloadQueueManager.getFirstTestQueuedTask() != null) {
            dismissCallback?.invoke()
        } else {
            val customDownLoadTasks = list.map { createCloudTask(it) }
            // refreshAfterDownload runs as the completion callback of startDownloadTasks, not
            // right away.
            DownloadManager.startDownloadTasks(customDownLoadTasks) {
                refreshAfterDownload()
            }
        }
    }


    /**
     * 下载任务开始后的处理
     */
    private fun refreshAfterDownload() {
        // Marks syncing, notifies the owner, closes through dismissCallback and sets pending tab
        // 0; the cloud save path uses tab 2 instead.
        AppState.syncing = true
        saveCloudListener.invoke()
        dismissCallback?.invoke()
        PendingTab.update(0)
    }

    fun createCloudTask(item: SnifferParseRes): CustomDownLoadTask {
        LogUtils.wTag("devuser", "downloadFile path: ${item.url}")
        // Each task is tagged with its origin, either "add_download" or "sniffer".
        val cloudDownloadTask = DownloadTaskFactory.createTask(item).apply {
            putFromType(if (isAddDownload) "add_download" else "sniffer")
        }
        return cloudDownloadTask
    }

    /**
     * 保存到云盘，然后触发上传
     */
    fun onSaveClick() {
        // The checks run in order: selection, network, login, then quota. Only a quota failure
        // parks saveCallback in pendingOpenVipCallback for onOpenVip to resume.
        if (isMask) return
        val list = snifferAdapter.getSelectedSnifferResults()
        if (list.isNullOrEmpty()) {
            ToastHelper.showShortRes(R.string.please_select_media_file)
            return
        }
        val saveCallback: (List<SnifferParseRes>) -> Unit = {
            sendParseMedia(it)
            PendingTab.update(2)
        }
        pendingOpenVipCallback = null
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShortRes(R.string.network_connection_failed)
            return
        }

        if (!CommonRouter.isLoggedIn()) {
            CommonRouter.openLogin(context)
            return
        }
        // For example, two files of 300 and 500 with availableSpace 1000 give 1, and the save
        // starts at once.
        val isEnableSave = judgeUserEnableSave(list.map { it.fileSize })
        if (isEnableSave > 0) {
            saveCallback(list)
        } else {
            pendingOpenVipCallback = saveCallback
        }
    }

    /**
     * 判断用户是否可以保存上传
     * @return 1：可以上传保存，-1：空间不足（高级会员），-2：空间不足，-4：保存数量超出
     */
    fun judgeUserEnableSave(fileSizeList: List<Long>): Int {
        // For non-members the count check comes first. With offlineAvailableNum 2 and three files,
        // 2 lies in 0 until 3, so the result is -4. A missing config counts as 0, which blocks any
        // non-empty selection. A negative count lies outside the range, so the count check is
        // skipped.
        val totalSize = fileSizeList.sumOf { it }

        //高级会员判断空间，否则先判断文件个数再判断空间
        if (CommonRouter.isVip()) {
            // Members get only the space check. A failure shows a toast and returns -1 without
            // opening the membership page.
            if (totalSize > availableSpace) {
                ToastHelper.showShortRes(R.string.insufficient_cloud_space_delete_free_space)
                return RESULT_NO_SPACE_DOWNLOAD
            }
        } else {
            val uploadFileCount = fileSizeList.size
            val availableSaveCount = AppConstants.userConfig?.offlineAvailableNum ?: 0
            LogUtils.wTag("devuser", "judgeUserEnableSave availableSaveCount: $availableSaveCount")
            if (availableSaveCount in 0..<uploadFileCount) {
                // postTrack opens the membership page, tagged by entry point.
                postTrack(if (isAddDownload) " add_download_count" else "sniffer_count")
                return RESULT_FULL_COUNT_SNIFF
            }

            // A non-member who is short of space is also sent to the membership page, with a space
            // tag.
            if (totalSize > availableSpace) {
                postTrack(if (isAddDownload) "add_download_space" else "sniffer_space")
                return RESULT_NO_SPACE_SNIFF
            }
        }
        return RESULT_SUCCESS
    }

    fun sendParseMedia(list: List<SnifferParseRes>) {
        // One request map is built per item. With bandwidth 0 the item url is the resource.
        // Otherwise the parent url is sent, and band_width carries the number as text, for example
        // "1280000". Negative sizes and durations are sent as 0, and media_type is 1 for images
        // and 2 for anything else.
        val params = list.map { item ->
            val headers = item.headers
            hashMapOf<String, Any>(
                "resource_url" to (if (item.bandwidth == 0) item.url else item.parentUrl),
                "resource_sub_url" to item.url,
                "resource_name" to item.title.ifBlank { item.originalTitle },
                "resource_referrer" to (headers[REFERER] ?: ""),
                "band_width" to if (item.bandwidth == 0) "" else item.bandwidth.toString(),
                "total_size" to item.fileSize.coerceAtLeast(0L),
                "duration" to item.duration.coerceAtLeast(0f),
                "media_type" to if (item.isImageType) 1 else 2,
            )
        }

        // The page href and cookie of the first item are used for the whole batch.
        val downloadPath = list.firstOrNull()
        globalLaunchAndCollect({ OkRepository.batchDownload(downloadPath?.href, params, downloadPath?.cookie) }) {
            setOnSuccess { batchDownload ->
                if (batchDownload?.list?.any { TransferStatusChecker.isSaved(it.transferStatus) } == true) {
                    VideoPreviewManager.notifyTransferStarted()
                }
            }
            // Failure code 4003 sends the user to the membership page with the count tag.
            setOnFailure { code, _ ->
                if (code == 4003) {
                    postTrack(if (isAddDownload) " add_download_count" else "sniffer_count")
                }
            }
            // Whatever the outcome, the config and user info are refreshed, and the user info in
            // turn updates availableSpace.
            setOnComplete {
                postUserConfig()
                checkLoginState()
            }
        }

        // Tracking, the listener and the flags run right away without waiting for the request.
        postSniffer(list)

        saveCloudListener.invoke()

        AppState.syncing = true
        AppPrefs.hasStartDownload = true
    }

    fun postSniffer(list: List<SnifferParseRes>) {
        // One tracking record per item; domain_name falls back to an empty string when the href
        // has no host.
        val data = list.map { item ->
            JSONObject().apply {
                put("type", "sniffer")
                put("resource_url", if (item.bandwidth == 0) item.url else item.parentUrl)
                put("file_type", item.realExtension)
                put("video_resolution", item.resolution)
                put("url", item.href)
                put("domain_name", Uri.parse(item.href)?.host ?: "")
            }
        }
        PostTrackUtil.saveCloudAdd(data)
    }

    fun clearParseList() {
        parseList.clear()
    }

    // Setting listLoaded stops refreshList from resetting again until the list shrinks or the
    // popup is shown again.
    fun scrollToTop() {
        listLoaded = true
        binding.multiListView1.scrollToPosition(0)
        snifferAdapter.selectFirstOnly()
    }

    // Finds the first group containing a matching item. If none matches, -1 and -1 are passed to
    // the adapter.
    fun updateItem(newItem: SnifferParseRes) {
        var outerIndex = -1
        var innerIndex = -1
        for ((i, item) in parseList.withIndex()) {
            val index = item.list.indexOfFirst { it.areItemsTheSame(newItem) }
            if (index != -1) {
                outerIndex = i
                innerIndex = index
                break
            }
        }
        LogUtils.wTag("SaveToCloudPop", "updateData: $outerIndex $innerIndex")
        snifferAdapter.refreshCheckState(outerIndex, innerIndex)
    }

    // Does nothing when logged out. On completion, success or not, it re-reads the cached storage
    // into availableSpace.
    fun checkLoginState() {
        if (!CommonRouter.isLoggedIn()) return
        uploadJob?.cancel()
        uploadJob = globalLaunchAndCollect({ OkRepository.postUserInfo() }) {
            setOnSuccess { userInfoBean ->
                AppPrefs.saveUserInfo(userInfoBean)
            }
            setOnFailure { _, _ ->
            }
            setOnException {
            }
            setOnComplete {
                updateAvailableSpace()
            }
        }
    }

    /**
     * 关闭弹窗，不上报关闭事件
     */
    fun dismissWithoutTrack() {
        dismissedByUser = true
        dismiss()
    }

    // ==================== 生命周期 ====================

    override fun onDestroy() {
        // Cancels jobs and the animation and unregisters from EventBus.
        super.onDestroy()
        releaseResources()
    }

    override fun onDismiss() {
        super.onDismiss()
        // The close is tracked only for non-mask popups that were not closed through
        // dismissWithoutTrack.
        if (!dismissedByUser && !isMask) {
            PostTrackUtil.snifferFileClose()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginInEvent) {
        refreshPostLogin()
        checkLoginState()
        postUserConfig()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogOutEvent) {
        refreshPostLogin()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenVip(event: VipResultEvent) {
        refreshPostLogin()
        // The parked save runs on the selection current at this moment, not the one present when
        // it was parked. An empty selection drops it, and the callback is cleared either way.
        pendingOpenVipCallback?.let {
            snifferAdapter.getSelectedSnifferResults()?.let { list ->
                if (list.isNotEmpty()) {
                    it(list)
                }
            }
            pendingOpenVipCallback = null
        }
    }

    // Priority 11 with the default posting thread mode, which EventBus requires for
    // cancelEventDelivery. Snack events stop here before lower-priority subscribers while this
    // popup is showing and started, except in add-download mode.
    @Subscribe(priority = 11)
    fun onShowCloudSnackEvent(event: ShowSnackEvent) {
        if (!isAddDownload && isShowing && isStarted) {
            EventBus.getDefault().cancelEventDelivery(event)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        isStarted = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        isStarted = false
    }

    override fun onViewCreated(contentView: View) {
        // The binding must be created first, because every following call reads it.
        super.onViewCreated(contentView)
        binding = SaveToCloudBinding.bind(findViewById(com.quatelin.browser.R.id.mainView))
        bindBottomButtons()
        setupList()
        postUserConfig()
        if (isMask) {
            playFingerAnimation()
        } else {
            refreshPostLogin()
        }
    }


    // Returns if already showing, and a non-mask popup refuses to open offline. After showing, the
    // current list is resubmitted with isParseResult false, so covers are left alone while
    // listLoaded false forces scrollToTop.
    override fun showPopupWindow() {
        if (isShowing) {
            return
        }
        if (!isMask && !NetworkUtils.isConnected()) {
            ToastHelper.showShortRes(R.string.network_connection_failed)
            return
        }
        super.showPopupWindow()

        listLoaded = false
        refreshList(parseList, false)

        dismissedByUser = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun vipCheckFinishedEvent(event: VipCheckFinishedEvent) {
        refreshPostLogin()
    }

    // Playback is started before the preview opens, and the cover result arrives later through
    // onPreviewCover.
    fun openVideoPreview(snifferInfo: SnifferParseRes, coverPath : String?) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShortRes(R.string.network_connection_failed)
            return
        }
        VideoPreviewManager.startPlay()
        //在此打开预览页
        val previewPop = VideoPreviewPop(context, snifferInfo, coverPath)
        previewPop.showPopupWindow()
        previewPop.resultCallback = ::onPreviewCover
    }

    // The adapter finds the group to update by its title.
    private fun onPreviewCover(title: String, coverPath: String) {
        snifferAdapter.updateCoverForTitle(title, coverPath)
    }

    // ==================== 动画 ====================

    fun playFingerAnimation() {
        // Returns quietly when the current layout has no finger view.
        val view = findViewById<View>(com.quatelin.browser.R.id.ivFingerClick) ?: return

        val a1 = ObjectAnimator.ofFloat(view, "translationY", 26f.dpToPx().toFloat())
        val a2 = ObjectAnimator.ofFloat(view, "scaleX", 0.9f)
        val a3 = ObjectAnimator.ofFloat(view, "scaleY", 0.9f)
        val a4 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f)
        val a5 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f)
        val a6 = ObjectAnimator.ofFloat(view, "translationY", 0f)

        a1.duration = 500L
        a2.duration = 300L
        a3.duration = 300L
        a2.startDelay = 100L
        a3.startDelay = 100L
        a4.duration = 200L
        a5.duration = 200L
        a6.duration = 500L

        // One cycle runs a1 for 500 ms, then the 0.9 scale after a 100 ms delay for 300 ms, then
        // the 1.0 scale for 200 ms, then a6 for 500 ms. That is 1600 ms, and onEnd restarts it
        // until the popup is destroyed.
        val animatorSet = AnimatorSet().apply {
            play(a1)
            play(a2)?.with(a3)?.after(a1)
            play(a4)?.with(a5)?.after(a2)
            play(a6)?.after(a4)
            // releaseResources nulls fingerAnimator before cancelling. The cancel still fires
            // onEnd, but the identity check then fails, so the loop stops.
            addListener(onEnd = { if (fingerAnimator === this) start() })
        }
        fingerAnimator = animatorSet
        animatorSet.start()

        // 互换背景
        with(binding) {
            // The two buttons swap backgrounds and text colours, so the download button takes the
            // save button's look.
            val bg1 = btnSaveCloud.background
            val bg2 = btnDownload.background
            btnDownload.background = bg1
            btnSaveCloud.background = bg2
            btnDownload.setTextColorRes(R.color.color_white)
            btnSaveCloud.setTextColorRes(R.color.main_color)
        }
    }

    // ==================== 业务处理 ====================

    fun postTrack(resultType: String) {
        // Opens the membership page and passes resultType along as the entry tag.
        CommonRouter.openVip(context, resultType)
    }

    fun refreshList(
        newList: MutableList<ParseMediaRes>,
        isParseResult: Boolean = true,
    ) {
        LogUtils.wTag("SaveToCloudPop", "updateDataList: ${newList.size}")
        // Cover carry-over, matched by title. If the previous group's cover was good, its
        // loadCover is kept. If it was bad, or the group is new and its own cover is bad, the
        // cover of the last item is used.
        if (isParseResult) {
            newList.forEach { newItem ->
                val preItem = parseList.find { it.title == newItem.title }
                if (preItem != null) {
                    if (preItem.isBadCover()) {
                        newItem.loadCover = newItem.list.lastOrNull()?.cover
                    } else {
                        newItem.loadCover = preItem.loadCover
                    }
                } else {
                    if (newItem.isBadCover()) {
                        newItem.loadCover = newItem.list.lastOrNull()?.cover
                    }
                }
            }
        }

        // Computed before parseList is replaced, so it compares the old size with the new one.
        val itemRemove = newList.size < parseList.size
        parseList = newList
        // The adapter receives a copy. The callback runs after the diff is applied, so the count
        // and scroll reflect the new list.
        snifferAdapter.submitList(newList.toList()) {
            binding.tvTotalCount.text = parseList.size.toString()
            // scrollToTop also selects only the first item, so the first load after showing and
            // any shrink of the list reset the selection to the first item.
            if (!listLoaded || itemRemove) {
                scrollToTop()
            }
        }
    }

    fun refreshPostLogin() {
        if (isMask) return
        // Members are shown as premium only while signed in. A logged-out premium flag
        // still counts as free here.
        val isPremium = CommonRouter.isVip() && CommonRouter.isLoggedIn()
        binding.btnSaveCloud.isSelected = isPremium
        binding.btnDownload.isSelected = isPremium

        // The adapter's check states are redrawn with the new membership flag.
        snifferAdapter.isVip = isPremium
        snifferAdapter.refreshAllCheckState()
    }

    fun releaseResources() {
        LogUtils.wTag("SaveToCloudPop", "release: ${parseList.size}")
        uploadJob?.cancel()
        // The field is cleared before cancel so that the onEnd listener does not restart the set.
        val animator = fingerAnimator
        fingerAnimator = null
        animator?.cancel()
        parseList.clear()
        VideoFrameUtil.clearInProgressUrls()
        EventBus.getDefault().unregister(this)
    }

    fun updateAvailableSpace() {
        val userInfoBean = AppPrefs.getUserInfo()
        // When no profile is cached, the previous value is kept.
        if (userInfoBean != null) {
            availableSpace = userInfoBean.userStorage?.availableStorage ?: 0L
        }
    }

    fun postUserConfig() {
        if (!CommonRouter.isLoggedIn()) return
        // The config is stored globally, and judgeUserEnableSave reads offlineAvailableNum from
        // it.
        globalLaunchAndCollect({ OkRepository.getUserConfig() }) {
            setOnSuccess { userConfigDto ->
                AppConstants.userConfig = userConfigDto
            }
            setOnFailure { _, _ ->
            }
            setOnException {
            }
        }
    }

    // ==================== 初始化适配器/RecyclerView ====================

    fun setupList() {
        with(binding) {
            multiListView1.layoutManager = LinearLayoutManager(context)
            multiListView1.itemAnimator = null
            multiListView1.adapter = snifferAdapter
        }
        // Only a tap on the cover image opens a preview.
        snifferAdapter.addOnItemChildClickListener(com.quatelin.browser.R.id.ivCover) { _, _, position ->
            onItemClick(position)
        }
    }

    private fun onItemClick(position: Int) {
        // Mask popups and image groups never open a preview.
        val item = snifferAdapter.getItem(position) ?: return
        // 非遮罩模式下，点击非图片类型的 item 打开预览
        if (isMask) return
        val firstItem = item.list.firstOrNull()
        if (firstItem == null || firstItem.isImageType) {
            return
        }
        // The item to preview is picked by the adapter's selected index for this group. When the
        // group cover is bad, its title is passed in the coverPath argument; otherwise null is
        // passed.
        val selectedItem = item.getPreviewItem(snifferAdapter.getSelectedIndex(item.title))
        if (selectedItem != null) {
            val badTitle = item.title
            openVideoPreview(selectedItem, if (!item.isBadCover()) null else badTitle)
        }
    }

    companion object {
        const val MAX_HEIGHT_RATIO = 0.85
        /**
         * Result codes from judgeUserEnableSave: 1 means allowed, and negative values mean a space
         * or count limit was hit.
         */
        const val RESULT_SUCCESS = 1
        const val RESULT_NO_SPACE_SNIFF = -2
        const val RESULT_NO_SPACE_DOWNLOAD = -1
        const val RESULT_FULL_COUNT_SNIFF = -4
        const val RESULT_FULL_COUNT_DOWNLOAD = -3
        const val REFERER = "Referer"
        const val COOKIE = "Cookie"
    }

}
