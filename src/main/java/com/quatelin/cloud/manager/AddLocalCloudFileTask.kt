/*
 * Saves one cloud item to the local database as a single-element insert.
 */
package com.quatelin.cloud.manager

import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CloudItem

internal suspend fun addLocalCloudFileTask(cloudItem: CloudItem){
    AppDatabase.cloudFileDao()
        .insertItems(listOf(cloudItem))
}
