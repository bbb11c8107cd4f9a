/*
 * Overwrites a stored CloudItem row in cloud_file with every field of the entity. The row is found
 * by the pair id and userId, so the same id stored under another user is left untouched. bind
 * fills the twenty SET values in column order, then repeats id and userId for the WHERE clause.
 */
package com.quatelin.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import com.quatelin.room.bean.CloudItem
import androidx.sqlite.SQLiteStatement

internal class CloudItemUpdateAdapter : EntityDeleteOrUpdateAdapter<CloudItem>() {
    /**
     * OR REPLACE means that if the new values clash with another row's unique key, that other row
     * is deleted so the update still goes through.
     */
    override fun createQuery(): String = "UPDATE OR REPLACE `cloud_file` SET `id` = ?,`name` = ?,`parentId` = ?,`folderCheck` = ?,`folderType` = ?,`sourceType` = ?,`mediaType` = ?,`downloadUrl` = ?,`sourcePage` = ?,`thumbUrl` = ?,`totalSize` = ?,`width` = ?,`height` = ?,`createTime` = ?,`updateTime` = ?,`archiveTime` = ?,`duration` = ?,`deviceId` = ?,`captureTime` = ?,`userId` = ? WHERE `id` = ? AND `userId` = ?"

    override fun bind(statement: SQLiteStatement, entity: CloudItem) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.parentId.toLong())
        statement.bindLong(4, entity.folderCheck.toLong())
        statement.bindLong(5, entity.folderType.toLong())
        statement.bindLong(6, entity.sourceType.toLong())
        statement.bindLong(7, entity.mediaType.toLong())
        statement.bindText(8, entity.downloadUrl)
        statement.bindText(9, entity.sourcePage)
        statement.bindText(10, entity.thumbUrl)
        statement.bindLong(11, entity.totalSize)
        statement.bindLong(12, entity.width.toLong())
        statement.bindLong(13, entity.height.toLong())
        statement.bindLong(14, entity.createTime)
        statement.bindLong(15, entity.updateTime)
        statement.bindLong(16, entity.archiveTime)
        statement.bindDouble(17, entity.duration.toDouble())
        statement.bindLong(18, entity.deviceId.toLong())
        statement.bindLong(19, entity.captureTime)
        statement.bindLong(20, entity.userId.toLong())
        // Parameters 21 and 22 take id and userId from the same entity as the SET values, so the
        // update can only find a row whose key already equals the entity's.
        statement.bindLong(21, entity.id.toLong())
        statement.bindLong(22, entity.userId.toLong())
    }
}
