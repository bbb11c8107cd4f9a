/*
 * Manages backup uploads: it turns media items into upload tasks, gets upload credentials for each
 * task and hands the file to the S3 uploader, and it pauses, resumes, retries, deletes or cancels
 * tasks. Task state lives in OkBackupDataManager.instance. This object updates those records,
 * notifies the manager's listeners on the UI thread, and reports cancellations to the server
 * through setUploadStatus. The normal path runs like this: startBackupTask filters and
 * de-duplicates media under uploadMutex, and startUploadTasks sorts each new task into a queue
 * based on user stop, network and Wi-Fi state. Tasks whose hash is ready reach uploadFile through
 * the fetch-hash callback. The isPauseAll and isResuming flags stop pause-all and resume-all from
 * overlapping, and each flag is cleared in a finally block once its background job ends.
 */
package com.quatelin.libupload.backup

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.util.FileSizeFormatter
import com.quatelin.libbase.util.StoragePermissionHelper
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.GetUploadCredentialsParam
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.libupload.OkUploadS3Manager
import com.quatelin.libupload.utlis.UploadHelper
import com.quatelin.libupload.utlis.UploadUtils
import com.quatelin.room.bean.UploadTask
import com.quatelin.room.bean.notifyId
import app.model.NotifyCancelEvent
import folder.BackupHooks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import state.BackupState
import model.MediaItem
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import app.prefs.AppPrefs
import session.UserSession
import uploadstatus.UploadStatusHelper
import java.util.ArrayList

object OkBackupRepository {
    // ===== 备份上传任务管理 =====
    const val LOG_TAG = "备份-OkBackupRepository"
    /**
     * Serializes de-duplication and task creation in startBackupTask, so two concurrent calls
     * cannot both pass the existence check for the same file and create twin tasks.
     */
    private val uploadMutex = Mutex()

    // 是否正在恢复全部备份
    var isResuming = false
        /**
         * Set synchronously by resumeAllBackup and cleared when its IO job ends; while it is true,
         * pauseAllBackup refuses with a toast.
         */
        private set

    // 是否正在暂停全部备份
    var isPauseAll = false
        /**
         * Set synchronously by pauseAllBackup and cleared when its IO job ends; retryAllFailed
         * also clears it directly. uploadFile checks it after credentials arrive and drops the
         * upload if it is set.
         */
        private set

    /**
     * Pauses every task currently in the given status and marks each one with pausedStatus;
     * negative statuses are ignored. Because pauseUpload skips onTaskPaused for pausedStatus,
     * listeners get no pause callback from this path.
     */
    fun needPauseByUpload(status: Int) {
        LogUtils.eTag("TAG", "needPauseByUpload: $status")
        if (status < 0) return
        val needPauseList = OkBackupDataManager.instance.getTaskByStatus(status)
        needPauseList.forEach {
            pauseUpload(it, UploadStatusHelper.pausedStatus())
        }
    }

    fun hasUnFinishIsImage(): Boolean {
        return UploadUtils.getUnFinishIsImage(OkBackupDataManager.instance.getAllTasks())
    }

    fun hasUnFinishIsVideo(): Boolean {
        return UploadUtils.getUnFinishIsVideo(OkBackupDataManager.instance.getAllTasks())
    }

    // ===== 核心业务方法 =====
    fun startBackupTask(paths: List<MediaItem>, config: BackupState) {
        // Without read-media permission nothing is queued, and the caller gets no signal beyond
        // the log.
        if (!StoragePermissionHelper.hasReadMediaPermission()) {
            LogUtils.eTag(LOG_TAG, "没有权限")
            return
        }

        //根据配置过滤文件类型：
        //1. 根据 arrowImage 过滤图片文件
        //2. 根据 arrowVideo 过滤视频文件
        val filterByAllowFile = mutableListOf<MediaItem>()
        // Example: if arrowImage is true and arrowVideo is false, only items with mediaType 1 are
        // kept; if both are true, every item is kept whatever its mediaType. A null flag counts as
        // false, so two null flags keep nothing and the method returns at the empty check.
        paths.forEach {
            // mediaType: 1 图片，2 视频
            if ((config.arrowImage == true && config.arrowVideo == true) ||
                (config.arrowImage == true && it.mediaType == 1) ||
                (config.arrowVideo == true && it.mediaType == 2)
            ) {
                filterByAllowFile.add(it)
            }
        }
        //2: 根据 bucketIds（文件夹ID）过滤:
        //如果 bucketIds 为空，备份所有文件
        //如果不为空，只备份指定文件夹中的文件
        val newOkLocalMedia = mutableListOf<MediaItem>()
        filterByAllowFile.forEach {
            // A null bucketIds means no folder filter at all; an empty but non-null list matches
            // no bucket and drops every item.
            if (config.bucketIds == null) {
                newOkLocalMedia.add(it)
            } else {
                if (config.bucketIds!!.contains(it.bucketId)) {
                    newOkLocalMedia.add(it)
                }
            }
        }

        //如果过滤后列表为空，直接返回
        if (newOkLocalMedia.isEmpty()) {
            return
        }
        // 在 Dispatchers.IO 线程执行
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            uploadMutex.withLock {
                // 去除重复任务（fileUuid 或 filePath 已存在的）
                val uniqueList = newOkLocalMedia
                    .toList()
                    .filter { media ->
                        media.fileUuid.isNotEmpty() &&
                            OkBackupDataManager.instance.getAllTasks().none {
                                // Items with an empty fileUuid are dropped. An item also counts as
                                // a duplicate if any existing task shares either its fileUuid or
                                // its filePath. getAllTasks is re-read for every item, so the cost
                                // grows with items times tasks.
                                it.fileUuid == media.fileUuid || it.filePath == media.filePath
                            }
                    }

                // 创建上传任务对象
                val uploadTasks = uniqueList.map { media ->
                    UploadTask().apply {
                        // Only media fields are copied here, and mediaType becomes fileType;
                        // createTime, userId and status are filled in by startUploadTasks.
                        filePath = media.filePath
                        saveToPath = media.saveToPath
                        fileUuid = media.fileUuid
                        captureTime = media.captureTime
                        duration = media.duration
                        height = media.height
                        width = media.width
                        fileType = media.mediaType
                        localBucketId = media.bucketId
                    }
                }
                // 开始上传
                startUploadTasks(uploadTasks, config)
            }
        }
    }

    fun deleteBackupTask(fileUuid: String) {
        LogUtils.eTag(LOG_TAG, "deleteBackupTask: $fileUuid")
        // The active task is removed by its createTime key and its S3 transfer is cancelled. The
        // server gets status 6 only if the task already has a non-zero uploadId, and then the
        // single record is removed.
        OkBackupDataManager.instance.getAllTasks().find { it.fileUuid == fileUuid }?.let {
            OkBackupDataManager.instance.removeTasks(listOf(it.createTime))
            OkUploadS3Manager.getInstance().cancelUpload(it)

            // 取消上传
            if (it.uploadId != 0) {
                setUploadStatus(listOf(it.uploadId), 6)
            }
            OkBackupDataManager.instance.removeSingleTasks(it)
        }

        // This lookup is separate from the active-task one, so a uuid that exists only in history
        // is still removed.
        OkBackupDataManager.instance.getHistoryTasks().find { it.fileUuid == fileUuid }
            ?.let { OkBackupDataManager.instance.removeSingleHistoryTasks(it) }
    }

    fun stopAllBackup() {
        // pauseAllBackup launches its work asynchronously, so stopAllTasks runs without waiting
        // for that pause job to finish.
        pauseAllBackup {}
        OkBackupDataManager.instance.stopAllTasks()
    }

    // 更新文件状态
    fun setUploadStatus(
        uploadIds: List<Int>,
        status: Int,
        isNeedDeleteFile: Boolean = false,
        cb: (Boolean, Int, Long?) -> Unit = { _, _, _ -> }
    ) {
        // The callback receives (true, fileId or 0, completeTime) on success, and (false, 0, null)
        // on both exception and failure.
        globalLaunchAndCollect({
            OkRepository.setUploadStatus(uploadIds, status, isNeedDeleteFile)
        }) {
            onSuccess {
                cb(true, it?.fileId ?: 0, it?.completeTime)
            }
            onException {
                cb(false, 0, null)
            }
            onFailure { _, _ ->
                cb(false, 0, null)
            }
        }
    }

    fun deleteUploadTasks(uploadTasks: List<UploadTask>, isNeedDeleteCloud: Boolean) {
        // Returns silently, with no toast and no listener call, when backup is not allowed.
        if (!UploadUtils.isBackupAllowed()) return
        LogUtils.eTag(
            LOG_TAG,
            "deleteUploadTasks: ${uploadTasks.size}, isNeedDeleteCloud=$isNeedDeleteCloud"
        )

        val cloudFileList = ArrayList<JSONObject>()
        uploadTasks.forEach {
            //移除指定上传任务，
            val cloudFileInfo = JSONObject()
            cloudFileInfo.put("type", "cloud")
            cloudFileInfo.put("file_type", it.fileExt)
            cloudFileInfo.put("file_size", it.fileSize.formatFileSize)
            cloudFileInfo.put("status", UploadStatusHelper.statusName(it.uploadStatus))
            // Finished tasks report "100%"; all others report their raw progress value, and the
            // whole map goes to PostTrackUtil.postUploadDelete.
            cloudFileInfo.put(
                "progress", if (UploadStatusHelper.isFinished(it.uploadStatus))
                    "100%" else it.progress
            )
            cloudFileList.add(cloudFileInfo)

            OkUploadS3Manager.getInstance().cancelUpload(it)
        }
        val uploadIds = uploadTasks.map { it.uploadId }
        // Local records and S3 transfers are cleared before the server is told, so the local
        // delete does not depend on the network result.
        OkBackupDataManager.instance.removePauseTasks(uploadTasks)
        OkBackupDataManager.instance.removeTasksError(uploadTasks)

        uploadTasks.forEach {
            // Each task's notification is cancelled through the event bus using its notifyId.
            EventBus.getDefault().post(NotifyCancelEvent(it.notifyId, true, true))
        }

        // 只通知服务端已创建的任务
        uploadIds.filter { num -> num != 0 }.takeIf { list -> list.isNotEmpty() }?.let {
            // A task with uploadId 0 never got credentials, so only non-zero ids are sent; for
            // example, ids [12, 0, 7] send [12, 7], and [0] sends nothing.
            setUploadStatus(it, 6, isNeedDeleteCloud)
        }
        PostTrackUtil.postUploadDelete(cloudFileList)
        // The success toast shows right away and does not wait for the server reply.
        ToastHelper.showShortRes(R.string.delete_successfully)

        ThreadUtils.runOnUiThread {
            OkBackupDataManager.instance.getListeners().forEach { l ->
                l.onTasksRemoved(uploadTasks)
            }
        }
    }

    fun pauseAllBackup(stopStatus: Int = UploadStatusHelper.manuallyPausedStatus(), cb: () -> Unit = {}) {
        // A pause for lost network skips the isBackupAllowed check; every other stop status needs
        // backup to be allowed.
        if (stopStatus != UploadStatusHelper.noNetworkStatus() && !UploadUtils.isBackupAllowed()) {
            return
        }
        if (isResuming) {
            ToastHelper.showShort(R.string.requests_too_many.getString2())
            return
        }
        if (isPauseAll) {
            LogUtils.eTag(LOG_TAG, "已经处于暂停状态，无需重复操作")
            return
        }
        // The flag is set before the launch, so a second call made while the job runs returns
        // early.
        isPauseAll = true
        LogUtils.eTag(LOG_TAG, "pauseAllBackup: $stopStatus")
        // The callback runs on the caller's thread before any task has actually been paused.
        cb.invoke()
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            try {
                OkBackupDataManager.instance.beginRestore()

                // 1. 暂停所有进行中的任务
                val tasks = OkBackupDataManager.instance.getAllActiveTasks()
                // Each active task is paused with stopStatus, and listeners get onTaskPaused from
                // this loop as well as from pauseUpload whenever stopStatus differs from
                // pausedStatus.
                tasks.forEach { task ->
                    pauseUpload(task, stopStatus)
                    ThreadUtils.runOnUiThread {
                        OkBackupDataManager.instance.getListeners().forEach { l ->
                            l.onTaskPaused(task)
                        }
                    }
                }

                // 2. 更新所有任务状态
                OkBackupDataManager.instance.updateAllTasksStatus(stopStatus)

                // 3. 刷新通知
                withContext(Dispatchers.Main) {
                    // Notifications are refreshed on the main thread once the statuses are
                    // written.
                    BackupHooks.refreshNotifications()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs even after an exception, so a failed pause never leaves resume blocked.
                isPauseAll = false // 完成后重置状态
            }
        }
    }

    fun resumeAllBackup(config: BackupState, cb: () -> Unit = {}) {
        if (!UploadUtils.isBackupAllowed()) {
            return
        }
        // Refuses while a pause-all job is still running, so pause and resume cannot interleave.
        if (isPauseAll) {
            ToastHelper.showShort(R.string.requests_too_many.getString2())
            return
        }
        if (isResuming) {
            LogUtils.w(LOG_TAG, "已经处于恢复状态，无需重复操作")
            return
        }
        isResuming = true
        LogUtils.eTag(LOG_TAG, "resumeAllBackup: $config")
        cb.invoke()
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            // resumeAll does the real work; any exception is only printed, and the flag still
            // clears in finally.
            try {
                // 1. 更新内存状态
                OkBackupDataManager.instance.resumeAll(config)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // 恢复后重置状态
                isResuming = false
            }
        }
    }

    /** The backup waits for a network or for Wi-Fi (the state the status bar shows as waiting). */
    fun isUploadBlockedByNetwork(): Boolean =
        OkBackupDataManager.instance.getUploadState() == UploadStatusHelper.statusWaiting()

    /** Tasks not done yet: waiting, uploading, paused or failed. */
    fun hasUnfinishedTasks(): Boolean = OkBackupDataManager.instance.hasPendingTasks()

    /** Runs [block] once there is a network; without one it says so. */
    fun ensureNetworkAccess(block: () -> Unit) {
        // Only connectivity is checked, not Wi-Fi; the block runs synchronously on the caller's
        // thread.
        if (NetworkUtils.isConnected()) block() else ToastHelper.showShortRes(R.string.network_connection_failed)
    }

    fun retryAllFailed(config: BackupState) {
        if (!UploadUtils.isBackupAllowed()) return
        // Clears the pause flag without the guards that resumeAllBackup uses, even if a pause-all
        // job is still running.
        isPauseAll = false
        LogUtils.eTag(LOG_TAG, "retryAllFailed: $config")
        // 1. 更新内存状态
        OkBackupDataManager.instance.retryAllFailed(config)
    }

    // 上传相关方法
    fun uploadFile(uploadTask: UploadTask) {
        LogUtils.eTag(LOG_TAG, "uploadFile: ${uploadTask.fileName}")
        PostTrackUtil.backupStart(uploadTask.fileExt, uploadTask.fileSize)

        // 获取上传凭证，然后开始上传
        val method = {
            globalLaunchAndCollect({
                // The request carries the task's hash, size, dimensions, capture time and the
                // stored policyId. The method lambda is only built here and is invoked once a
                // non-empty hash exists.
                val rsp = GetUploadCredentialsParam(
                    fileName = uploadTask.fileName,
                    fileSize = uploadTask.fileSize,
                    fileExt = uploadTask.fileExt,
                    fileHash = uploadTask.fileHash,
                    width = uploadTask.width,
                    height = uploadTask.height,
                    duration = uploadTask.duration,
                    policyId = AppPrefs.policyId,
                    fileUuid = uploadTask.fileUuid,
                    saveToPath = uploadTask.saveToPath,
                    captureTime = uploadTask.captureTime,
                    uploadMode = UploadUtils.getUploadMode(uploadTask)
                )
                OkRepository.getUploadCredentials(rsp)
            }) {
                onSuccess { credentials ->
                    LogUtils.eTag(LOG_TAG, "uploadFile-> getUploadCredentials onSuccess: $credentials")
                    // A null credentials body does nothing, and the task keeps its current status.
                    credentials?.apply {
                        // 备份功能没有开启或已全部暂停
                        if (!BackupHooks.isBackupEnabled() || isPauseAll) {
                            LogUtils.eTag(
                                LOG_TAG,
                                "停止备份：isBackupEnable：${BackupHooks.isBackupEnabled()}, isPauseAll=$isPauseAll"
                            )
                            return@onSuccess
                        }
                        // When the server reports the file as completed, no bytes are sent. The
                        // record takes status 5 along with the server's uploadId, fileId and
                        // completeTime, and listeners get onTaskSuccess.
                        if (completed) {
                            uploadTask.uploadStatus = 5
                            OkBackupDataManager.instance.updateRecord(
                                uploadTask.createTime,
                                uploadId,
                                fileId,
                                uploadTask.uploadStatus,
                                completeTime = completeTime
                            )
                            PostTrackUtil.backupSuccess(
                                uploadTask.uploadId, uploadTask.fromType,
                                uploadTask.fileExt, uploadTask.fileSize
                            )
                            OkBackupDataManager.instance.getListeners().forEach { it.onTaskSuccess(uploadTask) }
                            LogUtils.eTag(LOG_TAG, "备份上传，秒传完成")
                        } else {
                            // The server's uploadId, bucket and key are stored on both the object
                            // and the record, so later pause, delete and resume can address the
                            // transfer; a null bucket or key becomes an empty string.
                            uploadTask.uploadId = uploadId
                            uploadTask.bucketName = bucketName ?: ""
                            uploadTask.fileKey = fileKey ?: ""
                            OkBackupDataManager.instance.updateRecord(
                                uploadTask.createTime,
                                uploadTask.uploadId,
                                bucketName = uploadTask.bucketName,
                                fileKey = uploadTask.fileKey
                            )
                            val n = OkBackupDataManager.instance.getCurrentRetryCount()
                            // The manager's retry count picks the route: for example, n = 2
                            // uploads now, while n = 3 or more puts the task back in the queue.
                            if (n < 3) {
                                OkUploadS3Manager.getInstance().uploadFile(uploadTask)
                            } else {
                                OkBackupDataManager.instance.enqueueTask(uploadTask)
                            }
                        }
                    }
                }

                onFailure { errCode, errMsg ->
                    LogUtils.eTag(LOG_TAG, "uploadFile-> getUploadCredentials failed: $errCode, $errMsg")
                    // A null code or message is recorded as 0 or "".
                    markTaskFailed(uploadTask, errCode ?: 0, errMsg ?: "")
                }

                onException {
                    LogUtils.eTag(LOG_TAG, "uploadFile-> getUploadCredentials exception")
                    // A pause for a lost network may already have set the status; such a task resumes with the network.
                    if (UploadStatusHelper.isActive(uploadTask.uploadStatus)) markTaskFailed(uploadTask, 0, "")
                }
            }
        }

        // If the hash is empty and a hash attempt was already made, the task fails at once with
        // 1004. Otherwise the hash is computed on IO first, and the credential request follows
        // only if that produced a hash.
        if (uploadTask.fileHash.isEmpty()) {
            if (uploadTask.hasTakeHash) {
                markTaskFailed(uploadTask, 1004, "获取文件 HASH 失败")
            } else {
                // 文件 Hash 为空，则先去获取 Hash，然后再获取上传凭证
                BaseApplication.applicationScope.launch(Dispatchers.IO) {
                    UploadHelper.ensureHash(uploadTask)
                    if (uploadTask.fileHash.isNotEmpty()) {
                        method.invoke()
                    } else {
                        markTaskFailed(uploadTask, 1004, "获取文件 HASH 失败")
                    }
                }
            }
        } else if (uploadTask.fileHash.isNotEmpty()) {
            method.invoke()
        }
    }

    private fun markTaskFailed(uploadTask: UploadTask, errCode: Int, errMsg: String) {
        // The in-memory object and the stored record are both set to status 4 with the same code
        // and message, so listeners and later reads agree.
        uploadTask.uploadStatus = 4
        uploadTask.errorCode = errCode
        uploadTask.errorMsg = errMsg
        OkBackupDataManager.instance.updateRecord(
            uploadTask.createTime,
            uploadStatus = 4,
            errorCode = errCode,
            errorMsg = uploadTask.errorMsg
        )
        PostTrackUtil.backupFail(
            uploadTask.uploadId, uploadTask.fromType, uploadTask.fileExt,
            uploadTask.fileSize, uploadTask.progress, uploadTask.errorMsg
        )
        // Listeners are told on the UI thread, whichever thread the failure came from.
        ThreadUtils.runOnUiThread {
            OkBackupDataManager.instance.getListeners().forEach { it.onTaskFailed(uploadTask) }
        }
    }

    // 备份上传任务管理 - 静默等待模式
    fun startUploadTasks(uploadTasks: List<UploadTask>, config: BackupState) {
        if (uploadTasks.isEmpty()) return

        // 判断当前后台状态
        val isStopByUser = OkBackupDataManager.instance.isStoppedByUser()
        // These flags are read once per batch, but each task's own status below re-checks the
        // network.
        val isNetworkConnected = NetworkUtils.isConnected()
        val isStopByNoWifi = UploadUtils.isWifiRequired(config)

        LogUtils.eTag(
            LOG_TAG,
            "startUploadTasks: ${uploadTasks.size}, isStopByUser=$isStopByUser, isStopByNet=${!isNetworkConnected}, isStopByNoWifi=$isStopByNoWifi"
        )

        // 生成时间戳，每个任务间隔 5 毫秒
        var currentTime = System.currentTimeMillis()
        // createTime is the key for later record updates and removals, so tasks in one batch are
        // spaced 5 ms apart; for example, three tasks at T = 1000 get 1000, 1005 and 1010.
        uploadTasks.forEach { task ->
            task.createTime = currentTime
            task.userId = UserSession.getUserId()
            // Tasks start at status 1 with a network and at noNetworkStatus without one.
            task.uploadStatus =
                if (NetworkUtils.isConnected()) 1 else UploadStatusHelper.noNetworkStatus()
            UploadHelper.prepareTask(task)

            // Queues are chosen in priority order: user stop first, then no network, then Wi-Fi
            // required, and otherwise the active queue.
            if (isStopByUser) {
                // 插入到"手动停止后"列表
                OkBackupDataManager.instance.addUploading(task)
            } else if (!isNetworkConnected) {
                // 进入等待网络队列
                OkBackupDataManager.instance.addWaiting(task)
            } else if (isStopByNoWifi) {
                // 加入等待Wi-Fi队列
                OkBackupDataManager.instance.addNetworkWaiting(task)
            } else {
                // 加入传输中
                OkBackupDataManager.instance.enqueueTask(task)
            }
            currentTime += 5L
        }
        LogUtils.eTag(LOG_TAG, "通知UI耗时: ${System.currentTimeMillis() - currentTime}")
        // Listeners receive the batch only when backup was not stopped by the user; otherwise just
        // the list view is refreshed.
        if (!isStopByUser) {
            ThreadUtils.runOnUiThread {
                OkBackupDataManager.instance.getListeners().forEach { it.onTasksEnqueued(uploadTasks) }
            }
        } else {
            ThreadUtils.runOnUiThread {
                BackupHooks.refreshList()
            }
        }
        ThreadUtils.runOnUiThread { BackupHooks.refreshNotifications() }

        // 立刻为前面3个任务获取hash，获取完加入等待上传队列
        uploadTasks.take(3).forEach { task ->
            UploadHelper.ensureHash(task)
            // Only the first three tasks are hashed here, synchronously on this coroutine and
            // inside uploadMutex when called from startBackupTask, and each then joins the waiting
            // queue. The fetch-hash callback set after this loop sends every ready task to
            // uploadFile.
            OkBackupDataManager.instance.addWaitingQueue(task)
        }
        // 对已经获取 HASH 的任务进行上传
        OkBackupDataManager.instance.setOnFetchHashCallback { tasks ->
            tasks.forEach { uploadFile(it) }
        }
    }

    /** Backup was switched off: every task is cancelled and dropped. */
    fun resetTasks() = restoreUploadTasks()

    /**
     * Runs between beginRestore and finishRestore: every task from getAllTasksForStop has its S3
     * transfer cancelled and status 6 sent with its uploadId.
     */
    fun restoreUploadTasks() {
        OkBackupDataManager.instance.beginRestore()
        OkBackupDataManager.instance.getAllTasksForStop().forEach {
            OkUploadS3Manager.getInstance().cancelUpload(it)
            setUploadStatus(listOf(it.uploadId), 6)
        }
        OkBackupDataManager.instance.finishRestore()
    }

    fun deleteUploadTaskById(
        uploadId: Int,
        uploadStatus: Int?,
        isNeedDeleteCloud: Boolean
    ) {
        // Does nothing when no task has this uploadId; the work then goes through
        // deleteUploadTasks with all of its checks.
        OkBackupDataManager.instance.getTaskById(uploadId)?.let {
            deleteUploadTasks(listOf(it), isNeedDeleteCloud)
        }
    }

    fun pauseUpload(uploadTask: UploadTask, uploadStatus: Int = UploadStatusHelper.manuallyPausedStatus()) {
        LogUtils.eTag(LOG_TAG, "pauseUpload. ${uploadTask.uploadId}")
        // The record is written before the S3 transfer is paused, so the stored status is already
        // updated when the uploader stops.
        OkBackupDataManager.instance.updateRecord(
            uploadTask.createTime,
            uploadStatus = uploadStatus
        )
        OkUploadS3Manager.getInstance().pauseUpload(uploadTask)
        ThreadUtils.runOnUiThread {
            // pausedStatus, the status needPauseByUpload uses, is the one status that gives
            // listeners no pause callback.
            if (uploadStatus != UploadStatusHelper.pausedStatus()) {
                OkBackupDataManager.instance.getListeners().forEach { it.onTaskPaused(uploadTask) }
            }
        }
    }

    /**
     * Recomputed on every read as the sum of speedFloat over all tasks from getAllTasksForStop;
     * for example, speeds 100f and 250f format as formatSize(350f, "/s").
     */
    val uploadSpeed: String
        get() {
            var allSpeedFloat = 0f
            OkBackupDataManager.instance.getAllTasksForStop().forEach {
                allSpeedFloat += it.speedFloat
            }
            return FileSizeFormatter.formatSize(allSpeedFloat, "/s")
        }

}
