/*
 * Receives upload task lifecycle events. Every method has an empty default body, so an implementer
 * overrides only the events it needs.
 */
package upload.listener

import com.quatelin.room.bean.UploadTask

interface UploadTaskCallback {

    fun onTasksEnqueued(uploadTask: List<UploadTask>) {

    }

    fun onTaskPaused(uploadTask: UploadTask) {

    }

    fun onTaskProgress(uploadTask: UploadTask) {

    }

    /**
     * 开始任务
     */
    fun onTaskStarted(uploadTask: UploadTask) {

    }

    fun onTasksRemoved(uploadTask: List<UploadTask>) {

    }

    fun onTasksChanged(uploadTask: List<UploadTask>) {
    }

    /**
     * 任务失败
     */
    fun onTaskFailed(uploadTask: UploadTask) {
    }

    /**
     * 任务成功
     */
    fun onTaskSuccess(uploadTask: UploadTask) {
    }

    /**
     * BackupTransferListener sends WAITING, RESUMED_WAITING and priority-stopped PAUSED transfers
     * here.
     */
    fun onTaskWaiting(uploadTask: UploadTask) {
    }
}
