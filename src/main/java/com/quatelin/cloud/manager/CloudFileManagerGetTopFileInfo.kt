/*
 * Loads the cloud item for an id and passes it to the callback.
 */
package com.quatelin.cloud.manager

import com.quatelin.room.bean.CloudItem

suspend fun CloudFileManager.getTopFileInfo(id:Int,callBack:(item:CloudItem) -> Unit) {
    val item: CloudItem = loadFileItem(id)
    notifyTopFileInfo(item, callBack)
}
