/*
 * Writes a version-1 database file by hand with raw SQL, then opens it through Room with the app's
 * migration list so every step from 1 to 15 runs over real rows. The checks cover the version Room
 * ends at, the old rows with the columns the migrations added showing their defaults, and that the
 * tables later versions created store and return data. The file has its own name, so the app's
 * singleton database is never touched, and it is deleted first so a leftover from an earlier run
 * cannot already be at a higher version.
 */
package com.quatelin.room

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.room.bean.CloudItem
import db.migrations.DatabaseMigrations
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A database file written at version 1 (the three tables of that version, i.e. today's tables
 * less every column and table the migrations add) is opened by AppDatabase with the app's
 * migrations and must come out as version 15, with its rows kept and every store usable.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DatabaseMigrationTest {

    @Test
    fun version1FileIsMigratedTo15WithItsRowsKept() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<BaseApplication>()
        val name = "migrated_ok_cloud_db"
        app.deleteDatabase(name)
        // The parent directory is created first because openOrCreateDatabase does not create
        // missing directories; use closes the handle before Room opens the same file.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE `browser_label` (`createTime` INTEGER NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `curLabel` INTEGER NOT NULL, `isResultMessage` INTEGER NOT NULL, `fromLabelCt` INTEGER NOT NULL, PRIMARY KEY(`createTime`))")
            db.execSQL("CREATE TABLE `download_bean` (`id` TEXT NOT NULL, `okDownloadId` INTEGER NOT NULL, `totalLength` INTEGER NOT NULL, `currentOffset` INTEGER NOT NULL, `url` TEXT NOT NULL, `cookie` TEXT NOT NULL, `fileName` TEXT NOT NULL, `filePrimaryName` TEXT NOT NULL, `fileTaskName` TEXT NOT NULL, `cover` TEXT NOT NULL, `fileType` TEXT NOT NULL, `localPath` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `sourceLink` TEXT NOT NULL, `videoDuration` INTEGER NOT NULL, `widthPx` INTEGER NOT NULL, `heightPx` INTEGER NOT NULL, `index` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `upload_task` (`createTime` INTEGER NOT NULL, `uploadId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `fileId` INTEGER NOT NULL, `uploadStatus` INTEGER NOT NULL, `bytesCurrent` INTEGER NOT NULL, `s3Id` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `fileExt` TEXT NOT NULL, `fileHash` TEXT NOT NULL, `filePath` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `bucketName` TEXT NOT NULL, `fileKey` TEXT NOT NULL, `errorCode` INTEGER NOT NULL, `errorMsg` TEXT NOT NULL, `downloadUrl` TEXT NOT NULL, PRIMARY KEY(`createTime`))")
            // One row per table gives every migration existing data to carry over.
            db.execSQL("INSERT INTO browser_label VALUES (100, 'https://a.example/', 'A', '', 1, 0, 0)")
            db.execSQL("INSERT INTO download_bean VALUES ('d1', 5, 1000, 10, 'https://cdn.example/v.mp4', '', 'v.mp4', 'v', 'v', '', 'video', '/sdcard/v.mp4', 1, 2, 3, 'https://page.example/', 0, 0, 0, 0)")
            db.execSQL("INSERT INTO upload_task VALUES (42, 1, 7, 0, 5, 0, 0, 1, 'p.jpg', 2048, 'jpg', '', '/sdcard/p.jpg', 0, 0, 0, 'b', 'k', 0, '', '')")
            // Setting version writes SQLite's user_version, which Room reads to pick the migration
            // path starting at 1.
            db.version = 1
        }

        // The same builder calls as AppDatabase.getDatabase(), on a file of its own.
        val migrated = Room.databaseBuilder(app, AppDatabase::class.java, name)
            .addMigrations(*DatabaseMigrations.migrations)
            .allowMainThreadQueries().fallbackToDestructiveMigrationOnDowngrade(false)
            .build()
        try {
            // Reading the version opens the database through Room, which runs the migrations
            // first.
            assertEquals(15, migrated.openHelper.readableDatabase.version)
            val label = migrated.getBrowserLabelDao().getByCreateTime(100)!!
            // snapshot did not exist at version 1; the old row reads back with an empty string for
            // it.
            assertEquals("https://a.example/" to "", label.url to label.snapshot)
            val download = migrated.getCustomDownloadTaskDao().getAllTasks().single()
            // extendField and specialTaskStatus were added later; the migrated row gets "" and -1.
            assertEquals(listOf("d1", "", "-1"), listOf(download.id, download.extendField, download.specialTaskStatus.toString()))
            val upload = migrated.getUploadTaskDao().getTasksByUserId(7).single()
            assertEquals(listOf("p.jpg", ""), listOf(upload.fileName, upload.fileUuid))
            // The old upload row has uploadStatus 5, the status that counts as failed, so exactly
            // one failed task is found.
            assertEquals(1, migrated.getFailedTasksCount())
            // The tables that later versions added are there and hold data.
            migrated.getCloudItemDao().insertItems(listOf(CloudItem(id = 1, name = "n", parentId = 0, userId = 7)))
            assertEquals(listOf("n"), migrated.getCloudItemDao().loadFolderContents(7, 0, 0).map { it.name })
            migrated.getMostVisitedDao().addCount("https://h.example/", "h.example")
            assertEquals(1, migrated.getMostVisitedDao().getAll().size)
            // Deleting from an empty segment table and counting web history succeed only if
            // migrations created those tables.
            migrated.getTsDownloadTaskDao().deleteSegmentsByParentId("d1")
            assertEquals(0, migrated.getWebHistoryRecordDao().getTotalCount())
        } finally {
            // Closed in finally so the file is released even when an assertion fails.
            migrated.close()
        }
    }

    /**
     * Counts the failed uploads through the migrated database's own upload store.
     */
    private suspend fun AppDatabase.getFailedTasksCount(): Int = getUploadTaskDao().getFailedTasks().size
}
