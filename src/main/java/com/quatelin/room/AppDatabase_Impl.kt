/*
 * Implements the Room database for eight tables: it holds the SQL that creates and drops each
 * table, an expected layout for each table that is checked against the opened database, and one
 * lazily built DAO object per DAO type. When Room opens the file it works through the delegate
 * from createOpenDelegate. createAllTables builds an empty database, onValidateSchema compares
 * every live table with its expected layout, and onPreMigrate and onOpen run around migration and
 * opening. The same eight table names are repeated in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables. Adding, renaming or removing a
 * table therefore means editing all five together, along with the version and identity hash given
 * to RoomOpenDelegate.
 */
package com.quatelin.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.quatelin.room.dao.BrowserLabelDao
import com.quatelin.room.dao.CloudFileDao
import com.quatelin.room.dao.CustomDownloadTaskDao
import com.quatelin.room.dao.DownloadTaskDaoImpl
import com.quatelin.room.dao.LabelDaoImpl
import com.quatelin.room.dao.CloudFileDaoImpl
import com.quatelin.room.dao.MostVisitedDao
import com.quatelin.room.dao.MostVisitedDao_Impl
import com.quatelin.room.dao.TsDownloadTaskDao
import com.quatelin.room.dao.TsDownloadTaskDaoImpl
import com.quatelin.room.dao.UploadTaskDao
import com.quatelin.room.dao.UploadTaskDaoImpl
import com.quatelin.room.dao.WebHistoryRecordDao
import com.quatelin.room.dao.WebHistoryRecordDaoImpl
import kotlin.reflect.KClass

/**
 * Supplies the DAO getters and the Room schema hooks for AppDatabase, and passes itself to every
 * DAO it builds, so each DAO runs its queries through this database instance.
 */
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first use and then reused. Kotlin's default lazy is synchronized, so even
   * concurrent first calls get a single LabelDaoImpl per database instance.
   */
  private val browserLabelDao: Lazy<BrowserLabelDao> = lazy {
    LabelDaoImpl(this)
  }

  /**
   * Declared as the CustomDownloadTaskDao interface but built as DownloadTaskDaoImpl;
   * getRequiredTypeConverterClasses pairs the same two classes, so both places must change
   * together.
   */
  private val customDownloadTaskDao: Lazy<CustomDownloadTaskDao> = lazy {
    DownloadTaskDaoImpl(this)
  }

  /**
   * Backs getUploadTaskDao; the upload_task table it serves is keyed by createTime alone, so two
   * tasks stored with the same createTime share one key.
   */
  private val uploadTaskDao: Lazy<UploadTaskDao> = lazy {
    UploadTaskDaoImpl(this)
  }

  /**
   * Backs getTsDownloadTaskDao for ts_download_bean, which is the download table that carries a
   * secondary index on parentId.
   */
  private val tsDownloadTaskDao: Lazy<TsDownloadTaskDao> = lazy {
    TsDownloadTaskDaoImpl(this)
  }

  /**
   * Backs getMostVisitedDao; most_visited takes its id from SQLite's AUTOINCREMENT rather than
   * from the caller.
   */
  private val mostVisitedDao: Lazy<MostVisitedDao> = lazy {
    MostVisitedDao_Impl(this)
  }

  /**
   * Backs getWebHistoryRecordDao; web_history_record rows are keyed by a TEXT id and indexed by
   * userId.
   */
  private val webHistoryRecordDao: Lazy<WebHistoryRecordDao> = lazy {
    WebHistoryRecordDaoImpl(this)
  }

  /**
   * CloudFileDao is served by CloudFileDaoImpl. getCloudItemDao and the converter map both rely on
   * this pairing.
   */
  private val cloudItemDao: Lazy<CloudFileDao> = lazy {
    CloudFileDaoImpl(this)
  }

  /**
   * Builds the delegate Room opens the file with. The first argument is the schema version, and
   * the first hash string must equal the identity_hash that createAllTables writes into
   * room_master_table, because Room compares the stored hash with it on open.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(15,
        "4931c178124da6ba3fac5dc33289fd7e", "0a8e0af29f65bbddab0d632cd2b8f19a") {
      // Builds the schema of an empty database. Every statement uses IF NOT EXISTS, so running it
      // over existing tables leaves them and their rows untouched. Column types and NOT NULL flags
      // must agree with the column maps in onValidateSchema, or the next open fails validation.
      public override fun createAllTables(connection: SQLiteConnection) {
        // browser_label is keyed by createTime, so two labels with the same createTime value
        // collide on the primary key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `browser_label` (`createTime` INTEGER NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `curLabel` INTEGER NOT NULL, `isResultMessage` INTEGER NOT NULL, `fromLabelCt` INTEGER NOT NULL, `snapshot` TEXT NOT NULL, PRIMARY KEY(`createTime`))")
        // All 29 columns are NOT NULL and none has a DEFAULT, so every insert must supply each
        // value. The column named index is wrapped in backticks because INDEX is an SQL keyword.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `download_bean` (`id` TEXT NOT NULL, `okDownloadId` INTEGER NOT NULL, `totalLength` INTEGER NOT NULL, `currentOffset` INTEGER NOT NULL, `url` TEXT NOT NULL, `cookie` TEXT NOT NULL, `fileName` TEXT NOT NULL, `filePrimaryName` TEXT NOT NULL, `fileTaskName` TEXT NOT NULL, `cover` TEXT NOT NULL, `fileType` TEXT NOT NULL, `localPath` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `sourceLink` TEXT NOT NULL, `originalM3U8FileLocalPath` TEXT NOT NULL, `m3u8TsUrlsJsonStr` TEXT NOT NULL, `initSegmentUri` TEXT NOT NULL, `initKeyUri` TEXT NOT NULL, `transPercent` INTEGER NOT NULL, `videoDuration` INTEGER NOT NULL, `widthPx` INTEGER NOT NULL, `heightPx` INTEGER NOT NULL, `index` INTEGER NOT NULL, `tsFilePath` TEXT NOT NULL, `tsTotalSize` INTEGER NOT NULL, `extendField` TEXT NOT NULL, `specialTaskStatus` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Like browser_label, upload_task uses createTime as its whole primary key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `upload_task` (`createTime` INTEGER NOT NULL, `uploadId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `fileId` INTEGER NOT NULL, `folderId` INTEGER NOT NULL, `fileUuid` TEXT NOT NULL, `saveToPath` TEXT NOT NULL, `captureTime` INTEGER NOT NULL, `localBucketId` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, `bytesCurrent` INTEGER NOT NULL, `s3Id` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `fileExt` TEXT NOT NULL, `fileHash` TEXT NOT NULL, `filePath` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `bucketName` TEXT NOT NULL, `fileKey` TEXT NOT NULL, `errorCode` INTEGER NOT NULL, `errorMsg` TEXT NOT NULL, `downloadUrl` TEXT NOT NULL, `isCloudFileRemove` INTEGER NOT NULL, `isFileInvalid` INTEGER NOT NULL, `completeTime` INTEGER NOT NULL, PRIMARY KEY(`createTime`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ts_download_bean` (`id` TEXT NOT NULL, `parentId` TEXT NOT NULL, `okDownloadId` INTEGER NOT NULL, `totalLength` INTEGER NOT NULL, `currentOffset` INTEGER NOT NULL, `url` TEXT NOT NULL, `headStr` TEXT NOT NULL, `saveDir` TEXT NOT NULL, `tsIndex` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `localPath` TEXT NOT NULL, `isSegmentUri` INTEGER NOT NULL, `isKeyUri` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The index name, non-unique flag and single parentId column must match the
        // TableInfo.Index that onValidateSchema expects for ts_download_bean.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ts_download_bean_parentId` ON `ts_download_bean` (`parentId`)")
        // INTEGER PRIMARY KEY AUTOINCREMENT makes id an alias of the rowid, and SQLite never hands
        // out an id again after the row holding it is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `most_visited` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `host` TEXT NOT NULL, `count` INTEGER NOT NULL, `lastTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `iconUrl` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `web_history_record` (`webSiteImg` TEXT NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `id` TEXT NOT NULL, `remoteId` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Non-unique index on userId; onValidateSchema expects exactly this name and column.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_web_history_record_userId` ON `web_history_record` (`userId`)")
        // The composite key (id, userId) lets the same id appear once per userId; for example, id
        // 7 may exist for user 1 and for user 2.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cloud_file` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `parentId` INTEGER NOT NULL, `folderCheck` INTEGER NOT NULL, `folderType` INTEGER NOT NULL, `sourceType` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `downloadUrl` TEXT NOT NULL, `sourcePage` TEXT NOT NULL, `thumbUrl` TEXT NOT NULL, `totalSize` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `archiveTime` INTEGER NOT NULL, `duration` REAL NOT NULL, `deviceId` INTEGER NOT NULL, `captureTime` INTEGER NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`id`, `userId`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_cloud_file_parentId` ON `cloud_file` (`parentId`)")
        // Keyed by userId only, so this table holds at most one row per user.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cloud_file_sync_record` (`userId` INTEGER NOT NULL, `fileId` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`userId`))")
        // room_master_table is not among the eight entity tables, so dropAllTables and
        // clearAllTables leave it in place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row, overwritten on each run. Its hash
        // must stay identical to the identity hash passed to RoomOpenDelegate above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4931c178124da6ba3fac5dc33289fd7e')")
      }

      // Drops the eight entity tables. SQLite removes each table's indices along with it, and
      // room_master_table is not dropped because createAllTables overwrites its row anyway.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `browser_label`")
        connection.execSQL("DROP TABLE IF EXISTS `download_bean`")
        connection.execSQL("DROP TABLE IF EXISTS `upload_task`")
        connection.execSQL("DROP TABLE IF EXISTS `ts_download_bean`")
        connection.execSQL("DROP TABLE IF EXISTS `most_visited`")
        connection.execSQL("DROP TABLE IF EXISTS `web_history_record`")
        connection.execSQL("DROP TABLE IF EXISTS `cloud_file`")
        connection.execSQL("DROP TABLE IF EXISTS `cloud_file_sync_record`")
      }

      // No seed data or extra setup runs after a fresh database is created.
      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      // Registers the opened connection with the invalidation tracker, so writes to the tracked
      // tables can notify observers.
      public override fun onOpen(connection: SQLiteConnection): Unit {
        internalInitInvalidationTracker(connection)
      }

      // Before any migration runs, removes the FTS synchronisation triggers that Room's helper
      // manages, so migration steps do not operate on tables with stale triggers attached.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      // Nothing runs after migrations; schema checking happens in onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override
          // Checks tables in creation order and returns at the first one whose live description
          // differs, so a failure message names only that table. Success requires all eight to
          // match.
          fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // LinkedHashMap keeps insertion order, so the Expected part of a failure message lists
        // columns in the same order as the CREATE statement.
        val _columnsBrowserLabel: MutableMap<String, TableInfo.Column> =
            LinkedHashMap<String, TableInfo.Column>()
        // The Column arguments are name, type affinity, NOT NULL flag, position in the primary key
        // (0 when not part of it), default value and a final constant shared by every column here.
        // A 1 in the fourth argument marks createTime as the first and only key column.
        _columnsBrowserLabel.put("createTime", TableInfo.Column("createTime", "INTEGER",
            true, 1, null, 1))
        _columnsBrowserLabel.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
        _columnsBrowserLabel.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            1))
        _columnsBrowserLabel.put("iconUrl", TableInfo.Column("iconUrl", "TEXT", true, 0,
            null, 1))
        _columnsBrowserLabel.put("curLabel", TableInfo.Column("curLabel", "INTEGER", true,
            0, null, 1))
        _columnsBrowserLabel.put("isResultMessage",
            TableInfo.Column("isResultMessage", "INTEGER", true, 0, null, 1))
        _columnsBrowserLabel.put("fromLabelCt", TableInfo.Column("fromLabelCt", "INTEGER",
            true, 0, null, 1))
        _columnsBrowserLabel.put("snapshot", TableInfo.Column("snapshot", "TEXT", true, 0,
            null, 1))
        // No table in this schema declares a foreign key, so every expected foreign-key set stays
        // empty and the live table must have none either.
        val _foreignKeysBrowserLabel: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBrowserLabel: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBrowserLabel: TableInfo = TableInfo("browser_label",
            _columnsBrowserLabel, _foreignKeysBrowserLabel, _indicesBrowserLabel)
        // Reads the table's actual columns, foreign keys and indices from the open connection,
        // giving something to compare with the expected description built above.
        val _existingBrowserLabel: TableInfo =
            TableInfo.read(connection, "browser_label")
        // On a mismatch the result carries the table name, the entity class and both descriptions,
        // which lets a maintainer see which column or index differs.
        if (!_infoBrowserLabel.equals(_existingBrowserLabel)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |browser_label(com.quatelin.room.bean.Label).
              | Expected:
              |""".trimMargin() + _infoBrowserLabel + """
              |
              | Found:
              |""".trimMargin() + _existingBrowserLabel)
        }
        // The expected download_bean layout must list the same 29 columns as its CREATE statement,
        // with id as the only key column.
        val _columnsDownloadBean: MutableMap<String, TableInfo.Column> =
            LinkedHashMap<String, TableInfo.Column>()
        _columnsDownloadBean.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsDownloadBean.put("okDownloadId", TableInfo.Column("okDownloadId",
            "INTEGER", true, 0, null, 1))
        _columnsDownloadBean.put("totalLength", TableInfo.Column("totalLength",
            "INTEGER", true, 0, null, 1))
        _columnsDownloadBean.put("currentOffset", TableInfo.Column("currentOffset",
            "INTEGER", true, 0, null, 1))
        _columnsDownloadBean.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
        _columnsDownloadBean.put("cookie", TableInfo.Column("cookie", "TEXT", true, 0, null,
            1))
        _columnsDownloadBean.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0,
            null, 1))
        _columnsDownloadBean.put("filePrimaryName", TableInfo.Column("filePrimaryName",
            "TEXT", true, 0, null, 1))
        _columnsDownloadBean.put("fileTaskName", TableInfo.Column("fileTaskName", "TEXT",
            true, 0, null, 1))
        _columnsDownloadBean.put("cover", TableInfo.Column("cover", "TEXT", true, 0, null,
            1))
        _columnsDownloadBean.put("fileType", TableInfo.Column("fileType", "TEXT", true, 0,
            null, 1))
        _columnsDownloadBean.put("localPath", TableInfo.Column("localPath", "TEXT", true, 0,
            null, 1))
        _columnsDownloadBean.put("createTime", TableInfo.Column("createTime", "INTEGER",
            true, 0, null, 1))
        _columnsDownloadBean.put("updateTime", TableInfo.Column("updateTime", "INTEGER",
            true, 0, null, 1))
        _columnsDownloadBean.put("downloadStatus", TableInfo.Column("downloadStatus",
            "INTEGER", true, 0, null, 1))
        _columnsDownloadBean.put("sourceLink", TableInfo.Column("sourceLink", "TEXT", true,
            0, null, 1))
        _columnsDownloadBean.put("originalM3U8FileLocalPath",
            TableInfo.Column("originalM3U8FileLocalPath", "TEXT", true, 0, null, 1))
        _columnsDownloadBean.put("m3u8TsUrlsJsonStr", TableInfo.Column("m3u8TsUrlsJsonStr",
            "TEXT", true, 0, null, 1))
        _columnsDownloadBean.put("initSegmentUri", TableInfo.Column("initSegmentUri",
            "TEXT", true, 0, null, 1))
        _columnsDownloadBean.put("initKeyUri", TableInfo.Column("initKeyUri", "TEXT", true,
            0, null, 1))
        _columnsDownloadBean.put("transPercent", TableInfo.Column("transPercent", "INTEGER",
            true, 0, null, 1))
        _columnsDownloadBean.put("videoDuration", TableInfo.Column("videoDuration",
            "INTEGER", true, 0, null, 1))
        _columnsDownloadBean.put("widthPx", TableInfo.Column("widthPx", "INTEGER", true, 0,
            null, 1))
        _columnsDownloadBean.put("heightPx", TableInfo.Column("heightPx", "INTEGER", true,
            0, null, 1))
        // The map key and column name stay unquoted here, because TableInfo compares names rather
        // than SQL text.
        _columnsDownloadBean.put("index", TableInfo.Column("index", "INTEGER", true, 0,
            null, 1))
        _columnsDownloadBean.put("tsFilePath", TableInfo.Column("tsFilePath", "TEXT", true,
            0, null, 1))
        _columnsDownloadBean.put("tsTotalSize", TableInfo.Column("tsTotalSize", "INTEGER",
            true, 0, null, 1))
        _columnsDownloadBean.put("extendField", TableInfo.Column("extendField", "TEXT", true,
            0, null, 1))
        _columnsDownloadBean.put("specialTaskStatus",
            TableInfo.Column("specialTaskStatus", "INTEGER", true, 0, null, 1))
        val _foreignKeysDownloadBean: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDownloadBean: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDownloadBean: TableInfo = TableInfo("download_bean",
            _columnsDownloadBean, _foreignKeysDownloadBean, _indicesDownloadBean)
        val _existingDownloadBean: TableInfo =
            TableInfo.read(connection, "download_bean")
        if (!_infoDownloadBean.equals(_existingDownloadBean)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |download_bean(com.quatelin.room.bean.CustomDownLoadTask).
              | Expected:
              |""".trimMargin() + _infoDownloadBean + """
              |
              | Found:
              |""".trimMargin() + _existingDownloadBean)
        }
        // upload_task validation: createTime is key position 1 and every other column is position
        // 0, matching PRIMARY KEY(`createTime`).
        val _columnsUploadTask: MutableMap<String, TableInfo.Column> =
            LinkedHashMap<String, TableInfo.Column>()
        _columnsUploadTask.put("createTime", TableInfo.Column("createTime", "INTEGER", true,
            1, null, 1))
        _columnsUploadTask.put("uploadId", TableInfo.Column("uploadId", "INTEGER", true, 0,
            null, 1))
        _columnsUploadTask.put("userId", TableInfo.Column("userId", "INTEGER", true, 0,
            null, 1))
        _columnsUploadTask.put("fileId", TableInfo.Column("fileId", "INTEGER", true, 0,
            null, 1))
        _columnsUploadTask.put("folderId", TableInfo.Column("folderId", "INTEGER", true, 0,
            null, 1))
        _columnsUploadTask.put("fileUuid", TableInfo.Column("fileUuid", "TEXT", true, 0,
            null, 1))
        _columnsUploadTask.put("saveToPath", TableInfo.Column("saveToPath", "TEXT", true, 0,
            null, 1))
        _columnsUploadTask.put("captureTime", TableInfo.Column("captureTime", "INTEGER",
            true, 0, null, 1))
        _columnsUploadTask.put("localBucketId", TableInfo.Column("localBucketId", "INTEGER",
            true, 0, null, 1))
        _columnsUploadTask.put("uploadStatus", TableInfo.Column("uploadStatus", "INTEGER",
            true, 0, null, 1))
        _columnsUploadTask.put("bytesCurrent", TableInfo.Column("bytesCurrent", "INTEGER",
            true, 0, null, 1))
        _columnsUploadTask.put("s3Id", TableInfo.Column("s3Id", "INTEGER", true, 0, null, 1))
        _columnsUploadTask.put("fileType", TableInfo.Column("fileType", "INTEGER", true, 0,
            null, 1))
        _columnsUploadTask.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0,
            null, 1))
        _columnsUploadTask.put("fileSize", TableInfo.Column("fileSize", "INTEGER", true, 0,
            null, 1))
        _columnsUploadTask.put("fileExt", TableInfo.Column("fileExt", "TEXT", true, 0, null,
            1))
        _columnsUploadTask.put("fileHash", TableInfo.Column("fileHash", "TEXT", true, 0,
            null, 1))
        _columnsUploadTask.put("filePath", TableInfo.Column("filePath", "TEXT", true, 0,
            null, 1))
        _columnsUploadTask.put("width", TableInfo.Column("width", "INTEGER", true, 0, null,
            1))
        _columnsUploadTask.put("height", TableInfo.Column("height", "INTEGER", true, 0,
            null, 1))
        _columnsUploadTask.put("duration", TableInfo.Column("duration", "INTEGER", true, 0,
            null, 1))
        _columnsUploadTask.put("bucketName", TableInfo.Column("bucketName", "TEXT", true, 0,
            null, 1))
        _columnsUploadTask.put("fileKey", TableInfo.Column("fileKey", "TEXT", true, 0, null,
            1))
        _columnsUploadTask.put("errorCode", TableInfo.Column("errorCode", "INTEGER", true,
            0, null, 1))
        _columnsUploadTask.put("errorMsg", TableInfo.Column("errorMsg", "TEXT", true, 0,
            null, 1))
        _columnsUploadTask.put("downloadUrl", TableInfo.Column("downloadUrl", "TEXT", true,
            0, null, 1))
        _columnsUploadTask.put("isCloudFileRemove",
            TableInfo.Column("isCloudFileRemove", "INTEGER", true, 0, null, 1))
        _columnsUploadTask.put("isFileInvalid", TableInfo.Column("isFileInvalid", "INTEGER",
            true, 0, null, 1))
        _columnsUploadTask.put("completeTime", TableInfo.Column("completeTime", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysUploadTask: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUploadTask: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUploadTask: TableInfo = TableInfo("upload_task",
            _columnsUploadTask, _foreignKeysUploadTask, _indicesUploadTask)
        val _existingUploadTask: TableInfo = TableInfo.read(connection, "upload_task")
        if (!_infoUploadTask.equals(_existingUploadTask)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |upload_task(com.quatelin.room.bean.UploadTask).
              | Expected:
              |""".trimMargin() + _infoUploadTask + """
              |
              | Found:
              |""".trimMargin() + _existingUploadTask)
        }
        // ts_download_bean validation includes its index, unlike the three tables checked before
        // it.
        val _columnsTsDownloadBean: MutableMap<String, TableInfo.Column> =
            LinkedHashMap<String, TableInfo.Column>()
        _columnsTsDownloadBean.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsTsDownloadBean.put("parentId", TableInfo.Column("parentId", "TEXT", true, 0,
            null, 1))
        _columnsTsDownloadBean.put("okDownloadId", TableInfo.Column("okDownloadId",
            "INTEGER", true, 0, null, 1))
        _columnsTsDownloadBean.put("totalLength", TableInfo.Column("totalLength", "INTEGER",
            true, 0, null, 1))
        _columnsTsDownloadBean.put("currentOffset", TableInfo.Column("currentOffset",
            "INTEGER", true, 0, null, 1))
        _columnsTsDownloadBean.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
        _columnsTsDownloadBean.put("headStr", TableInfo.Column("headStr", "TEXT", true, 0,
            null, 1))
        _columnsTsDownloadBean.put("saveDir", TableInfo.Column("saveDir", "TEXT", true, 0,
            null, 1))
        _columnsTsDownloadBean.put("tsIndex", TableInfo.Column("tsIndex", "INTEGER", true, 0,
            null, 1))
        _columnsTsDownloadBean.put("downloadStatus", TableInfo.Column("downloadStatus",
            "INTEGER", true, 0, null, 1))
        _columnsTsDownloadBean.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0,
            null, 1))
        _columnsTsDownloadBean.put("createTime", TableInfo.Column("createTime", "INTEGER",
            true, 0, null, 1))
        _columnsTsDownloadBean.put("localPath", TableInfo.Column("localPath", "TEXT", true,
            0, null, 1))
        _columnsTsDownloadBean.put("isSegmentUri", TableInfo.Column("isSegmentUri",
            "INTEGER", true, 0, null, 1))
        _columnsTsDownloadBean.put("isKeyUri", TableInfo.Column("isKeyUri", "INTEGER", true,
            0, null, 1))
        val _foreignKeysTsDownloadBean: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTsDownloadBean: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are name, unique flag, column list and sort orders. If the live
        // database lacks this index or has it on other columns, equals fails even when all columns
        // match.
        _indicesTsDownloadBean.add(TableInfo.Index("index_ts_download_bean_parentId", false,
            listOf("parentId"), listOf("ASC")))
        val _infoTsDownloadBean: TableInfo = TableInfo("ts_download_bean",
            _columnsTsDownloadBean, _foreignKeysTsDownloadBean, _indicesTsDownloadBean)
        // The live description includes indices, which is what lets the parentId index be checked
        // at all.
        val _existingTsDownloadBean: TableInfo = TableInfo.read(connection, "ts_download_bean")
        if (!_infoTsDownloadBean.equals(_existingTsDownloadBean)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ts_download_bean(com.quatelin.room.bean.TsDownLoadTask).
              | Expected:
              |""".trimMargin() + _infoTsDownloadBean + """
              |
              | Found:
              |""".trimMargin() + _existingTsDownloadBean)
        }
        // most_visited validation; the expected columns carry no trace of AUTOINCREMENT.
        val _columnsMostVisited: MutableMap<String, TableInfo.Column> =
            LinkedHashMap<String, TableInfo.Column>()
        // AUTOINCREMENT does not appear in TableInfo, so id is described only as a NOT NULL
        // INTEGER at key position 1.
        _columnsMostVisited.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsMostVisited.put("userId", TableInfo.Column("userId", "INTEGER", true, 0,
            null, 1))
        _columnsMostVisited.put("host", TableInfo.Column("host", "TEXT", true, 0, null, 1))
        _columnsMostVisited.put("count", TableInfo.Column("count", "INTEGER", true, 0, null,
            1))
        _columnsMostVisited.put("lastTime", TableInfo.Column("lastTime", "INTEGER", true, 0,
            null, 1))
        _columnsMostVisited.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsMostVisited.put("iconUrl", TableInfo.Column("iconUrl", "TEXT", true, 0,
            null, 1))
        val _foreignKeysMostVisited: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMostVisited: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMostVisited: TableInfo = TableInfo("most_visited",
            _columnsMostVisited, _foreignKeysMostVisited, _indicesMostVisited)
        val _existingMostVisited: TableInfo = TableInfo.read(connection, "most_visited")
        if (!_infoMostVisited.equals(_existingMostVisited)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |most_visited(com.quatelin.room.bean.MostVisitedBean).
              | Expected:
              |""".trimMargin() + _infoMostVisited + """
              |
              | Found:
              |""".trimMargin() + _existingMostVisited)
        }
        // web_history_record validation: the key column id comes sixth in the map, because the key
        // position argument sets the primary key whatever the map order.
        val _columnsWebHistoryRecord: MutableMap<String, TableInfo.Column> =
            LinkedHashMap<String, TableInfo.Column>()
        _columnsWebHistoryRecord.put("webSiteImg", TableInfo.Column("webSiteImg", "TEXT",
            true, 0, null, 1))
        _columnsWebHistoryRecord.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            1))
        _columnsWebHistoryRecord.put("title", TableInfo.Column("title", "TEXT", true, 0,
            null, 1))
        _columnsWebHistoryRecord.put("createTime", TableInfo.Column("createTime", "INTEGER",
            true, 0, null, 1))
        _columnsWebHistoryRecord.put("userId", TableInfo.Column("userId", "INTEGER", true, 0,
            null, 1))
        // Position 1 makes this TEXT id the table's sole primary key, matching PRIMARY KEY(`id`).
        _columnsWebHistoryRecord.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsWebHistoryRecord.put("remoteId", TableInfo.Column("remoteId", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysWebHistoryRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWebHistoryRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        // Expected non-unique userId index; it must match the CREATE INDEX for web_history_record
        // in createAllTables.
        _indicesWebHistoryRecord.add(TableInfo.Index("index_web_history_record_userId",
            false, listOf("userId"), listOf("ASC")))
        val _infoWebHistoryRecord: TableInfo = TableInfo("web_history_record",
            _columnsWebHistoryRecord, _foreignKeysWebHistoryRecord, _indicesWebHistoryRecord)
        val _existingWebHistoryRecord: TableInfo =
            TableInfo.read(connection, "web_history_record")
        if (!_infoWebHistoryRecord.equals(_existingWebHistoryRecord)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |web_history_record(com.quatelin.room.bean.WebHistoryRecordBean).
              | Expected:
              |""".trimMargin() + _infoWebHistoryRecord + """
              |
              | Found:
              |""".trimMargin() + _existingWebHistoryRecord)
        }
        // cloud_file validation, the only table here with a two-column primary key.
        val _columnsCloudFile: MutableMap<String, TableInfo.Column> =
            LinkedHashMap<String, TableInfo.Column>()
        _columnsCloudFile.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCloudFile.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsCloudFile.put("parentId", TableInfo.Column("parentId", "INTEGER", true, 0,
            null, 1))
        _columnsCloudFile.put("folderCheck", TableInfo.Column("folderCheck", "INTEGER", true,
            0, null, 1))
        _columnsCloudFile.put("folderType", TableInfo.Column("folderType", "INTEGER", true,
            0, null, 1))
        _columnsCloudFile.put("sourceType", TableInfo.Column("sourceType", "INTEGER", true,
            0, null, 1))
        _columnsCloudFile.put("mediaType", TableInfo.Column("mediaType", "INTEGER", true, 0,
            null, 1))
        _columnsCloudFile.put("downloadUrl", TableInfo.Column("downloadUrl", "TEXT", true, 0,
            null, 1))
        _columnsCloudFile.put("sourcePage", TableInfo.Column("sourcePage", "TEXT", true, 0,
            null, 1))
        _columnsCloudFile.put("thumbUrl", TableInfo.Column("thumbUrl", "TEXT", true, 0, null,
            1))
        _columnsCloudFile.put("totalSize", TableInfo.Column("totalSize", "INTEGER", true, 0,
            null, 1))
        _columnsCloudFile.put("width", TableInfo.Column("width", "INTEGER", true, 0, null, 1))
        _columnsCloudFile.put("height", TableInfo.Column("height", "INTEGER", true, 0, null,
            1))
        _columnsCloudFile.put("createTime", TableInfo.Column("createTime", "INTEGER", true,
            0, null, 1))
        _columnsCloudFile.put("updateTime", TableInfo.Column("updateTime", "INTEGER", true,
            0, null, 1))
        _columnsCloudFile.put("archiveTime", TableInfo.Column("archiveTime", "INTEGER", true,
            0, null, 1))
        // duration is the only REAL column in the eight tables; changing its CREATE type without
        // changing this affinity would fail validation.
        _columnsCloudFile.put("duration", TableInfo.Column("duration", "REAL", true, 0, null,
            1))
        _columnsCloudFile.put("deviceId", TableInfo.Column("deviceId", "INTEGER", true, 0,
            null, 1))
        _columnsCloudFile.put("captureTime", TableInfo.Column("captureTime", "INTEGER", true,
            0, null, 1))
        // Key position 2 for userId, with id at position 1, reproduces PRIMARY KEY(`id`,
        // `userId`). Swapping the two positions would describe a different key.
        _columnsCloudFile.put("userId", TableInfo.Column("userId", "INTEGER", true, 2, null,
            1))
        val _foreignKeysCloudFile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCloudFile: MutableSet<TableInfo.Index> = mutableSetOf()
        // Expected non-unique index on parentId for cloud_file.
        _indicesCloudFile.add(TableInfo.Index("index_cloud_file_parentId", false,
            listOf("parentId"), listOf("ASC")))
        val _infoCloudFile: TableInfo = TableInfo("cloud_file", _columnsCloudFile,
            _foreignKeysCloudFile, _indicesCloudFile)
        val _existingCloudFile: TableInfo = TableInfo.read(connection, "cloud_file")
        if (!_infoCloudFile.equals(_existingCloudFile)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |cloud_file(com.quatelin.room.bean.CloudItem).
              | Expected:
              |""".trimMargin() + _infoCloudFile + """
              |
              | Found:
              |""".trimMargin() + _existingCloudFile)
        }
        // cloud_file_sync_record validation: three INTEGER columns, no indices.
        val _columnsCloudFileSyncRecord: MutableMap<String, TableInfo.Column> =
            LinkedHashMap<String, TableInfo.Column>()
        // userId at key position 1 is the whole key, matching the one-row-per-user layout.
        _columnsCloudFileSyncRecord.put("userId", TableInfo.Column("userId", "INTEGER", true,
            1, null, 1))
        _columnsCloudFileSyncRecord.put("fileId", TableInfo.Column("fileId", "INTEGER", true,
            0, null, 1))
        _columnsCloudFileSyncRecord.put("time", TableInfo.Column("time", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysCloudFileSyncRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCloudFileSyncRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCloudFileSyncRecord: TableInfo = TableInfo("cloud_file_sync_record",
            _columnsCloudFileSyncRecord, _foreignKeysCloudFileSyncRecord,
            _indicesCloudFileSyncRecord)
        val _existingCloudFileSyncRecord: TableInfo =
            TableInfo.read(connection, "cloud_file_sync_record")
        if (!_infoCloudFileSyncRecord.equals(_existingCloudFileSyncRecord)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |cloud_file_sync_record(com.quatelin.room.bean.CloudFileSyncRecord).
              | Expected:
              |""".trimMargin() + _infoCloudFileSyncRecord + """
              |
              | Found:
              |""".trimMargin() + _existingCloudFileSyncRecord)
        }
        // Reached only when all eight tables matched, so there is no message to report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Both maps are empty because the schema defines no FTS shadow tables and no views. Observers
   * can watch only the eight table names passed here, which must match the tables created above.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "browser_label", "download_bean",
        "upload_task", "ts_download_bean", "most_visited", "web_history_record", "cloud_file",
        "cloud_file_sync_record")
  }

  /**
   * Returns a fresh empty list without reading autoMigrationSpecs, so no automatic migration is
   * offered for any version step.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
    return _autoMigrations
  }

  /**
   * No AutoMigrationSpec classes are required, matching the empty list from createAutoMigrations.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Deletes the rows of all eight tables but keeps their schema and room_master_table. The false
   * argument fits the schema, since no table declares a foreign key.
   */
  public override fun clearAllTables() {
    super.performClear(false, "browser_label", "download_bean", "upload_task", "ts_download_bean",
        "most_visited", "web_history_record", "cloud_file", "cloud_file_sync_record")
  }

  /**
   * Keyed by DAO interface, with each value taken from the matching implementation's
   * getRequiredConverters. A key paired with the wrong implementation would report the wrong
   * converter list for that DAO.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _daoMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _daoMap.put(BrowserLabelDao::class, LabelDaoImpl.getRequiredConverters())
    _daoMap.put(CustomDownloadTaskDao::class, DownloadTaskDaoImpl.getRequiredConverters())
    _daoMap.put(UploadTaskDao::class, UploadTaskDaoImpl.getRequiredConverters())
    _daoMap.put(TsDownloadTaskDao::class, TsDownloadTaskDaoImpl.getRequiredConverters())
    _daoMap.put(MostVisitedDao::class, MostVisitedDao_Impl.getRequiredConverters())
    _daoMap.put(WebHistoryRecordDao::class, WebHistoryRecordDaoImpl.getRequiredConverters())
    _daoMap.put(CloudFileDao::class, CloudFileDaoImpl.getRequiredConverters())
    return _daoMap
  }

  /**
   * Each getter returns its lazy value, so the first call builds the DAO and later calls return
   * the same object.
   */
  public override fun getBrowserLabelDao(): BrowserLabelDao = browserLabelDao.value

  public override fun getCustomDownloadTaskDao(): CustomDownloadTaskDao = customDownloadTaskDao.value

  public override fun getUploadTaskDao(): UploadTaskDao = uploadTaskDao.value

  public override fun getTsDownloadTaskDao(): TsDownloadTaskDao = tsDownloadTaskDao.value

  public override fun getMostVisitedDao(): MostVisitedDao = mostVisitedDao.value

  public override fun getWebHistoryRecordDao(): WebHistoryRecordDao = webHistoryRecordDao.value

  /**
   * Named after cloud items but typed as CloudFileDao, the same interface used as the key in the
   * converter map.
   */
  public override fun getCloudItemDao(): CloudFileDao = cloudItemDao.value
}
