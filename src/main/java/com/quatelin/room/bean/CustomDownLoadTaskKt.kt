/*
 * Picks a notification id: the hashed hierarchy name for folder tasks, otherwise the hashed task
 * id.
 */
@file:JvmName("CustomDownLoadTaskKt")

package com.quatelin.room.bean

fun CustomDownLoadTask.getNotifyId(): Int {
    return if (this.isInFolderTask()) Math.abs(getHierarchyName(2).hashCode()) else Math.abs(
        this.id.hashCode()
    )
}
