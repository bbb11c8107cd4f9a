/*
 * Maps Label objects to and from the browser_label table through Room's SQLite driver API,
 * implementing BrowserLabelDao. Each suspending method runs its SQL on a connection from
 * performSuspending: reads run read-only with no transaction, and writes run inside a transaction.
 * getAllLabelsLive instead hands its query to the database's invalidation tracker, so observers
 * get a fresh list whenever the table changes. Whole-entity writes go through three adapters built
 * once in init and shared by every call. Delete and update find a row by createTime, and the
 * single-column updates and deletes are hand-written statements keyed the same way.
 */
package com.quatelin.room.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.quatelin.room.bean.Label
import kotlin.reflect.KClass

/**
 * Room-backed implementation of BrowserLabelDao, holding one database and the adapters reused
 * across calls.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
public class LabelDaoImpl(
  __db: RoomDatabase,
) : BrowserLabelDao {
  /**
   * Every query and the live-data tracker go through this database; it is assigned from the
   * constructor parameter in the first init block.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Built once in init and reused for every insert, so the SQL text and binding logic live in one
   * place.
   */
  private val __insertAdapter: EntityInsertAdapter<Label>

  private val __deleteAdapter: EntityDeleteOrUpdateAdapter<Label>

  private val __updateAdapter: EntityDeleteOrUpdateAdapter<Label>

  init {
    __insertAdapter = InsertAdapter()
    __deleteAdapter = DeleteAdapter()
    // Binds createTime twice: slot 1 rewrites the key column to its own value, and slot 9 selects
    // the row. OR ABORT makes a constraint conflict abort this statement and undo its changes
    // rather than replace a row, so the surrounding call throws.
    __updateAdapter = object : EntityDeleteOrUpdateAdapter<Label>() {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `browser_label` SET `createTime` = ?,`url` = ?,`title` = ?,`iconUrl` = ?,`curLabel` = ?,`isResultMessage` = ?,`fromLabelCt` = ?,`snapshot` = ? WHERE `createTime` = ?"

      public override fun bind(statement: SQLiteStatement, entity: Label) {
        statement.bindLong(1, entity.createTime)
        statement.bindText(2, entity.url)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.iconUrl)
        // Booleans are stored as integers 1 and 0, which is what the curLabel = 1 filter in
        // getCurrentLabels depends on.
        statement.bindLong(5, if (entity.curLabel) 1L else 0L)
        statement.bindLong(6, if (entity.isResultMessage) 1L else 0L)
        statement.bindLong(7, entity.fromLabelCt)
        statement.bindText(8, entity.snapshot)
        statement.bindLong(9, entity.createTime)
      }
    }
  }

  /**
   * Deletes every row with the given createTime; a value that matches nothing deletes nothing and
   * raises no error, and no count is reported back.
   */
  public override suspend fun deleteByCreateTime(createTime: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "delete from browser_label where createTime =? "
    return@performSuspending _sql.let { _connection.prepare(it) }.use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, createTime)
      _stmt.step()
    }
  }

  /**
   * Returns the number of rows the adapter changed, e.g. 0 when no stored row has
   * label.createTime, so callers can detect a missing row.
   */
  public override suspend fun updateLabel(label: Label): Int = performSuspending(__db, false, true)
      { _connection ->
    val _result: Int = __updateAdapter.handle(_connection, label)
    return@performSuspending _result
  }

  /**
   * No WHERE clause, so one statement clears the whole table inside the write transaction.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _sql: String = "delete from browser_label "
    return@performSuspending _sql.let { _connection.prepare(it) }.use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Read-only and outside a transaction; yields null when no row has this createTime.
   */
  public override suspend fun getByCreateTime(createTime: Long): Label? = performSuspending(__db,
      true, false) { _connection ->
    val _sql: String = "SELECT * FROM browser_label where createTime =?"
    return@performSuspending _sql.let { _connection.prepare(it) }.use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, createTime)
      // Column positions are resolved once before stepping; getColumnIndexOrThrow throws if the
      // SELECT * result lacks a named column, e.g. after a schema change.
      val _columnIndexOfCreateTime: Int =
          getColumnIndexOrThrow(_stmt, "createTime")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
      val _columnIndexOfCurLabel: Int = getColumnIndexOrThrow(_stmt, "curLabel")
      val _columnIndexOfResultMessage: Int = getColumnIndexOrThrow(_stmt, "isResultMessage")
      val _columnIndexOfFromLabelCt: Int = getColumnIndexOrThrow(_stmt, "fromLabelCt")
      val _columnIndexOfSnapshot: Int = getColumnIndexOrThrow(_stmt, "snapshot")
      val _result: Label?
      if (_stmt.step()) {
        _result = Label()
        val _tmpCreateTime: Long
        _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        _result.createTime = _tmpCreateTime
        _result.url = _stmt.getText(_columnIndexOfUrl)
        _result.title = _stmt.getText(_columnIndexOfTitle)
        _result.iconUrl = _stmt.getText(_columnIndexOfIconUrl)
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfCurLabel).toInt()
        // Any nonzero stored value reads as true, e.g. 1 gives true and 0 gives false.
        _result.curLabel = _tmp != 0
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfResultMessage).toInt()
        _result.isResultMessage = _tmp_1 != 0
        val _tmpFromLabelCt: Long
        _tmpFromLabelCt = _stmt.getLong(_columnIndexOfFromLabelCt)
        _result.fromLabelCt = _tmpFromLabelCt
        _result.snapshot = _stmt.getText(_columnIndexOfSnapshot)
      } else {
        _result = null
      }
      return@performSuspending _result
    }
  }

  /**
   * Binds title to slot 1 and createTime to slot 2, then reports the changed-row count after
   * stepping, e.g. 1 when one row matched and 0 when none did.
   */
  public override suspend fun updateTitle(createTime: Long, title: String): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "update browser_label set title=? where createTime=?"
    return@performSuspending _sql.let { _connection.prepare(it) }.use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, title)
      _argIndex = 2
      _stmt.bindLong(_argIndex, createTime)
      _stmt.step()
      // Must follow step(), since the count reflects the most recent statement run on this
      // connection.
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Matches only rows stored with exactly 1, which holds for rows written through the adapters
   * because they write 1L or 0L.
   */
  public override suspend fun getCurrentLabels(): List<Label> = performSuspending(__db, true, false)
      { _connection ->
    val _sql: String = "SELECT * FROM browser_label where curLabel = 1"
    return@performSuspending _sql.let { _connection.prepare(it) }.use { _stmt ->
      val _columnIndexOfCreateTime: Int =
          getColumnIndexOrThrow(_stmt, "createTime")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
      val _columnIndexOfCurLabel: Int = getColumnIndexOrThrow(_stmt, "curLabel")
      val _columnIndexOfResultMessage: Int = getColumnIndexOrThrow(_stmt, "isResultMessage")
      val _columnIndexOfFromLabelCt: Int = getColumnIndexOrThrow(_stmt, "fromLabelCt")
      val _columnIndexOfSnapshot: Int = getColumnIndexOrThrow(_stmt, "snapshot")
      val _result: MutableList<Label> = mutableListOf()
      // Steps until no row remains, so an empty result gives an empty list rather than null.
      while (_stmt.step()) {
        val _item: Label
        _item = Label()
        val _tmpCreateTime: Long
        _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        _item.createTime = _tmpCreateTime
        _item.url = _stmt.getText(_columnIndexOfUrl)
        _item.title = _stmt.getText(_columnIndexOfTitle)
        _item.iconUrl = _stmt.getText(_columnIndexOfIconUrl)
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfCurLabel).toInt()
        _item.curLabel = _tmp != 0
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfResultMessage).toInt()
        _item.isResultMessage = _tmp_1 != 0
        val _tmpFromLabelCt: Long
        _tmpFromLabelCt = _stmt.getLong(_columnIndexOfFromLabelCt)
        _item.fromLabelCt = _tmpFromLabelCt
        _item.snapshot = _stmt.getText(_columnIndexOfSnapshot)
        _result.add(_item)
      }
      return@performSuspending _result
    }
  }

  /**
   * Only createTime is bound by the delete adapter, so the other fields of label play no part in
   * choosing the row; returns how many rows were removed.
   */
  public override suspend fun deleteLabel(label: Label): Int = performSuspending(__db, false, true)
      { _connection ->
    val _result: Int = __deleteAdapter.handle(_connection, label)
    return@performSuspending _result
  }

  /**
   * Same pattern as updateTitle: url fills slot 1, createTime fills slot 2, and the result is the
   * changed-row count.
   */
  public override suspend fun updateUrl(createTime: Long, url: String): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "update browser_label set url=? where createTime=?"
    return@performSuspending _sql.let { _connection.prepare(it) }.use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, url)
      _argIndex = 2
      _stmt.bindLong(_argIndex, createTime)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Not suspending: the query runs when the LiveData is observed and again after each change the
   * tracker reports on browser_label, always sorted by createTime ascending.
   */
  public override fun getAllLabelsLive(): LiveData<List<Label>> {
    val _tables: Array<String> = arrayOf("browser_label")
    // The tables array tells the tracker which table's changes re-run the query; false means the
    // query is not wrapped in a transaction.
    return __db.invalidationTracker.createLiveData(_tables, false) { _connection ->
      val _sql: String = "SELECT * FROM browser_label holde ORDER BY createTime ASC"
      return@createLiveData _sql.let { _connection.prepare(it) }.use { _stmt ->
        val _columnIndexOfCreateTime: Int =
            getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCurLabel: Int = getColumnIndexOrThrow(_stmt, "curLabel")
        val _columnIndexOfResultMessage: Int = getColumnIndexOrThrow(_stmt, "isResultMessage")
        val _columnIndexOfFromLabelCt: Int = getColumnIndexOrThrow(_stmt, "fromLabelCt")
        val _columnIndexOfSnapshot: Int = getColumnIndexOrThrow(_stmt, "snapshot")
        val _result: MutableList<Label> = mutableListOf()
        while (_stmt.step()) {
          val _item: Label
          _item = Label()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _item.createTime = _tmpCreateTime
          _item.url = _stmt.getText(_columnIndexOfUrl)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.iconUrl = _stmt.getText(_columnIndexOfIconUrl)
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCurLabel).toInt()
          _item.curLabel = _tmp != 0
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfResultMessage).toInt()
          _item.isResultMessage = _tmp_1 != 0
          val _tmpFromLabelCt: Long
          _tmpFromLabelCt = _stmt.getLong(_columnIndexOfFromLabelCt)
          _item.fromLabelCt = _tmpFromLabelCt
          _item.snapshot = _stmt.getText(_columnIndexOfSnapshot)
          _result.add(_item)
        }
        return@createLiveData _result
      }
    }
  }

  /**
   * The whole list is inserted inside one write transaction, so a failure partway makes Room roll
   * back the rows already inserted in this call.
   */
  public override suspend fun insertLabels(labels: List<Label>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapter.insert(_connection, labels)
  }

  /**
   * No ORDER BY here, unlike the live query, so SQLite does not guarantee any row order.
   */
  public override suspend fun getAllLabels(): List<Label> = performSuspending(__db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM browser_label"
    return@performSuspending _sql.let { _connection.prepare(it) }.use { _stmt ->
      val _columnIndexOfCreateTime: Int =
          getColumnIndexOrThrow(_stmt, "createTime")
      val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
      val _columnIndexOfCurLabel: Int = getColumnIndexOrThrow(_stmt, "curLabel")
      val _columnIndexOfResultMessage: Int = getColumnIndexOrThrow(_stmt, "isResultMessage")
      val _columnIndexOfFromLabelCt: Int = getColumnIndexOrThrow(_stmt, "fromLabelCt")
      val _columnIndexOfSnapshot: Int = getColumnIndexOrThrow(_stmt, "snapshot")
      val _result: MutableList<Label> = mutableListOf()
      while (_stmt.step()) {
        val _item: Label
        _item = Label()
        val _tmpCreateTime: Long
        _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
        _item.createTime = _tmpCreateTime
        _item.url = _stmt.getText(_columnIndexOfUrl)
        _item.title = _stmt.getText(_columnIndexOfTitle)
        _item.iconUrl = _stmt.getText(_columnIndexOfIconUrl)
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfCurLabel).toInt()
        _item.curLabel = _tmp != 0
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfResultMessage).toInt()
        _item.isResultMessage = _tmp_1 != 0
        val _tmpFromLabelCt: Long
        _tmpFromLabelCt = _stmt.getLong(_columnIndexOfFromLabelCt)
        _item.fromLabelCt = _tmpFromLabelCt
        _item.snapshot = _stmt.getText(_columnIndexOfSnapshot)
        _result.add(_item)
      }
      return@performSuspending _result
    }
  }

  /**
   * Each label is updated by its createTime; labels with no matching row change nothing, and no
   * count is returned.
   */
  public override suspend fun updateLabels(labels: List<Label>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapter.handleMultiple(_connection, labels)
  }

  /**
   * Returns the row id from the insert; because of OR REPLACE, a conflicting existing row is
   * replaced rather than raising an error.
   */
  public override suspend fun insertLabel(label: Label): Long = performSuspending(__db, false, true)
      { _connection ->
    val _result: Long = __insertAdapter.insertAndReturnId(_connection, label)
    return@performSuspending _result
  }

  /**
   * Binds snapshot to slot 1 and createTime to slot 2, then returns how many rows the update
   * changed.
   */
  public override suspend fun updateSnapshot(createTime: Long, snapshot: String): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "update browser_label set snapshot=? where createTime=?"
    return@performSuspending _sql.let { _connection.prepare(it) }.use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, snapshot)
      _argIndex = 2
      _stmt.bindLong(_argIndex, createTime)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Binds iconUrl to slot 1 and createTime to slot 2, then returns how many rows the update
   * changed.
   */
  public override suspend fun updateIconUrl(createTime: Long, iconUrl: String): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "update browser_label set iconUrl=? where createTime=?"
    return@performSuspending _sql.let { _connection.prepare(it) }.use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, iconUrl)
      _argIndex = 2
      _stmt.bindLong(_argIndex, createTime)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * COUNT(*) always yields one row, giving 0 for an empty table, so the else branch only guards an
   * unexpected empty result; the long value is narrowed to Int.
   */
  public override suspend fun getCount(): Int = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM browser_label"
    return@performSuspending _sql.let { _connection.prepare(it) }.use { _stmt ->
      val _result: Int
      if (_stmt.step()) {
        val _tmp: Int
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      return@performSuspending _result
    }
  }

  /**
   * OR REPLACE deletes any existing row that conflicts on a uniqueness constraint before
   * inserting, so re-inserting a stored Label overwrites it instead of failing.
   */
  private class InsertAdapter : EntityInsertAdapter<Label>() {
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `browser_label` (`createTime`,`url`,`title`,`iconUrl`,`curLabel`,`isResultMessage`,`fromLabelCt`,`snapshot`) VALUES (?,?,?,?,?,?,?,?)"

    /**
     * Slots follow the column list in createQuery, so reordering either one without the other
     * stores values in the wrong columns.
     */
    public override fun bind(statement: SQLiteStatement, entity: Label) {
      statement.bindLong(1, entity.createTime)
      statement.bindText(2, entity.url)
      statement.bindText(3, entity.title)
      statement.bindText(4, entity.iconUrl)
      statement.bindLong(5, if (entity.curLabel) 1L else 0L)
      statement.bindLong(6, if (entity.isResultMessage) 1L else 0L)
      statement.bindLong(7, entity.fromLabelCt)
      statement.bindText(8, entity.snapshot)
    }
  }

  /**
   * Deletes by createTime alone; bind fills the single placeholder.
   */
  private class DeleteAdapter : EntityDeleteOrUpdateAdapter<Label>() {
    public override fun createQuery(): String = "DELETE FROM `browser_label` WHERE `createTime` = ?"

    public override fun bind(statement: SQLiteStatement, entity: Label) {
      statement.bindLong(1, entity.createTime)
    }
  }

  public companion object {
    /**
     * The entity needs no type converters, so this list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
