/*
 * Shows the contents of a shared cloud-drive link passed in as a ShareInfo extra, and lets a
 * viewer browse its folders and save files to their own drive. Each folder level is fetched with
 * the share id, the extract code and currentLevel. The files are cached in FolderNode entries in
 * pathMap, so back navigation walks up without fetching again. Saving runs saveSelected, then
 * checkSpaceAndSave, then hasEnoughSpace, then saveShareFilesNow. When login or VIP is needed,
 * waitingForLogin and pendingSave record the pending save, and the login or VIP result event
 * resumes it. currentLevel must be set by pushPathLevel before fetchShareDetail, because the
 * request reads it.
 */
package com.quatelin.libparseui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import sharefile.adapter.SharingFileAdapter
import app.model.SharePreviewEvent
import event.ShareSavedEvent
import app.model.VipResultEvent
import folder.FolderNode
import app.prefs.AppPrefs
import app.ui.sharing.ActivitySharingBinding
import parse.ShowStateManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.bean.UserInfoBean
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.show
import com.quatelin.libbase.common.makeInvisible
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.isImage
import com.quatelin.libbase.common.isMedia
import com.quatelin.libbase.common.setEllipsizedByLines
import com.quatelin.libbase.common.loadImage
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.login.LoginInEvent
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.ShareDetail
import com.quatelin.libhttp.bean.ShareFile
import com.quatelin.libhttp.bean.ShareInfo
import com.quatelin.libhttp.http.launchAndCollect
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libhttp.util.DataConversion.shareFileToMediaBeans
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libparseui.dialog.FolderDialog
import com.quatelin.libparseui.dialog.SaveSuccessfulPop
import com.quatelin.libresource.R
import com.quatelin.libparseui.R as ParseR
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.CommonRouter
import session.UserSession

/**
 * 云盘分享页面
 *
 * 展示分享链接内容，支持私密分享提取码验证、文件浏览、保存到私人云盘等功能。
 */
class QuateLinSharingActivity : BaseParseActivity<ActivitySharingBinding>(ActivitySharingBinding::inflate) {

    /** 反馈弹窗 */
    private var reportPopup: FolderDialog? = null

    /** 可用存储空间（字节） */
    private var availableStorage: Long = 0

    /** 最近一次保存是否失败 */
    private var loaded = false

    /** 登录或开通会员后待执行的保存是否来自预览 */
    private var pendingSave = false

    /** 等待登录或开通会员后继续保存 */
    private var waitingForLogin = false

    /** 当前预览的分享文件 */
    private var selectedFile: ShareFile? = null

    /** 当前显示的文件夹节点 */
    private var currentFolder: FolderNode? = null

    /** 当前目录ID */
    private var currentLevel = 0

    /**
     * Directory picker for the save target; it is created once and re-shown, and only rebuilt when
     * it holds no Dialog.
     */
    private var selectDirDialog: DialogFragment? = null

    /** 分享信息 */
    private val shareInfo: ShareInfo by lazy { intent.getSerializableExtra("shareInfo") as ShareInfo }

    /** 文件列表适配器 */
    val fileAdapter: SharingFileAdapter by lazy { SharingFileAdapter { refreshSelectionText() } }

    /** 已保存文件 ID 集合 */
    val selectedIds: HashSet<Int> by lazy { HashSet<Int>() }

    /** 路径缓存 */
    private var pathMap: MutableMap<Int, FolderNode> = HashMap()

    /** 当前路径名称 */
    private var currentPathName: String = ""

    /** 保存目标目录ID */
    private var currentPathIndex = -1

    /** 保存目标目录名称 */
    private var pathName: String = getString2(R.string.str_from_share)

    /** 分享提取码 */
    private var extractCode: String = ""

    /**
     * 初始化视图和事件监听
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The back arrow shares the system back logic, so inside a subfolder it climbs one level
        // instead of closing the page.
        binding.ivBack.setSingleClickListener {
            if (shouldFinishOnBack()) finish()
        }
        LogUtils.eTag("QuateLinSharing", "shareInfo: $shareInfo")
        // Runs before any request, so a cancelled, expired or deleted share shows its status page
        // at once; for a valid private share it shows the extract-code panel.
        updateStatusViews()

        // 有效的私密分享先隐藏提取码验证界面
        if (shareInfo.status == 1 && shareInfo.shareType == 2)
            // The panel stays hidden while the first load tries the code stored in shareInfo;
            // onShareErrorCode calls updateStatusViews(true) to show it again.
            binding.clExtractCode.hide()
        // firstLoad makes the request use shareInfo.extractCode and shows the loading overlay.
        loadShareDetail(firstLoad = true)
        binding.tvName.setTextSafe(shareInfo.userInfo?.nickName)
        binding.tvName2.setTextSafe(shareInfo.userInfo?.nickName)
        binding.ivAvatar.loadImage(shareInfo.userInfo?.avatar, R.drawable.ic_default_avatar)
        binding.ivAvatar2.loadImage(shareInfo.userInfo?.avatar, R.drawable.ic_default_avatar)
        binding.tvExpireDays.text = shareInfo.expireDate
        binding.tvExpireDays2.text = shareInfo.expireDate
        binding.llSaveFolder.setSingleClickListener { onSelectDirClick() }
        // Checks the network first, then requires non-empty input; the typed code is kept in
        // extractCode, so later folder fetches and saves reuse it.
        binding.tvExtractFile.setSingleClickListener {
            if (NetworkUtils.isConnected()) {
                if (binding.editText.text.toString().isNotEmpty()) {
                    binding.tvErrorTip.makeInvisible()
                    extractCode = binding.editText.text.toString()
                    fetchShareDetail(extractCode) { success ->
                        onExtractCodeVerified(success)
                    }
                } else {
                    binding.tvErrorTip.show()
                    binding.tvErrorTip.text = getString2(R.string.please_enter_the_extract_code_first)
                }
            }else{
                ToastHelper.showShort(getString2(R.string.network_connection_failed))
            }
        }
        binding.tvReport.setSingleClickListener { onReportClick() }
        binding.tvSelectAll.setSingleClickListener { onSelectAllClick() }
        updateSaveButtons()
        binding.tvSaveToCloud.setSingleClickListener { saveSelected() }
        // The breadcrumb hands back the id as Any, so it is cast to Int before the pathMap lookup.
        binding?.llLayoutPath?.apply {
            itemClick = { _, id -> onPathItemClick(id as Int) }
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@QuateLinSharingActivity, LinearLayoutManager.VERTICAL, false)
            // With no item animator, selection toggles and submitList redraw rows without change
            // animations.
            itemAnimator = null
            adapter = fileAdapter
        }
        binding.btnRetry.setSingleClickListener { onRetryClick() }
        // Registers the root node with id 0 and parentId -1, which is what lets shouldFinishOnBack
        // close the page from the root.
        pushPathLevel(currentLevel, getString2(R.string.quatelin_sharing))
        // Tapping the checkbox area toggles selection; tapping the rest of the row opens a folder
        // or a preview.
        fileAdapter.addOnItemChildClickListener(ParseR.id.llCheckBox) { adapter, view, position ->
            onItemCheckClick(adapter, view, position)
        }
        fileAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        // Loads the cached free space before any save, because hasEnoughSpace compares against
        // availableStorage.
        refreshCloudStorage()
    }

    /** 是否启用事件总线 */
    override fun isEventBusEnabled(): Boolean = true

    /**
     * 处理返回键
     */
    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // super is not called, so the page closes only when shouldFinishOnBack allows it.
        if (shouldFinishOnBack()) finish()
    }

    /**
     * 订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginIn(event: LoginInEvent) {
        // Acts only when this screen started the login; the flag is cleared first, so a repeated
        // event does not save twice.
        if (waitingForLogin) {
            waitingForLogin = false
            postUseInfo { onExtractCodeLoginDone() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenVip(event: VipResultEvent) {
        // A VIP result resumes the save that hit the space or 4001 limit, using the source
        // remembered in pendingSave.
        if (waitingForLogin) {
            waitingForLogin = false
            postUseInfo { saveSelected(pendingSave) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSharePreviewEvent(event: SharePreviewEvent) {
        // A preview save always goes through the fromHead path, which saves selectedFile, the file
        // last opened in the video player.
        saveSelected(true)
    }

    /** 登录结束后刷新按钮并执行保存 */
    private fun onExtractCodeLoginDone() {
        // Buttons are refreshed first because the login text must change to the save text, or the
        // owner state must apply.
        updateSaveButtons()
        saveSelected(pendingSave)
    }

    /** 刷新用户信息（仅已登录） */
    fun postUseInfo(block: () -> Unit = {}) {
        // When logged out, block is not run, so nothing is resumed.
        if (!UserSession.isLoggedIn()) {
            return
        }
        launchAndCollect({ OkRepository.postUserInfo() }) {
            setOnSuccess { bean -> AppPrefs.saveUserInfo(bean) }
            setOnFailure { _, _ -> }
            setOnException { }
            // The finish step re-reads free space from the profile saved on success and then runs
            // block, so a resumed save checks fresh numbers.
            setOnFinish {
                refreshCloudStorage()
                block()
            }
        }
    }

    private fun onSelectDirClick() {
        // A null dialog means the picker was never shown or lost its Dialog; the router builds a
        // new one whose callback updates the save target.
        if (selectDirDialog?.dialog == null) {
            selectDirDialog = CommonRouter.createParseDialog(true, false, true) { pathId: Int?, name: String? ->
                onFilePathChanged(pathId ?: -1, name ?: "")
            }
            selectDirDialog?.show(supportFragmentManager, "SelectUploadDirDialogFragment")
        } else {
            selectDirDialog?.dialog?.show()
        }
    }

    /**
     * A null id from the picker becomes -1, the same as the initial currentPathIndex, and a null
     * name becomes an empty string.
     */
    private fun onFilePathChanged(pathId: Int, name: String) {
        currentPathIndex = pathId
        pathName = name
        (binding.tvFilePathName).setEllipsizedByLines(pathName, "")
    }

    private fun onPathItemClick(id: Int) {
        // Ids with no cached node are ignored.
        pathMap[id]?.also { showFolderNode(it) }
    }

    /** 打开反馈弹窗 */
    private fun onReportClick() {
        if (reportPopup == null) {
            // The report popup is built lazily once; the text it returns is sent by reportShare.
            reportPopup = FolderDialog(this) { reportShare(it) }
        }
        reportPopup?.show()
    }

    /** 全选/取消全选 */
    private fun onSelectAllClick() {
        // Toggles between all and none; the adapter's callback updates the labels.
        if (fileAdapter.isAllSelected()) {
            fileAdapter.clearSelection()
        } else {
            fileAdapter.selectAll()
        }
    }

    /** 处理返回逻辑: 如果在子目录则返回上一级， 否则退出页面 */
    private fun shouldFinishOnBack(): Boolean {
        // Example: path root 0, then 12, then 34. Back from 34 shows cached node 12 and returns
        // false. At root the parentId is -1, so it returns true and the page finishes.
        if (currentFolder != null && currentFolder!!.parentId != -1) {
            val parent = pathMap[currentFolder!!.parentId]
            if (parent != null) {
                showFolderNode(parent)
                return false
            }
        }
        return true
    }

    /** 网络加载状态: 1 加载中, 3 加载失败, 4 加载成功 */
    private fun showLoadState(state: Int) {
        // 4 hides the overlay. 1 and 3 show it with different child views. Any other value only
        // shows the overlay.
        if (state == 4) {
            binding.llNotNetWork.hide()
        } else {
            binding.llNotNetWork.show()
            when (state) {
                1 -> {
                    binding.loadingBar.hide()
                    binding.tvNetFail.hide()
                    binding.btnRetry.hide()
                }

                3 -> {
                    binding.loadingBar.hide()
                    binding.tvNetFail.show()
                    binding.btnRetry.show()
                }
            }
        }
    }

    private fun onRetryClick() {
        loadShareDetail(firstLoad = true)
    }

    /** 加载分享详情 */
    fun loadShareDetail(firstLoad: Boolean = false, showDefaultView: Boolean = false) {
        if (firstLoad) showLoadState(1)
        // shareType 2 is treated as private. On a reload the stored code wins and the typed code
        // is the fallback. Example: stored "" and typed "ab12" sends "ab12".
        if (shareInfo.shareType == 2) {
            if (!firstLoad) {
                extractCode =
                    if (shareInfo.extractCode.isNullOrBlank()) binding.editText.text.toString()
                    else shareInfo.extractCode ?: ""
            } else {
                extractCode = shareInfo.extractCode ?: ""
            }
            fetchShareDetail(
                extractCode,
                showDefaultView,
            ) { success ->
                if (firstLoad && success) {
                    // Entry tracking fires only once, after the first successful load.
                    reportShareStatus(false)
                }
            }
        } else {
            // A public share sends its shareCode in the extract-code argument.
            fetchShareDetail(
                shareInfo.shareCode ?: "",
                showDefaultView,
            ) { success ->
                if (firstLoad && success) {
                    reportShareStatus(true)
                }
            }
        }
    }

    /** 提取码验证结果 */
    private fun onExtractCodeVerified(success: Boolean) {
        // Success hides the code panel and reveals the file list; failure keeps the panel and
        // shows the invalid-code tip.
        if (success) {
            reportShareStatus(false)
            binding.clExtractCode.hide()
            binding.clSharingContainer.show()
        } else {
            binding.tvErrorTip.show()
            binding.tvErrorTip.text = getString2(R.string.invalid_extract_code)
        }
    }

    /**
     * 上报分享页进入事件
     */
    fun reportShareStatus(isPublic: Boolean = true) {
        // Maps status 1 to 4 to tracking labels; unknown statuses send an empty string.
        val eventProperties = hashMapOf(
            "url" to (shareInfo.shareUrl ?: ""),
            "type" to if (isPublic) "public" else "private",
            "status" to when (shareInfo.status) {
                1 -> "valid"    // 有效
                2 -> "cancel"   // 取消
                3 -> "expired"  // 过期
                4 -> "delete"   // 删除
                else -> ""      // 未知状态
            }
        )
        PostTrackUtil.shareViewEnter(eventProperties)
    }

    /** 处理分享状态错误码 */
    fun applyStatusCode(code: Int?) {
        // Only these four server codes change the share status; any other code, or null, leaves it
        // unchanged.
        when (code) {
            7001 -> { // 分享取消
                shareInfo.status = 2
            }

            7002 -> { // 分享过期
                shareInfo.status = 3
            }

            7003, 7004 -> { // 查询不存在, 文件不存在 显示删除
                shareInfo.status = 4
            }
        }
    }

    /** 刷新页面显示状态 */
    fun updateStatusViews(firstLoad: Boolean = false) {
        // The local copy reads the binding once for the whole when block.
        val binding = binding
        // Entry tracking for the code panel fires only when firstLoad is set and the panel was
        // hidden before, which is the state initView leaves it in.
        when (shareInfo.status) {
            1 -> {
                binding.ltStatus.hide()
                if (shareInfo.shareType == 2) {
                    if (firstLoad && binding.clExtractCode.isGone) {
                        PostTrackUtil.shareCodeEnter(
                            shareInfo.shareUrl ?: "",
                        )
                    }
                    binding.clExtractCode.show()
                    binding.clSharingContainer.hide()
                } else {
                    binding.clExtractCode.hide()
                    binding.clSharingContainer.show()
                }
            }

            // Statuses 2 to 4 share one status page and differ only in the image and the text.
            2 -> {
                binding.ltStatus.show()
                binding.clSharingContainer.hide()
                binding.clExtractCode.hide()
                binding.ivShareStatus.setImageResource(R.mipmap.ic_share_canceled)
                binding.tvShareStatus.text = getString2(R.string.share_canceled)
            }

            3 -> {
                binding.ltStatus.show()
                binding.clSharingContainer.hide()
                binding.clExtractCode.hide()
                binding.ivShareStatus.setImageResource(R.mipmap.ic_share_expired)
                binding.tvShareStatus.text = getString2(R.string.share_expired)
            }

            4 -> {
                binding.ltStatus.show()
                binding.clSharingContainer.hide()
                binding.clExtractCode.hide()
                binding.ivShareStatus.setImageResource(R.mipmap.ic_share_deleted)
                binding.tvShareStatus.text = getString2(R.string.the_file_has_been_deleted_by_the_sharer)
            }
        }
    }

    /** 勾选/取消勾选文件 */
    private fun onItemCheckClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item, such as a stale position, ends the handler.
        val shareFile = adapter.getItem(position) as ShareFile? ?: return
        if (fileAdapter.isSelected(shareFile)) {
            fileAdapter.deselectItem(position, shareFile)
        } else {
            fileAdapter.selectItem(position, shareFile)
        }
        refreshSelectionText()
    }

    /** 刷新路径View */
    fun updateFilePathView() {
        binding?.llLayoutPath?.setData(currentFolder?.pathList)
    }

    /** 保存分享文件到个人云盘 */
    fun saveSelected(fromHead: Boolean = false) {
        // A preview save (fromHead) needs no list selection. Logged-out users are sent to login,
        // and the request is remembered for onLoginIn.
        if (!fromHead && fileAdapter.getSelectedFiles().isEmpty()) {
            ToastHelper.showShortRes(R.string.please_select_files)
        } else {
            if (!UserSession.isLoggedIn()) {
                CommonRouter.openLogin(this)
                waitingForLogin = true
                pendingSave = fromHead
            } else {
                if (fromHead) {
                    // With fromHead set and no previewed file, nothing is saved.
                    selectedFile?.also { checkSpaceAndSave(listOf(it), true) }
                } else {
                    checkSpaceAndSave(fileAdapter.getSelectedFiles())
                }
            }
        }
    }

    /** 保存分享文件到个人云盘 */
    fun saveShareFilesNow(shareFiles: List<ShareFile>, fromHead: Boolean = false) {
        val shareIds = mutableListOf<Int>()
        shareFiles.forEach { shareIds.add(it.id) }
        ToastHelper.showShortRes(R.string.save_please_wait)
        // The target directory is currentPathIndex, which is -1 until the user picks one.
        launchWithLoadingAndCollect({
            OkRepository.saveShareFile(shareInfo.id, extractCode, currentPathIndex, shareIds)
        }) {
            setOnFailure { code, msg ->
                onSaveResult(fromHead, shareIds, code, msg)
            }
            setOnSuccess {
                onSaveFinished(fromHead, shareIds, shareFiles)
            }
            // A list save reloads the current folder. showDefaultView is false, so after a failed
            // save an empty result shows the status page instead of the empty placeholder.
            setOnFinish {
                if (!fromHead) {
                    loadShareDetail(showDefaultView = false)
                }
                fileAdapter.setLoading(false)
            }
        }
        ShowStateManager.hasAddToCloud = true
        AppPrefs.hasSaveCloud = true
    }

    /** 保存成功 */
    private fun onSaveFinished(
        fromHead: Boolean,
        shareIds: List<Int>,
        shareFiles: List<ShareFile>,
    ) {
        // Clearing the failure flag makes refreshListState show selection counts again.
        loaded = false
        if (fromHead) {
            ToastHelper.showShortRes(R.string.save_successful)
        } else {
            // Cancels the please-wait toast and shows the success dialog with the target folder; a
            // preview save gets only a toast.
            ToastHelper.cancelToast()
            val dialog = SaveSuccessfulPop(this, currentPathIndex, pathName)
            dialog.setOwnerActivity(this)
            dialog.show()
        }
        // Refreshes the profile so availableStorage reflects the space just used.
        postUseInfo()
        EventBus.getDefault().post(ShareSavedEvent())
        CommonRouter.refreshParseList()
        PostTrackUtil.shareSaveSuccess(shareInfo.shareUrl ?: "", shareIds.size)
        // Saved ids are remembered, so openVideoPlay gets false as its save-option argument for
        // these files.
        shareFiles.forEach { selectedIds.add(it.id) }
    }

    /** 保存失败 */
    private fun onSaveResult(
        fromHead: Boolean,
        shareIds: List<Int>,
        code: Int?,
        msg: String?,
    ) {
        // Marks the last save as failed; refreshListState then shows totals instead of selection
        // counts.
        loaded = true
        // Only list saves apply status codes, so a failed preview save leaves the share status
        // alone.
        if (!fromHead) {
            applyStatusCode(code)
        }
        ToastHelper.showShort(msg)
        PostTrackUtil.shareSaveFail(
            shareInfo.shareUrl ?: "",
            shareIds.size,
            msg ?: "",
        )
        // Code 4001 opens the VIP popup for non-VIP users; waitingForLogin lets onOpenVip retry
        // with pendingSave.
        if (code == 4001) {
            if (!CommonRouter.isVip()) {
                waitingForLogin = true
                CommonRouter.openVipPop(this, "share_expand")
            }
        }
    }

    /**
     * 检查可用空间并保存
     */
    fun checkSpaceAndSave(shareFiles: List<ShareFile>, fromHead: Boolean = false) {
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShortRes(R.string.network_connection_failed)
            return
        }
        PostTrackUtil.snifferSuccessClick()
        // A null size counts as 0.
        val fileSizes = shareFiles.map { it.totalSize ?: 0L }
        // On insufficient space hasEnoughSpace has already shown a toast or the VIP popup, so only
        // the failure is tracked here.
        if (hasEnoughSpace(fileSizes, fromHead)) {
            saveShareFilesNow(shareFiles, fromHead)
        } else {
            PostTrackUtil.shareSaveFail(
                shareInfo.shareUrl ?: "",
                fileSizes.size,
                "云盘空间不足，是否会员：${CommonRouter.isVip()}"
            )
        }
    }

    /** 检查可用空间 */
    fun hasEnoughSpace(fileSizes: List<Long>, fromHead: Boolean = false): Boolean {
        // Example: sizes 300 and 500 make 800. With 700 free, a VIP gets a toast and a non-VIP
        // gets the VIP popup with the save queued. With exactly 800 free the check passes.
        val totalRequired = fileSizes.sum()
        if (CommonRouter.isVip()) {
            if (totalRequired > availableStorage) {
                ToastHelper.showShortRes(R.string.insufficient_cloud_space_delete_free_space)
                return false
            }
        } else {
            if (totalRequired > availableStorage) {
                waitingForLogin = true
                pendingSave = fromHead
                CommonRouter.openVipPop(this, "share_expand")
                return false
            }
        }
        return true
    }

    /**
     * Fetches the folder at currentLevel. The callback gets true on success, true on failure only
     * for codes 7001 to 7004, and false on an exception.
     */
    fun fetchShareDetail(extractCode: String, showDefaultView: Boolean = true, callback: (Boolean) -> Unit = {}) {
        launchWithLoadingAndCollect({
            OkRepository.getShareDetail(shareInfo.id, extractCode, currentLevel)
        }) {
            setOnSuccess {
                onShareDetailSuccess(callback, showDefaultView, it)
            }
            setOnFailure { code, msg ->
                onShareErrorCode(callback, code, msg)
            }
            setOnException { throwable ->
                onShareDetailError(callback, throwable)
            }
            // The finish step fills the save-folder label only if it is still empty.
            setOnFinish { setDefaultFilePathName() }
        }
    }

    /** 文件列表提交完成后刷新状态 */
    private fun refreshListState(showDefaultView: Boolean) {
        // After a failed save, totals are shown instead of selection counts.
        if (!loaded) {
            refreshSelectionText()
        } else {
            binding.tvFileSelected.text = if (fileAdapter.itemCount == 1) {
                getString2(R.string.total_1_file)
            } else {
                getString2(R.string.total_files, fileAdapter.itemCount)
            }
        }
        // Caches the loaded files on the current node, so showFolderNode can show them again
        // without a request.
        currentFolder?.files = fileAdapter.items
        // An empty list shows the status page only when showDefaultView is off and the last save
        // failed; otherwise it shows the empty placeholder.
        if (fileAdapter.items.isEmpty()) {
            if (!showDefaultView && loaded) {
                updateStatusViews()
            } else {
                binding.llEmpty.show()
            }
        } else {
            binding.ltStatus.hide()
            binding.clSharingContainer.show()
            binding.llEmpty.hide()
        }
    }

    /** 装载分享文件数据 */
    private fun onShareDetailSuccess(
        callback: (Boolean) -> Unit,
        showDefaultView: Boolean,
        detail: ShareDetail?,
    ) {
        // The callback runs first, so onExtractCodeVerified can swap the panels before the list
        // appears.
        callback(true)
        binding.clSharingContainer.show()
        showLoadState(4)
        // submitList applies the list asynchronously, so the dependent views update in its commit
        // callback.
        fileAdapter.submitList(detail?.shareFileList) {
            refreshListState(showDefaultView)
        }
    }

    /** 分享详情错误 */
    private fun onShareDetailError(callback: (Boolean) -> Unit, throwable: Throwable) {
        // Shows the retry overlay. The tracking sends the sharer id, or the text "null" when it is
        // missing.
        callback(false)
        showLoadState(3)
        PostTrackUtil.shareDetailsFail(shareInfo.shareUrl ?: "", shareInfo.userInfo?.id?.toString() ?: "null")
    }

    /** 文件列表提交完成回调 */
    private fun onListSubmitted() {
        // Used when showing cached nodes: the breadcrumb follows the new currentFolder, then the
        // empty state and the counts are updated.
        updateFilePathView()
        if (fileAdapter.items.isEmpty()) {
            binding.llEmpty.show()
        } else {
            binding.ltStatus.hide()
            binding.clSharingContainer.show()
            binding.llEmpty.hide()
        }
        refreshSelectionText()
    }

    /** 点击Item */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Opening anything needs the network, cached folders included.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showShortRes(R.string.network_connection_failed)
            return
        }
        val shareFile = adapter.getItem(position) as ShareFile? ?: return
        // isFolder 1 means a folder; its id becomes the next level to fetch.
        if (shareFile.isFolder == 1) {
            enterFolder(shareFile.id, shareFile.name ?: "")
        } else {
            // Media opens a one-item player. The fourth argument is true when the file is not yet
            // saved in this session, and the fifth is true when the viewer is the sharer.
            // selectedFile is kept for SharePreviewEvent.
            if (shareFile.name.isMedia()) {
                val videoItem = VideoItemBean().apply {
                    videoName = shareFile.name
                    cover = shareFile.thumbUrl
                    videoUrl = shareFile.downloadUrl
                    fileSize = shareFile.totalSize ?: 0L
                    duration = shareFile.duration?.toLong() ?: 0L
                    shareUrl = shareInfo.shareUrl
                    fileId = shareFile.id
                    fromType = "share"
                }
                val videoItemBeans = arrayListOf(videoItem)
                CommonRouter.openVideoPlay(
                    this@QuateLinSharingActivity,
                    videoItemBeans,
                    0,
                    selectedIds.contains(shareFile.id).not(),
                    shareInfo.userInfo?.id == UserSession.getUserId()
                )
                selectedFile = shareFile
                // The extension is the text after the last dot, or empty when there is none.
                // Example: "clip.mp4" gives "mp4" and "README" gives "".
                trackFileAction(shareFile.name?.substringAfterLast('.', "") ?: "", shareFile.id.toString())
            } else if (shareFile.name.isImage()) {
                trackFileAction(shareFile.name?.substringAfterLast('.', "") ?: "", shareFile.id.toString())
                // Images are converted to media beans and passed as JSON; a serialization error
                // leaves the string empty.
                val mediaBeans = shareFile.shareFileToMediaBeans(shareInfo.shareUrl ?: "", shareFile.id)
                var jsonStr = ""
                try {
                    jsonStr = GsonUtils.toJson(mediaBeans)
                } catch (e: Exception) {
                }
                CommonRouter.openPreview(
                    this,
                    "",
                    jsonStr,
                    "image",
                    5
                )
            } else {
                // Any other type is tracked as both a click and a preview failure, then a toast is
                // shown.
                trackFileAction(shareFile.name?.substringAfterLast('.', "") ?: "", shareFile.id.toString())
                PostTrackUtil.sharePreviewFail(
                    shareInfo.shareUrl ?: "",
                    shareFile.name?.substringAfterLast('.', "") ?: "",
                    shareFile.id.toString(),
                    "该类型文件暂不支持预览"
                )
                ToastHelper.showShortRes(R.string.this_type_of_file_does_not_support_preview_yet)
            }
        }
    }

    /** 记录跟踪 */
    fun trackFileAction(fileTypeStr: String, resourceId: String) {
        PostTrackUtil.sharePreviewClick(
            shareInfo.shareUrl ?: "",
            fileTypeStr,
            resourceId
        )
    }

    /** 刷新当前选择 */
    fun refreshSelectionText() {
        // With no selection it shows totals, otherwise selected counts, with singular strings for
        // 1. Example: 5 items and 1 selected gives the one-file-selected text.
        binding.tvFileSelected.text = if (fileAdapter.isSelectionEmpty()) {
            if (fileAdapter.itemCount == 1) {
                getString2(R.string.total_1_file)
            } else {
                getString2(R.string.total_files, fileAdapter.itemCount)
            }
        } else {
            if (fileAdapter.getSelectedCount() == 1) {
                getString2(R.string.one_file_selected)
            } else {
                getString2(R.string.files_selected, fileAdapter.getSelectedCount())
            }
        }
        // The select-all label offers deselect only when every item is selected.
        if (fileAdapter.isAllSelected()) {
            binding.tvSelectAll.text = getString2(R.string.deselect_all)
        } else {
            binding.tvSelectAll.text = getString2(R.string.select_all)
        }
    }

    /** 根据登录状态与是否本人分享刷新保存相关按钮 */
    fun updateSaveButtons() {
        // The owner cannot save their own share: the save button is disabled and report and folder
        // selection are hidden. Logged-out users see the login-and-save text.
        val isOwner = shareInfo.userInfo?.id == UserSession.getUserId()
        if (UserSession.isLoggedIn()) {
            if (isOwner) {
                binding.tvReport.hide()
                binding.tvSaveToCloud.setTextSafe(getString2(R.string.can_not_save_tip))
                binding.llSaveFolder.hide()
                binding.tvSaveToCloud.isEnabled = false
            } else {
                binding.tvReport.show()
                binding.tvSaveToCloud.setTextSafe(getString2(R.string.save_to_cloud))
                binding.llSaveFolder.show()
            }
        } else {
            binding.tvSaveToCloud.setTextSafe(getString2(R.string.log_in_and_save))
            binding.llSaveFolder.hide()
        }
    }

    /** 剩余空间 */
    private fun refreshCloudStorage() {
        // With no cached profile the previous value is kept; a missing storage block becomes 0.
        val userInfo: UserInfoBean? = AppPrefs.getUserInfo()
        if (userInfo != null) {
            availableStorage = userInfo.userStorage?.availableStorage ?: 0L
        }
    }

    /**
     * 上报填写反馈
     */
    fun reportShare(str: String) {
        // The report is keyed by shareCode; only success is handled, and it closes the popup.
        launchWithLoadingAndCollect({
            OkRepository.reportShare(shareInfo.shareCode ?: "", str)
        }) {
            setOnSuccess { onSubmitSuccess(it) }
        }
    }

    /**
     * 进入新的路径层级
     */
    fun pushPathLevel(index: Int, pathName: String) {
        // Index 0 is the root, which shows the sharer info bar instead of the breadcrumb.
        if (index == 0) {//处于根目录,展示分享文件信息底部栏
            binding.clShareInfo.show()
            binding.llLayoutPath.hide()
        } else {
            binding.clShareInfo.hide()
            binding.llLayoutPath.show()
        }
        val folder = FolderNode()
        folder.id = index
        // A child copies its parent's path list and appends itself. Example: root [(0, title)],
        // entering 12 "Docs" gives [(0, title), (12, "Docs")] with parentId 0.
        if (currentFolder != null) {
            folder.parentId = currentFolder!!.id
            val pathList = currentFolder!!.pathList.toMutableList()
            pathList.add(Pair(index, pathName))
            folder.pathList = pathList
        } else {
            folder.parentId = -1
            val pathList = mutableListOf<Pair<Int, String>>()
            pathList.add(Pair(index, pathName))
            folder.pathList = pathList
        }
        // Setting currentLevel here is what makes the next fetchShareDetail load this folder.
        pathMap[index] = folder
        currentFolder = folder
        currentPathName = pathName
        currentLevel = index
    }

    /** 文件加载 */
    fun showFolderNode(folder: FolderNode) {
        // Drops the node being left from the cache, so entering it again fetches fresh data.
        pathMap.remove(currentLevel)
        currentFolder = folder
        // Shows the files cached on the node without a request.
        fileAdapter.submitList(folder.files) {
            onListSubmitted()
        }
        if (folder.id == 0) {
            binding.clShareInfo.show()
            binding.llLayoutPath.hide()
        } else {
            binding.clShareInfo.hide()
            binding.llLayoutPath.show()
        }
        currentLevel = folder.id
    }

    /** 进入文件夹 */
    fun enterFolder(index: Int, pathName: String) {
        // The push must come first so the fetch uses the new currentLevel.
        pushPathLevel(index, pathName)
        fetchShareDetail(extractCode)
        updateFilePathView()
    }

    fun setDefaultFilePathName() {
        // Fills the label only when onFilePathChanged has not set it yet, using the default share
        // folder name.
        if (binding.tvFilePathName.text.isEmpty()) {
            binding.tvFilePathName.setEllipsizedByLines(pathName, "")
        }
    }

    /** 提交反馈 */
    private fun onSubmitSuccess(result: Any?) {
        reportPopup?.dismiss()
        ToastHelper.showShort(getString2(R.string.submission_successful))
    }

    private fun onShareErrorCode(callback: (Boolean) -> Unit, code: Int?, msg: String?) {
        // Clears the loading overlay, reports whether the code was a known share status, then
        // redraws with firstLoad set so the code panel can reappear.
        showLoadState(4)
        callback(code == 7001 || code == 7002 || code == 7003 || code == 7004)
        applyStatusCode(code)
        updateStatusViews(true)
    }

    companion object {
        /**
         * The ShareInfo is stored under "shareInfo", the key the lazy shareInfo property reads
         * back with getSerializableExtra.
         */
        fun start(context: Context, shareInfo: ShareInfo) {
            val intent = Intent(context, QuateLinSharingActivity::class.java)
            intent.putExtra("shareInfo", shareInfo)
            context.startActivity(intent)
        }
    }
}
