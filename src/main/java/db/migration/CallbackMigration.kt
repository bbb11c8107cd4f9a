package db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class CallbackMigration(
    start: Int,
    end: Int,
    val migrateCallback: (SupportSQLiteDatabase) -> Unit
) : Migration(start, end) {
    /**
     * The migrate lambda runs with the database on every migrate call.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        migrateCallback(db)
    }
}
