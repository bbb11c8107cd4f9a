/*
 * Each S3 callback re-reads the task's row by createTime and drops the callback when the row is
 * gone. It writes only when the row's status allows it, so waiting and uploading rows move while
 * paused or failed rows stay put. Each write goes through updateTaskInDb and is followed by a
 * listener call on the UI thread. COMPLETED becomes status 5 only once the server confirms it; a
 * refusal fails the task instead.
 */
package upload.listener

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.quatelin.libbase.common.getString2
import com.quatelin.libhttp.util.PostTrackUtil
import com.quatelin.libresource.R
import com.quatelin.libupload.OKUploadDataManager
import com.quatelin.libupload.OKUploadRepository
import com.quatelin.room.bean.UploadTask
import uploadstatus.UploadStatusHelper

/**
 * Maps the S3 transfer of one picked-file upload onto its upload_task row (1 waiting, 2 running,
 * 4 failed, 5 done after /upload/set_status 5) and tells the upload listeners on the UI thread.
 */
class NormalUploadListener(private val task: UploadTask) : TransferListener {
    private val logTag = "上传-NormalUploadListener"
    private val manager get() = OKUploadDataManager.instance
    /**
     * Set on the first COMPLETED and never reset, so however often S3 reports completion, the
     * server is asked to confirm it only once per listener.
     */
    private var isCompleting = false

    /**
     * Rows are matched by createTime, the same key that every updateTaskInDb call here uses.
     */
    private fun stored() = manager.getAllTasks().firstOrNull { it.createTime == task.createTime }

    override fun onStateChanged(id: Int, state: TransferState?) {
        // A task removed or paused by the user keeps its row; late S3 states change nothing.
        val current = stored() ?: return
        LogUtils.eTag(logTag, "${task.uploadId} => onStateChanged: ${state?.name}")
        when (state) {
            TransferState.WAITING, TransferState.RESUMED_WAITING -> {
                if (!UploadStatusHelper.isActive(current.uploadStatus)) return
                // Also stores S3's transfer id on the row.
                manager.updateTaskInDb(task.createTime, uploadStatus = 1, s3Id = id)
                ThreadUtils.runOnUiThread { manager.listeners.forEach { it.onTaskWaiting(current) } }
            }
            TransferState.IN_PROGRESS -> {
                if (!UploadStatusHelper.isActive(current.uploadStatus)) return
                manager.updateTaskInDb(task.createTime, uploadStatus = 2, s3Id = id)
                ThreadUtils.runOnUiThread { manager.listeners.forEach { it.onTaskStarted(current) } }
            }
            TransferState.COMPLETED -> {
                if (isCompleting) return
                isCompleting = true
                // Confirms this upload id with status 5; the callback returns the server's fileId
                // and completeTime, and a null completeTime is stored as 0.
                OKUploadRepository.setUploadStatus(listOf(current.uploadId), 5) { ok, fileId, completeTime ->
                    if (ok) {
                        // bytesCurrent is set to the full file size, so the stored progress
                        // reaches the end.
                        manager.updateTaskInDb(
                            task.createTime, uploadStatus = 5, fileId = fileId,
                            completeTime = completeTime ?: 0L, bytesCurrent = current.fileSize
                        )
                        PostTrackUtil.uploadSuccess(current.uploadId, current.fromType, current.fileExt, current.fileSize)
                        ThreadUtils.runOnUiThread { manager.listeners.forEach { it.onTaskSuccess(current) } }
                        OKUploadRepository.showUploadCompletedToast()
                    } else {
                        fail(current, "上传成功，但是服务端确认失败")
                    }
                }
            }
            // A FAILED state on a paused or failed row changes nothing.
            TransferState.FAILED -> if (UploadStatusHelper.isActive(current.uploadStatus)) fail(current, "S3 状态 FAILED")
            else -> {}
        }
    }

    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        val current = stored() ?: return
        // Acts only while uploading (2) and only forward: with 800 bytes stored, a later report of
        // 500 is dropped, so the progress never goes back.
        if (!UploadStatusHelper.isUploading(current.uploadStatus) || bytesCurrent <= current.bytesCurrent) return
        manager.updateTaskInDb(task.createTime, bytesCurrent = bytesCurrent)
        ThreadUtils.runOnUiThread { manager.listeners.forEach { it.onTaskProgress(current) } }
    }

    override fun onError(id: Int, ex: Exception?) {
        LogUtils.eTag(logTag, "${task.uploadId} => onError: ${ex?.message}")
        val current = stored() ?: return
        // Same guard as for FAILED: errors on paused or failed rows are ignored.
        if (UploadStatusHelper.isActive(current.uploadStatus)) fail(current, ex?.message ?: "")
    }

    private fun fail(current: UploadTask, msg: String) {
        // Stores error code 1004 and the localized upload_failed text; msg goes only to
        // PostTrackUtil and is never stored.
        manager.updateTaskInDb(
            task.createTime, uploadStatus = 4, errorCode = 1004,
            errorMsg = getString2(R.string.upload_failed)
        )
        PostTrackUtil.uploadFail(current.uploadId, current.fromType, current.fileExt, current.fileSize, current.progress, msg)
        ThreadUtils.runOnUiThread { manager.listeners.forEach { it.onTaskFailed(current) } }
    }
}
