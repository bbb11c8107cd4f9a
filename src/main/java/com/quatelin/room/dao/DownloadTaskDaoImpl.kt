/*
 * Stores, changes, deletes and reads download task records in the `download_bean` SQLite table
 * through a Room database. The constructor builds three statement adapters (insert, delete,
 * update) once, and each write method runs one adapter inside a writable transaction, so a list
 * call commits or rolls back as a whole. The two read methods prepare a SELECT, look up each
 * column's index by name once, then step through the rows and copy each row into a new
 * CustomDownLoadTask. The 29 columns appear in the same order in the INSERT list, the UPDATE SET
 * list, both bind methods and both row readers, so a new column has to be added to all six places
 * together.
 */
package com.quatelin.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.quatelin.room.bean.CustomDownLoadTask
import kotlin.reflect.KClass

/**
 * Carries no state of its own beyond the database handle and the adapters, so one instance can
 * serve every caller of the interface.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class DownloadTaskDaoImpl(
    __db: RoomDatabase,
) : CustomDownloadTaskDao {
  /**
   * Database every call runs against; the write methods ask it for a writable connection in a
   * transaction, the read methods for a read-only connection outside one.
   */
  private val __db: RoomDatabase

  /**
   * Reused by insertTask and insertTasks; its query replaces any row that clashes on a unique
   * column, so inserting a task whose id already exists overwrites that row.
   */
  private val __insertAdapterOfCustomDownLoadTask: EntityInsertAdapter<CustomDownLoadTask>
  /**
   * Reused by deleteTask and deleteTasks; it binds only the id, so all other fields of the passed
   * task are ignored when deleting.
   */
  private val __deleteAdapterOfCustomDownLoadTask: EntityDeleteOrUpdateAdapter<CustomDownLoadTask>
  /**
   * Reused by updateTask and updateTasks; it rewrites every column of the row whose id matches the
   * task's id.
   */
  private val __updateAdapterOfCustomDownLoadTask: EntityDeleteOrUpdateAdapter<CustomDownLoadTask>
  init {
    this.__db = __db
    this.__insertAdapterOfCustomDownLoadTask = object : EntityInsertAdapter<CustomDownLoadTask>() {
      // With OR REPLACE, a conflict on a unique column makes SQLite delete the clashing row and
      // insert this one, so the insert does not fail on a repeated id.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `download_bean` (`id`,`okDownloadId`,`totalLength`,`currentOffset`,`url`,`cookie`,`fileName`,`filePrimaryName`,`fileTaskName`,`cover`,`fileType`,`localPath`,`createTime`,`updateTime`,`downloadStatus`,`sourceLink`,`originalM3U8FileLocalPath`,`m3u8TsUrlsJsonStr`,`initSegmentUri`,`initKeyUri`,`transPercent`,`videoDuration`,`widthPx`,`heightPx`,`index`,`tsFilePath`,`tsTotalSize`,`extendField`,`specialTaskStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list above: index 1 is id, index 29 is
      // specialTaskStatus.
      protected override fun bind(statement: SQLiteStatement, entity: CustomDownLoadTask) {
        statement.bindText(1, entity.id)
        // Int fields are widened to Long for binding, since SQLite stores all integers as 64-bit
        // values; Long fields are bound as they are.
        statement.bindLong(2, entity.okDownloadId.toLong())
        statement.bindLong(3, entity.totalLength)
        statement.bindLong(4, entity.currentOffset)
        statement.bindText(5, entity.url)
        statement.bindText(6, entity.cookie)
        statement.bindText(7, entity.fileName)
        statement.bindText(8, entity.filePrimaryName)
        statement.bindText(9, entity.fileTaskName)
        statement.bindText(10, entity.cover)
        statement.bindText(11, entity.fileType)
        statement.bindText(12, entity.localPath)
        statement.bindLong(13, entity.createTime)
        statement.bindLong(14, entity.updateTime)
        statement.bindLong(15, entity.downloadStatus.toLong())
        statement.bindText(16, entity.sourceLink)
        statement.bindText(17, entity.originalM3U8FileLocalPath)
        statement.bindText(18, entity.m3u8TsUrlsJsonStr)
        statement.bindText(19, entity.initSegmentUri)
        statement.bindText(20, entity.initKeyUri)
        statement.bindLong(21, entity.transPercent.toLong())
        statement.bindLong(22, entity.videoDuration)
        statement.bindLong(23, entity.widthPx.toLong())
        statement.bindLong(24, entity.heightPx.toLong())
        statement.bindLong(25, entity.index.toLong())
        statement.bindText(26, entity.tsFilePath)
        statement.bindLong(27, entity.tsTotalSize.toLong())
        statement.bindText(28, entity.extendField)
        statement.bindLong(29, entity.specialTaskStatus.toLong())
      }
    }
    this.__deleteAdapterOfCustomDownLoadTask = object :
        EntityDeleteOrUpdateAdapter<CustomDownLoadTask>() {
      // Matches rows by id alone, so a task with no row under that id deletes nothing and raises
      // no error.
      protected override fun createQuery(): String = "DELETE FROM `download_bean` WHERE `id` = ?"

      // Only placeholder 1 exists here, so the id is the only field read from the entity.
      protected override fun bind(statement: SQLiteStatement, entity: CustomDownLoadTask) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfCustomDownLoadTask = object :
        EntityDeleteOrUpdateAdapter<CustomDownLoadTask>() {
      // OR ABORT makes a constraint violation undo this statement and raise an error. If no row
      // has the given id, zero rows change and no error is raised.
      protected override fun createQuery(): String = "UPDATE OR ABORT `download_bean` SET `id` = ?,`okDownloadId` = ?,`totalLength` = ?,`currentOffset` = ?,`url` = ?,`cookie` = ?,`fileName` = ?,`filePrimaryName` = ?,`fileTaskName` = ?,`cover` = ?,`fileType` = ?,`localPath` = ?,`createTime` = ?,`updateTime` = ?,`downloadStatus` = ?,`sourceLink` = ?,`originalM3U8FileLocalPath` = ?,`m3u8TsUrlsJsonStr` = ?,`initSegmentUri` = ?,`initKeyUri` = ?,`transPercent` = ?,`videoDuration` = ?,`widthPx` = ?,`heightPx` = ?,`index` = ?,`tsFilePath` = ?,`tsTotalSize` = ?,`extendField` = ?,`specialTaskStatus` = ? WHERE `id` = ?"

      // Placeholders 1 to 29 fill the SET list in the same order as the insert bind, and
      // placeholder 30 fills the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: CustomDownLoadTask) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.okDownloadId.toLong())
        statement.bindLong(3, entity.totalLength)
        statement.bindLong(4, entity.currentOffset)
        statement.bindText(5, entity.url)
        statement.bindText(6, entity.cookie)
        statement.bindText(7, entity.fileName)
        statement.bindText(8, entity.filePrimaryName)
        statement.bindText(9, entity.fileTaskName)
        statement.bindText(10, entity.cover)
        statement.bindText(11, entity.fileType)
        statement.bindText(12, entity.localPath)
        statement.bindLong(13, entity.createTime)
        statement.bindLong(14, entity.updateTime)
        statement.bindLong(15, entity.downloadStatus.toLong())
        statement.bindText(16, entity.sourceLink)
        statement.bindText(17, entity.originalM3U8FileLocalPath)
        statement.bindText(18, entity.m3u8TsUrlsJsonStr)
        statement.bindText(19, entity.initSegmentUri)
        statement.bindText(20, entity.initKeyUri)
        statement.bindLong(21, entity.transPercent.toLong())
        statement.bindLong(22, entity.videoDuration)
        statement.bindLong(23, entity.widthPx.toLong())
        statement.bindLong(24, entity.heightPx.toLong())
        statement.bindLong(25, entity.index.toLong())
        statement.bindText(26, entity.tsFilePath)
        statement.bindLong(27, entity.tsTotalSize.toLong())
        statement.bindText(28, entity.extendField)
        statement.bindLong(29, entity.specialTaskStatus.toLong())
        // Binding the same id to the WHERE clause and to the SET id makes the update find the row
        // by its current id and leave that id unchanged. For example, a task with id "a" rewrites
        // only the row where id is "a".
        statement.bindText(30, entity.id)
      }
    }
  }

  /**
   * The whole list goes in under one transaction, so if any row fails, none of the list stays
   * inserted. An empty list runs no insert.
   */
  public override suspend fun insertTasks(list: List<CustomDownLoadTask>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCustomDownLoadTask.insert(_connection, list)
  }

  /**
   * Each task is updated by its id inside one transaction. The count of changed rows is dropped
   * because the declared return type is Unit.
   */
  public override suspend fun updateTasks(list: List<CustomDownLoadTask>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCustomDownLoadTask.handleMultiple(_connection, list)
  }

  /**
   * Unlike the other writes, this method is not suspending: performBlocking holds the calling
   * thread until the delete transaction has finished.
   */
  public override fun deleteTask(ins: CustomDownLoadTask) {
    performBlocking(__db, false, true) { _connection ->
      __deleteAdapterOfCustomDownLoadTask.handle(_connection, ins)
    }
  }

  /**
   * Suspends until the transaction commits. If no row has the task's id, the table stays the same.
   */
  public override suspend fun updateTask(task: CustomDownLoadTask): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCustomDownLoadTask.handle(_connection, task)
  }

  /**
   * Deletes every task in the list by id in one transaction. Ids with no matching row are skipped
   * without an error.
   */
  public override suspend fun deleteTasks(list: List<CustomDownLoadTask>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCustomDownLoadTask.handleMultiple(_connection, list)
  }

  /**
   * Single-row form of insertTasks, with the same replace-on-conflict behaviour.
   */
  public override suspend fun insertTask(task: CustomDownLoadTask): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCustomDownLoadTask.insert(_connection, task)
  }

  /**
   * Returns every row ordered by createTime, oldest first. An empty table gives an empty list, not
   * null.
   */
  public override suspend fun getAllTasks(): List<CustomDownLoadTask> {
    // SQLite matches table names case-insensitively, so DOWNLOAD_BEAN names the same table as
    // `download_bean`. Rows with equal createTime come back in no guaranteed order.
    val _sql: String = "select * from DOWNLOAD_BEAN ORDER BY createTime ASC"
    // Read-only and outside a transaction (arguments true, false), unlike the writes, which use
    // false, true.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally closes the prepared statement even when a column lookup or a row read
      // throws.
      try {
        // Each column index is looked up by name once, before the loop, so every row reuses it. A
        // column missing from the result makes getColumnIndexOrThrow throw, and the whole read
        // fails.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOkDownloadId: Int = getColumnIndexOrThrow(_stmt, "okDownloadId")
        val _columnIndexOfTotalLength: Int = getColumnIndexOrThrow(_stmt, "totalLength")
        val _columnIndexOfCurrentOffset: Int = getColumnIndexOrThrow(_stmt, "currentOffset")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfCookie: Int = getColumnIndexOrThrow(_stmt, "cookie")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfFilePrimaryName: Int = getColumnIndexOrThrow(_stmt, "filePrimaryName")
        val _columnIndexOfFileTaskName: Int = getColumnIndexOrThrow(_stmt, "fileTaskName")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfFileType: Int = getColumnIndexOrThrow(_stmt, "fileType")
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfDownloadStatus: Int = getColumnIndexOrThrow(_stmt, "downloadStatus")
        val _columnIndexOfSourceLink: Int = getColumnIndexOrThrow(_stmt, "sourceLink")
        val _columnIndexOfOriginalM3U8FileLocalPath: Int = getColumnIndexOrThrow(_stmt, "originalM3U8FileLocalPath")
        val _columnIndexOfM3u8TsUrlsJsonStr: Int = getColumnIndexOrThrow(_stmt, "m3u8TsUrlsJsonStr")
        val _columnIndexOfInitSegmentUri: Int = getColumnIndexOrThrow(_stmt, "initSegmentUri")
        val _columnIndexOfInitKeyUri: Int = getColumnIndexOrThrow(_stmt, "initKeyUri")
        val _columnIndexOfTransPercent: Int = getColumnIndexOrThrow(_stmt, "transPercent")
        val _columnIndexOfVideoDuration: Int = getColumnIndexOrThrow(_stmt, "videoDuration")
        val _columnIndexOfWidthPx: Int = getColumnIndexOrThrow(_stmt, "widthPx")
        val _columnIndexOfHeightPx: Int = getColumnIndexOrThrow(_stmt, "heightPx")
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfTsFilePath: Int = getColumnIndexOrThrow(_stmt, "tsFilePath")
        val _columnIndexOfTsTotalSize: Int = getColumnIndexOrThrow(_stmt, "tsTotalSize")
        val _columnIndexOfExtendField: Int = getColumnIndexOrThrow(_stmt, "extendField")
        val _columnIndexOfSpecialTaskStatus: Int = getColumnIndexOrThrow(_stmt, "specialTaskStatus")
        // Filled in row order, so the list keeps the ORDER BY sequence.
        val _result: MutableList<CustomDownLoadTask> = mutableListOf()
        // step() moves to the next row and returns false once the rows run out, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: CustomDownLoadTask
          // Builds each task with the no-argument constructor and then sets its fields, so
          // CustomDownLoadTask has to keep a no-argument constructor and settable properties for
          // this read to compile.
          _item = CustomDownLoadTask()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          _item.id = _tmpId
          val _tmpOkDownloadId: Int
          // Int properties are read as Long and narrowed with toInt(), which keeps the low 32
          // bits. A stored 3000000000 would come back as -1294967296; values within Int range come
          // back unchanged.
          _tmpOkDownloadId = _stmt.getLong(_columnIndexOfOkDownloadId).toInt()
          _item.okDownloadId = _tmpOkDownloadId
          val _tmpTotalLength: Long
          _tmpTotalLength = _stmt.getLong(_columnIndexOfTotalLength)
          _item.totalLength = _tmpTotalLength
          val _tmpCurrentOffset: Long
          _tmpCurrentOffset = _stmt.getLong(_columnIndexOfCurrentOffset)
          _item.currentOffset = _tmpCurrentOffset
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          _item.url = _tmpUrl
          val _tmpCookie: String
          _tmpCookie = _stmt.getText(_columnIndexOfCookie)
          _item.cookie = _tmpCookie
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          _item.fileName = _tmpFileName
          val _tmpFilePrimaryName: String
          _tmpFilePrimaryName = _stmt.getText(_columnIndexOfFilePrimaryName)
          _item.filePrimaryName = _tmpFilePrimaryName
          val _tmpFileTaskName: String
          _tmpFileTaskName = _stmt.getText(_columnIndexOfFileTaskName)
          _item.fileTaskName = _tmpFileTaskName
          val _tmpCover: String
          _tmpCover = _stmt.getText(_columnIndexOfCover)
          _item.cover = _tmpCover
          val _tmpFileType: String
          _tmpFileType = _stmt.getText(_columnIndexOfFileType)
          _item.fileType = _tmpFileType
          val _tmpLocalPath: String
          _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          _item.localPath = _tmpLocalPath
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _item.createTime = _tmpCreateTime
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _item.updateTime = _tmpUpdateTime
          val _tmpDownloadStatus: Int
          _tmpDownloadStatus = _stmt.getLong(_columnIndexOfDownloadStatus).toInt()
          _item.downloadStatus = _tmpDownloadStatus
          val _tmpSourceLink: String
          _tmpSourceLink = _stmt.getText(_columnIndexOfSourceLink)
          _item.sourceLink = _tmpSourceLink
          val _tmpOriginalM3U8FileLocalPath: String
          _tmpOriginalM3U8FileLocalPath = _stmt.getText(_columnIndexOfOriginalM3U8FileLocalPath)
          _item.originalM3U8FileLocalPath = _tmpOriginalM3U8FileLocalPath
          val _tmpM3u8TsUrlsJsonStr: String
          _tmpM3u8TsUrlsJsonStr = _stmt.getText(_columnIndexOfM3u8TsUrlsJsonStr)
          _item.m3u8TsUrlsJsonStr = _tmpM3u8TsUrlsJsonStr
          val _tmpInitSegmentUri: String
          _tmpInitSegmentUri = _stmt.getText(_columnIndexOfInitSegmentUri)
          _item.initSegmentUri = _tmpInitSegmentUri
          val _tmpInitKeyUri: String
          _tmpInitKeyUri = _stmt.getText(_columnIndexOfInitKeyUri)
          _item.initKeyUri = _tmpInitKeyUri
          val _tmpTransPercent: Int
          _tmpTransPercent = _stmt.getLong(_columnIndexOfTransPercent).toInt()
          _item.transPercent = _tmpTransPercent
          val _tmpVideoDuration: Long
          _tmpVideoDuration = _stmt.getLong(_columnIndexOfVideoDuration)
          _item.videoDuration = _tmpVideoDuration
          val _tmpWidthPx: Int
          _tmpWidthPx = _stmt.getLong(_columnIndexOfWidthPx).toInt()
          _item.widthPx = _tmpWidthPx
          val _tmpHeightPx: Int
          _tmpHeightPx = _stmt.getLong(_columnIndexOfHeightPx).toInt()
          _item.heightPx = _tmpHeightPx
          val _tmpIndex: Int
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          _item.index = _tmpIndex
          val _tmpTsFilePath: String
          _tmpTsFilePath = _stmt.getText(_columnIndexOfTsFilePath)
          _item.tsFilePath = _tmpTsFilePath
          val _tmpTsTotalSize: Int
          _tmpTsTotalSize = _stmt.getLong(_columnIndexOfTsTotalSize).toInt()
          _item.tsTotalSize = _tmpTsTotalSize
          val _tmpExtendField: String
          _tmpExtendField = _stmt.getText(_columnIndexOfExtendField)
          _item.extendField = _tmpExtendField
          val _tmpSpecialTaskStatus: Int
          _tmpSpecialTaskStatus = _stmt.getLong(_columnIndexOfSpecialTaskStatus).toInt()
          _item.specialTaskStatus = _tmpSpecialTaskStatus
          // Each row becomes its own new object, so changing one result never affects another.
          _result.add(_item)
        }
        // The list is the lambda's result, and performSuspending returns it to the caller.
        _result
      } finally {
        // Closing frees the prepared statement, whether the loop ended normally or threw.
        _stmt.close()
      }
    }
  }

  /**
   * Returns one page of tasks in the same createTime order as getAllTasks, skipping offset rows
   * and returning at most limit rows.
   */
  public override suspend fun getTasksPage(limit: Int, offset: Int): List<CustomDownLoadTask> {
    // For example, limit 20 and offset 40 return the 41st to 60th oldest tasks, or fewer if the
    // table has fewer rows. Under SQLite's rules a negative limit means no upper bound. Rows
    // inserted with an older createTime between calls shift later pages.
    val _sql: String = "select * from DOWNLOAD_BEAN ORDER BY createTime ASC LIMIT ? OFFSET ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The placeholders must be bound before the column lookups and the first step(). Index 1
        // is the LIMIT placeholder and index 2 the OFFSET placeholder, in the order they appear in
        // the SQL.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, offset.toLong())
        // The column lookup and the row mapping below follow getAllTasks field for field, so a
        // change to one reader has to be made in the other as well.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOkDownloadId: Int = getColumnIndexOrThrow(_stmt, "okDownloadId")
        val _columnIndexOfTotalLength: Int = getColumnIndexOrThrow(_stmt, "totalLength")
        val _columnIndexOfCurrentOffset: Int = getColumnIndexOrThrow(_stmt, "currentOffset")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfCookie: Int = getColumnIndexOrThrow(_stmt, "cookie")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfFilePrimaryName: Int = getColumnIndexOrThrow(_stmt, "filePrimaryName")
        val _columnIndexOfFileTaskName: Int = getColumnIndexOrThrow(_stmt, "fileTaskName")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfFileType: Int = getColumnIndexOrThrow(_stmt, "fileType")
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfDownloadStatus: Int = getColumnIndexOrThrow(_stmt, "downloadStatus")
        val _columnIndexOfSourceLink: Int = getColumnIndexOrThrow(_stmt, "sourceLink")
        val _columnIndexOfOriginalM3U8FileLocalPath: Int = getColumnIndexOrThrow(_stmt, "originalM3U8FileLocalPath")
        val _columnIndexOfM3u8TsUrlsJsonStr: Int = getColumnIndexOrThrow(_stmt, "m3u8TsUrlsJsonStr")
        val _columnIndexOfInitSegmentUri: Int = getColumnIndexOrThrow(_stmt, "initSegmentUri")
        val _columnIndexOfInitKeyUri: Int = getColumnIndexOrThrow(_stmt, "initKeyUri")
        val _columnIndexOfTransPercent: Int = getColumnIndexOrThrow(_stmt, "transPercent")
        val _columnIndexOfVideoDuration: Int = getColumnIndexOrThrow(_stmt, "videoDuration")
        val _columnIndexOfWidthPx: Int = getColumnIndexOrThrow(_stmt, "widthPx")
        val _columnIndexOfHeightPx: Int = getColumnIndexOrThrow(_stmt, "heightPx")
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfTsFilePath: Int = getColumnIndexOrThrow(_stmt, "tsFilePath")
        val _columnIndexOfTsTotalSize: Int = getColumnIndexOrThrow(_stmt, "tsTotalSize")
        val _columnIndexOfExtendField: Int = getColumnIndexOrThrow(_stmt, "extendField")
        val _columnIndexOfSpecialTaskStatus: Int = getColumnIndexOrThrow(_stmt, "specialTaskStatus")
        // Stays empty when offset is at or past the row count.
        val _result: MutableList<CustomDownLoadTask> = mutableListOf()
        // Same stepping as getAllTasks; only the bound LIMIT and OFFSET differ.
        while (_stmt.step()) {
          val _item: CustomDownLoadTask
          _item = CustomDownLoadTask()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          _item.id = _tmpId
          val _tmpOkDownloadId: Int
          _tmpOkDownloadId = _stmt.getLong(_columnIndexOfOkDownloadId).toInt()
          _item.okDownloadId = _tmpOkDownloadId
          val _tmpTotalLength: Long
          _tmpTotalLength = _stmt.getLong(_columnIndexOfTotalLength)
          _item.totalLength = _tmpTotalLength
          val _tmpCurrentOffset: Long
          _tmpCurrentOffset = _stmt.getLong(_columnIndexOfCurrentOffset)
          _item.currentOffset = _tmpCurrentOffset
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          _item.url = _tmpUrl
          val _tmpCookie: String
          _tmpCookie = _stmt.getText(_columnIndexOfCookie)
          _item.cookie = _tmpCookie
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          _item.fileName = _tmpFileName
          val _tmpFilePrimaryName: String
          _tmpFilePrimaryName = _stmt.getText(_columnIndexOfFilePrimaryName)
          _item.filePrimaryName = _tmpFilePrimaryName
          val _tmpFileTaskName: String
          _tmpFileTaskName = _stmt.getText(_columnIndexOfFileTaskName)
          _item.fileTaskName = _tmpFileTaskName
          val _tmpCover: String
          _tmpCover = _stmt.getText(_columnIndexOfCover)
          _item.cover = _tmpCover
          val _tmpFileType: String
          _tmpFileType = _stmt.getText(_columnIndexOfFileType)
          _item.fileType = _tmpFileType
          val _tmpLocalPath: String
          _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          _item.localPath = _tmpLocalPath
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _item.createTime = _tmpCreateTime
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _item.updateTime = _tmpUpdateTime
          val _tmpDownloadStatus: Int
          _tmpDownloadStatus = _stmt.getLong(_columnIndexOfDownloadStatus).toInt()
          _item.downloadStatus = _tmpDownloadStatus
          val _tmpSourceLink: String
          _tmpSourceLink = _stmt.getText(_columnIndexOfSourceLink)
          _item.sourceLink = _tmpSourceLink
          val _tmpOriginalM3U8FileLocalPath: String
          _tmpOriginalM3U8FileLocalPath = _stmt.getText(_columnIndexOfOriginalM3U8FileLocalPath)
          _item.originalM3U8FileLocalPath = _tmpOriginalM3U8FileLocalPath
          val _tmpM3u8TsUrlsJsonStr: String
          _tmpM3u8TsUrlsJsonStr = _stmt.getText(_columnIndexOfM3u8TsUrlsJsonStr)
          _item.m3u8TsUrlsJsonStr = _tmpM3u8TsUrlsJsonStr
          val _tmpInitSegmentUri: String
          _tmpInitSegmentUri = _stmt.getText(_columnIndexOfInitSegmentUri)
          _item.initSegmentUri = _tmpInitSegmentUri
          val _tmpInitKeyUri: String
          _tmpInitKeyUri = _stmt.getText(_columnIndexOfInitKeyUri)
          _item.initKeyUri = _tmpInitKeyUri
          val _tmpTransPercent: Int
          _tmpTransPercent = _stmt.getLong(_columnIndexOfTransPercent).toInt()
          _item.transPercent = _tmpTransPercent
          val _tmpVideoDuration: Long
          _tmpVideoDuration = _stmt.getLong(_columnIndexOfVideoDuration)
          _item.videoDuration = _tmpVideoDuration
          val _tmpWidthPx: Int
          _tmpWidthPx = _stmt.getLong(_columnIndexOfWidthPx).toInt()
          _item.widthPx = _tmpWidthPx
          val _tmpHeightPx: Int
          _tmpHeightPx = _stmt.getLong(_columnIndexOfHeightPx).toInt()
          _item.heightPx = _tmpHeightPx
          val _tmpIndex: Int
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          _item.index = _tmpIndex
          val _tmpTsFilePath: String
          _tmpTsFilePath = _stmt.getText(_columnIndexOfTsFilePath)
          _item.tsFilePath = _tmpTsFilePath
          val _tmpTsTotalSize: Int
          _tmpTsTotalSize = _stmt.getLong(_columnIndexOfTsTotalSize).toInt()
          _item.tsTotalSize = _tmpTsTotalSize
          val _tmpExtendField: String
          _tmpExtendField = _stmt.getText(_columnIndexOfExtendField)
          _item.extendField = _tmpExtendField
          val _tmpSpecialTaskStatus: Int
          _tmpSpecialTaskStatus = _stmt.getLong(_columnIndexOfSpecialTaskStatus).toInt()
          _item.specialTaskStatus = _tmpSpecialTaskStatus
          _result.add(_item)
        }
        // The page is returned in createTime order, at most limit items long.
        _result
      } finally {
        // Closed in finally, so an error while mapping a row still frees the statement.
        _stmt.close()
      }
    }
  }

  /**
   * Room reads this companion to find the type converters this DAO needs.
   */
  public companion object {
    /**
     * Empty because every column maps straight to a SQLite TEXT or INTEGER value through bindText,
     * bindLong, getText or getLong, so no type converter takes part.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
