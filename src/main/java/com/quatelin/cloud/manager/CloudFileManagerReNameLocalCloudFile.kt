/*
 * Stamps the item's update time in epoch seconds, then writes it through the DAO update.
 */
package com.quatelin.cloud.manager

import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CloudItem

suspend fun CloudFileManager.reNameLocalCloudFile(cloudItem: CloudItem){
    cloudItem.updateTime = System.currentTimeMillis() / 1000
    AppDatabase.instance.cloudFileDao().updateItem(cloudItem)
}
