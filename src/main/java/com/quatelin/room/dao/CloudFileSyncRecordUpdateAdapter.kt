/*
 * Rewrites the cloud_file_sync_record row whose userId matches the entity with the entity's
 * userId, fileId and time. OR REPLACE lets the update displace any other row it would clash with.
 */
package com.quatelin.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import com.quatelin.room.bean.CloudFileSyncRecord
import androidx.sqlite.SQLiteStatement

internal class CloudFileSyncRecordUpdateAdapter : EntityDeleteOrUpdateAdapter<CloudFileSyncRecord>() {
    override fun createQuery(): String = "UPDATE OR REPLACE `cloud_file_sync_record` SET `userId` = ?,`fileId` = ?,`time` = ? WHERE `userId` = ?"

    override fun bind(statement: SQLiteStatement, entity: CloudFileSyncRecord) {
        statement.bindLong(1, entity.userId.toLong())
        statement.bindLong(2, entity.fileId.toLong())
        statement.bindLong(3, entity.time)
        statement.bindLong(4, entity.userId.toLong())
    }
}
