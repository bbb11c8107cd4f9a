/*
 * Keeps two in-memory lists of download tasks: allTasks, which holds every known task, and queue,
 * which holds tasks lined up to run. Only changes to allTasks through addTasks, removeTasks and
 * addTasksToAll are mirrored to DownloadTaskDatabase; queue changes are not persisted. Both are
 * CopyOnWriteArrayLists, so reads and iteration can run alongside writes from other threads.
 * getQueueTaskList and getAllTaskList return the live lists, while getTasksCopy returns a
 * snapshot.
 */
package com.quatelin.download.core.manager

import com.blankj.utilcode.util.LogUtils
import com.quatelin.room.bean.CustomDownLoadTask
import java.util.concurrent.CopyOnWriteArrayList
import status.DownloadStatusUtil

object DownloadQueueManager {
    private var allTasks = CopyOnWriteArrayList<CustomDownLoadTask>()
    private var queue = CopyOnWriteArrayList<CustomDownLoadTask>()

    fun hasFreeSlot(): Boolean {
        // At most 3 active tasks are allowed: 2 active gives true, 3 or more gives false.
        return allTasks.map { DownloadStatusUtil.isActive(it.downloadStatus) }.count { it } < 3
    }

    fun enqueueTask(customDownLoadTask: CustomDownLoadTask) {
        queue.add(customDownLoadTask)
    }

    fun containsUrl(url: String): Boolean {
        return allTasks.any { it.url == url }
    }

    fun removeFromQueue(list: List<CustomDownLoadTask>) {
        // Converting to a HashSet makes each membership check cheap. Matching relies on
        // CustomDownLoadTask's equals and hashCode.
        queue.removeAll(list.toHashSet())
    }

    fun getQueuedTaskById(taskId: String): CustomDownLoadTask? {
        return queue.firstOrNull { it.id == taskId }
    }

    fun getNextWaitingTask(): CustomDownLoadTask? {
        return queue.firstOrNull { DownloadStatusUtil.isWaiting(it.downloadStatus) }
    }

    /**
     * With null or empty ids, this returns every downloading image task in allTasks order.
     * Otherwise the result follows the order of ids: for ids [b, a, x] where only a and b are
     * downloading images, the result is [b, a]. Unknown ids are dropped, and a repeated id appears
     * repeatedly.
     */
    fun getImageTasksByIds(ids: List<String>?): List<CustomDownLoadTask> {
        if (ids.isNullOrEmpty()) {
            return allTasks.filter {
                it.isImage() && DownloadStatusUtil.isDownloading(
                    it.downloadStatus
                )
            }
        }
        val tmp = allTasks.filter { it.isImage() && DownloadStatusUtil.isDownloading(it.downloadStatus) }
            .associateBy { it.id }
        return ids.mapNotNull { tmp[it] }
    }

    fun getNonTestPendingTasks(): List<CustomDownLoadTask> {
        return allTasks
            .filter {
                !DownloadStatusUtil.isDownloaded(
                    it.downloadStatus
                ) && !it.isTest
            }
    }

    fun getTasksCopy(): List<CustomDownLoadTask> {
        return allTasks.toList()
    }

    /**
     * The tasks are not put in the queue; addTasksToAll does both.
     */
    fun addTasks(list: List<CustomDownLoadTask>) {
        allTasks.addAll(list)
        DownloadTaskDatabase.saveTasks(list)
    }

    fun getQueueTaskList(): List<CustomDownLoadTask> {
        return queue
    }

    fun removeTasks(list: List<CustomDownLoadTask>) {
        allTasks.removeAll(list.toHashSet())
        DownloadTaskDatabase.deleteTasks(list)
    }

    fun enqueueTasks(list: List<CustomDownLoadTask>) {
        queue.addAll(list)
    }

    fun getAllTaskList(): List<CustomDownLoadTask> {
        return allTasks
    }

    fun removeRunningTask(
        task: CustomDownLoadTask,
    ) {
        // A failure is logged under "devtag" instead of being thrown to the caller.
        kotlin.runCatching {
            queue.remove(task)
        }.onFailure {
            LogUtils.wTag("devtag", "removeRunningTask: ${task.id} ${it.message}")
        }
    }

    fun getFirstTestTask(): CustomDownLoadTask? {
        return allTasks.firstOrNull { it.isTest }
    }

    fun getFirstTestQueuedTask(): CustomDownLoadTask? {
        return queue.firstOrNull { it.isTest }
    }

    fun addTasksToAll(list: List<CustomDownLoadTask>) {
        allTasks.addAll(list)
        queue.addAll(list)
        DownloadTaskDatabase.saveTasks(list)
    }

    fun countActiveTasks(): Int {
        return allTasks.count { DownloadStatusUtil.isActive(it.downloadStatus) }
    }

    fun getTaskById(taskId: String): CustomDownLoadTask? {
        return allTasks.firstOrNull { it.id == taskId }
    }
}
