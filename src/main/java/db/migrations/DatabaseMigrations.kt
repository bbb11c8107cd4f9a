/*
 * Room schema migrations that take the app database from version 1 to version 15, one step at a
 * time, each step adding columns, tables or indexes with raw SQL on the database passed to
 * migrate. Every step is a standalone Migration object, and no step shares state with another. The
 * migrations array gathers them so they can be supplied together. Room runs them in version order,
 * so a database at version 12 passes through 12→13, 13→14 and 14→15 before it is opened.
 */
package db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {

    /**
     * SQLite's ALTER TABLE ADD COLUMN accepts NOT NULL only when a non-null DEFAULT is given, so
     * each added column here carries one. Every existing download row receives that value, here 0.
     */
    val migration1To2: Migration = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE download_bean ADD COLUMN transPercent INTEGER DEFAULT 0 NOT NULL")
        }
    }

    val migration2To3: Migration = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE download_bean ADD COLUMN extendField TEXT DEFAULT '' NOT NULL")
        }
    }

    val migration3To4: Migration = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Existing label rows get an empty snapshot string rather than null.
            db.execSQL("ALTER TABLE browser_label ADD COLUMN snapshot " +
                    "TEXT DEFAULT '' NOT NULL")
        }
    }

    val migration4To5: Migration = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // These statements run in order within one step, so a failure in any of them stops the
            // upgrade to version 5.
            db.execSQL("ALTER TABLE download_bean ADD COLUMN originalM3U8FileLocalPath " +
                    "TEXT DEFAULT '' NOT NULL")
            db.execSQL("ALTER TABLE download_bean ADD COLUMN m3u8TsUrlsJsonStr " +
                    "TEXT DEFAULT '' NOT NULL")
            db.execSQL("ALTER TABLE download_bean ADD COLUMN initSegmentUri " +
                    "TEXT DEFAULT '' NOT NULL")
            // IF NOT EXISTS lets this statement pass when ts_download_bean is already present.
            // Room checks the migrated schema against its entities, so the column names, types,
            // nullability and defaults here have to match them.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `ts_download_bean` (\n" +
                        "id TEXT PRIMARY KEY NOT NULL,\n" +
                        "parentId TEXT NOT NULL DEFAULT '',\n" +
                        "okDownloadId INTEGER NOT NULL DEFAULT -1,\n" +
                        "totalLength INTEGER NOT NULL DEFAULT 0,\n" +
                        "currentOffset INTEGER NOT NULL DEFAULT 0,\n" +
                        "url TEXT NOT NULL DEFAULT '',\n" +
                        "headStr TEXT NOT NULL DEFAULT '',\n" +
                        "saveDir TEXT NOT NULL DEFAULT '',\n" +
                        "tsIndex INTEGER NOT NULL DEFAULT -1,\n" +
                        "downloadStatus INTEGER NOT NULL DEFAULT -1,\n" +
                        "fileName TEXT NOT NULL DEFAULT '',\n" +
                        "createTime INTEGER NOT NULL DEFAULT 0,\n" +
                        "localPath TEXT NOT NULL DEFAULT '',\n" +
                        "isSegmentUri INTEGER NOT NULL DEFAULT 0\n )"
            )
        }
    }

    val migration5To6: Migration = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Both tables gain a column in one step. ts_download_bean already exists by now
            // because the 4→5 step created it.
            db.execSQL("ALTER TABLE download_bean ADD COLUMN initKeyUri " +
                    "TEXT DEFAULT '' NOT NULL")
            db.execSQL("ALTER TABLE ts_download_bean ADD COLUMN isKeyUri INTEGER NOT NULL DEFAULT 0")
        }
    }

    val migration6To7: Migration = object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Steps 6→7, 7→8 and 8→9 each add one integer column with default 0 to upload_task, so
            // older upload rows read as 0 in it.
            db.execSQL("ALTER TABLE upload_task ADD COLUMN isFileInvalid INTEGER NOT NULL DEFAULT 0")
        }
    }

    val migration7To8: Migration = object : Migration(7, 8) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE upload_task ADD COLUMN completeTime INTEGER NOT NULL DEFAULT 0")
        }
    }

    val migration8To9: Migration = object : Migration(8, 9) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE upload_task ADD COLUMN isCloudFileRemove INTEGER NOT NULL DEFAULT 0")
        }
    }

    val migration9To10: Migration = object : Migration(9, 10) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // This statement has no IF NOT EXISTS, so the step throws if a most_visited table is
            // already there.
            db.execSQL(
                "CREATE TABLE most_visited (\n" +
                        "    id INTEGER NOT NULL DEFAULT 0 PRIMARY KEY AUTOINCREMENT,\n" +
                        "    userId INTEGER NOT NULL DEFAULT 0,\n" +
                        "    host TEXT NOT NULL DEFAULT '',\n" +
                        "    count INTEGER NOT NULL DEFAULT 0,\n" +
                        "    lastTime INTEGER NOT NULL DEFAULT 0,\n" +
                        "    name TEXT NOT NULL DEFAULT '',\n" +
                        "    iconUrl TEXT NOT NULL DEFAULT ''\n" +
                        ")"
            )
        }
    }

    val migration10To11: Migration = object : Migration(10, 11) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Lets queries that filter ts_download_bean by parentId use an index instead of
            // scanning the table.
            db.execSQL("CREATE INDEX index_ts_bean_parentId ON ts_download_bean(parentId)")
        }
    }

    val migration11To12: Migration = object : Migration(11, 12) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Existing downloads get an empty tsFilePath and a tsTotalSize of 0.
            db.execSQL("ALTER TABLE download_bean ADD COLUMN tsFilePath TEXT DEFAULT '' NOT NULL")
            db.execSQL("ALTER TABLE download_bean ADD COLUMN tsTotalSize INTEGER NOT NULL DEFAULT 0")
        }
    }

    val migration12To13: Migration = object : Migration(12, 13) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // id is a text primary key, and userId and remoteId take -1 when an insert leaves them
            // out.
            db.execSQL(
                "CREATE TABLE web_history_record (\n" +
                        "    id TEXT NOT NULL PRIMARY KEY DEFAULT '',\n" +
                        "    webSiteImg TEXT NOT NULL DEFAULT '',\n" +
                        "    url TEXT NOT NULL DEFAULT '',\n" +
                        "    userId INTEGER NOT NULL DEFAULT -1,\n" +
                        "    title TEXT NOT NULL DEFAULT '',\n" +
                        "    createTime INTEGER NOT NULL DEFAULT 0,\n" +
                        "    remoteId INTEGER NOT NULL DEFAULT -1)"
            )
            // The index is created in the same step, after the table it depends on, and covers
            // lookups of history rows by userId.
            db.execSQL("CREATE INDEX index_web_history_userId ON web_history_record(userId)")
        }
    }

    //专门用于记录特殊的状态的任务
    val migration13To14: Migration = object : Migration(13, 14) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // specialTaskStatus starts at -1 for every existing download, unlike the 0 defaults of
            // the upload_task integer columns below.
            db.execSQL("ALTER TABLE download_bean ADD COLUMN specialTaskStatus INTEGER NOT NULL DEFAULT -1")

            // Five upload_task columns are added in one step: the text columns default to an empty
            // string and the integer columns to 0.
            db.execSQL("ALTER TABLE upload_task ADD COLUMN fileUuid TEXT DEFAULT '' NOT NULL")
            db.execSQL("ALTER TABLE upload_task ADD COLUMN saveToPath TEXT DEFAULT '' NOT NULL")
            db.execSQL("ALTER TABLE upload_task ADD COLUMN folderId INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE upload_task ADD COLUMN captureTime INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE upload_task ADD COLUMN localBucketId INTEGER NOT NULL DEFAULT 0")
        }
    }

    //云盘文件映射表
    val migration14To15: Migration = object : Migration(14, 15) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // The primary key is the pair (id, userId), so an id may appear once per user. Id 7
            // for user 1 and id 7 for user 2 are two separate rows, but a second id 7 for user 1
            // is rejected. userId has no default, so every insert must supply it.
            db.execSQL(
                "   CREATE TABLE IF NOT EXISTS cloud_file (\n" +
                        "       id INTEGER NOT NULL,\n" +
                        "       name TEXT NOT NULL DEFAULT '',\n" +
                        "       parentId INTEGER NOT NULL DEFAULT -1,\n" +
                        "       folderCheck INTEGER NOT NULL DEFAULT 2,\n" +

                        "       folderType INTEGER NOT NULL DEFAULT 6,\n" +
                        "       sourceType INTEGER NOT NULL DEFAULT 1,\n" +
                        "       mediaType INTEGER NOT NULL DEFAULT 99,\n" +

                        "       downloadUrl TEXT NOT NULL DEFAULT '',\n" +
                        "       sourcePage TEXT NOT NULL DEFAULT '',\n" +
                        "       thumbUrl TEXT NOT NULL DEFAULT '',\n" +

                        "       totalSize INTEGER NOT NULL DEFAULT 0,\n" +
                        "       width INTEGER NOT NULL DEFAULT 0,\n" +
                        "       height INTEGER NOT NULL DEFAULT 0,\n" +

                        "       createTime INTEGER NOT NULL DEFAULT 0,\n" +
                        "       updateTime INTEGER NOT NULL DEFAULT 0,\n" +

                        "       duration REAL NOT NULL DEFAULT 0.0,\n" +
                        "       deviceId INTEGER NOT NULL DEFAULT -1,\n" +
                        "       captureTime INTEGER NOT NULL DEFAULT 0,\n" +
                        "       archiveTime INTEGER NOT NULL DEFAULT 0,\n" +
                        "       userId INTEGER NOT NULL,\n" +
                        "       PRIMARY KEY(id, userId)\n" +
                        ");"
            )

            // userId alone is the key here, so the table holds at most one sync record per user.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS cloud_file_sync_record (\n" +
                        "    userId INTEGER NOT NULL PRIMARY KEY DEFAULT -1,\n" +
                        "    fileId INTEGER NOT NULL DEFAULT -1,\n" +
                        "    time INTEGER NOT NULL DEFAULT 0\n" +
                        ");"
            )

            // Lets queries that filter cloud_file by parentId use an index.
            db.execSQL(
                "CREATE INDEX index_web_history_parentId ON cloud_file(parentId);"
            )
        }
    }

    /**
     * Room chooses steps by their start and end versions, not by their position in this array. A
     * version with no step starting from it leaves databases at that version with no path to 15.
     */
    var migrations = arrayOf(
        migration1To2, migration2To3, migration3To4, migration4To5,
        //   6
        migration5To6,
        //  7
        migration6To7,
        //  8
        migration7To8,
        //9
        migration8To9,
        //  10
        migration9To10,
        //  11
        migration10To11,
        //12
        migration11To12,
        //13
        migration12To13,
        //特殊状态任务
        //14
        migration13To14,
        //云盘文件映射表
        //15
        migration14To15
    )
}
