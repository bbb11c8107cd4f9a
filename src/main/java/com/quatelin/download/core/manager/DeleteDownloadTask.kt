/*
 * Deletes a batch of download tasks. Each task is removed from the queues, then stopped or cleaned
 * up according to its status, and marked deleted. Listeners and the callback are then notified on
 * the main thread. Afterwards the tasks are persisted, waiting tasks resume, files are optionally
 * removed and the status is reported.
 */
package com.quatelin.download.core.manager

import com.liulishuo.okdownload.OkDownload
import com.quatelin.download.core.m3u8.DownloadM3U8Manager
import com.quatelin.room.bean.CustomDownLoadTask
import status.DownloadStatusUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteTaskList(
    list: List<CustomDownLoadTask>,
    isDeleteFile: Boolean,
    callback: (() -> Unit)?,
) {
    DownloadQueueManager.removeTasks(list)
    DownloadQueueManager.removeFromQueue(list)

    for (customDownLoadTask in list) {
        if (customDownLoadTask.isErrorByDisk) customDownLoadTask.isErrorByDisk = false
        // Keeps the prior status before it is overwritten below.
        customDownLoadTask.lastDownloadStatus = customDownLoadTask.downloadStatus
        // When the status is 9 and there is a valid OkDownload id, the transfer is stopped and its
        // breakpoint record dropped.
        if (customDownLoadTask.downloadStatus == 9 && customDownLoadTask.okDownloadId != -1) {
            DownloadManager.stopSynchronousTask(customDownLoadTask.okDownloadId)
            OkDownload.with().breakpointStore().remove(customDownLoadTask.okDownloadId)
        } else if (DownloadStatusUtil.isDownloaded(customDownLoadTask.downloadStatus)) {
            TransCodeUtil.removeTransCode(customDownLoadTask.fileId)
        }
        if (customDownLoadTask.isM3U8) {
            DownloadM3U8Manager.deleteM3U8Task(customDownLoadTask, isDeleteFile)
        }
        customDownLoadTask.downloadStatus = 12
        customDownLoadTask.isDeleteTask = true
    }

    // Listeners and the callback run on Main; persistence and file work continue on the caller's
    // dispatcher afterwards.
    withContext(Dispatchers.Main) {
        DownloadListenerManager.notifyTasksChanged(list)
        callback?.invoke()
    }
    DownloadDataManager.saveTaskList(list)
    DownloadManager.startWaitingTasks()
    if (isDeleteFile) DownloadManager.deleteFiles(list)
    DownloadManager.reportTaskStatus(list)
}
