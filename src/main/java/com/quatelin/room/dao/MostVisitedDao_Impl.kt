package com.quatelin.room.dao

import androidx.lifecycle.ll6Ll9L_2
import androidx.room.L6u67e5l6l6_2
import androidx.room.RoomDatabase
import androidx.room.u67e59u67e5l_2
import androidx.room.util.L9lu67e5lu67e5u67e569_2
import androidx.room.util.u67e5LL_2
import com.quatelin.room.bean.MostVisitedBean
import kotlin.reflect.KClass
import lLu67e5u67e5.lu67e5u67e59lL6_2

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class MostVisitedDao_Impl(
  private val __db: RoomDatabase,
) : MostVisitedDao {
  private val __insertAdapterOfMostVisitedBean: u67e59u67e5l_2<MostVisitedBean> =
      object : u67e59u67e5l_2<MostVisitedBean>() {
        public override fun L9(): String =
            "INSERT OR REPLACE INTO `most_visited` (`id`,`userId`,`host`,`count`,`lastTime`,`name`,`iconUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        public override fun lLll(statement: lu67e5u67e59lL6_2, entity: MostVisitedBean) {
          // Bind positions are 1-based and follow the column list in the SQL above; reordering
          // either side without the other mismatches the values.
          statement.l查查9lL6(1, entity.id.toLong())
          statement.l查查9lL6(2, entity.userId.toLong())
          statement.Ll(3, entity.host)
          statement.l查查9lL6(4, entity.count.toLong())
          statement.l查查9lL6(5, entity.lastTime)
          statement.Ll(6, entity.name)
          statement.Ll(7, entity.iconUrl)
        }
      }

  private val __deleteAdapterOfMostVisitedBean: L6u67e5l6l6_2<MostVisitedBean> =
      object : L6u67e5l6l6_2<MostVisitedBean>() {
        public override fun L9(): String = "DELETE FROM `most_visited` WHERE `id` = ?"

        public override fun lLll(statement: lu67e5u67e59lL6_2, entity: MostVisitedBean) {
          statement.l查查9lL6(1, entity.id.toLong())
        }
      }

  private val __updateAdapterOfMostVisitedBean: L6u67e5l6l6_2<MostVisitedBean> =
      object : L6u67e5l6l6_2<MostVisitedBean>() {
        public override fun L9(): String =
            "UPDATE OR ABORT `most_visited` SET `id` = ?,`userId` = ?,`host` = ?,`count` = ?,`lastTime` = ?,`name` = ?,`iconUrl` = ? WHERE `id` = ?"

        public override fun lLll(statement: lu67e5u67e59lL6_2, entity: MostVisitedBean) {
          statement.l查查9lL6(1, entity.id.toLong())
          statement.l查查9lL6(2, entity.userId.toLong())
          statement.Ll(3, entity.host)
          statement.l查查9lL6(4, entity.count.toLong())
          statement.l查查9lL6(5, entity.lastTime)
          statement.Ll(6, entity.name)
          statement.Ll(7, entity.iconUrl)
          // Position 8 feeds the WHERE clause, so the row is matched by the same id that is
          // written to position 1.
          statement.l查查9lL6(8, entity.id.toLong())
        }
      }

  public override suspend fun insert(bean: MostVisitedBean): Unit = u67e5LL_2.L查l查查(__db,
      false, true) { _connection ->
    __insertAdapterOfMostVisitedBean.Ll69查l66(_connection, bean)
  }

  public override suspend fun insertOrReplace(bean: MostVisitedBean): Unit = u67e5LL_2.L查l查查(__db,
      false, true) { _connection ->
    __updateAdapterOfMostVisitedBean.查LL(_connection, bean)
  }

  public override suspend fun update(bean: MostVisitedBean): Int = u67e5LL_2.L查l查查(__db, false,
      true) { _connection ->
    __deleteAdapterOfMostVisitedBean.查LL(_connection, bean)
  }

  public override fun getAll(): List<MostVisitedBean> {
    // Ties on count go to the more recent lastTime: with counts 5 and 5 and lastTimes 100 and 200,
    // the row with 200 comes first.
    val _sql: String = "SELECT * FROM most_visited ORDER BY count DESC, lastTime DESC"
    return u67e5LL_2.ll查L(__db, true, false) { _connection ->
      val _stmt: lu67e5u67e59lL6_2 = _connection.L6l查6(_sql)
      try {
        // Indexes are looked up by name because SELECT * leaves the column order to the table
        // definition.
        val _columnIndexOfId: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "id")
        val _columnIndexOfUserId: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "userId")
        val _columnIndexOfHost: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "host")
        val _columnIndexOfCount: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "count")
        val _columnIndexOfLastTime: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "lastTime")
        val _columnIndexOfName: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "name")
        val _columnIndexOfIconUrl: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "iconUrl")
        val _result: MutableList<MostVisitedBean> = mutableListOf()
        while (_stmt.l996()) {
          val _item: MostVisitedBean
          _item = MostVisitedBean()
          // Integer columns are read as Long and narrowed with toInt(), which keeps only the low
          // 32 bits of values outside the Int range.
          _item.id = _stmt.getLong(_columnIndexOfId).toInt()
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.host = _stmt.查999查Ll(_columnIndexOfHost)
          _item.count = _stmt.getLong(_columnIndexOfCount).toInt()
          _item.lastTime = _stmt.getLong(_columnIndexOfLastTime)
          _item.name = _stmt.查999查Ll(_columnIndexOfName)
          _item.iconUrl = _stmt.查999查Ll(_columnIndexOfIconUrl)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public override fun observeAll(): ll6Ll9L_2<List<MostVisitedBean>> {
    val _sql: String = "SELECT * FROM most_visited ORDER BY count DESC, lastTime DESC"
    // The table name list ties this query to most_visited, so writes to that table make it run
    // again.
    return __db.l6966().LL(arrayOf("most_visited"), false) { _connection ->
      val _stmt: lu67e5u67e59lL6_2 = _connection.L6l查6(_sql)
      try {
        val _columnIndexOfId: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "id")
        val _columnIndexOfUserId: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "userId")
        val _columnIndexOfHost: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "host")
        val _columnIndexOfCount: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "count")
        val _columnIndexOfLastTime: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "lastTime")
        val _columnIndexOfName: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "name")
        val _columnIndexOfIconUrl: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "iconUrl")
        val _result: MutableList<MostVisitedBean> = mutableListOf()
        while (_stmt.l996()) {
          val _item: MostVisitedBean
          _item = MostVisitedBean()
          _item.id = _stmt.getLong(_columnIndexOfId).toInt()
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.host = _stmt.查999查Ll(_columnIndexOfHost)
          _item.count = _stmt.getLong(_columnIndexOfCount).toInt()
          _item.lastTime = _stmt.getLong(_columnIndexOfLastTime)
          _item.name = _stmt.查999查Ll(_columnIndexOfName)
          _item.iconUrl = _stmt.查999查Ll(_columnIndexOfIconUrl)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs the interface's default implementation inside a transaction.
  public override suspend fun addCount(url: String, host: String): Unit = u67e5LL_2.L查6(__db) {
    super@MostVisitedDao_Impl.addCount(url, host)
  }

  public override suspend fun findByHost(host: String): MostVisitedBean? {
    // With no ORDER BY, if several rows share a host, which one LIMIT 1 returns is not fixed.
    val _sql: String = "SELECT * FROM most_visited WHERE host = ? LIMIT 1"
    return u67e5LL_2.L查l查查(__db, true, false) { _connection ->
      val _stmt: lu67e5u67e59lL6_2 = _connection.L6l查6(_sql)
      try {
        var _argIndex: Int = 1
        // The host is bound as a parameter, so its text is never parsed as SQL.
        _stmt.Ll(_argIndex, host)
        val _columnIndexOfId: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "id")
        val _columnIndexOfUserId: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "userId")
        val _columnIndexOfHost: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "host")
        val _columnIndexOfCount: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "count")
        val _columnIndexOfLastTime: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "lastTime")
        val _columnIndexOfName: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "name")
        val _columnIndexOfIconUrl: Int = L9lu67e5lu67e5u67e569_2.Ll69查l66(_stmt, "iconUrl")
        val _result: MostVisitedBean?
        if (_stmt.l996()) {
          _result = MostVisitedBean()
          _result.id = _stmt.getLong(_columnIndexOfId).toInt()
          _result.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _result.host = _stmt.查999查Ll(_columnIndexOfHost)
          _result.count = _stmt.getLong(_columnIndexOfCount).toInt()
          _result.lastTime = _stmt.getLong(_columnIndexOfLastTime)
          _result.name = _stmt.查999查Ll(_columnIndexOfName)
          _result.iconUrl = _stmt.查999查Ll(_columnIndexOfIconUrl)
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
     * Every column maps to a primitive or String, so no type converters are required.
     */
    public fun getRequiredConverters(): List<KClass<out Any>> = emptyList()
  }
}
