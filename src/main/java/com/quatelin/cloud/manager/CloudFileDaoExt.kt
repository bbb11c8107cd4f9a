package com.quatelin.cloud.manager

import com.quatelin.room.bean.CloudItem
import com.quatelin.room.dao.CloudFileDao

/**
 * The cache is kept per user: CloudFileManager hands the user id with the rows, and each row is
 * stored under it (the userId column is part of cloud_file's key).
 */
suspend fun CloudFileDao.insertItems(items: List<CloudItem>, userId: Int) {
    items.forEach { it.userId = userId }
    insertItems(items)
}

suspend fun CloudFileDao.updateItem(item: CloudItem, userId: Int) {
    item.userId = userId
    updateItem(item)
}
