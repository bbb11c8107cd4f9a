package db.migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Builds a migration from start to end that runs migrate in onConfigure.
 */
fun create(
    start: Int,
    end: Int,
    migrate: (SupportSQLiteDatabase) -> Unit
): Migration {
    return CallbackMigration(start, end, migrate)
}
