package com.quatelin.room.dao

import androidx.room.u67e59u67e5l_2
import com.quatelin.room.bean.CloudItem
import lLu67e5u67e5.lu67e5u67e59lL6_2

internal class CloudItemInsertAdapter : u67e59u67e5l_2<CloudItem>() {
    /**
     * OR REPLACE overwrites any clashing row, so inserting an existing item refreshes every
     * column.
     */
    override fun L9(): String = "INSERT OR REPLACE INTO `cloud_file` (`id`,`name`,`parentId`,`folderCheck`,`folderType`,`sourceType`,`mediaType`,`downloadUrl`,`sourcePage`,`thumbUrl`,`totalSize`,`width`,`height`,`createTime`,`updateTime`,`archiveTime`,`duration`,`deviceId`,`captureTime`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun lLll(statement: lu67e5u67e59lL6_2, entity: CloudItem) {
        // Indices 1 to 20 must follow the column list order exactly.
        statement.l查查9lL6(1, entity.id.toLong())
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
        statement.查LL(17, entity.duration)
        statement.l查查9lL6(18, entity.deviceId.toLong())
        statement.l查查9lL6(19, entity.captureTime)
        statement.l查查9lL6(20, entity.userId.toLong())
    }
}
