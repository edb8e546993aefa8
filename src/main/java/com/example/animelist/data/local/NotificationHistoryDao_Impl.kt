/*
 * Implements the notification history data access object on top of Room, reading and writing the
 * notifications_history table through prepared SQLite statements. Writes (insert, mark read,
 * delete) are suspending calls that go through performSuspending on the database given to the
 * constructor. The two reads are Flows that Room runs again whenever notifications_history
 * changes, so writes made here push fresh lists and unread counts to collectors. Each statement is
 * closed in a finally block after stepping, and rows are mapped to NotificationHistoryEntity by
 * column name.
 */
package com.example.animelist.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class NotificationHistoryDao_Impl(
  __db: RoomDatabase,
) : NotificationHistoryDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert; it holds the INSERT SQL and binds entity
   * fields to parameters 1 through 7 in the order the columns are listed.
   */
  private val __insertAdapterOfNotificationHistoryEntity:
      EntityInsertAdapter<NotificationHistoryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfNotificationHistoryEntity = object :
        EntityInsertAdapter<NotificationHistoryEntity>() {
      // nullif turns an id of 0, the entity default, into NULL so SQLite assigns a new rowid; a
      // nonzero id that already exists replaces that row in full because of OR REPLACE, e.g. id 5
      // overwrites row 5.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `notifications_history` (`id`,`title`,`message`,`mediaId`,`mediaType`,`timestamp`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: NotificationHistoryEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.message)
        // A null mediaId or mediaType is bound as SQL NULL, so the read path can restore it as
        // null.
        val _tmpMediaId: Int? = entity.mediaId
        if (_tmpMediaId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpMediaId.toLong())
        }
        val _tmpMediaType: String? = entity.mediaType
        if (_tmpMediaType == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMediaType)
        }
        statement.bindLong(6, entity.timestamp)
        // SQLite has no boolean type, so isRead is stored as 1 or 0.
        val _tmp: Int = if (entity.isRead) 1 else 0
        statement.bindLong(7, _tmp.toLong())
      }
    }
  }

  /**
   * Returns the rowid of the written row; for a new row this is the generated id that markAsRead
   * or delete can later take.
   */
  public override suspend fun insert(notification: NotificationHistoryEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNotificationHistoryEntity.insertAndReturnId(_connection, notification)
  }

  public override fun getAllNotificationsFlow(): Flow<List<NotificationHistoryEntity>> {
    val _sql: String = "SELECT * FROM notifications_history ORDER BY timestamp DESC"
    // The table name array tells Room which table to watch, and the block runs again and emits a
    // new list after changes to notifications_history.
    return createFlow(__db, false, arrayOf("notifications_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are looked up by name in the SELECT * result, so the mapping does not depend on
        // column order in the table and throws if a column is absent.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _columnIndexOfMediaId: Int = getColumnIndexOrThrow(_stmt, "mediaId")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _result: MutableList<NotificationHistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: NotificationHistoryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpMessage: String
          _tmpMessage = _stmt.getText(_columnIndexOfMessage)
          val _tmpMediaId: Int?
          if (_stmt.isNull(_columnIndexOfMediaId)) {
            _tmpMediaId = null
          } else {
            // mediaId comes back as a 64-bit integer and is narrowed to Int, mirroring how insert
            // widened it.
            _tmpMediaId = _stmt.getLong(_columnIndexOfMediaId).toInt()
          }
          val _tmpMediaType: String?
          if (_stmt.isNull(_columnIndexOfMediaType)) {
            _tmpMediaType = null
          } else {
            _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpIsRead: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRead).toInt()
          // Any nonzero stored value counts as read, not just 1.
          _tmpIsRead = _tmp != 0
          _item = NotificationHistoryEntity(_tmpId,_tmpTitle,_tmpMessage,_tmpMediaId,_tmpMediaType,_tmpTimestamp,_tmpIsRead)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getUnreadCountFlow(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM notifications_history WHERE isRead = 0"
    return createFlow(__db, false, arrayOf("notifications_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) yields one row even on an empty table, which gives 0; the else branch covers
        // only a statement that returns no row.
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
   * An id that matches no row changes nothing and raises no error.
   */
  public override suspend fun markAsRead(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE notifications_history SET isRead = 1 WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Marks every row as read in one statement, so the unread count falls to 0.
   */
  public override suspend fun markAllAsRead(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE notifications_history SET isRead = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * As with markAsRead, an unknown id deletes nothing and does not fail.
   */
  public override suspend fun delete(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM notifications_history WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM notifications_history"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps to Long, Int, String or Boolean, which the
     * statements above bind directly.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
