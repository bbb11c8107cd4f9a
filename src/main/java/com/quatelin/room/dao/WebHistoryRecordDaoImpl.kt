/*
 * Room DAO for the `web_history_record` table, which holds browsing history rows with image, url,
 * title, creation time, user id, string id and remote id. Inserts and full-row updates go through
 * two statement adapters built once in `init`. Every other method writes its own SQL, prepares it
 * on the connection that `performBlocking` or `performSuspending` supplies, binds arguments in
 * placeholder order, steps through the rows and closes the statement in `finally`. The queries
 * treat `remoteId = -1` as "no remote copy yet", and several of them also match rows whose
 * `userId` is -1 alongside the given user.
 */
package com.quatelin.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.quatelin.room.bean.WebHistoryRecordBean
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName"])
public class WebHistoryRecordDaoImpl(
  __db: RoomDatabase,
) : WebHistoryRecordDao {
  /**
   * Database that every call in this class runs against; its connections are handed to the
   * adapters and to each query block.
   */
  private val __db: RoomDatabase

  /**
   * Adapter behind both insert methods; the INSERT OR REPLACE it prepares replaces a row that
   * clashes on a unique key instead of failing.
   */
  private val __insertAdapterOfWebHistoryRecordBean: EntityInsertAdapter<WebHistoryRecordBean>

  /**
   * Adapter behind `updateRecord`; it rewrites every column of the row whose `id` equals the
   * entity's id.
   */
  private val __updateAdapterOfWebHistoryRecordBean: EntityDeleteOrUpdateAdapter<WebHistoryRecordBean>
  init {
    this.__db = __db
    this.__insertAdapterOfWebHistoryRecordBean = object : EntityInsertAdapter<WebHistoryRecordBean>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `web_history_record` (`webSiteImg`,`url`,`title`,`createTime`,`userId`,`id`,`remoteId`) VALUES (?,?,?,?,?,?,?)"

      // Positions 1 to 7 must follow the column order in `createQuery`; `userId` and `remoteId`
      // are Ints widened to Long because SQLite integers bind as Long.
      protected override fun bind(statement: SQLiteStatement, entity: WebHistoryRecordBean) {
        statement.bindText(1, entity.webSiteImg)
        statement.bindText(2, entity.url)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.createTime)
        statement.bindLong(5, entity.userId.toLong())
        statement.bindText(6, entity.id)
        statement.bindLong(7, entity.remoteId.toLong())
      }
    }
    this.__updateAdapterOfWebHistoryRecordBean = object : EntityDeleteOrUpdateAdapter<WebHistoryRecordBean>() {
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `web_history_record` SET `webSiteImg` = ?,`url` = ?,`title` = ?,`createTime` = ?,`userId` = ?,`id` = ?,`remoteId` = ? WHERE `id` = ?"

      // Positions 1 to 7 fill the SET list and position 8 fills the WHERE clause. Because `id` is
      // bound to both the SET and the WHERE, the row keeps its key. UPDATE OR REPLACE deletes any
      // other row whose unique constraint the new values would clash with.
      protected override fun bind(statement: SQLiteStatement, entity: WebHistoryRecordBean) {
        statement.bindText(1, entity.webSiteImg)
        statement.bindText(2, entity.url)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.createTime)
        statement.bindLong(5, entity.userId.toLong())
        statement.bindText(6, entity.id)
        statement.bindLong(7, entity.remoteId.toLong())
        statement.bindText(8, entity.id)
      }
    }
  }

  /**
   * Runs synchronously on the calling thread, as a write (read-only false) inside a transaction
   * (true).
   */
  public override fun insertRecord(historyRecordsBean: WebHistoryRecordBean): Unit {
    performBlocking(__db, false, true) { _connection ->
      // writes the single entity through the insert adapter
      __insertAdapterOfWebHistoryRecordBean.insert(_connection, historyRecordsBean)
    }
  }

  /**
   * The whole list is written in one transaction, so a failure part way rolls back the earlier
   * rows of the same call; an empty list writes nothing.
   */
  public override fun insertRecords(recordList: List<WebHistoryRecordBean>): Unit {
    performBlocking(__db, false, true) { _connection ->
      // writes all entities of the list through the insert adapter
      __insertAdapterOfWebHistoryRecordBean.insert(_connection, recordList)
    }
  }

  /**
   * The changed-row count returned by `handle` is dropped, so an entity whose id matches no row
   * passes silently with nothing changed.
   */
  public override fun updateRecord(historyRecordsBean: WebHistoryRecordBean): Unit {
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfWebHistoryRecordBean.handle(_connection, historyRecordsBean)
    }
  }

  /**
   * COUNT(*) always yields exactly one row, so the 0 fallback only covers a step that returns no
   * row; the Long count is narrowed to Int.
   */
  public override suspend fun getTotalCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM WEB_HISTORY_RECORD"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows still marked with remoteId -1 across all users, with no user filter.
   */
  public override suspend fun getUnsyncedCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM WEB_HISTORY_RECORD WHERE remoteId = -1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns only remote ids already assigned to this user, largest first; for example, rows with
   * remoteId 3, 9 and -1 give [9, 3].
   */
  public override suspend fun getRemoteIds(userId: Int): List<Int> {
    val _sql: String = "SELECT remoteId FROM WEB_HISTORY_RECORD WHERE userId = ? AND remoteId != -1 ORDER BY remoteId DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row carrying this remote id; passing -1 would remove all rows that have no
   * remote id.
   */
  public override suspend fun deleteByRemoteId(remoteId: Int): Unit {
    val _sql: String = "DELETE FROM web_history_record WHERE remoteId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, remoteId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Besides the given user's rows, this also removes rows whose userId is -1, so
   * `deleteByUserId(5)` clears both user 5 and the rows with userId -1.
   */
  public override suspend fun deleteByUserId(userId: Int): Unit {
    val _sql: String = "DELETE FROM web_history_record WHERE (userId = ? OR userId = -1 )"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is built before the connection is taken because the placeholder count depends on the
   * list size; ids bind as text at positions 1..n in list order. For example, ["a", "b"] gives
   * `DELETE FROM web_history_record WHERE id IN (?,?)` with "a" at 1 and "b" at 2.
   */
  public override suspend fun deleteByIds(list: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM web_history_record WHERE id IN (")
    val _inputSize: Int = list.size
    // one placeholder per id in the list
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in list) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks one row, found by its string id, as tied to a remote id and a user in a single
   * statement. Binding order is remoteId, then userId, then id, matching the placeholders left to
   * right.
   */
  public override suspend fun updateSyncState(
    userId: Int,
    id: String,
    remoteId: Int,
  ): Unit {
    val _sql: String = "UPDATE WEB_HISTORY_RECORD SET remoteId = ?, userId = ? WHERE id = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, remoteId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun searchRecords(keyword: String): List<WebHistoryRecordBean> {
    // All four placeholders receive the same keyword: two in the WHERE clause and two in the
    // ranking CASE. Rows whose url contains the keyword rank 1, and rows matching only by title
    // rank 2; within a rank, the newest createTime comes first. For example, with "news", a url
    // hit from yesterday precedes a title-only hit from today. Any `%` or `_` inside the keyword
    // acts as a LIKE wildcard, and SQLite's LIKE ignores ASCII case by default.
    val _sql: String = "\n    SELECT * FROM WEB_HISTORY_RECORD \n    WHERE url LIKE '%' || ? || '%' OR title LIKE '%' || ? || '%'\n    ORDER BY \n        CASE \n            WHEN url LIKE '%' || ? || '%' THEN 1\n            WHEN title LIKE '%' || ? || '%' THEN 2\n            ELSE 3 \n        END, \n        createTime DESC\n    "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, keyword)
        _argIndex = 2
        _stmt.bindText(_argIndex, keyword)
        _argIndex = 3
        _stmt.bindText(_argIndex, keyword)
        _argIndex = 4
        _stmt.bindText(_argIndex, keyword)
        // column positions looked up by name
        val _columnIndexOfWebSiteImg: Int = getColumnIndexOrThrow(_stmt, "webSiteImg")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _result: MutableList<WebHistoryRecordBean> = mutableListOf()
        // Each row fills a fresh bean built with the no-argument constructor, one property per
        // looked-up column; an empty match returns an empty list.
        while (_stmt.step()) {
          val _item: WebHistoryRecordBean
          _item = WebHistoryRecordBean()
          _item.webSiteImg = _stmt.getText(_columnIndexOfWebSiteImg)
          _item.url = _stmt.getText(_columnIndexOfUrl)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.id = _stmt.getText(_columnIndexOfId)
          _item.remoteId = _stmt.getLong(_columnIndexOfRemoteId).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pages across all users, newest first; for example, limit 20 with offset 40 returns the 41st to
   * 60th most recent rows.
   */
  public override suspend fun getPage(limit: Int, offset: Int): List<WebHistoryRecordBean> {
    val _sql: String = "select * from WEB_HISTORY_RECORD ORDER BY createTime DESC LIMIT ? OFFSET ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, offset.toLong())
        // Indices are resolved once per query, before stepping, and reused for every row; a
        // missing column throws here rather than mid-loop.
        val _columnIndexOfWebSiteImg: Int = getColumnIndexOrThrow(_stmt, "webSiteImg")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _result: MutableList<WebHistoryRecordBean> = mutableListOf()
        while (_stmt.step()) {
          val _item: WebHistoryRecordBean
          _item = WebHistoryRecordBean()
          _item.webSiteImg = _stmt.getText(_columnIndexOfWebSiteImg)
          _item.url = _stmt.getText(_columnIndexOfUrl)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.id = _stmt.getText(_columnIndexOfId)
          _item.remoteId = _stmt.getLong(_columnIndexOfRemoteId).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches the exact userId only, unlike `getUnsyncedRecords` and `deleteByUserId`, which also
   * take rows with userId -1.
   */
  public override suspend fun getPageForUser(
    userId: Int,
    limit: Int,
    offset: Int,
  ): List<WebHistoryRecordBean> {
    // Placeholders bind as userId, limit, offset in that order; offset counts rows of this user
    // only, ordered newest first.
    val _sql: String =
        "select * from WEB_HISTORY_RECORD  WHERE userId = ? ORDER BY createTime DESC LIMIT ? OFFSET ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfWebSiteImg: Int = getColumnIndexOrThrow(_stmt, "webSiteImg")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _result: MutableList<WebHistoryRecordBean> = mutableListOf()
        while (_stmt.step()) {
          val _item: WebHistoryRecordBean
          _item = WebHistoryRecordBean()
          _item.webSiteImg = _stmt.getText(_columnIndexOfWebSiteImg)
          _item.url = _stmt.getText(_columnIndexOfUrl)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.id = _stmt.getText(_columnIndexOfId)
          _item.remoteId = _stmt.getLong(_columnIndexOfRemoteId).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns rows that have no remote id yet and belong either to this user or to userId -1, newest
   * first, with no paging.
   */
  public override suspend fun getUnsyncedRecords(userId: Int): List<WebHistoryRecordBean> {
    val _sql: String =
        "select * from WEB_HISTORY_RECORD  WHERE (userId = ? OR userId = -1 ) And remoteId = -1 ORDER BY createTime DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId.toLong())
        val _columnIndexOfWebSiteImg: Int = getColumnIndexOrThrow(_stmt, "webSiteImg")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _result: MutableList<WebHistoryRecordBean> = mutableListOf()
        while (_stmt.step()) {
          val _item: WebHistoryRecordBean
          _item = WebHistoryRecordBean()
          _item.webSiteImg = _stmt.getText(_columnIndexOfWebSiteImg)
          _item.url = _stmt.getText(_columnIndexOfUrl)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          _item.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _item.id = _stmt.getText(_columnIndexOfId)
          _item.remoteId = _stmt.getLong(_columnIndexOfRemoteId).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Takes ids from the smallest createTime upward across all users. For example, limit 3 yields
   * the three oldest ids, and that list can go straight to `deleteByIds`.
   */
  public override suspend fun getOldestIds(limit: Int): List<String> {
    val _sql: String = "SELECT id FROM web_history_record ORDER BY createTime ASC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking rather than suspending, and read-only. The time window is half-open: startTime is
   * included and endTime excluded, so consecutive windows that share a boundary never both return
   * the same row.
   */
  public override fun findRecordForDay(
    startTime: Long,
    endTime: Long,
    url: String,
  ): WebHistoryRecordBean? {
    // The url must match exactly. ORDER BY createTime DESC with LIMIT 1 picks the latest visit
    // inside the window when the same url appears more than once.
    val _sql: String = "\n        SELECT * FROM web_history_record \n        WHERE createTime >= ? AND createTime < ? \n        AND url = ?\n        ORDER BY createTime DESC\n        LIMIT 1\n    "
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startTime)
        _argIndex = 2
        _stmt.bindLong(_argIndex, endTime)
        _argIndex = 3
        _stmt.bindText(_argIndex, url)
        val _columnIndexOfWebSiteImg: Int = getColumnIndexOrThrow(_stmt, "webSiteImg")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        // Null means no row in the window had this url; otherwise the single row is mapped the
        // same way as in the list queries.
        val _result: WebHistoryRecordBean?
        if (_stmt.step()) {
          val _tmp: WebHistoryRecordBean
          _tmp = WebHistoryRecordBean()
          _tmp.webSiteImg = _stmt.getText(_columnIndexOfWebSiteImg)
          _tmp.url = _stmt.getText(_columnIndexOfUrl)
          _tmp.title = _stmt.getText(_columnIndexOfTitle)
          _tmp.createTime = _stmt.getLong(_columnIndexOfCreateTime)
          _tmp.userId = _stmt.getLong(_columnIndexOfUserId).toInt()
          _tmp.id = _stmt.getText(_columnIndexOfId)
          _tmp.remoteId = _stmt.getLong(_columnIndexOfRemoteId).toInt()
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Every column maps to a text or integer type SQLite stores directly, so no type converters are
   * registered.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
