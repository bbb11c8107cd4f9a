/*
 * Keeps every bound BackupsStatusView in step with backup progress by acting as the single
 * listener for upload tasks and backup preferences. Views join the shared views set through
 * bindView and leave through unbindView, and each task callback turns the current upload state
 * into a view method through updateUploadStatus. While backup is off, the pending picture and
 * video counts from OkBackupManager.countFlow drive the views instead. A main-thread handler
 * repeats a one-minute refresh while the completed state is shown. The user config is fetched on
 * completion or on demand to decide whether the backup folder button shows and which folder it
 * opens.
 */
package com.quatelin.libbackup

import android.os.Handler
import android.os.Looper
import app.model.UploadFinishedEvent
import app.model.VipResultEvent
import app.prefs.AppPrefs
import backup.pref.BackupPreferences
import listener.BackupListener
import state.BackupState
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.bean.UserConfigDto
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libbase.widget.BackupsStatusView
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.ResultBuilder
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libhttp.util.CryptoUtil
import com.quatelin.libresource.R
import com.quatelin.libupload.backup.OkBackupDataManager
import com.quatelin.libupload.backup.OkBackupRepository
import com.quatelin.libupload.utlis.UploadUtils
import com.quatelin.room.bean.UploadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import router.CommonRouter
import session.UserSession
import upload.listener.UploadTaskCallback
import uploadstatus.UploadStatusHelper

/**
 * 备份状态工具类
 */
object BackupStatusHelper : UploadTaskCallback,BackupListener {
    private const val TAG = "备份-BackupStatusHelper"
    private const val REFRESH_DELAY_MS = 60_000L
    /**
     * Holds each bound view once, so binding the same view twice does not double its updates.
     */
    private val views by lazy { mutableSetOf<BackupsStatusView>() }
    /**
     * Bound to the main looper, so refreshRunnable always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Re-reads the upload state for every view; if it is still 5, updateUploadStatus posts this
     * runnable again, giving a once-a-minute loop that lasts as long as the completed state does.
     */
    private val refreshRunnable = Runnable {
        views.forEach { view ->
            updateUploadStatus(view, OkBackupDataManager.instance.getUploadState())
        }
    }

    /**
     * Runs on first access of the object, so the collector and the listener registrations below
     * are set up once for the process.
     */
    init {
        // 监听待备份数量，备份未开启时更新视图
        BaseApplication.applicationScope.launch {
            // The collector runs in applicationScope rather than on the main thread, which is why
            // the view call below switches to Dispatchers.Main.
            OkBackupManager.countFlow.collect { (pictureCount, videoCount) ->
                LogUtils.eTag(TAG, "待备份数量：图片=$pictureCount, 视频=$videoCount")
                views.forEach {
                    // Checked on every emission, so enabling backup stops these count updates
                    // without cancelling the collection.
                    if (!BackupPreferences.isBackupEnabled()) {
                        withContext(Dispatchers.Main) {
                            it.showEnable(pictureCount, videoCount)
                        }

                    }
                }
            }
        }
        OkBackupDataManager.instance.addListener(this)
        BackupPreferences.addListener(this)

        // Registration is needed for onVipResultEvent to receive events.
        EventBus.getDefault().register(this)
    }


    fun updateUploadStatus(
        view: BackupsStatusView,
        status: Int,
        uploadTask: UploadTask? = null
    ) {
        LogUtils.eTag(TAG, "updateUploadStatus :$status, uploadTask:${uploadTask?.fileName}")
        // Cancels any pending minute refresh first; only state 5 posts it again, so leaving the
        // completed state ends the loop.
        handler.removeCallbacks(refreshRunnable)

        // 2: 上传中, 5: 已完成, 4: 空间不足
        when (status) {
            // The first count passed here and in the other branches comes from getTaskCount, which
            // is the number of failed tasks.
            2 -> view.showDoing(
                getTaskCount(),
                getPendingCount(),
                OkBackupRepository.uploadSpeed
            )

            5 -> {
                // ✅ 每分钟自动刷新最后同步时间
                handler.postDelayed(refreshRunnable, REFRESH_DELAY_MS)
                // ✅ 显示备份完成状态
                view.showComplete(getTaskCount(), BackupPreferences.lastSyncTime)
                // ✅ 请求获取/更新文件夹信息（并根据用户配置更新状态栏按钮）
                checkUserConfig { ok ->
                    applyBackupFolder(view, ok)
                }
            }

            // The button label follows the same login check as onSpaceButtonClick: retry when
            // logged in, expand otherwise.
            4 -> view.showFailed(
                getString2(R.string.str_insufficient_space),
                getPendingCount(),
                if (CommonRouter.isLoggedIn()) getString2(
                    R.string.retry
                ) else getString2(R.string.expand)
            )

            // These values come from UploadStatusHelper and are checked after 2, 5 and 4, so if
            // one equals an earlier literal, the earlier branch wins; a status matching no branch
            // leaves the view unchanged.
            UploadStatusHelper.statusPaused() -> view.showPause(
                3,
                getTaskCount(),
                getPendingCount()
            )

            UploadStatusHelper.statusWaiting() -> view.showPause(
                5,
                getTaskCount(),
                getPendingCount()
            )

            UploadStatusHelper.statusFailed() -> view.showPause(
                2,
                getTaskCount(),
                getPendingCount()
            )

            UploadStatusHelper.statusFinished() -> view.showPause(
                4,
                getTaskCount(),
                getPendingCount()
            )
        }
    }


    private fun checkUserConfig(callback: ((Boolean) -> Unit)? = null) {
        // When logged out the callback is never invoked, so callers such as openBackupFolder get
        // no response at all.
        if (!UserSession.isLoggedIn()) return
        globalLaunchAndCollect({ OkRepository.getUserConfig() }) {
            collectUserConfig(callback, this)
        }
    }


    private fun handleUserConfig(
        collector: ((Boolean) -> Unit)?,
        builder: ResultBuilder<UserConfigDto>,
        config: UserConfigDto?
    ) {
        // Stored globally even when null; openBackupFolder and applyBackupFolder read the folder
        // from here later.
        AppConstants.userConfig = config
        // A blank or missing credentials value keeps whatever AppPrefs.credentials already held.
        if (!config?.credentials.isNullOrBlank()) {
            AppPrefs.credentials = config?.credentials.orEmpty()
            val credentials2 = AppPrefs.credentials.orEmpty()
            // A null decrypt result skips parsing; otherwise the text is read as a JSON object.
            CryptoUtil.decryptString(credentials2, "YOUR_AES_KEY_16B")?.let { json ->
                // policy_id 解析失败时忽略
                runCatching {
                    val policyId = JSONObject(json).optString("policy_id",null)
                    AppPrefs.policyId = policyId.toInt()
                }
            }
        }
        // Success reports true whatever the config contains.
        collector?.invoke(true)
    }

    private fun onBackupSwitchChanged(view: BackupsStatusView, enabled: Boolean) {
        LogUtils.eTag(TAG, "备份开关变更：$enabled")
        // Only switching on is handled here; switching off does nothing in this helper.
        if (enabled) {
            // Backup is enabled only from the permission callback, after storage access is in
            // place.
            StoragePermissionHelper.ensureStorageAccess(R.string.str_backup_photo_video_permission) {
                enableBackup(view)
            }
        }
    }

    /**
     * 用户点击了云端备份开关
     */

    private fun enableBackup(view: BackupsStatusView) {
        CommonRouter.showSnack(getString2(R.string.str_backup_enable), 3)
        // Stores the view's origin type, then shows the uploading state at once instead of waiting
        // for the first task callback.
        BackupPreferences.enableBackup(view.getFromType())
        updateUploadStatus(view, 2)
    }

    // 获取用户配置后，若已设置备份文件夹则打开
    private fun onFolderToggle(view: BackupsStatusView, loaded: Boolean) {
        if (loaded) {
            // A null config or a folder id of 0 means no folder is set, so nothing opens.
            if ((AppConstants.userConfig?.backupFolderId ?: 0) != 0) {
                CommonRouter.openFolder(
                    view.context,
                    AppConstants.userConfig?.backupFolderId ?: 0,
                    AppConstants.userConfig?.backupFolderName
                        ?: getString2(R.string.str_cloud_files)
                )
            }
        }
    }


    /**
     * 继续按钮点击
     */
    private fun onContinueClick(view: BackupsStatusView) {
        // When canStartBackup accepts the current state the view only shows its tip view;
        // otherwise all tasks resume and every view switches to uploading once the resume callback
        // fires.
        if(UploadUtils.canStartBackup(BackupPreferences.getBackupState())){
            view.initTipView()
        }else{ // 否则恢复全部备份任务
            OkBackupRepository.resumeAllBackup(BackupPreferences.getBackupState()) {
                showUploadingAll()
            }
        }
    }


    private fun onPauseClick() {
        // After pausing, every view is redrawn with the waiting status.
        OkBackupRepository.pauseAllBackup { refreshAll() }
    }

    /**
     * 设置开启流量备份
     */
    private fun enableUserDataBackup(){
        // Only writes the preference; views refresh through later callbacks.
        BackupPreferences.setUsingMobileData(true)
    }

    fun openBackupFolder(view: BackupsStatusView) {
        val folderId = AppConstants.userConfig?.backupFolderId
        // 如果路径不存在，就去获取路径配置
        if ((folderId ?: 0) == 0) {
            checkUserConfig { onFolderToggle(view, it) }
            return
        }
        CommonRouter.openFolder(
            view.context,
            AppConstants.userConfig?.backupFolderId?:0,
            AppConstants.userConfig?.backupFolderName
                ?: getString2(R.string.str_cloud_files)
        )
    }




    private fun onCompleteClick(view: BackupsStatusView) {
        openBackupFolder(view)
    }

    /**
     * ✅ 根据用户配置更新状态按钮
     */
    private fun applyBackupFolder(
        view: BackupsStatusView,
        granted: Boolean
    ) {

        // ✅ 根据用户配置更新备份文件夹可见性
        val config = AppConstants.userConfig

        // The button's visibility depends only on the folder id from the latest config.
        view. updateStatusButtonVisibility(config?.backupFolderId)
    }

    private fun onSpaceButtonClick(view: BackupsStatusView) {
        // Logged-in users retry failed tasks directly; others get the VIP popup tagged
        // "backup_space", and a later VipResultEvent in open state retries the tasks too.
        if (CommonRouter.isLoggedIn()) {
            OkBackupRepository.retryAllFailed(BackupPreferences.getBackupState())
        } else {
            CommonRouter.openVipPop(view.context, "backup_space")
        }
    }


    private fun refreshAll() {
        views.forEach {
            updateUploadStatus(it, UploadStatusHelper.statusWaiting())
        }
    }

    private fun showUploadingAll() {
        views.forEach {
            updateUploadStatus(it, 2)
        }
    }



    fun bindView(view: BackupsStatusView) {
        // 点击跳转
        view.setSingleClickListener { onViewClick(view) }
        // Listeners are attached before the view joins views, and the add comes last.
        if (BackupPreferences.isBackupEnabled()) {
            LogUtils.eTag(TAG, "备份开关已开启, 初始化状态")
            // ✅ 初始化时立即应用保存的状态
            updateUploadStatus(view, OkBackupDataManager.instance.getUploadState())
        } else { // 默认什么都没开，那就初始化UI显示
            // Reads the latest counts straight from countFlow so the view is filled without
            // waiting for the next collected emission.
            OkBackupManager.countFlow.value.let { (pictureCount, videoCount) ->
                view.showEnable(pictureCount, videoCount)
            }
        }

        view.backupEnableListener = {
            onBackupSwitchChanged(view, it)
        }
        // ✅ 继续按钮回调
        view.continueListener = {
            onContinueClick(view)
        }
        // ✅ 暂停按钮回调
        view.pauseListener = {
            onPauseClick()
        }
        view.setUserDataBackup = {
            enableUserDataBackup()
        }
        view.onFailedButtonListener = {
            onSpaceButtonClick(view)
        }
        view.onCompleteButtonListener = {
            onCompleteClick(view)
        }

        // ✅ 页面显示时立即刷新最后同步时间
        if (view.isCompleteState()) {
            // Starts the refresh loop now, and showComplete redraws the last sync time right away.
            handler.post(refreshRunnable)
            view.showComplete(getTaskCount(), BackupPreferences.lastSyncTime)
        }

        views.add(view)
    }

    fun unbindView(view: BackupsStatusView) {
        // Only the click and enable listeners are cleared; the other callbacks stay set, but the
        // view no longer receives updates once removed.
        view.setOnClickListener(null)
        view.backupEnableListener = null
        views.remove(view)
    }

    private fun getPendingCount() = OkBackupDataManager.instance.getPendingCount()

    /**
     * Counts failed tasks only, not all tasks.
     */
    private fun getTaskCount() = OkBackupDataManager.instance.getFailedTasks().size

    private fun collectUserConfig(
        collector: ((Boolean) -> Unit)?,
        builder: ResultBuilder<UserConfigDto>
    ) {
        // Success goes through handleUserConfig; failures and exceptions both report false.
        builder.onSuccess { handleUserConfig(collector, builder, it) }
        builder.onFailure { _, _ -> collector?.invoke(false) }
        builder.onException { collector?.invoke(false) }
    }

    private fun onViewClick(view: BackupsStatusView) {
        // Transfer or photos views open the backup list when backup is on and the settings
        // otherwise; every other view always opens the settings.
        if (view.isTransferOrPhotosType()) {
            if (BackupPreferences.isBackupEnabled()) CommonRouter.openBackupList(view.context)
            else CommonRouter.openCloudBackupSettings(view.context)
        } else {
            CommonRouter.openCloudBackupSettings(view.context)
        }
    }

    override fun onTaskProgress(uploadTask: UploadTask) {
        // Ignored while backup is off or everything is paused, so a paused display is not
        // overwritten with uploading.
        if (!BackupPreferences.isBackupEnabled()|| OkBackupRepository.isPauseAll) return
        views.forEach {
            updateUploadStatus(it, 2)
        }
    }

    override fun onTasksChanged(uploadTask: List<UploadTask>) {
        if (!BackupPreferences.isBackupEnabled()|| OkBackupRepository.isPauseAll) return
        views.forEach {
            updateUploadStatus(it, 2)
        }
    }

    /**
     * Unlike most callbacks, this ignores isPauseAll and shows the real upload state.
     */
    override fun onTasksEnqueued(uploadTask: List<UploadTask>) {
        if (!BackupPreferences.isBackupEnabled()) return
        views.forEach {
            updateUploadStatus(it, OkBackupDataManager.instance.getUploadState())
        }
    }

    override fun onTaskSuccess(uploadTask: UploadTask) {
        if (!BackupPreferences.isBackupEnabled()|| OkBackupRepository.isPauseAll) return
        // Drops the uploaded file from the pending media by its uuid before the views are redrawn.
        OkBackupManager.removeMediaByFileUuid(uploadTask.fileUuid)
        views.forEach {
            // While other uploads are still running, the view stays in the uploading state.
            if (OkBackupDataManager.instance.getUploadingTasks().isNotEmpty()) {
                updateUploadStatus(it, 2)
                return@forEach
            }
            // This runs once per bound view, so with two views the sync time is written twice and
            // two UploadFinishedEvents are posted; with no views nothing is recorded.
            val state = OkBackupDataManager.instance.getUploadState()
            if (state == 5) {
                // 备份完成时记录最后同步时间
                BackupPreferences.lastSyncTime = System.currentTimeMillis()
                // 并通知上传完成
                EventBus.getDefault().post(UploadFinishedEvent(uploadTask))
            }
            updateUploadStatus(it, state, uploadTask)
        }
    }

    override fun onTaskFailed(uploadTask: UploadTask) {
        if (!BackupPreferences.isBackupEnabled()|| OkBackupRepository.isPauseAll) return
        views.forEach {
            updateUploadStatus(it, OkBackupDataManager.instance.getUploadState())
        }
    }

    override fun onTaskPaused(uploadTask: UploadTask) {
        if (!BackupPreferences.isBackupEnabled()|| OkBackupRepository.isPauseAll) return
        views.forEach {
            updateUploadStatus(it, OkBackupDataManager.instance.getUploadState())
        }
    }

    /**
     * Runs even when backup is off, showing the current upload state.
     */
    override fun onTasksRemoved(uploadTask: List<UploadTask>) {
        views.forEach {
            updateUploadStatus(it, OkBackupDataManager.instance.getUploadState())
        }
    }

    override fun onTaskWaiting(uploadTask: UploadTask) {
        if (!BackupPreferences.isBackupEnabled()|| OkBackupRepository.isPauseAll) return
        views.forEach {
            updateUploadStatus(it, 2)
        }
    }

    /**
     * Only views with backup off are redrawn here; enabled views wait for task callbacks.
     */
    override fun onBackupConfigChanged(backupConfig: BackupState) {
        LogUtils.eTag(TAG, "onBackupConfigChanged: $backupConfig")
        views.forEach {
            refreshView(it)
        }
    }

    private fun refreshView(view: BackupsStatusView,) {
        if(!BackupPreferences.isBackupEnabled()){
            OkBackupManager.countFlow.value.let { (pictureCount, videoCount) ->
                view.showEnable(pictureCount, videoCount)
            }
        }
    }


    fun refreshViews(isTransferPage: Boolean = false){
        views.forEach {
            if(!BackupPreferences.isBackupEnabled()) {
                // 默认什么都没开，那就初始化UI显示
                OkBackupManager.countFlow.value.let { (pictureCount, videoCount) ->
                    it.showEnable(pictureCount, videoCount)
                }
            }else {
                // On the transfer page an empty task list forces the completed state 5, whatever
                // getUploadState returns.
                val state = if(isTransferPage&&OkBackupDataManager.instance.getTasks().isEmpty()) 5
                else OkBackupDataManager.instance.getUploadState()
                updateUploadStatus(it, state,)
            }
        }
    }

    /**
     * Delivered on the main thread; failed tasks are retried only when the event reports the open
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipResultEvent(event: VipResultEvent) {
        if(event.isOpenState()){
            OkBackupRepository.retryAllFailed(BackupPreferences.getBackupState())
        }
    }
}
