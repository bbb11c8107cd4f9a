package com.quatelin.cloud.manager

import com.blankj.utilcode.util.LogUtils
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CloudFileSyncRecord

/**
 * When the insert returns 0, the record is written again through upsertSyncRecord; any other id
 * stops here.
 */
private suspend fun upsertSyncRecord(syncRecord: CloudFileSyncRecord) {
    val insertSyncRecordId = AppDatabase.cloudFileDao()
        .insertSyncRecord(syncRecord)
    if (insertSyncRecordId == 0){
        LogUtils.dTag("CloudFileManager", "插入云盘文件同步时间记录")
        AppDatabase.cloudFileDao()
            .upsertSyncRecord(syncRecord)
    }else{
        LogUtils.dTag("CloudFileManager", "更新云盘文件同步时间记录")
    }
}
