/*
 * Keeps a thread-safe set of task ids: saveTasks adds, deleteTasks removes and isPersisted checks
 * membership. Adding an id twice or removing an absent one changes nothing.
 */
package com.quatelin.download.core.manager

import com.quatelin.room.bean.CustomDownLoadTask
import java.util.concurrent.ConcurrentHashMap

/** The ids of the tasks the download list knows (loaded or added, not yet deleted). */
object DownloadTaskDatabase {
    private val ids = ConcurrentHashMap.newKeySet<String>()

    fun saveTasks(list: List<CustomDownLoadTask>) {
        list.forEach { ids.add(it.id) }
    }

    fun deleteTasks(list: List<CustomDownLoadTask>) {
        list.forEach { ids.remove(it.id) }
    }

    fun isPersisted(task: CustomDownLoadTask): Boolean = ids.contains(task.id)
}
