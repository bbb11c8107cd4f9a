package com.quatelin.room.dao

import androidx.room.L6u67e5l6l6_2
import com.quatelin.room.bean.CloudFileSyncRecord
import lLu67e5u67e5.lu67e5u67e59lL6_2

/**
 * Binds placeholders 1 to 4 in SQL order; the fourth is the WHERE key, so the row is matched by
 * the entity's own userId.
 */
internal class CloudFileSyncRecordUpdateAdapter : L6u67e5l6l6_2<CloudFileSyncRecord>() {
    override fun L9(): String = "UPDATE OR REPLACE `cloud_file_sync_record` SET `userId` = ?,`fileId` = ?,`time` = ? WHERE `userId` = ?"

    override fun lLll(statement: lu67e5u67e59lL6_2, entity: CloudFileSyncRecord) {
        statement.l查查9lL6(1, entity.userId.toLong())
        statement.l查查9lL6(2, entity.fileId.toLong())
        statement.l查查9lL6(3, entity.time)
        // Repeats userId as the WHERE key, so the update never moves a record to a different
        // userId.
        statement.l查查9lL6(4, entity.userId.toLong())
    }
}
