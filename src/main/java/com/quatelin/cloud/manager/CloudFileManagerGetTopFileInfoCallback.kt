/*
 * Runs the callback with the given item on the IO dispatcher, suspending until it returns.
 */
package com.quatelin.cloud.manager

import com.quatelin.room.bean.CloudItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CloudFileManager.notifyTopFileInfo(topCloudItem:CloudItem,callBack:(item:CloudItem) -> Unit){
    withContext(Dispatchers.IO) {
        callBack.invoke(topCloudItem)
    }
}
