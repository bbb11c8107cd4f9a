/*
 * Deletes the listed children of one parent locally, then may post a change event.
 */
package com.quatelin.cloud.manager

import com.quatelin.room.AppDatabase
import event.CloudFileChangeEvent
import org.greenrobot.eventbus.EventBus

suspend fun CloudFileManager.removeLocalCloudFile(ids:List<Int>, isNeedRefresh:Boolean,parentId:Int){
    // Splits ids into batches of 500; 1200 ids make three delete calls.
    ids.chunked(500).forEach {
        AppDatabase.instance.cloudFileDao().deleteChildItems(it, parentId)
    }
    if(isNeedRefresh){
        EventBus.getDefault().post(CloudFileChangeEvent())
    }
}
