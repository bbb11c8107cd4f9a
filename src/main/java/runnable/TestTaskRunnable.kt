/*
 * Takes the first queued test task, if there is one, and marks it complete without moving any
 * data; it then saves the task to the database and notifies the listeners and DownloadManager, in
 * that order.
 */
package runnable

import com.quatelin.download.core.manager.DownloadDataManager
import com.quatelin.download.core.manager.DownloadListenerManager
import com.quatelin.download.core.manager.DownloadManager
import com.quatelin.download.core.manager.DownloadQueueManager

/**
 * Finishes the sample (test) task, whose video is copied from the app's resources instead of
 * being downloaded.
 */
class TestTaskRunnable : Runnable {
    override fun run() {
        val task = DownloadQueueManager.getFirstTestQueuedTask() ?: return
        // Status 1 means done, as DownloadStatusUtil.isSuccess reads it.
        task.downloadStatus = 1
        // Sets the offset equal to the length, so the stored progress is full.
        task.currentOffset = task.totalLength
        task.updateTime = System.currentTimeMillis()
        DownloadDataManager.updateDownInfoToDb(task)
        DownloadListenerManager.notifyTaskAdded(task)
        DownloadManager.updateTask(task)
    }
}
