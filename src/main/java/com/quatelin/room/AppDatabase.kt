/*
 * Declares the app's Room database with eight entity tables and exposes its data-access objects
 * through one lazily built, process-wide instance. The companion builds the database on first
 * access using the application context from Utils. Every companion accessor goes through
 * getDatabase, so all callers share that same instance.
 */
package com.quatelin.room

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import com.quatelin.room.bean.CloudFileSyncRecord
import com.quatelin.room.bean.CloudItem
import com.quatelin.room.bean.CustomDownLoadTask
import com.quatelin.room.bean.Label
import com.quatelin.room.bean.MostVisitedBean
import com.quatelin.room.bean.TsDownLoadTask
import com.quatelin.room.bean.UploadTask
import com.quatelin.room.bean.WebHistoryRecordBean
import com.quatelin.room.dao.BrowserLabelDao
import com.quatelin.room.dao.CloudFileDao
import com.quatelin.room.dao.CustomDownloadTaskDao
import com.quatelin.room.dao.MostVisitedDao
import com.quatelin.room.dao.TsDownloadTaskDao
import com.quatelin.room.dao.UploadTaskDao
import com.quatelin.room.dao.WebHistoryRecordDao
import db.migrations.DatabaseMigrations

/**
 * Schema export is off, so Room writes no schema files for these tables at build time.
 */
@Database(
    entities = [Label::class,
        CustomDownLoadTask::class,
        UploadTask::class,
        TsDownLoadTask::class,
        MostVisitedBean::class,
        WebHistoryRecordBean::class,
        CloudItem::class,
        CloudFileSyncRecord::class],
    version = 15,
    exportSchema = false
)
public abstract class AppDatabase : RoomDatabase() {
    abstract fun getUploadTaskDao(): UploadTaskDao
    abstract fun getTsDownloadTaskDao(): TsDownloadTaskDao
    abstract fun getCustomDownloadTaskDao(): CustomDownloadTaskDao
    abstract fun getCloudItemDao(): CloudFileDao
    abstract fun getBrowserLabelDao(): BrowserLabelDao
    abstract fun getMostVisitedDao(): MostVisitedDao
    abstract fun getWebHistoryRecordDao(): WebHistoryRecordDao
    companion object {
        /**
         * The SYNCHRONIZED lazy makes concurrent first callers wait for a single builder run, so
         * only one database object is created.
         */
        private val instance: Lazy<AppDatabase> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val application: Application = Utils.getApp()
            val builder = Room.databaseBuilder(application, AppDatabase::class.java, "ok_cloud_db")
            // allowMainThreadQueries lets DAO calls run on the UI thread without Room raising its
            // usual exception.
            builder.addMigrations(*DatabaseMigrations.migrations)
                .allowMainThreadQueries().fallbackToDestructiveMigrationOnDowngrade(false)
                .build()
        }

        fun getDatabase(): AppDatabase {
            return instance.value
        }

        /**
         * These getters fetch the DAO from the shared instance on each access instead of caching
         * it.
         */
        val labelDao: BrowserLabelDao get() = getDatabase().getBrowserLabelDao()
        val webHistoryDao: WebHistoryRecordDao get() = getDatabase().getWebHistoryRecordDao()
        fun getUploadTaskDao(): UploadTaskDao = getDatabase().getUploadTaskDao()
        fun cloudFileDao(): CloudFileDao = getDatabase().getCloudItemDao()
        fun downLoadTaskDao(): CustomDownloadTaskDao = getDatabase().getCustomDownloadTaskDao()
        fun getTsDownloadTaskDao(): TsDownloadTaskDao = getDatabase().getTsDownloadTaskDao()
        val dao: MostVisitedDao get() = getDatabase().getMostVisitedDao()
    }
}
