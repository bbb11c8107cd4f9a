/*
 * Writes a whole CloudItem as one cloud_file row through INSERT OR REPLACE, so inserting an item
 * whose key already exists replaces the stored row. bind fills the twenty placeholders in the
 * order the column list names them, converting numeric fields to Long and duration to Double.
 */
package com.quatelin.room.dao

import androidx.room.EntityInsertAdapter
import com.quatelin.room.bean.CloudItem
import androidx.sqlite.SQLiteStatement

internal class CloudItemInsertAdapter : EntityInsertAdapter<CloudItem>() {
    /**
     * This column order fixes the parameter indexes used in bind, so adding or moving a column
     * means renumbering every bind call after it.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `cloud_file` (`id`,`name`,`parentId`,`folderCheck`,`folderType`,`sourceType`,`mediaType`,`downloadUrl`,`sourcePage`,`thumbUrl`,`totalSize`,`width`,`height`,`createTime`,`updateTime`,`archiveTime`,`duration`,`deviceId`,`captureTime`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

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
    }
}
