/*
 * Fans out download task events to registered listeners and also posts a SendNotifyEvent on the
 * EventBus for tasks that are not inside a folder. Listeners are kept in a CopyOnWriteArraySet, so
 * adding the same listener twice stores it once, and a listener may register or unregister while a
 * dispatch is running without breaking the iteration. Each notify method first decides what to
 * post on the EventBus, then calls the matching listener callback. notifyTasksChanged is the
 * exception: it calls the listeners first and posts afterwards.
 */
package com.quatelin.download.core.manager

import com.quatelin.room.bean.CustomDownLoadTask
import java.util.concurrent.CopyOnWriteArraySet
import model.SendNotifyEvent
import org.greenrobot.eventbus.EventBus
import status.DownloadStatusUtil

object DownloadListenerManager {
    private var listeners: MutableSet<DownloadListener> = CopyOnWriteArraySet()

    /**
     * All callbacks have empty default bodies, so an implementer overrides only the events it
     * needs.
     */
    interface DownloadListener {
        fun onTaskAdded(task: CustomDownLoadTask) {}
        fun onTasksAdded(tasks: List<CustomDownLoadTask>) {}
        fun onTaskProgress(task: CustomDownLoadTask) {}
        fun onTasksRemoved2(tasks: List<CustomDownLoadTask>) {}
        fun onTasksChanged2(tasks: List<CustomDownLoadTask>) {}
    }

    fun addListener(listener: DownloadListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    /**
     * Passing isAddTasks = false skips the EventBus post entirely, so only listeners hear about
     * the task.
     */
    fun notifyTaskAdded(task: CustomDownLoadTask, isAddTasks: Boolean = true) {
        if (isAddTasks) {
            // Tasks inside a folder are only posted once they are downloading and known to the task store
            if (task.isInFolderTask()) {
                if (DownloadStatusUtil.isDownloading(task.downloadStatus) && DownloadTaskDatabase.isPersisted(task)) {
                    EventBus.getDefault().post(SendNotifyEvent(task))
                }
            } else {
                EventBus.getDefault().post(SendNotifyEvent(task))
            }
        }
        forEachListener { it?.onTaskAdded(task) }
    }

    fun notifyTasksAdded(tasks: List<CustomDownLoadTask>) {
        // Folder tasks are dropped only from the EventBus post. When every task is in a folder,
        // nothing is posted, but listeners still receive the full unfiltered list.
        val independentTasks = tasks.filter { !it.isInFolderTask() }
        if (independentTasks.isNotEmpty()) {
            EventBus.getDefault().post(SendNotifyEvent(independentTasks))
        }
        forEachListener { it?.onTasksAdded(tasks) }
    }

    fun notifyTaskProgress(task: CustomDownLoadTask) {
        if (!task.isInFolderTask()) {
            EventBus.getDefault().post(SendNotifyEvent(task))
        }
        forEachListener { it?.onTaskProgress(task) }
    }

    fun notifyTasksRemoved(tasks: List<CustomDownLoadTask>) {
        val independentTasks = tasks.filter { !it.isInFolderTask() }
        if (independentTasks.isNotEmpty()) {
            EventBus.getDefault().post(SendNotifyEvent(independentTasks))
        }
        forEachListener { it?.onTasksRemoved2(tasks) }
    }

    fun notifyTasksChanged(tasks: List<CustomDownLoadTask>) {
        forEachListener { it?.onTasksChanged2(tasks) }
        val independentTasks = tasks.filter { !it.isInFolderTask() }
        if (independentTasks.isNotEmpty()) {
            EventBus.getDefault().post(SendNotifyEvent(independentTasks))
        }
    }

    /**
     * The CopyOnWriteArraySet iterator walks a snapshot taken when the loop starts. A listener
     * removed mid-dispatch still gets this event, and one added mid-dispatch does not.
     */
    fun forEachListener(block: (DownloadListener?) -> Unit) {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            block(iterator.next())
        }
    }
}
