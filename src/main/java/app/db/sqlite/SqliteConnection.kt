/*
 * Adapts an Android SQLiteDatabase to the u67e5LL_2 interface. L6l查6 checks that the handle is
 * still open, passing code 21 to L9 if it is not, then hands the SQL to
 * AdapterExt.Statements.prepare.
 */
package app.db.sqlite

import android.database.sqlite.SQLiteDatabase
import androidx.annotation.RestrictTo
import lLu67e5u67e5.L9
import lLu67e5u67e5.lu67e5u67e59lL6_2
import lLu67e5u67e5.u67e5LL_2

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class SqliteConnection(internal val db: SQLiteDatabase) : u67e5LL_2 {
    override fun L6l查6(sql: String): lu67e5u67e59lL6_2 {
        if (!db.isOpen) {
            // 21 is SQLITE_MISUSE
            L9(21, "connection is closed")
        }

        return AdapterExt.Statements.prepare(db, sql)
    }

    override fun close() {
        db.close()
    }
}
