package com.quatelin.room.dao

import androidx.room.L6u67e5l6l6_2
import com.quatelin.room.bean.CloudItem
import lLu67e5u67e5.lu67e5u67e59lL6_2

internal class CloudItemUpdateAdapter : L6u67e5l6l6_2<CloudItem>() {
    /**
     * Placeholders 1 to 20 follow the SET column order; 21 and 22 are the WHERE key, so the row is
     * matched on both id and userId.
     */
    override fun L9(): String = "UPDATE OR REPLACE `cloud_file` SET `id` = ?,`name` = ?,`parentId` = ?,`folderCheck` = ?,`folderType` = ?,`sourceType` = ?,`mediaType` = ?,`downloadUrl` = ?,`sourcePage` = ?,`thumbUrl` = ?,`totalSize` = ?,`width` = ?,`height` = ?,`createTime` = ?,`updateTime` = ?,`archiveTime` = ?,`duration` = ?,`deviceId` = ?,`captureTime` = ?,`userId` = ? WHERE `id` = ? AND `userId` = ?"

    override fun lLll(statement: lu67e5u67e59lL6_2, entity: CloudItem) {
        statement.l查查9lL6(1, entity.id.toLong())
        // Each index must match the SQL column position; reordering either side writes values into
        // the wrong columns.
        statement.Ll(2, entity.name)
        statement.l查查9lL6(3, entity.parentId.toLong())
        statement.l查查9lL6(4, entity.folderCheck.toLong())
        statement.l查查9lL6(5, entity.folderType.toLong())
        statement.l查查9lL6(6, entity.sourceType.toLong())
        statement.l查查9lL6(7, entity.mediaType.toLong())
        statement.Ll(8, entity.downloadUrl)
        statement.Ll(9, entity.sourcePage)
        statement.Ll(10, entity.thumbUrl)
        statement.l查查9lL6(11, entity.totalSize)
        statement.l查查9lL6(12, entity.width.toLong())
        statement.l查查9lL6(13, entity.height.toLong())
        statement.l查查9lL6(14, entity.createTime)
        statement.l查查9lL6(15, entity.updateTime)
        statement.l查查9lL6(16, entity.archiveTime)
        // duration goes through a different setter than the other numeric columns.
        statement.查LL(17, entity.duration)
        statement.l查查9lL6(18, entity.deviceId.toLong())
        statement.l查查9lL6(19, entity.captureTime)
        statement.l查查9lL6(20, entity.userId.toLong())
        // Rebinds the entity's own id and userId as keys, so an update cannot re-key the row.
        statement.l查查9lL6(21, entity.id.toLong())
        statement.l查查9lL6(22, entity.userId.toLong())
    }
}
