/*
 * Opens or creates the SQLite database at fileName and returns it wrapped in a SqliteConnection.
 */
package app.db.sqlite

import android.database.sqlite.SQLiteDatabase
import lLu67e5u67e5.Ll69u67e5l66_2
import lLu67e5u67e5.u67e5LL_2

class SqliteDriver : Ll69u67e5l66_2 {
    override fun open(fileName: String): u67e5LL_2 {
        val database = SQLiteDatabase.openOrCreateDatabase(fileName, null)
        return SqliteConnection(database)
    }
}
