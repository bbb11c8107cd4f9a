/*
 * Deletes cloud items by id: it loads them, posts a sync event through EventBus, removes them from
 * the manager, then runs the callback on the main thread.
 */
package com.quatelin.cloud.manager

import com.quatelin.room.bean.CloudItem
import app.floating.event.CloudFileSyncEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal suspend fun deleteLocalCloudFileTask(ids: List<Int>, cb: () -> Unit){
    val items = mutableListOf<CloudItem>()
    items.addAll(CloudFileManager.loadItemsByIds(ids))
    EventBus.getDefault().post(CloudFileSyncEvent(true, true, ids))
    CloudFileManager.removeItemsById(ids)
    // The callback runs only after removal has finished, and on the main thread.
    withContext(Dispatchers.Main) {
        cb.invoke()
    }
}
