/*
 * Implements CloudFileDao by hand over Room's connection API. Every method goes through a few
 * helpers that prepare one statement, bind its arguments through a lambda, step it and close it in
 * a finally block. Reads run through performSuspending on a read-only connection without a
 * transaction, and readRow maps each row. Writes run inside a write transaction, and entity
 * inserts and updates go to the adapter fields. searchMediaFiles is the one blocking call, and
 * getAllCloudItemListLive is the one LiveData, which reruns its query when cloud_file changes.
 */
package com.quatelin.room.dao

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.quatelin.room.bean.CloudFileSyncRecord
import com.quatelin.room.bean.CloudItem
import kotlin.reflect.KClass

/**
 * The CloudFileDao implementation, under the name AppDatabase_Impl gives it, over the cloud_file
 * and cloud_file_sync_record tables. Written in the style of the other hand-written DAO
 * implementations, with the four given adapters for the entity writes. The queries are the ones
 * declared on CloudFileDao, kept as written: SQLite numbers each named parameter (:userId) on its
 * first appearance, and a name used again reuses that number, so the arguments are bound in the
 * order their names first appear. List parameters are expanded to one ? per element.
 */
@Suppress("NAME_SHADOWING")
public class CloudFileDaoImpl(
  __db: RoomDatabase,
) : CloudFileDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfCloudItem: CloudItemInsertAdapter = CloudItemInsertAdapter()

  private val __updateAdapterOfCloudItem: CloudItemUpdateAdapter = CloudItemUpdateAdapter()

  private val __insertAdapterOfCloudFileSyncRecord: CloudFileSyncRecordInsertAdapter =
      CloudFileSyncRecordInsertAdapter()

  private val __updateAdapterOfCloudFileSyncRecord: CloudFileSyncRecordUpdateAdapter =
      CloudFileSyncRecordUpdateAdapter()

  /**
   * The whole list is inserted inside one write transaction, so an exception partway rolls back
   * every row of the batch.
   */
  public override suspend fun insertItems(items: List<CloudItem>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCloudItem.insert(_connection, items)
  }

  /**
   * Runs the update adapter for this one item in its own write transaction.
   */
  public override suspend fun updateItem(item: CloudItem): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCloudItem.handle(_connection, item)
  }

  public override suspend fun deleteItem(userId: Int, id: Int): Unit = write(
      "DELETE FROM CLOUD_FILE WHERE userId = :userId AND id = :id") {
    // The names appear in bind order here, so :userId is 1 and :id is 2.
    it.bindLong(1, userId.toLong())
    it.bindLong(2, id.toLong())
  }

  public override suspend fun deleteItems(userId: Int, ids: List<Int>): Unit =
      write(withPlaceholders("DELETE FROM CLOUD_FILE WHERE userId = :userId AND id IN (", ids.size, ")")) {
    // With ids [7, 9] the text ends IN (?,?), so :userId is 1 and the ids take 2 and 3; with an
    // empty list only :userId is bound.
    it.bindLong(1, userId.toLong())
    bindInts(it, 2, ids)
  }

  public override suspend fun countItems(userId: Int): Int =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM CLOUD_FILE WHERE userId = :userId")
    try {
      _stmt.bindLong(1, userId.toLong())
      // COUNT(*) always yields one row, so the 0 branch only covers a step that returns no row.
      if (_stmt.step()) _stmt.getLong(0).toInt() else 0
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getFileName(parentId: Int): String? =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT name FROM CLOUD_FILE WHERE id = :parentId")
    try {
      _stmt.bindLong(1, parentId.toLong())
      // Looks up the row whose id equals the given parentId; no row and a NULL name both give
      // null.
      if (_stmt.step() && !_stmt.isNull(0)) _stmt.getText(0) else null
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun loadFolderContents(userId: Int, parentId: Int, sortType: Int): List<CloudItem> =
      query("\n    SELECT * FROM CLOUD_FILE \n    WHERE userId = :userId AND parentId = :parentId\n    ORDER BY\n            CASE WHEN folderCheck = 1 THEN 0 ELSE 1 END,\n            CASE \n            WHEN :sortType = 0 THEN updateTime END DESC,\n            CASE \n            WHEN :sortType = 1 THEN updateTime END ASC,\n            CASE \n            WHEN :sortType = 2 THEN name END DESC,\n            CASE \n            WHEN :sortType = 3 THEN name END ASC,\n            CASE \n            WHEN :sortType = 4 THEN totalSize END DESC,\n            CASE \n            WHEN :sortType = 5 THEN totalSize END ASC\n    ") {
    // One bind at index 3 fills all six uses of :sortType. Folders sort first. Then only the CASE
    // that matches sortType yields a value; the others are NULL for every row and tie. For
    // example, sortType 3 sorts by name ascending. A value outside 0 to 5 leaves only the
    // folders-first key.
    it.bindLong(1, userId.toLong())
    it.bindLong(2, parentId.toLong())
    it.bindLong(3, sortType.toLong())
  }

  public override suspend fun loadFolders(userId: Int, parentId: Int): List<CloudItem> =
      query("SELECT * FROM CLOUD_FILE WHERE userId = :userId AND parentId = :parentId  AND folderCheck = 1 ORDER BY updateTime DESC") {
    // Only folder rows under parentId, newest updateTime first; this query takes no sortType.
    it.bindLong(1, userId.toLong())
    it.bindLong(2, parentId.toLong())
  }

  /**
   * Rows with mediaType 1 or 2 for the user, newest captureTime first.
   */
  public override suspend fun loadPhotosAndVideos(userId: Int): List<CloudItem> =
      query("SELECT * FROM CLOUD_FILE WHERE userId = :userId AND (mediaType = 1 OR mediaType = 2 ) ORDER BY captureTime DESC") { it.bindLong(1, userId.toLong()) }

  /**
   * Rows with folderType 5, with no ORDER BY, so the row order is not fixed.
   */
  public override suspend fun loadSpecialFolders(userId: Int): List<CloudItem> =
      query("SELECT * FROM CLOUD_FILE WHERE userId = :userId AND folderType = 5") { it.bindLong(1, userId.toLong()) }

  public override suspend fun loadVideoData(userId: Int): List<CloudItem> =
      query("SELECT * FROM CLOUD_FILE WHERE userId = :userId AND mediaType = 2 ORDER BY updateTime DESC") { it.bindLong(1, userId.toLong()) }

  public override suspend fun loadAudioData(userId: Int, sortType: Int): List<CloudItem> =
      query("SELECT * FROM CLOUD_FILE WHERE userId = :userId AND mediaType = 3 ORDER BY\n            CASE \n            WHEN :sortType = 0 THEN updateTime END DESC,\n            CASE \n            WHEN :sortType = 1 THEN updateTime END ASC,\n            CASE \n            WHEN :sortType = 2 THEN name END DESC,\n            CASE \n            WHEN :sortType = 3 THEN name END ASC,\n            CASE \n            WHEN :sortType = 4 THEN totalSize END DESC,\n            CASE \n            WHEN :sortType = 5 THEN totalSize END ASC") {
    // Uses the same sortType cases as loadFolderContents but has no folders-first key; :sortType
    // is the second distinct name, so it binds at 2.
    it.bindLong(1, userId.toLong())
    it.bindLong(2, sortType.toLong())
  }

  public override suspend fun getItemById(userId: Int, id: Int): CloudItem? =
      query("SELECT * FROM cloud_file WHERE id = :id AND userId = :userId LIMIT 1") {
    // :id comes before :userId in this text, so the id binds at 1 whatever the method's argument
    // order; LIMIT 1 and firstOrNull give null when no row matches.
    it.bindLong(1, id.toLong())
    it.bindLong(2, userId.toLong())
  }.firstOrNull()

  public override suspend fun searchFiles(userId: Int, keyWord: String?, sortType: Int): List<CloudItem> =
      query("SELECT * FROM cloud_file WHERE (:keyWord IS NULL OR name LIKE '%' || :keyWord || '%') AND userId = :userId  ORDER BY\n            CASE WHEN folderCheck = 1 THEN 0 ELSE 1 END,\n            CASE \n            WHEN :sortType = 0 THEN updateTime END DESC,\n            CASE \n            WHEN :sortType = 1 THEN updateTime END ASC,\n            CASE \n            WHEN :sortType = 2 THEN name END DESC,\n            CASE \n            WHEN :sortType = 3 THEN name END ASC,\n            CASE \n            WHEN :sortType = 4 THEN totalSize END DESC,\n            CASE \n            WHEN :sortType = 5 THEN totalSize END ASC") {
    // :keyWord is named twice but numbered once, so one bind at 1 serves both the NULL test and
    // the LIKE; :userId is 2 and every :sortType is 3. A keyWord of cat matches any name that
    // contains cat.
    bindKeyWord(it, 1, keyWord)
    it.bindLong(2, userId.toLong())
    it.bindLong(3, sortType.toLong())
  }

  public override suspend fun searchFolders(userId: Int, keyWord: String?, sortType: Int): List<CloudItem> =
      query("SELECT * FROM cloud_file WHERE (:keyWord IS NULL OR name LIKE '%' || :keyWord || '%') AND folderCheck = 1 AND userId = :userId  ORDER BY\n            CASE \n            WHEN :sortType = 0 THEN updateTime END DESC,\n            CASE \n            WHEN :sortType = 1 THEN updateTime END ASC,\n            CASE \n            WHEN :sortType = 2 THEN name END DESC,\n            CASE \n            WHEN :sortType = 3 THEN name END ASC,\n            CASE \n            WHEN :sortType = 4 THEN totalSize END DESC,\n            CASE \n            WHEN :sortType = 5 THEN totalSize END ASC") {
    // Binds exactly as searchFiles does; there is no folders-first key because folderCheck = 1
    // already limits the rows to folders.
    bindKeyWord(it, 1, keyWord)
    it.bindLong(2, userId.toLong())
    it.bindLong(3, sortType.toLong())
  }

  /**
   * Blocking, as declared: it runs on the calling thread.
   */
  public override fun searchMediaFiles(mediaTypes: List<Int>, userId: Int, keyWord: String?, sortType: Int): List<CloudItem> {
    // The placeholders sit between :keyWord and :userId. For mediaTypes [1, 2], keyWord binds at
    // 1, the types at 2 and 3, userId at 4 and sortType at 5, which is why the later indexes add
    // the list size. Rows with folderCheck 1 are left out.
    val _sql: String = withPlaceholders("SELECT * FROM cloud_file WHERE (:keyWord IS NULL OR name LIKE '%' || :keyWord || '%') AND mediaType IN (", mediaTypes.size, ") AND folderCheck != 1 AND userId = :userId  ORDER BY\n            CASE \n            WHEN :sortType = 0 THEN updateTime END DESC,\n            CASE \n            WHEN :sortType = 1 THEN updateTime END ASC,\n            CASE \n            WHEN :sortType = 2 THEN name END DESC,\n            CASE \n            WHEN :sortType = 3 THEN name END ASC,\n            CASE \n            WHEN :sortType = 4 THEN totalSize END DESC,\n            CASE \n            WHEN :sortType = 5 THEN totalSize END ASC")
    // performBlocking runs the read on the calling thread, so a call from the main thread blocks
    // it until the rows are read.
    return performBlocking(__db, true, false) { _connection ->
      readAll(_connection, _sql) {
        bindKeyWord(it, 1, keyWord)
        bindInts(it, 2, mediaTypes)
        it.bindLong(mediaTypes.size + 2, userId.toLong())
        it.bindLong(mediaTypes.size + 3, sortType.toLong())
      }
    }
  }

  /**
   * Runs the insert adapter for the record inside a write transaction.
   */
  public override suspend fun upsertSyncRecord(record: CloudFileSyncRecord): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCloudFileSyncRecord.insert(_connection, record)
  }

  public override suspend fun getSyncRecord(userId: Int): CloudFileSyncRecord? =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM CLOUD_FILE_SYNC_RECORD WHERE userId = :userId")
    try {
      _stmt.bindLong(1, userId.toLong())
      // Reads at most the first matching row; columns are found by name, so a missing column
      // throws instead of reading the wrong index.
      if (_stmt.step()) {
        CloudFileSyncRecord(
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "userId")).toInt(),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "fileId")).toInt(),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "time")))
      } else {
        null
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Passes the record to the update adapter and returns the Int that handle gives back.
   */
  public override suspend fun insertSyncRecord(record: CloudFileSyncRecord): Int =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCloudFileSyncRecord.handle(_connection, record)
  }

  public override suspend fun moveItems(ids: List<Int>, newParentId: Int): Unit =
      write(withPlaceholders("\n    UPDATE cloud_file \n    SET parentId = :newParentId, \n        updateTime = strftime('%s', 'now') \n    WHERE id IN (", ids.size, ")\n")) {
    // :newParentId is 1 and the ids take 2 onward. updateTime becomes strftime('%s', 'now'), the
    // current Unix time in seconds, and rows are matched by id alone.
    it.bindLong(1, newParentId.toLong())
    bindInts(it, 2, ids)
  }

  public override suspend fun getChildrenByParentIds(userId: Int, ids: List<Int>): List<CloudItem> =
      query(withPlaceholders("SELECT * FROM cloud_file WHERE parentId IN (", ids.size, ") And userId = :userId")) {
    // Here the ? list comes first: ids [4, 5] bind at 1 and 2 and :userId at 3, which is why the
    // last index is ids.size + 1.
    bindInts(it, 1, ids)
    it.bindLong(ids.size + 1, userId.toLong())
  }

  public override suspend fun loadAllFiles(userId: Int): List<CloudItem> =
      query("SELECT * FROM cloud_file WHERE userId = :userId") { it.bindLong(1, userId.toLong()) }

  public override suspend fun deleteChildItems(ids: List<Int>, parentId: Int): Unit =
      write(withPlaceholders("DELETE FROM cloud_file WHERE id IN (", ids.size, ") AND parentId = :parentId")) {
    // Deletes only the listed ids whose parentId also matches; ids [4, 5] bind at 1 and 2 and
    // parentId at 3.
    bindInts(it, 1, ids)
    it.bindLong(ids.size + 1, parentId.toLong())
  }

  /**
   * createLiveData watches the cloud_file table and reruns the read after an invalidation while
   * the LiveData is observed; the false flag runs it outside a transaction.
   */
  public override fun getAllCloudItemListLive(): LiveData<List<CloudItem>> =
      __db.invalidationTracker.createLiveData(arrayOf("cloud_file"), false) { _connection ->
    readAll(_connection, "SELECT * FROM cloud_file") { }
  }

  // A query string with one ? per list element between its two halves.
  private fun withPlaceholders(_head: String, _size: Int, _tail: String): String {
    // For a head ending IN (, size 3 and the tail ), the result ends IN (?,?,?).
    val _stringBuilder: StringBuilder = StringBuilder(_head)
    appendPlaceholders(_stringBuilder, _size)
    _stringBuilder.append(_tail)
    return _stringBuilder.toString()
  }

  /**
   * Binds the values in order starting at _first, so values [3, 8] with _first 2 fill indexes 2
   * and 3; callers put the next argument at _first plus the list size.
   */
  private fun bindInts(_stmt: SQLiteStatement, _first: Int, values: List<Int>) {
    var _argIndex: Int = _first
    for (_item: Int in values) {
      _stmt.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
  }

  // A null keyWord is bound as NULL, which turns the name filter off.
  private fun bindKeyWord(_stmt: SQLiteStatement, _index: Int, keyWord: String?) {
    if (keyWord == null) _stmt.bindNull(_index) else _stmt.bindText(_index, keyWord)
  }

  private suspend fun write(_sql: String, bindArgs: (SQLiteStatement) -> Unit): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // One step is enough, since a DELETE or UPDATE finishes in a single step; the statement is
    // closed even when binding or stepping throws.
    try {
      bindArgs(_stmt)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Read-only and without a transaction, the same flags as the other single-statement reads here.
   */
  private suspend fun query(_sql: String, bindArgs: (SQLiteStatement) -> Unit): List<CloudItem> =
      performSuspending(__db, true, false) { _connection -> readAll(_connection, _sql, bindArgs) }

  private fun readAll(_connection: SQLiteConnection, _sql: String, bindArgs: (SQLiteStatement) -> Unit): List<CloudItem> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bindArgs(_stmt)
      val _result: MutableList<CloudItem> = mutableListOf()
      // Each step that returns true is one row; no matching rows gives an empty list, never null.
      while (_stmt.step()) {
        _result.add(readRow(_stmt))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  private fun readRow(_stmt: SQLiteStatement): CloudItem {
    val _item = CloudItem()
    // Each column is looked up by name on every row, so the column order of SELECT * does not
    // matter.
    _item.id = _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")).toInt()
    _item.name = _stmt.getText(getColumnIndexOrThrow(_stmt, "name"))
    _item.parentId = _stmt.getLong(getColumnIndexOrThrow(_stmt, "parentId")).toInt()
    _item.folderCheck = _stmt.getLong(getColumnIndexOrThrow(_stmt, "folderCheck")).toInt()
    _item.folderType = _stmt.getLong(getColumnIndexOrThrow(_stmt, "folderType")).toInt()
    _item.sourceType = _stmt.getLong(getColumnIndexOrThrow(_stmt, "sourceType")).toInt()
    _item.mediaType = _stmt.getLong(getColumnIndexOrThrow(_stmt, "mediaType")).toInt()
    _item.downloadUrl = _stmt.getText(getColumnIndexOrThrow(_stmt, "downloadUrl"))
    _item.sourcePage = _stmt.getText(getColumnIndexOrThrow(_stmt, "sourcePage"))
    _item.thumbUrl = _stmt.getText(getColumnIndexOrThrow(_stmt, "thumbUrl"))
    _item.totalSize = _stmt.getLong(getColumnIndexOrThrow(_stmt, "totalSize"))
    _item.width = _stmt.getLong(getColumnIndexOrThrow(_stmt, "width")).toInt()
    _item.height = _stmt.getLong(getColumnIndexOrThrow(_stmt, "height")).toInt()
    _item.createTime = _stmt.getLong(getColumnIndexOrThrow(_stmt, "createTime"))
    _item.updateTime = _stmt.getLong(getColumnIndexOrThrow(_stmt, "updateTime"))
    _item.archiveTime = _stmt.getLong(getColumnIndexOrThrow(_stmt, "archiveTime"))
    // duration is read as a double and narrowed to Float.
    _item.duration = _stmt.getDouble(getColumnIndexOrThrow(_stmt, "duration")).toFloat()
    _item.deviceId = _stmt.getLong(getColumnIndexOrThrow(_stmt, "deviceId")).toInt()
    _item.captureTime = _stmt.getLong(getColumnIndexOrThrow(_stmt, "captureTime"))
    _item.userId = _stmt.getLong(getColumnIndexOrThrow(_stmt, "userId")).toInt()
    return _item
  }

  public companion object {
    /**
     * Every column maps to a primitive or String, so no type converters are required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
