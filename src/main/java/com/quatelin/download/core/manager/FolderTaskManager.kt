/*
 * Checks the current queue for tasks sharing the given task's getFolderId(2). If no queued folder
 * task matches, all() on the empty list returns true. The given task need not itself be a folder
 * task.
 */
package com.quatelin.download.core.manager

import com.quatelin.room.bean.CustomDownLoadTask
import status.DownloadStatusUtil

/** Tasks saved into one folder (a page's media saved together) are reported as one. */
object FolderTaskManager {

    /** True once every task of [task]'s top folder has finished downloading. */
    fun isFolderCompleted(task: CustomDownLoadTask): Boolean {
        val folderId = task.getFolderId(2)
        return DownloadQueueManager.getAllTaskList()
            .filter { it.isInFolderTask() && it.getFolderId(2) == folderId }
            .all { DownloadStatusUtil.isSuccess(it.downloadStatus) }
    }
}
