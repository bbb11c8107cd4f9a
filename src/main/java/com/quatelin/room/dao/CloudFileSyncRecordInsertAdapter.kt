package com.quatelin.room.dao

import androidx.room.u67e59u67e5l_2
import com.quatelin.room.bean.CloudFileSyncRecord
import lLu67e5u67e5.lu67e5u67e59lL6_2

internal class CloudFileSyncRecordInsertAdapter : u67e59u67e5l_2<CloudFileSyncRecord>() {
    /**
     * OR REPLACE makes a clashing insert overwrite the stored record instead of failing.
     */
    override fun L9(): String = "INSERT OR REPLACE INTO `cloud_file_sync_record` (`userId`,`fileId`,`time`) VALUES (?,?,?)"

    override fun lLll(statement: lu67e5u67e59lL6_2, entity: CloudFileSyncRecord) {
        // Indices 1 to 3 must follow the column list order in the SQL.
        statement.l查查9lL6(1, entity.userId.toLong())
        statement.l查查9lL6(2, entity.fileId.toLong())
        statement.l查查9lL6(3, entity.time)
    }
}
