/*
 * Maps TsDownLoadTask objects to rows of ts_download_bean and back through Room's connection API.
 * Insert and update share bindAll, so their fifteen value positions line up with one column list,
 * and delete and update both match on id. Writes go through performSuspending inside a
 * transaction, and reads go through it read-only. Each call prepares a statement, binds it, steps
 * it and closes it in a finally block. Both queries share querySegments, which resolves column
 * positions by name once and copies each row into a fresh TsDownLoadTask.
 */
package com.quatelin.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.quatelin.room.bean.TsDownLoadTask
import kotlin.reflect.KClass

/**
 * Room DAO over the ts_download_bean table (one row per m3u8 segment, key file or segment list),
 * written in the style of the other hand-written DAO implementations. Column order follows
 * createAllTables in AppDatabase_Impl.
 */
@Suppress("NAME_SHADOWING")
public class TsDownloadTaskDaoImpl(
  __db: RoomDatabase,
) : TsDownloadTaskDao {
  /**
   * The database every operation borrows a connection from; the class holds no other state.
   */
  private val __db: RoomDatabase = __db

  /**
   * With INSERT OR REPLACE, a row that clashes with an existing key makes SQLite delete the old
   * row and write the new one, so inserting the same segment twice leaves one row holding the
   * later values.
   */
  private val __insertAdapterOfTsDownLoadTask: EntityInsertAdapter<TsDownLoadTask> =
      object : EntityInsertAdapter<TsDownLoadTask>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `ts_download_bean` (`id`,`parentId`,`okDownloadId`,`totalLength`,`currentOffset`,`url`,`headStr`,`saveDir`,`tsIndex`,`downloadStatus`,`fileName`,`createTime`,`localPath`,`isSegmentUri`,`isKeyUri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: TsDownLoadTask) {
          bindAll(statement, entity)
        }
      }

  private val __deleteAdapterOfTsDownLoadTask: EntityDeleteOrUpdateAdapter<TsDownLoadTask> =
      object : EntityDeleteOrUpdateAdapter<TsDownLoadTask>() {
        protected override fun createQuery(): String = "DELETE FROM `ts_download_bean` WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: TsDownLoadTask) {
          statement.bindText(1, entity.id)
        }
      }

  /**
   * UPDATE OR ABORT changes only the row whose id matches. If none matches, nothing changes. A
   * constraint violation aborts the statement and undoes its changes.
   */
  private val __updateAdapterOfTsDownLoadTask: EntityDeleteOrUpdateAdapter<TsDownLoadTask> =
      object : EntityDeleteOrUpdateAdapter<TsDownLoadTask>() {
        protected override fun createQuery(): String =
            "UPDATE OR ABORT `ts_download_bean` SET `id` = ?,`parentId` = ?,`okDownloadId` = ?,`totalLength` = ?,`currentOffset` = ?,`url` = ?,`headStr` = ?,`saveDir` = ?,`tsIndex` = ?,`downloadStatus` = ?,`fileName` = ?,`createTime` = ?,`localPath` = ?,`isSegmentUri` = ?,`isKeyUri` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: TsDownLoadTask) {
          // Binds the new values at 1 to 15, id among them, so the key column is rewritten with
          // the value it already has.
          bindAll(statement, entity)
          // Position 16 is the WHERE key.
          statement.bindText(16, entity.id)
        }
      }

  // Positions 1 to 15 follow the column list shared by the insert and update statements.
  private fun bindAll(statement: SQLiteStatement, entity: TsDownLoadTask) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.parentId)
    // Int fields widen to Long because SQLite keeps every integer as a 64-bit value; querySegments
    // narrows them back with toInt().
    statement.bindLong(3, entity.okDownloadId.toLong())
    statement.bindLong(4, entity.totalLength)
    statement.bindLong(5, entity.currentOffset)
    statement.bindText(6, entity.url)
    statement.bindText(7, entity.headStr)
    statement.bindText(8, entity.saveDir)
    statement.bindLong(9, entity.tsIndex.toLong())
    statement.bindLong(10, entity.downloadStatus.toLong())
    statement.bindText(11, entity.fileName)
    statement.bindLong(12, entity.createTime)
    statement.bindText(13, entity.localPath)
    // Booleans are stored as 1 or 0, and querySegments reads any non-zero value back as true.
    statement.bindLong(14, if (entity.isSegmentUri) 1L else 0L)
    statement.bindLong(15, if (entity.isKeyUri) 1L else 0L)
  }

  /**
   * Runs inside a write transaction, which commits before the call returns.
   */
  public override suspend fun insertSegment(segment: TsDownLoadTask): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTsDownLoadTask.insert(_connection, segment)
  }

  /**
   * Deletes each segment by its id within one transaction, so a failure part-way leaves none of
   * them deleted. A segment with no matching row is passed over, and an empty list deletes
   * nothing.
   */
  public override suspend fun deleteSegments(segments: List<TsDownLoadTask>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfTsDownLoadTask.handleMultiple(_connection, segments)
  }

  public override suspend fun updateSegment(segment: TsDownLoadTask): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTsDownLoadTask.handle(_connection, segment)
  }

  /**
   * Returns the segments of one parent whose downloadStatus is not 1, ordered by ascending
   * tsIndex. TS_DOWNLOAD_BEAN names the same table as ts_download_bean, because SQLite ignores
   * case in identifiers.
   */
  public override suspend fun getUnfinishedSegments(id: String): List<TsDownLoadTask> =
      querySegments("SELECT * FROM TS_DOWNLOAD_BEAN WHERE parentId = ? AND downloadStatus != 1 ORDER BY tsIndex ASC", id)

  /**
   * Returns every segment of the parent in tsIndex order, whatever its status. An unknown parent
   * id yields an empty list.
   */
  public override suspend fun getSegmentsByParentId(id: String): List<TsDownLoadTask> =
      querySegments("SELECT * FROM TS_DOWNLOAD_BEAN WHERE parentId = ? ORDER BY tsIndex ASC", id)

  /**
   * Removes every segment of one parent with a single statement; unlike deleteSegments, it needs
   * no loaded entities and reports no count.
   */
  public override suspend fun deleteSegmentsByParentId(id: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM TS_DOWNLOAD_BEAN WHERE parentId = ?")
    try {
      _stmt.bindText(1, id)
      // A single step runs the DELETE to completion, since it yields no rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  // Runs a read-only query whose only argument is the parent id and maps every row.
  private suspend fun querySegments(_sql: String, id: String): List<TsDownLoadTask> =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.bindText(1, id)
      // Column positions are looked up by name once per query, not once per row.
      // getColumnIndexOrThrow throws if the result lacks one of these columns.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
      val _columnIndexOfOkDownloadId: Int = getColumnIndexOrThrow(_stmt, "okDownloadId")
      val _columnIndexOfTotalLength: Int = getColumnIndexOrThrow(_stmt, "totalLength")
      val _columnIndexOfCurrentOffset: Int = getColumnIndexOrThrow(_stmt, "currentOffset")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfHeadStr: Int = getColumnIndexOrThrow(_stmt, "headStr")
      val _columnIndexOfSaveDir: Int = getColumnIndexOrThrow(_stmt, "saveDir")
      val _columnIndexOfTsIndex: Int = getColumnIndexOrThrow(_stmt, "tsIndex")
      val _columnIndexOfDownloadStatus: Int = getColumnIndexOrThrow(_stmt, "downloadStatus")
      val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
      val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
      val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
      val _columnIndexOfIsSegmentUri: Int = getColumnIndexOrThrow(_stmt, "isSegmentUri")
      val _columnIndexOfIsKeyUri: Int = getColumnIndexOrThrow(_stmt, "isKeyUri")
      val _result: MutableList<TsDownLoadTask> = mutableListOf()
      // step() moves to the next row and returns false after the last one, so a query with no
      // matches returns an empty list.
      while (_stmt.step()) {
        val _item = TsDownLoadTask()
        _item.id = _stmt.getText(_columnIndexOfId)
        _item.parentId = _stmt.getText(_columnIndexOfParentId)
        // toInt() keeps the low 32 bits of the stored value; values written from Int fields by
        // bindAll come back unchanged.
        _item.okDownloadId = _stmt.getLong(_columnIndexOfOkDownloadId).toInt()
        _item.totalLength = _stmt.getLong(_columnIndexOfTotalLength)
        _item.currentOffset = _stmt.getLong(_columnIndexOfCurrentOffset)
        _item.url = _stmt.getText(_columnIndexOfUrl)
        _item.headStr = _stmt.getText(_columnIndexOfHeadStr)
        _item.saveDir = _stmt.getText(_columnIndexOfSaveDir)
        _item.tsIndex = _stmt.getLong(_columnIndexOfTsIndex).toInt()
        _item.downloadStatus = _stmt.getLong(_columnIndexOfDownloadStatus).toInt()
        _item.fileName = _stmt.getText(_columnIndexOfFileName)
        _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
        _item.localPath = _stmt.getText(_columnIndexOfLocalPath)
        // Any non-zero value reads as true, so the 1 that bindAll writes for true round-trips.
        _item.isSegmentUri = _stmt.getLong(_columnIndexOfIsSegmentUri).toInt() != 0
        _item.isKeyUri = _stmt.getLong(_columnIndexOfIsKeyUri).toInt() != 0
        _result.add(_item)
      }
      _result
    } finally {
      // Closed whether mapping succeeds or throws, while still inside the performSuspending block.
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Every column maps to a primitive or String, so no type converters are required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
