/*
 * Runs the upload pipeline: it turns file parameters into UploadTask records, stores and queues
 * them through OKUploadDataManager, asks the server for upload credentials, and then either hands
 * each task to OkUploadS3Manager or records it as finished or failed. Control for a new batch goes
 * from startUploadTask to startUploadTasks, then to the observeTasks callback, then uploadFile,
 * then createUploadRequest, and finally to the success, failure or exception handlers. Statuses
 * are plain integers here: 1 when added while online, 4 failed, 5 completed, and 6 sent to the
 * server on delete. Pause, resume, retry and delete operations update the stored record keyed by
 * createTime and call the S3 manager. Listener notifications are always posted to the UI thread.
 */
package com.quatelin.libupload

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.formatFileSize
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.util.ToastHelper
import com.quatelin.libhttp.api.OkRepository
import com.quatelin.libhttp.bean.GetUploadCredentialsParam
import com.quatelin.libhttp.bean.SetStatusResponse
import com.quatelin.libhttp.bean.UploadCredentials
import com.quatelin.libhttp.http.ResultBuilder
import com.quatelin.libhttp.http.globalLaunchAndCollect
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.libupload.backup.OkBackupDataManager
import com.quatelin.libupload.utlis.UploadHelper
import com.quatelin.libupload.utlis.UploadUtils
import com.quatelin.room.bean.UploadTask
import com.quatelin.room.bean.notifyId
import app.model.NotifyCancelEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import app.prefs.AppPrefs
import router.CommonRouter
import session.UserSession
import state.BackupState
import upload.listener.UploadTaskCallback
import uploadstatus.UploadStatusHelper

object OKUploadRepository {
    /**
     * Tag shared by every log line in this object.
     */
    const val TAG = "上传-OKUploadRepository"

    /**
     * The S3 manager is initialized on the caller's context. The task list and the backup are then
     * started on IO, in that order, so backup starts only after the list is initialized.
     */
    suspend fun init(application: Application, backupConfig: BackupState) {
        // 初始化S3管理器
        OkUploadS3Manager.instance.initialize(application)
        withContext(Dispatchers.IO) {
            // 初始化列表
            OKUploadDataManager.instance.init()
            // 初始化备份
            OkBackupDataManager.instance.startBackup(backupConfig)
        }
    }

    /**
     * Returns at once, and the work runs on the application scope's IO dispatcher. Each
     * UploadParam becomes one UploadTask with only path, folder and type set; startUploadTasks
     * fills in the rest.
     */
    fun startUploadTask(
        context: Context?,
        uploadParams: List<UploadParam>
    ) {
        BaseApplication.applicationScope.launch(Dispatchers.IO) {
            val tasks = uploadParams.map { param ->
                UploadTask().apply {
                    filePath = param.path
                    folderId = param.folderId
                    fileType = param.fileType
                }
            }
            startUploadTasks(context, tasks)
        }
    }

    /**
     * Works in two passes. The first registers every task, collects the tracking data and notifies
     * the UI. The second prepares the files, queues them, refreshes the list and installs an
     * observer that uploads each emitted batch. An empty list returns before any tracking, snack
     * or observer.
     */
    internal suspend fun startUploadTasks(context: Context?, list: List<UploadTask>) {
        if (list.isEmpty()) return
        val time = System.currentTimeMillis()
        val addTaskDataJsonList = mutableListOf<JSONObject>()
        list.forEach { uploadTask ->
            uploadTask.createTime = System.currentTimeMillis()
            uploadTask.userId = UserSession.userId
            // 网络可用时状态为 1，否则为网络暂停状态
            uploadTask.uploadStatus = if (NetworkUtils.isConnected()) {
                1
            } else {
                UploadStatusHelper.netPausedStatus()
            }
            // prepareTask runs before addTask, so the record is filled in before it enters the
            // list.
            UploadHelper.prepareTask(uploadTask, context)
            // 1. 先把上传任务放到列表中
            OKUploadDataManager.instance.addTask(uploadTask)
            delay(5)
            val addTaskDataJson = JSONObject().apply {
                put("file_type", uploadTask.fileExt)
                put("file_size", uploadTask.fileSize)
            }
            addTaskDataJsonList.add(addTaskDataJson)
        }
        // Tracking is posted once for the whole batch, with one JSON object per task.
        PostTrackUtil.postUploadAddSuccess(addTaskDataJsonList)
        LogUtils.eTag(TAG, "通知UI耗时: ${System.currentTimeMillis() - time}")
        CommonRouter.showSnack(getString2(R.string.toast_added_to_upload_list), 1)
        // 通知UI界面更新
        ThreadUtils.runOnUiThread {
            notifyTasksAdded(list)
        }
        // 2. 开始整理列表并上传
        for (uploadTask in list) {
            UploadHelper.prepareFile(uploadTask)
            // (1) 把要上传的放到列表中
            OKUploadDataManager.instance.addToQueue(uploadTask)
        }
        // (2) 刷新列表数据
        OKUploadDataManager.instance.refresh()
        // (3) 开始设置上传监听
        OKUploadDataManager.instance.observeTasks { tasks ->
            uploadEachTask(tasks)
        }
    }


    /**
     * Calls uploadFile for every task in the emitted list, in list order, without filtering by
     * status.
     */
    private fun uploadEachTask(tasks: List<UploadTask>) {
        tasks.forEach { task ->
            // 调用真正的上传任务
            uploadFile(task)
        }
    }

    // 真正开始执行上传
    fun uploadFile(uploadTask: UploadTask) {
        LogUtils.eTag(TAG, "uploadFile: ${uploadTask.fileName}")
        // Wraps createUploadRequest so both branches below start the same credential request.
        val uploadFul: () -> Job = {
            createUploadRequest(uploadTask)
        }
        // Three cases. If the hash is empty and hasTakeHash is already true, the task fails with
        // 1004 at once. If the hash is empty and not yet taken, prepareFile runs on IO first. If
        // the hash is present, the request starts directly.
        if (uploadTask.fileHash.isEmpty()) {
            if (uploadTask.hasTakeHash) {
                //获取HASH 失败
                setUploadFailed(uploadTask, 1004, "获取文件 HASH 失败")
            } else {
                BaseApplication.applicationScope.launch(Dispatchers.IO) {
                    UploadHelper.prepareFile(uploadTask)
                    // After prepareFile, whether the request goes ahead depends only on filePath
                    // being non-empty.
                    if (uploadTask.filePath.isNotEmpty()) {
                        uploadFul.invoke()
                    } else {
                        setUploadFailed(uploadTask, 1004, "获取文件 HASH 失败")
                    }
                }
            }
        } else {
            if (uploadTask.fileHash.isNotEmpty()) {
                // 获取上传凭证等
                uploadFul.invoke()
            }
        }
    }

    // 创建获取上传凭证的请求
    private fun createUploadRequest(uploadTask: UploadTask): Job =
        globalLaunchAndCollect({
            // Builds the request from the task's own fields plus the policy id from AppPrefs and
            // the upload type from UploadUtils. The returned Job belongs to
            // globalLaunchAndCollect.
            val param = GetUploadCredentialsParam(
                fileName = uploadTask.fileName,
                fileSize = uploadTask.fileSize,
                fileExt = uploadTask.fileExt,
                fileHash = uploadTask.fileHash,
                width = uploadTask.width,
                height = uploadTask.height,
                duration = uploadTask.duration,
                folderId = uploadTask.folderId,
                policyId = AppPrefs.policyId,
                captureTime = uploadTask.captureTime,
                uploadType = UploadUtils.getUploadType(uploadTask)
            )
            return@globalLaunchAndCollect OkRepository.getUploadCredentials(param)
        }) { collectUploadCredentials(uploadTask, this) }

    /**
     * Wires the three result paths. A server failure carries its code and message. An exception
     * marks the task failed with code 0 and an empty message only while
     * UploadStatusHelper.isActive still accepts the task's current status; otherwise the exception
     * is ignored.
     */
    private fun collectUploadCredentials(task: UploadTask, builder: ResultBuilder<UploadCredentials>) {
        builder.onSuccess { data -> onUploadCredentialsReceived(task, data) }
        builder.onFailure { retCode, retMsg -> onUploadCredentialsFailed(task, retCode, retMsg) }
        builder.onException { if (UploadStatusHelper.isActive(task.uploadStatus)) onUploadCredentialsFailed(task, 0, "") }
    }

    /**
     * Null data leaves the task untouched. If completed is true, the server already has the file,
     * so status 5 is stored with the server's uploadId, fileId and completeTime, and no S3
     * transfer happens. Otherwise the upload target is saved and the transfer is started or
     * deferred.
     */
    private fun onUploadCredentialsReceived(task: UploadTask, data: UploadCredentials?) {
        LogUtils.eTag(TAG, "uploadFile-> getUploadCredentials onSuccess: $data")
        data?.let {
            if (it.completed) {
                task.uploadStatus = 5
                OKUploadDataManager.instance.updateTaskInDb(
                    createTime = task.createTime,
                    uploadId = it.uploadId,
                    fileId = it.fileId,
                    uploadStatus = 5,
                    completeTime = it.completeTime
                )
                // 打点
                PostTrackUtil.uploadSuccess(task.uploadId, task.fromType, task.fileExt, task.fileSize)
                ThreadUtils.runOnUiThread { notifyTaskFinished(task) }
                showUploadCompletedToast()
            } else {
                task.uploadId = it.uploadId
                // Missing bucket name or file key from the server is stored as an empty string.
                task.bucketName = it.bucketName ?: ""
                task.fileKey = it.fileKey ?: ""
                OKUploadDataManager.instance.updateTaskInDb(
                    createTime = task.createTime,
                    uploadId = task.uploadId,
                    bucketName = task.bucketName,
                    fileKey = task.fileKey,
                )
                // For example, a queue size of 2 starts the S3 transfer now. A size of 3 or more
                // puts the task back through addTask instead.
                val currentSize = OKUploadDataManager.instance.queueSize()
                // 开始上传
                if (currentSize < 3) {
                    OkUploadS3Manager.instance.uploadFile(task)
                } else {
                    OKUploadDataManager.instance.addTask(task)
                }
            }
        }
    }

    /**
     * A null code or message becomes 0 or an empty string on the in-memory task. The database call
     * receives the raw, possibly null, values.
     */
    private fun onUploadCredentialsFailed(task: UploadTask, retCode: Int?, retMsg: String?) {
        LogUtils.eTag(TAG, "uploadFile-> getUploadCredentials failed: $retCode, $retMsg")
        task.uploadStatus = 4
        task.errorCode = retCode ?: 0
        task.errorMsg = retMsg ?: ""
        OKUploadDataManager.instance.updateTaskInDb(
            createTime = task.createTime,
            uploadStatus = 4,
            errorCode = retCode,
            errorMsg = retMsg
        )
        // 打点
        PostTrackUtil.uploadFail(task.uploadId, task.fromType, task.fileExt, task.fileSize, task.progress, retMsg ?: "")
        ThreadUtils.runOnUiThread { notifyTaskFailed(task) }
    }

    // 设置上传状态
    fun setUploadStatus(
        uploadIds: List<Int>,
        uploadStatus: Int,
        isNeedDeleteFile: Boolean = false,
        cb: (Boolean, Int, Long?) -> Unit = { _,_,_ -> }
    ) {
        // The callback receives success, fileId and completeTime. Success passes the response's
        // fileId, or 0, and its completeTime, which may be null. Both server failure and exception
        // pass false, 0, null. The default callback ignores all three.
        globalLaunchAndCollect({
            return@globalLaunchAndCollect OkRepository.setUploadStatus(uploadIds, uploadStatus, isNeedDeleteFile)
        }) {
            onSuccess { data ->
                handleSetStatusSuccess(cb, data)
            }
            onException { throwable ->
                handleSetStatusError(cb, throwable)
            }
            onFailure { _, _ ->
                cb(false, 0, null)
            }
        }
    }

    private fun ResultBuilder<SetStatusResponse>.handleSetStatusSuccess(
        cb: (Boolean, Int, Long?) -> Unit,
        data: SetStatusResponse?
    ) {
        // A null response still counts as success, reported with fileId 0 and a null completeTime.
        cb(true, data?.fileId ?: 0, data?.completeTime)
    }

    private fun ResultBuilder<SetStatusResponse>.handleSetStatusError(
        cb: (Boolean, Int, Long?) -> Unit,
        exception: Throwable
    ) {
        cb(false, 0, null)
    }

    /**
     * Does nothing when UploadUtils.canUpload is false. It cancels any running S3 transfer and
     * resets s3Id to 0 before the data manager resumes the task and refreshes the list.
     */
    fun retryUpload(uploadTask: UploadTask) {
        if (!UploadUtils.canUpload()) {
            return
        }
        uploadTask.isRetry = true
        OkUploadS3Manager.instance.cancelUpload(uploadTask)
        uploadTask.s3Id = 0
        OKUploadDataManager.instance.run {
            resume(uploadTask, markNetPause = true)
            refresh()
        }
    }

    /**
     * The stored status is written before the S3 transfer is paused, with pausedStatus as the
     * default. The in-memory task's uploadStatus is not changed here.
     */
    fun pauseUpload(uploadTask: UploadTask, status: Int = UploadStatusHelper.pausedStatus()) {
        LogUtils.eTag(TAG, "pauseUpload. ${uploadTask.uploadId}")
        // 先更新状态
        OKUploadDataManager.instance.updateTaskInDb(
            createTime = uploadTask.createTime,
            uploadStatus = status
        )
        OkUploadS3Manager.instance.pauseUpload(uploadTask)
        ThreadUtils.runOnUiThread { notifyTaskPaused(uploadTask) }
    }

    fun resumeUpload(uploadTask: UploadTask) {
        if (!UploadUtils.canUpload()) {
            return
        }
        OKUploadDataManager.instance.run {
            resume(uploadTask, markNetPause = true)
            refresh()
        }
    }

    /**
     * Delegates the decision to UploadUtils.isFinished over the data manager's pending tasks.
     */
    fun canPauseAll(): Boolean = UploadUtils.isFinished(OKUploadDataManager.instance.pendingTasks())

    /**
     * Affects only running tasks. Each one is stored with netPausedStatus, and the data manager's
     * pauseAll is not called. The S3 pause happens before the database write, the reverse of the
     * order in pauseUpload.
     */
    fun pauseAllUploadByNet() {
        LogUtils.eTag(TAG, "pauseAllUploadByNet")
        val bigUploadRunningList = OKUploadDataManager.instance.runningTasks()
        bigUploadRunningList.forEach { task ->
            OkUploadS3Manager.instance.pauseUpload(task)
            OKUploadDataManager.instance.updateTaskInDb(
                createTime = task.createTime,
                uploadStatus = UploadStatusHelper.netPausedStatus()
            )
            ThreadUtils.runOnUiThread {
                notifyTaskPausedByNet(task)
            }
        }
    }

    /**
     * Marks everything paused in the data manager first, then pauses each running task through
     * pauseUpload with the default paused status.
     */
    fun pauseAllUpload() {
        LogUtils.eTag(TAG, "pauseAllUpload")
        val manager = OKUploadDataManager.instance
        manager.pauseAll()
        manager.runningTasks()
            .forEach { task ->
                pauseUpload(task)
                ThreadUtils.runOnUiThread {
                    notifyTaskPaused(task)
                }
            }
    }

    fun canResumeAll(): Boolean {
        // Delegates the decision to UploadUtils.canResume over the pending tasks.
        return UploadUtils.canResume(OKUploadDataManager.instance.pendingTasks())
    }

    fun resumeAllUpload() {
        if (!UploadUtils.canUpload()) {
            return
        }
        OKUploadDataManager.instance.run {
            resumeAll()
            refresh()
        }
    }

    /**
     * Does nothing when uploads are not allowed. The list is refreshed both before and after
     * retryAll.
     */
    fun retryAllUpload() {
        if (!UploadUtils.canUpload()) {
            return
        }
        OKUploadDataManager.instance.run {
            refresh()
            retryAll()
            refresh()
        }
    }

    /**
     * Does nothing when UploadUtils.canUpload is false. Each task is tracked and its S3 transfer
     * cancelled. All tasks are then removed from the list and the database, and a cancel event is
     * posted per notifyId. Only records the server already knows about are reported with status 6.
     */
    fun deleteUploadTasks(uploadTasks: List<UploadTask>, isNeedDeleteCloud: Boolean) {
        if (!UploadUtils.canUpload()) {
            return
        }
        LogUtils.eTag(TAG, "deleteUploadTasks: ${uploadTasks.size}, isNeedDeleteCloud=$isNeedDeleteCloud")
        val uploadTrackJsonList = mutableListOf<JSONObject>()
        uploadTasks.forEach { task ->
            val uploadTrackJson = JSONObject().apply {
                put("type", "cloud")
                put("file_type", task.fileExt)
                put("file_size", task.fileSize.formatFileSize)
                put("status", UploadStatusHelper.statusText(task.uploadStatus))
                put(
                    "progress",
                    if (UploadStatusHelper.isFinished(task.uploadStatus)) "100%" else task.progress
                )
            }
            uploadTrackJsonList.add(uploadTrackJson)
            OkUploadS3Manager.instance.cancelUpload(task)
        }
        // The ids are collected before removeItems and deleteFromDb run.
        val uploadIds = uploadTasks.mapTo(ArrayList(uploadTasks.size)) { it.uploadId }
        val dataManager = OKUploadDataManager.instance
        dataManager.removeItems(uploadTasks)
        dataManager.deleteFromDb(uploadTasks)
        uploadTasks.forEach { item ->
            EventBus.getDefault().post(NotifyCancelEvent(item.notifyId, true, true))
        }
        // 只同步服务端已有的上传记录
        uploadIds.filter { it > 0 }.ifEmpty { null }?.let {
            setUploadStatus(it, 6, isNeedDeleteCloud)
        }
        PostTrackUtil.postUploadDelete(uploadTrackJsonList)
        ToastHelper.showShortRes(R.string.delete_successfully)
        ThreadUtils.runOnUiThread { notifyTasksDeleted(uploadTasks) }
    }

    fun pauseAndClearUploads() {
        // Pausing runs first so active transfers are stopped before the data manager clears its
        // uploads.
        pauseAllUpload()
        OKUploadDataManager.instance.clearUploads()
    }

    // 通知相关
    fun showUploadCompletedToast() {
        // The completion snack is shown only for a logged-in user.
        if (UserSession.isLoggedIn()) {
            CommonRouter.showSnack(getString2(R.string.toast_upload_completed), 1)
        }
    }

    private fun notifyTasksAdded(tasks: List<UploadTask>) {
        OKUploadDataManager.instance.listeners.forEach { it.onTasksEnqueued(tasks) }
    }

    private fun notifyTaskPaused(task: UploadTask) {
        OKUploadDataManager.instance.listeners.forEach { it.onTaskPaused(task) }
    }

    /**
     * Listeners get the same onTaskPaused callback as a user pause, so they cannot tell the two
     * apart here.
     */
    private fun notifyTaskPausedByNet(task: UploadTask) {
        OKUploadDataManager.instance.listeners.forEach { it.onTaskPaused(task) }
    }

    private fun notifyTaskFinished(task: UploadTask) {
        OKUploadDataManager.instance.listeners.forEach { it.onTaskSuccess(task) }
    }

    private fun notifyTaskFailed(task: UploadTask) {
        OKUploadDataManager.instance.listeners.forEach { it.onTaskFailed(task) }
    }

    private fun notifyTasksDeleted(tasks: List<UploadTask>) {
        OKUploadDataManager.instance.listeners.forEach { it.onTasksRemoved(tasks) }
    }

    /**
     * Sets status 4 and the error on the task, writes the failure to the database, posts failure
     * tracking with the task's current progress, and notifies listeners on the UI thread.
     */
    fun setUploadFailed(task: UploadTask, errorCode: Int, errorMsg: String) {
        task.uploadStatus = 4
        task.errorCode = errorCode
        task.errorMsg = errorMsg
        OKUploadDataManager.instance.updateTaskInDb(
            createTime = task.createTime,
            uploadStatus = 4,
            errorCode = 1004,
            errorMsg = task.errorMsg
        )
        // 打点
        PostTrackUtil.uploadFail(task.uploadId, task.fromType, task.fileExt, task.fileSize, task.progress, task.errorMsg)
        ThreadUtils.runOnUiThread { notifyTaskFailed(task) }
    }

    /**
     * Finds the task by uploadId and does nothing if there is none. Otherwise it deletes through
     * deleteUploadTasks, passing isFromLocalList as that method's cloud-deletion flag.
     */
    fun deleteUploadById(uploadId: Int, localId: Int?, isFromLocalList: Boolean) {
        val task = OKUploadDataManager.instance.findTask(uploadId = uploadId)
        if (task != null) {
            deleteUploadTasks(listOf(task), isFromLocalList)
        }
    }
}
