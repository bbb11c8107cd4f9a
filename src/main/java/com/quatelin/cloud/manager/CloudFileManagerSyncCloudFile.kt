/*
 * Sets the sync starting point from local data, then fetches remote files.
 */
package com.quatelin.cloud.manager

import com.blankj.utilcode.util.LogUtils
import com.quatelin.room.AppDatabase
import user.UserSession

suspend fun CloudFileManager.syncCloudFile(isNeedRefresh:Boolean){
    val count = AppDatabase.instance.cloudFileDao().countItems(UserSession.userId)
    if (count == 0) { //数据为空直接取服务器上的数据
        // Zeroing both markers makes the fetch start from the beginning.
        lastUpdateTime = 0
        lastId = 0
        fetchRemoteStatic(this, isNeedRefresh)
        return
    }

    // No saved sync record means no fetch at all.
    val record = AppDatabase.instance.cloudFileDao().getSyncRecord(UserSession.userId) ?: return
    LogUtils.dTag("CloudFileManager","请求同步云盘文件,requestTime:${record.time}")
    lastUpdateTime = record.time
    lastId = record.fileId
    fetchRemoteStatic(this, isNeedRefresh)
}
