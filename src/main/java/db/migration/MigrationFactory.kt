package db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Builds a migration from start to end that runs migrate.
 */
fun create(
    start: Int,
    end: Int,
    migrate: (SupportSQLiteDatabase) -> Unit
): Migration {
    return CallbackMigration(start, end, migrate)
}
