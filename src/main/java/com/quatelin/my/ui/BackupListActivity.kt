/*
 * Shows the backup upload tasks in three sections (in progress, failed, completed) and lets the
 * user resume, retry or open the backed-up files. initView wires the clicks and calls initData,
 * which throttles calls to loadTaskList. loadTaskList builds one flat list of Head rows, each
 * followed by its UploadTask rows, submits it to the adapter, and registers the activity as an
 * OkBackupDataManager listener. Listener callbacks either rebuild the whole list through initData
 * or update single rows and the in-progress header's action text. onDestroy removes the listener.
 */
package com.quatelin.my.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import backup.pref.BackupPreferences
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.quatelin.libbase.bean.MediaBean
import com.quatelin.libbase.bean.VideoItemBean
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libbase.common.show
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.http.launchWithLoadingAndCollect
import com.quatelin.libhttp.util.DataConversion
import com.quatelin.libparseui.activity.BaseParseActivity
import com.quatelin.libupload.backup.OkBackupDataManager
import com.quatelin.libupload.backup.OkBackupRepository
import com.quatelin.libbackup.OkBackupManager
import com.quatelin.libupload.utlis.UploadUtils
import com.quatelin.my.R
import app.databinding2.BackupListBinding
import com.quatelin.room.bean.UploadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.adapter2.BackupListAdapter
import app.ui.popup.BottomSlidePopup
import app.dialog2.wrapInPopup
import router.CommonRouter
import session.UserSession
import upload.listener.UploadTaskCallback
import uploadstatus.UploadStatusHelper

/**
 * Screen that hosts the backup list and receives UploadTaskCallback events for every task change,
 * so it stays registered with OkBackupDataManager for as long as it is alive.
 */
class BackupListActivity : BaseParseActivity<BackupListBinding>(BackupListBinding::inflate),
    UploadTaskCallback {

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.setSingleClickListener {
            finish()
        }
        binding.ivBackupSetting.setSingleClickListener {
            //打开设置界面
            CommonRouter.openCloudBackupSettings(this)
        }
        // A plain vertical list; Head and UploadTask rows are mixed in one adapter.
        binding.rvBackupList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // With no item animator, the frequent notifyStatusChanged calls from progress callbacks
        // redraw rows without change animations.
        binding.rvBackupList.itemAnimator = null
        binding.rvBackupList.adapter = adapter

        // A null userConfig compares unequal to 0, so the view button stays visible until a config
        // with folder id 0 arrives.
        if (AppConstants.userConfig?.backupFolderId == 0) {
            binding.tvView.hide()
        }
        binding.tvView.setSingleClickListener { openBackupFolder() }
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // Only UploadTask rows whose uploadStatus equals 5 react to taps; header rows and
            // tasks in any other status are ignored.
            if (item is UploadTask && item.uploadStatus == 5) {
                // 如果是视频，打开视频播放器
                if (item.isVideo) {
                    // The local file path is used as both the playable path and the cover, so a
                    // single video opens without a network lookup.
                    val videoItem = VideoItemBean(
                        videoName = item.fileName,
                        filePath = item.filePath, // 显示封面
                        width = item.width,
                        height = item.height,
                        duration = item.duration,
                        fileSize = item.fileSize,
                        cover = item.filePath,
                        fromType = "backup"
                    )
                    CommonRouter.openVideoPlay(
                        this,
                        list = arrayListOf(videoItem)
                    )
                } else {
                    // The preview gallery is built from every image task with status 5 currently
                    // in the adapter, not just the tapped one; the tapped task's createTime is
                    // passed to the preview as a string next to it.
                    val uploadItems = adapter.items.filterIsInstance<UploadTask>()
                        .filter { it.uploadStatus == 5 && it.isImage }
                    val mediaBeans: List<MediaBean> = with(DataConversion) {
                        uploadItems.uploadTasksToMediaBeans()
                    }
                    // Convert to JSON string
                    val jsonString: String = try {
                        GsonUtils.toJson(mediaBeans)
                    } catch (e: Exception) {
                        ""
                    }
                    CommonRouter.openPreview(
                        this,
                        item.createTime.toString(),
                        dataJson = jsonString,
                        mediaType = "image",
                        fromSource = 6
                    )
                }
            }
        }
        // Header buttons dispatch on Head.type as set in loadTaskList: 2 is the in-progress
        // header, 4 the failed header and 5 the completed header.
        adapter.addOnDebouncedChildClick(
            R.id.tvOperate
        ) { _, _, position ->
            val item = adapter.getItem(position)
            if (item is BackupListAdapter.Head) {
                when (item.type) {
                    2 -> {
                        // When uploads are blocked by the network, the in-progress rows are only
                        // switched to the resume status once network access is granted, and the
                        // return skips the storage and resume path below.
                        if (OkBackupRepository.isUploadBlockedByNetwork()) {
                            OkBackupRepository.ensureNetworkAccess {
                                setAllTaskStatus(UploadStatusHelper.getResumeStatus())
                            }
                            return@addOnDebouncedChildClick
                        }

                        StoragePermissionHelper.ensureStorageAccess {
                            // 保存备份托管
                            if (OkBackupDataManager.instance.hasPendingTasks()) {
                                AppState.syncing = true
                            }
                            val state = BackupPreferences.getBackupState()
                            // When the saved state needs a Wi‑Fi check, resuming is deferred to
                            // the tip popup and runs only if the user taps its continue button;
                            // otherwise all backups resume at once. Either way, the callback flips
                            // visible rows and the header to status 1.
                            if (UploadUtils.needsWifiCheck(state)) {
                                initTipView {
                                    OkBackupRepository.resumeAllBackup(
                                        config = state,
                                        cb = {
                                            setAllTaskStatus(1)
                                        }
                                    )
                                }
                            } else {
                                OkBackupRepository.resumeAllBackup(
                                    config = state,
                                    cb = {
                                        setAllTaskStatus(1)
                                    }
                                )
                            }
                        }
                    }

                    5 -> {
                        // The config is refreshed before the folder opens. The callback ignores
                        // its Boolean, so a failed request still opens the folder with whatever
                        // config is cached, falling back to id 0 and an empty name.
                        fetchUserConfig {
                            val folderId = AppConstants.userConfig?.backupFolderId ?: 0
                            val folder = AppConstants.userConfig?.backupFolderName ?: ""
                            CommonRouter.openFolder(this, folderId, folder)
                        }
                    }

                    // Failed tasks are retried with the current saved backup state, but only after
                    // storage access is granted.
                    4 -> {
                        StoragePermissionHelper.ensureStorageAccess(
                            onGranted = {
                                OkBackupRepository.retryAllFailed(BackupPreferences.getBackupState())
                            }
                        )
                    }
                }
            }
        }
        initData()
    }

    /**
     * Shared by the view button; it does nothing if the user is not logged in, because
     * fetchUserConfig then never calls back.
     */
    private fun openBackupFolder() {
        fetchUserConfig {
            val folderId = AppConstants.userConfig?.backupFolderId ?: 0
            val folder = AppConstants.userConfig?.backupFolderName ?: ""
            CommonRouter.openFolder(this, folderId, folder)
        }
    }

    /**
     * Time of a refresh request dropped by the throttle; 0 means none is waiting.
     */
    private var pendingInitTime = 0L
    /**
     * Time of the last throttled load. Forced loads do not update it.
     */
    private var lastInitTime = 0L
    fun initData(force: Boolean = false) {

        // A forced call skips the throttle entirely and reloads right away.
        if (force) {
            LogUtils.eTag("备份-BackupListActivity", "initData: force")
            loadTaskList()
            return
        }
        val currentTime = System.currentTimeMillis()
        // Example: a load at t=1000 sets lastInitTime=1000; a call at t=1100 only records
        // pendingInitTime=1100. The delayed check at about t=1300 sees 1100 > 1000 and calls
        // initData again, and that call now passes the 300 ms gate.
        if (currentTime - lastInitTime < 300L) {
            pendingInitTime = currentTime
            return
        }

        lastInitTime = currentTime
        pendingInitTime = 0L
        loadTaskList()
        // 延时后处理节流期间的刷新请求
        CoroutineScope(Dispatchers.Main).launch {
            delay(300L)
            if (!isDestroyed && pendingInitTime > lastInitTime) {
                initData()
            }
        }
    }

    // 初始化 Adapter（懒加载）
    private val adapter by lazy { BackupListAdapter() }

    /**
     * Returning from settings with backup turned off closes this screen.
     */
    override fun onResume() {
        super.onResume()
        if (!BackupPreferences.isBackupEnabled()) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made by each loadTaskList call.
        OkBackupDataManager.instance.removeListener(this)
    }

    private var tipView: View? = null
    /**
     * The tip view is inflated only once and then reused. Each call rebinds its buttons to the new
     * onContinueBackup and wraps the view in a fresh popup stored in wifiTipDialog.
     */
    private fun initTipView(onContinueBackup: () -> Unit) {
        if (tipView == null) {
            tipView = LayoutInflater.from(this).inflate(
                com.quatelin.libbase.R.layout.dg_backup_wifi_tip, null
            )
        }
        tipView?.findViewById<TextView>(com.quatelin.libbase.R.id.tvUserDataThisOne)
            ?.setSingleClickListener {
                // Only this button continues the backup. Enabling mobile data saves the preference
                // and shows a toast but does not resume, and the wait and close buttons only
                // dismiss the popup.
                AppState.running = true
                onContinueBackup()
                wifiTipDialog?.dismiss()
            }
        tipView?.findViewById<TextView>(com.quatelin.libbase.R.id.tvEnableDataBackup)
            ?.setSingleClickListener {
                ToastHelper.showLongRes(com.quatelin.libresource.R.string.str_enabled_mobile_data_backup)
                BackupPreferences.setUsingMobileData(true)
                wifiTipDialog?.dismiss()
            }
        tipView?.findViewById<TextView>(com.quatelin.libbase.R.id.tvWaitWiFi)
            ?.setSingleClickListener {
                wifiTipDialog?.dismiss()
            }
        tipView?.findViewById<ImageView>(com.quatelin.libbase.R.id.ivClose)
            ?.setSingleClickListener {
                wifiTipDialog?.dismiss()
            }
        tipView?.let {
            wifiTipDialog = wrapInPopup(
                this,
                it,
            )
        }
    }

    private var wifiTipDialog: BottomSlidePopup? = null
    
    /**
     * 获取用户配置
     */
    private fun fetchUserConfig(onEnqueued: ((Boolean) -> Unit)? = null) {

        // When the user is not logged in, onEnqueued is never invoked, so callers' follow-up
        // actions silently do not run.
        if (!UserSession.isLoggedIn()) {
            return
        }
        launchWithLoadingAndCollect(
            requestBlock = {
                OkRepository.getUserConfig()
            },
            listenerBuilder = {
                onSuccess {
                    // The global config is replaced before the callback runs, so callers can read
                    // the new folder id and name from AppConstants.
                    AppConstants.userConfig = it
                    onEnqueued?.invoke(true)
                }
                onFailure { code, message ->
                    onEnqueued?.invoke(false)
                }
                onException { e ->
                    onEnqueued?.invoke(false)
                }
            }
        )
    }

    /**
     * Network blocking takes priority over unfinished work: a blocked upload shows the pause label
     * even when tasks remain. With neither condition, the header gets an empty action text.
     */
    private fun getBackupStatusText(): String {
        val isBlocked = OkBackupRepository.isUploadBlockedByNetwork()
        val hasUnfinishedTasks = OkBackupRepository.hasUnfinishedTasks()
        return when {
            isBlocked -> getString2(com.quatelin.libresource.R.string.pause_all)
            hasUnfinishedTasks ->
                getString2(com.quatelin.libresource.R.string.continue_all)

            else -> ""
        }
    }

    private fun loadTaskList() {
        // Without read-media permission, the list is not built. The empty state instead offers a
        // button that, once access is granted, loads the album and turns the same button back into
        // the folder shortcut.
        if (!StoragePermissionHelper.hasReadMediaPermission()) {
            binding.ltEmpty.show()
            binding.tvEmpty.text = getString2(
                com.quatelin.libresource.R.string.backup_need_storage_permissions
            )
            binding.tvView.text =
                getString2(com.quatelin.libresource.R.string.str_enable)
            binding.tvView.show()
            binding.tvView.setSingleClickListener {
                StoragePermissionHelper.ensureStorageAccess {
                    OkBackupManager.loadAlum()
                    binding.tvView.text = getString2(com.quatelin.libresource.R.string.str_toast_view)
                    binding.tvEmpty.text = getString2(
                        com.quatelin.libresource.R.string.str_backup_successfully
                    )
                    if (AppConstants.userConfig?.backupFolderId == 0) {
                        binding.tvView.hide()
                    }
                    binding.tvView.setSingleClickListener { openBackupFolder() }
                }
            }
            // The listener is still registered here, so task events after permission is granted
            // can trigger a real reload.
            OkBackupDataManager.run {
                instance.removeListener(this@BackupListActivity)
                instance.addListener(this@BackupListActivity)
            }
            return
        }
        val allTasks = OkBackupDataManager.instance.getAllTasks()

        val snapshot = mutableListOf<Any>()

        // 备份中任务（升序）
        val inProgressAll = allTasks.filter { UploadStatusHelper.isInProgress(it.uploadStatus) }
        // Only the oldest in-progress tasks up to getPreviewCount are listed, while the header
        // counts them all. With 25 in progress, the header shows 25 but only 10 rows follow.
        val inProgress = inProgressAll
            .sortedBy { it.createTime }
            .take(getPreviewCount())
        if (inProgress.isNotEmpty()) {
            snapshot.add(
                BackupListAdapter.Head(
                    type = 2,
                    title = getString2(
                        com.quatelin.libresource.R.string.str_backup_in_progress_num,
                        inProgressAll.size
                    ),
                    operate = getBackupStatusText()
                )
            )
            snapshot.addAll(inProgress)
        }

        // 备份失败任务（降序）
        val failed = allTasks.filter { UploadStatusHelper.isFailed(it.uploadStatus) }
            .sortedByDescending { it.createTime }
        if (failed.isNotEmpty()) {
            snapshot.add(
                BackupListAdapter.Head(
                    type = 4,
                    title = getString2(
                        com.quatelin.libresource.R.string.str_backup_failed_num,
                        failed.size
                    ),
                    operate = getString2(com.quatelin.libresource.R.string.str_backup_retry_all)
                )
            )
            snapshot.addAll(failed)
        }

        // 备份完成任务（降序）
        val complete = allTasks.filter { UploadStatusHelper.isFinished(it.uploadStatus) }
            .sortedByDescending { it.completeTime }
        if (complete.isNotEmpty()) {
            snapshot.add(
                BackupListAdapter.Head(
                    type = 5,
                    title = getString2(
                        com.quatelin.libresource.R.string.str_backup_completed_num,
                        complete.size
                    ),
                    operate = getString2(com.quatelin.libresource.R.string.str_toast_view)
                )
            )
            snapshot.addAll(complete)
        }
        if (snapshot.isEmpty()) {
            binding.ltEmpty.show()
        } else {
            binding.ltEmpty.hide()
        }
        // The list is always rebuilt as a new snapshot rather than edited in place, so each reload
        // reflects the manager's current task set.
        adapter.submitList(snapshot)
        // Removing before adding leaves the activity registered once, even though loadTaskList
        // runs on every refresh, as long as removeListener drops an existing entry.
        OkBackupDataManager.run {
            instance.removeListener(this@BackupListActivity)
            instance.addListener(this@BackupListActivity)
        }
    }

    override fun onTasksChanged(uploadTask: List<UploadTask>) {
        // Bulk changes force a reload past the throttle, then each changed task's row is refreshed
        // as well.
        initData(true)
        LogUtils.eTag("备份-BackupListActivity", "onTaskAllWaiting: ${uploadTask.size}")
        uploadTask.forEach {
            adapter.notifyStatusChanged(it)
        }

    }

    /**
     * Added or removed tasks change the section contents, so the list is rebuilt; the throttle
     * merges bursts of these events.
     */
    override fun onTasksEnqueued(uploadTask: List<UploadTask>) {
        initData()
    }

    override fun onTasksRemoved(uploadTask: List<UploadTask>) {
        initData()
    }

    override fun onTaskWaiting(task: UploadTask) {
        adapter.notifyStatusChanged(task)
    }

    override fun onTaskStarted(task: UploadTask) {
        // While uploads are blocked by the network, the in-progress header switches to the pause
        // label when a task starts.
        if (OkBackupRepository.isUploadBlockedByNetwork()) {
            adapter.updateOperate(
                2,
                getString2(com.quatelin.libresource.R.string.pause_all)
            )
        }
        adapter.notifyStatusChanged(task)
    }

    override fun onTaskProgress(task: UploadTask) {
        adapter.notifyStatusChanged(task)
    }

    override fun onTaskPaused(task: UploadTask) {
        // A pause that is not caused by the network switches the in-progress header to the
        // continue label.
        if (!OkBackupRepository.isUploadBlockedByNetwork()) {
            adapter.updateOperate(
                2,
                getString2(com.quatelin.libresource.R.string.continue_all)
            )
        }
        adapter.notifyStatusChanged(task)
    }

    override fun onTaskFailed(task: UploadTask) {
        // A failed or finished task moves to another section, so the list is rebuilt rather than
        // only the row being refreshed.
        initData()
        adapter.notifyStatusChanged(task)
    }

    override fun onTaskSuccess(task: UploadTask) {
        initData()
        adapter.notifyStatusChanged(task)
        // When the manager reports status 5, the config is refetched and the view button is shown
        // unless the folder id is exactly 0; a null id leaves it shown.
        if (OkBackupDataManager.instance.getCurrentStatus() == 5) {
            fetchUserConfig {
                val folderId = AppConstants.userConfig?.backupFolderId
                if (folderId == 0) {
                    binding.tvView.hide()
                } else {
                    binding.tvView.show()
                }
            }
        }
    }

    /**
     * 获取预览数量上限
     */
    fun getPreviewCount(): Int = previewCount
    /**
     * Upper limit on in-progress rows shown in the list.
     */
    private val previewCount: Int = 10

    /**
     * Changes only UploadTask objects already in the adapter whose current status counts as in
     * progress, so at most previewCount rows change and the others keep their status until the
     * next reload.
     */
    private fun setAllTaskStatus(status: Int) {
        adapter.items.filterIsInstance<UploadTask>()
            .filter { UploadStatusHelper.isInProgress(it.uploadStatus) }
            .forEach { task ->
                task.uploadStatus = status
                adapter.notifyStatusChanged(task)
            }
        // Status 1 gives the header the pause label and the resume status gives it the continue
        // label; any other status leaves the header text unchanged.
        if (status == 1) {
            adapter.updateOperate(
                2,
                getString2(com.quatelin.libresource.R.string.pause_all)
            )
        } else if (status == UploadStatusHelper.getResumeStatus()) {
            adapter.updateOperate(
                2,
                getString2(com.quatelin.libresource.R.string.continue_all)
            )
        }
    }
}
