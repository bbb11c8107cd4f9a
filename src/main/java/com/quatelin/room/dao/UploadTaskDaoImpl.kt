/*
 * Maps UploadTask objects to rows of upload_task and back, with createTime as the column every
 * delete and update matches on. Single-row writes go through Room's insert, update and delete
 * adapters, and insert and update share bindAll so their 29 value positions follow one column
 * list. The two bulk deletes share deleteIn, which builds an IN list with one placeholder per
 * value. Reads share query and readRow, so they differ only in their SQL and bound arguments.
 * Writes run in a transaction and reads run read-only. deleteByUserId blocks its thread instead of
 * suspending.
 */
package com.quatelin.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.quatelin.room.bean.UploadTask
import kotlin.reflect.KClass

/**
 * Room DAO over the upload_task table (S3 uploads and backup tasks; a backup task has fileUuid
 * set), written in the style of the other hand-written DAO implementations. createTime is the key.
 * Column order follows createAllTables in AppDatabase_Impl.
 */
@Suppress("NAME_SHADOWING")
public class UploadTaskDaoImpl(
  __db: RoomDatabase,
) : UploadTaskDao {
  private val __db: RoomDatabase = __db

  /**
   * INSERT OR REPLACE means a task whose createTime already has a row replaces that row whole. Two
   * tasks carrying the same createTime therefore cannot both be stored, and the later insert wins.
   */
  private val __insertAdapterOfUploadTask: EntityInsertAdapter<UploadTask> =
      object : EntityInsertAdapter<UploadTask>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `upload_task` (`createTime`,`uploadId`,`userId`,`fileId`,`folderId`,`fileUuid`,`saveToPath`,`captureTime`,`localBucketId`,`uploadStatus`,`bytesCurrent`,`s3Id`,`fileType`,`fileName`,`fileSize`,`fileExt`,`fileHash`,`filePath`,`width`,`height`,`duration`,`bucketName`,`fileKey`,`errorCode`,`errorMsg`,`downloadUrl`,`isCloudFileRemove`,`isFileInvalid`,`completeTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: UploadTask) {
          bindAll(statement, entity)
        }
      }

  private val __deleteAdapterOfUploadTask: EntityDeleteOrUpdateAdapter<UploadTask> =
      object : EntityDeleteOrUpdateAdapter<UploadTask>() {
        // Matches on createTime alone, so a deletion removes whichever row holds that value.
        protected override fun createQuery(): String = "DELETE FROM `upload_task` WHERE `createTime` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: UploadTask) {
          statement.bindLong(1, entity.createTime)
        }
      }

  /**
   * createTime is bound both as the new value and as the WHERE key, so an update never moves a row
   * to another createTime. A task with no row changes nothing.
   */
  private val __updateAdapterOfUploadTask: EntityDeleteOrUpdateAdapter<UploadTask> =
      object : EntityDeleteOrUpdateAdapter<UploadTask>() {
        protected override fun createQuery(): String =
            "UPDATE OR ABORT `upload_task` SET `createTime` = ?,`uploadId` = ?,`userId` = ?,`fileId` = ?,`folderId` = ?,`fileUuid` = ?,`saveToPath` = ?,`captureTime` = ?,`localBucketId` = ?,`uploadStatus` = ?,`bytesCurrent` = ?,`s3Id` = ?,`fileType` = ?,`fileName` = ?,`fileSize` = ?,`fileExt` = ?,`fileHash` = ?,`filePath` = ?,`width` = ?,`height` = ?,`duration` = ?,`bucketName` = ?,`fileKey` = ?,`errorCode` = ?,`errorMsg` = ?,`downloadUrl` = ?,`isCloudFileRemove` = ?,`isFileInvalid` = ?,`completeTime` = ? WHERE `createTime` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: UploadTask) {
          bindAll(statement, entity)
          // Position 30 is the WHERE key.
          statement.bindLong(30, entity.createTime)
        }
      }

  // Positions 1 to 29 follow the column list shared by the insert and update statements.
  private fun bindAll(statement: SQLiteStatement, entity: UploadTask) {
    // Each position must match the column list of both statements; moving a column in that list
    // means moving its bind here. readRow reads by name, so it does not depend on this order.
    statement.bindLong(1, entity.createTime)
    // Int fields widen to Long for SQLite's 64-bit integers, and readRow narrows them back with
    // toInt().
    statement.bindLong(2, entity.uploadId.toLong())
    statement.bindLong(3, entity.userId.toLong())
    statement.bindLong(4, entity.fileId.toLong())
    statement.bindLong(5, entity.folderId.toLong())
    // getTaskByFileUuid matches rows on this text column.
    statement.bindText(6, entity.fileUuid)
    statement.bindText(7, entity.saveToPath)
    statement.bindLong(8, entity.captureTime)
    statement.bindLong(9, entity.localBucketId)
    statement.bindLong(10, entity.uploadStatus.toLong())
    statement.bindLong(11, entity.bytesCurrent)
    statement.bindLong(12, entity.s3Id.toLong())
    statement.bindLong(13, entity.fileType.toLong())
    statement.bindText(14, entity.fileName)
    statement.bindLong(15, entity.fileSize)
    statement.bindText(16, entity.fileExt)
    statement.bindText(17, entity.fileHash)
    statement.bindText(18, entity.filePath)
    statement.bindLong(19, entity.width.toLong())
    statement.bindLong(20, entity.height.toLong())
    statement.bindLong(21, entity.duration)
    statement.bindText(22, entity.bucketName)
    statement.bindText(23, entity.fileKey)
    statement.bindLong(24, entity.errorCode.toLong())
    statement.bindText(25, entity.errorMsg)
    statement.bindText(26, entity.downloadUrl)
    // Booleans go in as 1 or 0, and readRow treats any non-zero value as true.
    statement.bindLong(27, if (entity.isCloudFileRemove) 1L else 0L)
    statement.bindLong(28, if (entity.isFileInvalid) 1L else 0L)
    statement.bindLong(29, entity.completeTime)
  }

  /**
   * Uses the update adapter, not the insert one. Each task rewrites the row with its createTime,
   * all in one transaction, and a task with no row is not added.
   */
  public override suspend fun saveTasks(tasks: List<UploadTask>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUploadTask.handleMultiple(_connection, tasks)
  }

  /**
   * Returns the rowid SQLite gives the inserted row, including a row that replaced an older one.
   */
  public override suspend fun insertTask(task: UploadTask): Long =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUploadTask.insertAndReturnId(_connection, task)
  }

  /**
   * Rewrites the row keyed by task.createTime. If that value has changed since the task was read,
   * a different row, or none, is updated.
   */
  public override suspend fun updateTask(task: UploadTask): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUploadTask.handle(_connection, task)
  }

  /**
   * Deletes by each task's createTime in one transaction, passing over tasks with no row.
   */
  public override suspend fun deleteTasks(tasks: List<UploadTask>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfUploadTask.handleMultiple(_connection, tasks)
  }

  /**
   * performBlocking holds the calling thread until the delete's transaction commits.
   */
  public override fun deleteByUserId(userId: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM upload_task WHERE userId = ?")
    try {
      _stmt.bindLong(1, userId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Ids widen to Long so both bulk deletes can share deleteIn. Returns the number of rows removed.
   */
  public override suspend fun deleteByUploadIds(uploadIds: List<Int>): Int =
      deleteIn("DELETE FROM upload_task WHERE uploadId IN (", uploadIds.map { it.toLong() })

  public override suspend fun deleteByCreateTimes(createTimes: List<Long>): Int =
      deleteIn("DELETE FROM upload_task WHERE createTime IN (", createTimes)

  // Deletes the rows whose column is in the list and returns how many went.
  private suspend fun deleteIn(_prefix: String, values: List<Long>): Int {
    // Builds the SQL before taking a connection. For three values the text becomes the prefix,
    // then ?,?,?, then a closing parenthesis, and the bind loop fills exactly that many positions.
    val _stringBuilder: StringBuilder = StringBuilder(_prefix)
    // With an empty list no placeholder is added and the statement ends in IN (). SQLite accepts
    // that form and matches no row with it. A list longer than SQLite's limit on bound parameters
    // makes prepare fail.
    appendPlaceholders(_stringBuilder, values.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter positions start at 1.
        var _argIndex: Int = 1
        for (_item: Long in values) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // Read in the same transaction right after step(), so the count is this DELETE's: 0 when
        // nothing matched, for example with an empty list.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first row the query yields when several share a fileUuid, and null when none does.
   */
  public override suspend fun getTaskByFileUuid(fileUuid: String): UploadTask? =
      query("select * FROM upload_task WHERE fileUuid == ?") { it.bindText(1, fileUuid) }.firstOrNull()

  /**
   * Binds nothing, since the SQL has no placeholder; with no ORDER BY, rows come in no set order.
   */
  public override suspend fun getFailedTasks(): List<UploadTask> =
      query("select * FROM upload_task WHERE uploadStatus == 5") { }

  /**
   * Rows come in descending createTime order.
   */
  public override suspend fun getTasksByUserId(userId: Int): List<UploadTask> =
      query("select * from upload_task WHERE userId = ? ORDER BY createTime DESC") {
        it.bindLong(1, userId.toLong())
      }

  // Runs a read-only query, binding its arguments first, and maps every row.
  private suspend fun query(_sql: String, bindArgs: (SQLiteStatement) -> Unit): List<UploadTask> =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // The caller binds its own positions, so the SQL's placeholders and the lambda must agree. A
      // placeholder left unbound reads as NULL, and a comparison with NULL matches nothing.
      bindArgs(_stmt)
      val _result: MutableList<UploadTask> = mutableListOf()
      while (_stmt.step()) {
        // Each row is mapped before the next step(), while the statement still points at it.
        _result.add(readRow(_stmt))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Looks each column up by name on every row, so the SELECT's column order does not matter. A
   * missing column throws from getColumnIndexOrThrow.
   */
  private fun readRow(_stmt: SQLiteStatement): UploadTask {
    val _item = UploadTask()
    _item.createTime = _stmt.getLong(getColumnIndexOrThrow(_stmt, "createTime"))
    // toInt() keeps the low 32 bits; ids written from Int fields by bindAll come back unchanged.
    _item.uploadId = _stmt.getLong(getColumnIndexOrThrow(_stmt, "uploadId")).toInt()
    _item.userId = _stmt.getLong(getColumnIndexOrThrow(_stmt, "userId")).toInt()
    _item.fileId = _stmt.getLong(getColumnIndexOrThrow(_stmt, "fileId")).toInt()
    _item.folderId = _stmt.getLong(getColumnIndexOrThrow(_stmt, "folderId")).toInt()
    _item.fileUuid = _stmt.getText(getColumnIndexOrThrow(_stmt, "fileUuid"))
    _item.saveToPath = _stmt.getText(getColumnIndexOrThrow(_stmt, "saveToPath"))
    _item.captureTime = _stmt.getLong(getColumnIndexOrThrow(_stmt, "captureTime"))
    _item.localBucketId = _stmt.getLong(getColumnIndexOrThrow(_stmt, "localBucketId"))
    _item.uploadStatus = _stmt.getLong(getColumnIndexOrThrow(_stmt, "uploadStatus")).toInt()
    _item.bytesCurrent = _stmt.getLong(getColumnIndexOrThrow(_stmt, "bytesCurrent"))
    _item.s3Id = _stmt.getLong(getColumnIndexOrThrow(_stmt, "s3Id")).toInt()
    _item.fileType = _stmt.getLong(getColumnIndexOrThrow(_stmt, "fileType")).toInt()
    _item.fileName = _stmt.getText(getColumnIndexOrThrow(_stmt, "fileName"))
    _item.fileSize = _stmt.getLong(getColumnIndexOrThrow(_stmt, "fileSize"))
    _item.fileExt = _stmt.getText(getColumnIndexOrThrow(_stmt, "fileExt"))
    _item.fileHash = _stmt.getText(getColumnIndexOrThrow(_stmt, "fileHash"))
    _item.filePath = _stmt.getText(getColumnIndexOrThrow(_stmt, "filePath"))
    _item.width = _stmt.getLong(getColumnIndexOrThrow(_stmt, "width")).toInt()
    _item.height = _stmt.getLong(getColumnIndexOrThrow(_stmt, "height")).toInt()
    _item.duration = _stmt.getLong(getColumnIndexOrThrow(_stmt, "duration"))
    _item.bucketName = _stmt.getText(getColumnIndexOrThrow(_stmt, "bucketName"))
    _item.fileKey = _stmt.getText(getColumnIndexOrThrow(_stmt, "fileKey"))
    _item.errorCode = _stmt.getLong(getColumnIndexOrThrow(_stmt, "errorCode")).toInt()
    _item.errorMsg = _stmt.getText(getColumnIndexOrThrow(_stmt, "errorMsg"))
    _item.downloadUrl = _stmt.getText(getColumnIndexOrThrow(_stmt, "downloadUrl"))
    // Any non-zero value reads as true.
    _item.isCloudFileRemove = _stmt.getLong(getColumnIndexOrThrow(_stmt, "isCloudFileRemove")).toInt() != 0
    _item.isFileInvalid = _stmt.getLong(getColumnIndexOrThrow(_stmt, "isFileInvalid")).toInt() != 0
    _item.completeTime = _stmt.getLong(getColumnIndexOrThrow(_stmt, "completeTime"))
    return _item
  }

  public companion object {
    /**
     * Every column maps to a primitive or String, so no type converters are required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
