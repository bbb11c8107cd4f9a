/*
 * Maps MostVisitedBean objects to and from the most_visited table for MostVisitedDao. Three
 * statement adapters bind a bean's fields to positional parameters for insert, delete and update,
 * and the suspend write methods run them on a writable connection inside a transaction. The read
 * methods prepare a SELECT, resolve each column index once by name, then copy every row into a
 * fresh bean. observeAll watches the table through the database's invalidation tracker, while
 * getAll blocks the caller, and addCount wraps the interface's own logic in a transaction.
 */
package com.quatelin.room.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import com.quatelin.room.bean.MostVisitedBean
import kotlin.reflect.KClass
import androidx.sqlite.SQLiteStatement

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class MostVisitedDao_Impl(
  private val __db: RoomDatabase,
) : MostVisitedDao {
  /**
   * Shared by insert and insertOrReplace, so the two methods behave the same: a row whose key
   * already exists is replaced rather than causing a conflict error.
   */
  private val __insertAdapterOfMostVisitedBean: EntityInsertAdapter<MostVisitedBean> =
      object : EntityInsertAdapter<MostVisitedBean>() {
        // nullif turns an id of 0 into NULL, so a new bean with id 0 leaves the key to the
        // database; an id of 5 is passed through as 5 and replaces row 5 if it exists.
        public override fun createQuery(): String =
            "INSERT OR REPLACE INTO `most_visited` (`id`,`userId`,`host`,`count`,`lastTime`,`name`,`iconUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        public override fun bind(statement: SQLiteStatement, entity: MostVisitedBean) {
          statement.bindLong(1, entity.id.toLong())
          statement.bindLong(2, entity.userId.toLong())
          statement.bindText(3, entity.host)
          statement.bindLong(4, entity.count.toLong())
          statement.bindLong(5, entity.lastTime)
          statement.bindText(6, entity.name)
          statement.bindText(7, entity.iconUrl)
        }
      }

  private val __deleteAdapterOfMostVisitedBean: EntityDeleteOrUpdateAdapter<MostVisitedBean> =
      object : EntityDeleteOrUpdateAdapter<MostVisitedBean>() {
        public override fun createQuery(): String = "DELETE FROM `most_visited` WHERE `id` = ?"

        // Only the id is bound, so a row is matched by key alone and the other field values are
        // ignored.
        public override fun bind(statement: SQLiteStatement, entity: MostVisitedBean) {
          statement.bindLong(1, entity.id.toLong())
        }
      }

  private val __updateAdapterOfMostVisitedBean: EntityDeleteOrUpdateAdapter<MostVisitedBean> =
      object : EntityDeleteOrUpdateAdapter<MostVisitedBean>() {
        public override fun createQuery(): String =
            "UPDATE OR ABORT `most_visited` SET `id` = ?,`userId` = ?,`host` = ?,`count` = ?,`lastTime` = ?,`name` = ?,`iconUrl` = ? WHERE `id` = ?"

        // The id is bound twice: slot 1 writes it into the SET list and slot 8 selects the row, so
        // the key itself is not changed.
        public override fun bind(statement: SQLiteStatement, entity: MostVisitedBean) {
          statement.bindLong(1, entity.id.toLong())
          statement.bindLong(2, entity.userId.toLong())
          statement.bindText(3, entity.host)
          statement.bindLong(4, entity.count.toLong())
          statement.bindLong(5, entity.lastTime)
          statement.bindText(6, entity.name)
          statement.bindText(7, entity.iconUrl)
          statement.bindLong(8, entity.id.toLong())
        }
      }

  /**
   * The flags open a writable connection (read-only false) and run the insert in a transaction.
   */
  public override suspend fun insert(bean: MostVisitedBean): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfMostVisitedBean.insert(_connection, bean)
  }

  public override suspend fun insertOrReplace(bean: MostVisitedBean): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfMostVisitedBean.insert(_connection, bean)
  }

  /**
   * handle returns the number of rows changed, which is 0 when no row has the bean's id; OR ABORT
   * makes a constraint violation fail the statement instead of being skipped.
   */
  public override suspend fun update(bean: MostVisitedBean): Int = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfMostVisitedBean.handle(_connection, bean)
  }

  /**
   * Runs synchronously on the calling thread through a read-only connection without a transaction.
   */
  public override fun getAll(): MutableList<MostVisitedBean> {
    // Rows with more visits come first; for two hosts with count 5, the one with the larger
    // lastTime comes first.
    val _sql: String = "SELECT * FROM most_visited ORDER BY count DESC, lastTime DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indexes are resolved once before the loop; a missing column throws here, before
        // any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
        val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
        val _columnIndexOfLastTime: Int = getColumnIndexOrThrow(_stmt, "lastTime")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _result: MutableList<MostVisitedBean> = mutableListOf()
        // Each step advances one row and returns false after the last, so an empty table yields an
        // empty list, not null.
        while (_stmt.step()) {
          val _item: MostVisitedBean
          _item = MostVisitedBean()
          _item.id = _stmt.getLong(_columnIndexOfId).toInt()
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.host = _stmt.getText(_columnIndexOfHost)
          _item.count = _stmt.getLong(_columnIndexOfCount).toInt()
          _item.lastTime = _stmt.getLong(_columnIndexOfLastTime)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.iconUrl = _stmt.getText(_columnIndexOfIconUrl)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when index lookup or row reading throws.
        _stmt.close()
      }
    }
  }

  public override fun observeAll(): LiveData<MutableList<MostVisitedBean>?> {
    val _sql: String = "SELECT * FROM most_visited ORDER BY count DESC, lastTime DESC"
    // The query reruns whenever the most_visited table is invalidated while the LiveData has an
    // active observer; false means each run is not wrapped in a transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("most_visited"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
        val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
        val _columnIndexOfLastTime: Int = getColumnIndexOrThrow(_stmt, "lastTime")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _result: MutableList<MostVisitedBean> = mutableListOf()
        while (_stmt.step()) {
          val _item: MostVisitedBean
          _item = MostVisitedBean()
          _item.id = _stmt.getLong(_columnIndexOfId).toInt()
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.host = _stmt.getText(_columnIndexOfHost)
          _item.count = _stmt.getLong(_columnIndexOfCount).toInt()
          _item.lastTime = _stmt.getLong(_columnIndexOfLastTime)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.iconUrl = _stmt.getText(_columnIndexOfIconUrl)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs the interface's default implementation inside a transaction.
  public override suspend fun addCount(url: String, host: String): Unit = performInTransactionSuspending(__db) {
    // Calls the interface's default body, so any reads and writes it makes on this DAO share the
    // surrounding transaction and commit or roll back together.
    super@MostVisitedDao_Impl.addCount(url, host)
  }

  public override suspend fun findByHost(host: String): MostVisitedBean? {
    // LIMIT 1 with no ORDER BY means that if several rows share a host, which one is returned is
    // not fixed by this query.
    val _sql: String = "SELECT * FROM most_visited WHERE host = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The host string is bound to the single placeholder rather than joined into the SQL text.
        _stmt.bindText(_argIndex, host)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
        val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
        val _columnIndexOfLastTime: Int = getColumnIndexOrThrow(_stmt, "lastTime")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _result: MostVisitedBean?
        if (_stmt.step()) {
          _result = MostVisitedBean()
          _result.id = _stmt.getLong(_columnIndexOfId).toInt()
          _result.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _result.host = _stmt.getText(_columnIndexOfHost)
          _result.count = _stmt.getLong(_columnIndexOfCount).toInt()
          _result.lastTime = _stmt.getLong(_columnIndexOfLastTime)
          _result.name = _stmt.getText(_columnIndexOfName)
          _result.iconUrl = _stmt.getText(_columnIndexOfIconUrl)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column is read and written with plain long or text
     * bindings, so no type converter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<out Any>> = emptyList()
  }
}
