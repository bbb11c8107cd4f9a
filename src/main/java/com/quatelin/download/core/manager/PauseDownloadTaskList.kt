/*
 * Pauses every task in runningList whose status passes canPause by changing its fields in memory
 * and stopping its transcode, M3U8 or synchronous work. It then writes only those tasks to the
 * database, notifies listeners on the main thread and removes tasks from the download queue.
 */
package com.quatelin.download.core.manager

import com.quatelin.download.core.m3u8.DownloadM3U8Manager
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CustomDownLoadTask
import status.DownloadStatusUtil as DownloadStatusHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 暂停下载方法
 * @param runningList 正在下载的任务列表
 * @param isAll 是否暂停所有正在下载的任务
 * @param hasNetwork 网络是否连接
 */
suspend fun pauseDownloadTaskList(
    runningList: MutableList<CustomDownLoadTask>,
    isAll: Boolean,
    hasNetwork: Boolean
) {
    val pauseList = mutableListOf<CustomDownLoadTask>()
    for (pauseDownloadTask in runningList) {
        if (!DownloadStatusHelper.canPause(pauseDownloadTask.downloadStatus)) {
            continue
        }
        pauseList.add(pauseDownloadTask)
        if (pauseDownloadTask.isErrorByDisk) {
            pauseDownloadTask.isErrorByDisk = false
        }
        // Saved before the status is overwritten below, so the pre-pause status survives; the
        // status-9 check on the next line still sees the old value.
        pauseDownloadTask.lastDownloadStatus = pauseDownloadTask.downloadStatus
        if (pauseDownloadTask.downloadStatus == 9 && pauseDownloadTask.okDownloadId != -1) {
            DownloadManager.stopSynchronousTask(pauseDownloadTask.okDownloadId)
        }
        if (pauseDownloadTask.downloadStatus == 102 || pauseDownloadTask.downloadStatus == 101) {
            // Statuses 101 and 102 become 103 with network or 105 without; any other pausable
            // status becomes 2 or 6 the same way.
            pauseDownloadTask.downloadStatus = if (hasNetwork) 103 else 105
            TransCodeUtil.pauseTransCode(pauseDownloadTask.fileId)
        } else {
            pauseDownloadTask.downloadStatus =
                if (hasNetwork) 2 else 6
        }
        if (pauseDownloadTask.isM3U8) {
            DownloadM3U8Manager.pauseM3U8Task(pauseDownloadTask)
        }
        pauseDownloadTask.updateTime = System.currentTimeMillis()
        pauseDownloadTask.coverSpeed = ""

    }
    AppDatabase.downLoadTaskDao().updateTasks(pauseList)
    withContext(Dispatchers.Main) {
        DownloadListenerManager.notifyTasksAdded(pauseList)
    }
    // With isAll the whole queue is cleared, including tasks skipped because canPause returned
    // false; otherwise only the tasks paused here are removed.
    if (isAll) {
        DownloadQueueManager.removeFromQueue(DownloadQueueManager.getQueueTaskList())
    } else {
        DownloadQueueManager.removeFromQueue(pauseList)
    }
}
