/*
 * Fills the local cloud file table with 2000 generated items written in one batch insert.
 */
package com.quatelin.cloud.manager

import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CloudItem

internal suspend fun addTestDataTask(){
    val list = mutableListOf<CloudItem>()
    val segs = listOf(35040, 35041, 35042, 35043, 35044)
    for (i in 1..2000) {
        // Only the five-digit id and the segment value vary per item, so duplicate ids can occur.
        list.add(CloudItem((10000..99999).random(), "Yjw1.jpg", segs.random(), 2, 0, 2, 1, "", "", "", 40706, 640, 640, 1736905786, 1736905786, 1736749135, 0f, 15, 1736749135, 100718, false, "", 0, -1, ""))
    }
    AppDatabase.cloudFileDao().insertItems(list)
}
