/*
 * Looks up one cloud item by id for the current session user and passes it to the callback on the
 * main thread.
 */
package com.quatelin.cloud.manager

import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CloudItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.UserSession

internal suspend fun getFileInfoTask(id: Int, callBack: (CloudItem) -> Unit) {
    val item = AppDatabase.cloudFileDao().getItemById(UserSession.getUserId(), id)
    withContext(Dispatchers.Main) {
        callBack.invoke(item)
    }
}
