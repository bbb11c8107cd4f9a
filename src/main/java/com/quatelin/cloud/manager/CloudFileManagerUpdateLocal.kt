/*
 * Replaces the user's local rows for synced ids with new items, then may post a sync event.
 */
package com.quatelin.cloud.manager

import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CloudItem
import app.floating.event.CloudFileSyncEvent
import user.UserSession
import org.greenrobot.eventbus.EventBus

suspend fun CloudFileManager.updateLocal(ids: List<Int>, items: List<CloudItem>?, isNeedRefresh: Boolean){
    // Deletes run in batches of 500 ids before any insert.
    ids.chunked(500).forEach {
        AppDatabase.instance.cloudFileDao().deleteItems(UserSession.userId, it) //删除数据库数据
    }
    if (items != null) {
        // Tagging with the session user keeps these rows in the scope that the deletes and counts
        // filter on.
        items.forEach {
            it.userId = UserSession.userId //赋值用户id
        }
        AppDatabase.instance.cloudFileDao().insertItems(items)
    }
    if(isNeedRefresh){
        EventBus.getDefault().post(CloudFileSyncEvent(true))
    }
}
