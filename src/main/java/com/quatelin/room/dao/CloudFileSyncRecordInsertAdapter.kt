/*
 * Binds one CloudFileSyncRecord as userId, fileId and time into an INSERT OR REPLACE on
 * cloud_file_sync_record, so a row that clashes on a unique key is replaced instead of rejected.
 */
package com.quatelin.room.dao

import androidx.room.EntityInsertAdapter
import com.quatelin.room.bean.CloudFileSyncRecord
import androidx.sqlite.SQLiteStatement

internal class CloudFileSyncRecordInsertAdapter : EntityInsertAdapter<CloudFileSyncRecord>() {
    override fun createQuery(): String = "INSERT OR REPLACE INTO `cloud_file_sync_record` (`userId`,`fileId`,`time`) VALUES (?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: CloudFileSyncRecord) {
        statement.bindLong(1, entity.userId.toLong())
        statement.bindLong(2, entity.fileId.toLong())
        statement.bindLong(3, entity.time)
    }
}
