/*
 * Extensions that stamp cloud cache rows with their owner before writing them, and read the
 * signed-in user's video rows with their watched share.
 */
package com.quatelin.cloud.manager

import com.quatelin.room.bean.CloudItem
import com.quatelin.libbase.util.WatchedUtil
import com.quatelin.room.AppDatabase
import com.quatelin.room.dao.CloudFileDao
import session.UserSession

/**
 * The cache is kept per user: CloudFileManager hands the user id with the rows, and each row is
 * stored under it (the userId column is part of cloud_file's key).
 */
suspend fun CloudFileDao.insertItems(items: List<CloudItem>, userId: Int) {
    // All rows get the same userId before the one batch insert, whatever they held before.
    items.forEach { it.userId = userId }
    insertItems(items)
}

suspend fun CloudFileDao.updateItem(item: CloudItem, userId: Int) {
    item.userId = userId
    updateItem(item)
}

/** The videos tab's rows (media_type 2), each with its watched share, as loadAudioData does. */
suspend fun CloudFileManager.getVideoItems(): List<CloudItem> =
    AppDatabase.cloudFileDao().loadVideoData(UserSession.userId).onEach {
        // A video with no stored progress gets 0.
        it.watchedPercent = WatchedUtil.getWatchedPercent(it.id.toString()) ?: 0
    }
