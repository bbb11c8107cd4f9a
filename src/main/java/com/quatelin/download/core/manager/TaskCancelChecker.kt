/*
 * Reads only the task's own fields, so it reflects whatever status was last written to that
 * object.
 */
package com.quatelin.download.core.manager

import com.quatelin.room.bean.CustomDownLoadTask

/** A task that is being cancelled (8), was deleted (12) or is marked for deletion. */
object TaskCancelChecker {
    fun isCancelled(task: CustomDownLoadTask): Boolean =
        task.downloadStatus == 8 || task.downloadStatus == 12 || task.isDeleteTask
}
