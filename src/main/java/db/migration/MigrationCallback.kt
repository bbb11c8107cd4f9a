/*
 * The default onConnect forwards to onConfigure only when the connection is a
 * SupportSQLiteConnection; other connections are ignored.
 */
package db.migration

import androidx.sqlite.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

interface MigrationCallback {
    fun onConfigure(db: SupportSQLiteDatabase) {
    }

    fun onConnect(connection: SQLiteConnection) {
        if (connection is SupportSQLiteConnection) {
            onConfigure(connection.db)
        }
    }
}
