/*
 * Reports updated tasks to listeners through the tasks-added notification path.
 */
package com.quatelin.download.core.manager

import com.quatelin.room.bean.CustomDownLoadTask

internal suspend fun notifyUpdatedTasks(updateList: List<CustomDownLoadTask>) {
    DownloadListenerManager.notifyTasksAdded(updateList)
}
