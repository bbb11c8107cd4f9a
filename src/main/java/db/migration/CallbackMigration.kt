package db.migration

import androidx.sqlite.db.SupportSQLiteDatabase

internal class CallbackMigration(
    start: Int,
    end: Int,
    val migrateCallback: (SupportSQLiteDatabase) -> Unit
) : Migration(start, end) {
    /**
     * The migrate lambda runs with the database on every onConfigure call.
     */
    override fun onConfigure(db: SupportSQLiteDatabase) {
        migrateCallback(db)
    }
}
