/*
 * Connects the S3 TransferUtility callbacks for one UploadTask to the backup task store and its UI
 * listeners. onStateChanged turns each TransferState into an uploadStatus, writes it through
 * OkBackupDataManager.updateTaskRecord, and then fires the matching UploadTaskCallback method on
 * the UI thread; onError records a failure the same way. onProgressChanged only stores byte counts
 * and starts a main-looper ticker. Once a second, that ticker writes progress and a speed string
 * and notifies the listeners. Pause, failure and completion cancel the ticker, and the global
 * pause and resume flags in OkBackupRepository hold back both state handling and ticks.
 */
package upload.listener

import android.os.Handler
import android.os.Looper
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.util.FileSizeFormatter
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.libupload.backup.OkBackupDataManager
import com.quatelin.libupload.backup.OkBackupRepository
import com.quatelin.room.bean.UploadTask
import uploadstatus.UploadStatusHelper

/**
 * Each instance serves one task, and its fields keep that task's progress, stall and dedupe state
 * from one callback to the next.
 */
class BackupTransferListener(private val task: UploadTask) : TransferListener {
    private val logTag = "备份-BackupTransferListener"
    private val listeners = OkBackupDataManager.getInstance().createListenerSet()
    private var lastProgressTime = System.currentTimeMillis()
    /**
     * Seeded with the stored progress, so if no new bytes have arrived by the first tick, that
     * tick counts as a stall.
     */
    private var lastAknownProgressBytes = task.bytesCurrent
    private var lastProgressBytes = task.bytesCurrent
    /**
     * Counts back-to-back ticks with no change in bytes. Once it goes above NO_PROGRESS_THRESHOLD,
     * the speed is forced to 0, which takes 11 unchanged one-second ticks.
     */
    private var unknownProgressCount = 0

    companion object {
        private const val SPEED_UPDATE_INTERVAL = 1000L
        private const val NO_PROGRESS_THRESHOLD = 10
    }

    /**
     * Hold the upload ids already reported for completion success (trackIds) or for a failed
     * server confirmation (logIds), so a repeated callback to this listener neither tracks nor
     * notifies twice.
     */
    private val trackIds: MutableList<Int> = mutableListOf()
    private val logIds: MutableList<Int> = mutableListOf()

    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        // Progress is ignored unless the stored status is 2. A task missing from the store gives
        // null and returns here too.
        val check = OkBackupDataManager.getInstance().findTaskById(task.uploadId)?.uploadStatus == 2
        if (!check) {
            return
        }

        LogUtils.eTag(
            logTag,
            "${task.uploadId} => notifyProgress: ${bytesCurrent.toFloat() / bytesTotal}, bytesCurrent:$bytesCurrent, bytesTotal:$bytesTotal"
        )

        // The task's progress only grows, while lastProgressBytes takes the raw value. For
        // example, with 500 stored and a callback of 300, the task keeps 500 and lastProgressBytes
        // becomes 300.
        if (bytesCurrent > task.bytesCurrent) {
            task.bytesCurrent = bytesCurrent
        }

        lastProgressBytes = bytesCurrent
        // Many progress callbacks start only one ticker, because progressScheduled stays true
        // until cancelProgressUpdates resets it.
        scheduleProgressUpdate()
    }

    /**
     * Bound to the main looper, so ticks run on the main thread and cancelProgressUpdates can
     * remove every post from this one handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var progressScheduled = false

    /**
     * Each run calls notifyProgress and then posts itself again one SPEED_UPDATE_INTERVAL later.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            onProgressTick()
            handler.postDelayed(this, SPEED_UPDATE_INTERVAL)
        }
    }

    private fun notifyProgress() {
        // Returning here does not cancel the ticker, so the same check runs again on the next
        // tick.
        if (OkBackupRepository.isPauseAll || OkBackupRepository.isResuming) {
            LogUtils.eTag(logTag, "notifyProgress 当前在暂停中或恢复中")
            return
        }

        // Only running (2) or waiting (1) tasks keep the progress ticker alive
        val currentStatus = OkBackupDataManager.getInstance().findTaskById(task.uploadId)?.uploadStatus
        if (currentStatus != 2 && currentStatus != 1) {
            cancelProgressUpdates()
            return
        }

        val now = System.currentTimeMillis()
        val currentBytes = lastProgressBytes

        // Stall detection compares the bytes seen at this tick with those seen at the previous
        // tick.
        if (lastAknownProgressBytes != currentBytes) {
            lastAknownProgressBytes = currentBytes
            unknownProgressCount = 0
        } else {
            unknownProgressCount++
        }

        val elapsedTime = now - lastProgressTime

        // Prevents a division by zero when a tick lands in the same millisecond that IN_PROGRESS
        // set lastProgressTime.
        if (elapsedTime == 0L) {
            return
        }

        var speedBytes = (currentBytes.toFloat() - 0) / elapsedTime * SPEED_UPDATE_INTERVAL
        // A negative value, or more than 10 stalled ticks, reports 0. For example, the 11th
        // unchanged tick makes the counter 11, which is above 10, so the speed is 0.
        if (speedBytes < 0 || unknownProgressCount > NO_PROGRESS_THRESHOLD) {
            speedBytes = 0f
        }

        // The record gets both this formatted string with its "/s" suffix and the raw float as
        // networkSpeedLong.
        val networkSpeedString = FileSizeFormatter.formatSize(speedBytes, "/s")

        // A tick writes status 2 even when the stored status was 1, so a waiting task is stored as
        // status 2 on its next tick.
        val taskStatus = 2

        task.uploadStatus = taskStatus
        val customSaveTime = task.createTime
        OkBackupDataManager.getInstance().updateTaskRecord(
            uploadId = customSaveTime,
            uploadStatus = taskStatus,
            progress = task.bytesCurrent,
            networkSpeed = networkSpeedString,
            networkSpeedLong = speedBytes
        )

        ThreadUtils.runOnUiThread {
            listeners.forEach { it.onTaskProgress(task) }
        }
    }

    private fun scheduleProgressUpdate() {
        // cancelProgressUpdates clears this flag, so progress that arrives later starts a new
        // ticker.
        if (!progressScheduled) {
            progressScheduled = true
            handler.post(progressRunnable)
        }
    }

    private fun onProgressTick() {
        notifyProgress()
    }

    private fun notifyWaiting() {
        listeners.forEach { it.onTaskWaiting(task) }
    }

    private fun notifyStarted() {
        listeners.forEach { it.onTaskStarted(task) }
    }

    /**
     * notifyResumed and notifyPending both send onTaskWaiting, and notifyError, notifyFailed and
     * notifyS3Failed all send onTaskFailed.
     */
    private fun notifyResumed() {
        listeners.forEach { it.onTaskWaiting(task) }
    }

    private fun notifyPaused() {
        listeners.forEach { it.onTaskPaused(task) }
    }

    private fun notifyError() {
        listeners.forEach { it.onTaskFailed(task) }
    }

    private fun notifySuccess() {
        listeners.forEach { it.onTaskSuccess(task) }
    }

    private fun notifyFailed() {
        listeners.forEach { it.onTaskFailed(task) }
    }

    private fun notifyS3Failed() {
        listeners.forEach { it.onTaskFailed(task) }
    }

    private fun reportTrack(errMsg: String?) {
        // The mode is "retry" when the stored task has isRetry set; a task missing from the store
        // counts as "cloud".
        val check = OkBackupDataManager.getInstance().findTaskById(task.uploadId)?.isRetry == true
        val backupMode = if (check) {
            "retry"
        } else {
            "cloud"
        }

        // A null error message is sent as an empty string.
        PostTrackUtil.backupFail(task.uploadId, backupMode, task.fileExt, task.fileSize, task.progress, errMsg ?: "")
    }

    private fun notifyPending() {
        listeners.forEach { it.onTaskWaiting(task) }
    }

    override fun onStateChanged(id: Int, state: TransferState?) {
        // Callbacks for a task that is no longer in the store are dropped.
        if (OkBackupDataManager.getInstance().findTaskById(task.uploadId) == null) {
            return
        }
        // During a global pause or resume, S3 states are not applied and the ticker is stopped.
        if (OkBackupRepository.isPauseAll || OkBackupRepository.isResuming) {
            LogUtils.eTag(
                logTag,
                "当前在暂停中或恢复中，不处理S3状态"
            )
            cancelProgressUpdates()
            return
        }
        LogUtils.eTag(logTag, "${task.uploadId} => onStateChanged: ${state?.name}")
        when (state) {
            TransferState.WAITING -> {
                // WAITING stores status 1 and also saves the S3 transfer id.
                OkBackupDataManager.getInstance().updateTaskRecord(
                    uploadId = task.createTime,
                    uploadStatus = 1,
                    transferId = id
                )
                ThreadUtils.runOnUiThread {
                    notifyWaiting()
                }
            }
            TransferState.IN_PROGRESS -> {
                val taskStatus = OkBackupDataManager.getInstance().findTaskById(task.uploadId)?.uploadStatus
                // IN_PROGRESS is applied only from status 1. A task at any other stored status,
                // such as 3, is neither updated nor notified.
                val check = taskStatus == 1
                if (!check) {
                    LogUtils.eTag(
                        logTag,
                        "onStateChanged: 任务状态不是waiting，不处理"
                    )
                    return
                }
                // Resets the time base that the speed calculation divides by.
                lastProgressTime = System.currentTimeMillis()
                OkBackupDataManager.getInstance().updateTaskRecord(
                    uploadId = task.createTime,
                    uploadStatus = 2
                )
                ThreadUtils.runOnUiThread {
                    notifyStarted()
                }
            }

            TransferState.PAUSED -> {
                val taskStatus = OkBackupDataManager.getInstance().findTaskById(task.uploadId)?.uploadStatus
                // If the stored status equals pendingStatus, the task was stopped by priority: it
                // goes back to status 1 and sends a waiting event. Otherwise, only a task at
                // status 2 moves to 3 and sends onTaskPaused, and every other status stays as it
                // is.
                val check = taskStatus == UploadStatusHelper.pendingStatus()
                if (check) {
                    LogUtils.eTag(
                        logTag,
                        "onStateChanged: 任务被优先级停止, 状态转成pending"
                    )

                    OkBackupDataManager.getInstance().updateTaskRecord(
                        uploadId = task.createTime,
                        uploadStatus = 1
                    )

                    ThreadUtils.runOnUiThread {
                        notifyPending()
                    }
                } else {
                    if (taskStatus == 2) {
                        OkBackupDataManager.getInstance().updateTaskRecord(
                            uploadId = task.createTime,
                            uploadStatus = 3
                        )
                        ThreadUtils.runOnUiThread {
                            notifyPaused()
                        }
                    }
                }

                // The ticker stops on both PAUSED paths.
                cancelProgressUpdates()
            }

            TransferState.RESUMED_WAITING -> {
                OkBackupDataManager.getInstance().updateTaskRecord(
                    uploadId = task.createTime,
                    uploadStatus = 1
                )
                ThreadUtils.runOnUiThread {
                    notifyResumed()
                }
            }

            TransferState.COMPLETED -> {
                // Makes sure the server confirmation is requested only once per listener even if
                // COMPLETED repeats. The flag is never reset.
                if (isCompleting) {
                    return
                }
                isCompleting = true

                // The callback decides the final state: if backupCloud is true, the task gets
                // status 5 with realCount and cloudFileId; if false, it gets status 4 with the
                // failure message and transferId 0.
                OkBackupRepository.setUploadStatus(
                    uploadIds = listOf(task.uploadId),
                    status = 5
                ) { backupCloud, realCount, cloudFileId ->
                    // 根据 backupCloud 回调判定最终状态，并更新最终的 UI 状态（通知等）
                    if (backupCloud) {
                        OkBackupDataManager.getInstance().updateTaskRecord(
                            uploadId = task.createTime,
                            realCount = realCount,
                            uploadStatus = 5,
                            cloudFileId = cloudFileId
                        )

                        val check = task.isRetry
                        val backupMode = if (check) {
                            "retry"
                        } else {
                            "cloud"
                        }
                        if (!trackIds.contains(task.uploadId)) {
                            trackIds.add(task.uploadId)
                            PostTrackUtil.backupSuccess(
                                task.uploadId,
                                backupMode,
                                task.fileExt,
                                task.fileSize
                            )

                            ThreadUtils.runOnUiThread {
                                notifySuccess()
                            }
                        }
                    } else {
                        if (!logIds.contains(task.uploadId)) { // 避免重复调用
                            logIds.add(task.uploadId)
                            reportTrack("上传成功，但是服务端确认失败")

                            // 最终校验失败的逻辑
                            OkBackupDataManager.getInstance().updateTaskRecord(
                                uploadId = task.createTime,
                                uploadStatus = 4,
                                errorMessage = getString2(R.string.upload_failed),
                                transferId = 0
                            )

                            ThreadUtils.runOnUiThread {
                                notifyFailed()
                            }
                        }
                    }
                }
                // The ticker is cancelled right after the confirmation is requested, before its
                // callback runs.
                cancelProgressUpdates()
            }

            TransferState.FAILED -> {
                // As in onError, a task already at stop status keeps it.
                if (OkBackupDataManager.getInstance().findTaskById(task.uploadId)?.uploadStatus == UploadStatusHelper.stopStatus()) {
                    cancelProgressUpdates()
                    return
                }
                // Error code 1004 is stored both in the record and on the in-memory task.
                OkBackupDataManager.getInstance().updateTaskRecord(
                    uploadId = task.createTime,
                    uploadStatus = 4,
                    errorCode = 1004,
                    errorMessage = getString2(R.string.upload_failed)
                )
                task.errorCode = 1004
                ThreadUtils.runOnUiThread {
                    notifyS3Failed()
                }
                cancelProgressUpdates()
                reportTrack("S3 状态 FAILED")
            }

            else -> {
                // Any other state, such as CANCELED, WAITING_FOR_NETWORK or null, only stops the
                // ticker and leaves the status unchanged.
                cancelProgressUpdates()
            }
        }
    }

    private var isCompleting = false
    private fun cancelProgressUpdates() {
        progressScheduled = false
        // Clears every pending post on this handler, and only progressRunnable is ever posted to
        // it.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onError(id: Int, ex: Exception?) {
        LogUtils.eTag(logTag, "${task.uploadId} => onError: ${ex?.message}")
        // The ticker stops on every error, including for tasks already at stop status, whose
        // record is then left unchanged.
        cancelProgressUpdates()
        val currentTask = OkBackupDataManager.getInstance().findTaskById(task.uploadId)
        if (currentTask != null && currentTask.uploadStatus == UploadStatusHelper.stopStatus()) {
            return
        }

        OkBackupDataManager.getInstance().updateTaskRecord(
            uploadId = task.createTime,
            uploadStatus = 4,
            errorCode = 1004,
            errorMessage = getString2(R.string.upload_failed)
        )

        reportTrack(ex?.message)

        task.errorCode = 1004
        ThreadUtils.runOnUiThread {
            notifyError()
        }
    }
}
