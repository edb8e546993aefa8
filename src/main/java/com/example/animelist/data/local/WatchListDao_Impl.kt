/*
 * Maps the watchlist_items SQLite table to WatchListItemEntity objects for WatchListDao, using the
 * RoomDatabase passed to the constructor. Writes go through performSuspending inside a write
 * transaction. One-shot reads use performSuspending as read-only calls. Observable reads use
 * createFlow on watchlist_items, so each collector gets a fresh list or item whenever that table
 * changes. Each query prepares its own SQLiteStatement on the connection Room lends, binds 1-based
 * parameters, reads columns by name and closes the statement in a finally block.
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

/**
 * These suppressions only silence compiler warnings and have no effect on behavior.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class WatchListDao_Impl(
  __db: RoomDatabase,
) : WatchListDao {
  /**
   * Every call borrows its connection from this database; it is set once in init and never
   * replaced.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by insert and insertAll, so the insert SQL and its binding order
   * live in one place.
   */
  private val __insertAdapterOfWatchListItemEntity: EntityInsertAdapter<WatchListItemEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfWatchListItemEntity = object : EntityInsertAdapter<WatchListItemEntity>() {
      // With INSERT OR REPLACE, inserting an item whose key already exists replaces the stored row
      // instead of failing, so insert doubles as a full overwrite. The nine placeholders match
      // bind by position.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `watchlist_items` (`id`,`mediaType`,`title`,`posterPath`,`status`,`lastWatchedDate`,`userRating`,`watch_again`,`genre_ids`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Binds fields to placeholders by 1-based position, and this order must follow the column
      // list in createQuery exactly. Swapping two lines of compatible type would write values into
      // the wrong columns without raising any error.
      protected override fun bind(statement: SQLiteStatement, entity: WatchListItemEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.mediaType)
        statement.bindText(3, entity.title)
        // The nullable field is copied to a local so the null check and the bind see the same
        // value. A null becomes SQL NULL, which the readers below turn back into null.
        val _tmpPosterPath: String? = entity.posterPath
        if (_tmpPosterPath == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPosterPath)
        }
        statement.bindText(5, entity.status)
        statement.bindLong(6, entity.lastWatchedDate)
        // A missing rating is stored as NULL, not 0.0, so an unrated item stays distinct from one
        // rated zero.
        val _tmpUserRating: Double? = entity.userRating
        if (_tmpUserRating == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpUserRating)
        }
        // SQLite has no boolean type, so watchAgain is stored as 1 for true and 0 for false.
        // getWatchAgainList filters on exactly 1, which matches every true value written here.
        val _tmp: Int = if (entity.watchAgain) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, entity.genreIds)
      }
    }
  }

  public override suspend fun insert(item: WatchListItemEntity) {
    // The arguments false, true make this a non-read-only call run inside a transaction, so the
    // write is all-or-nothing and observing flows see the table change.
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfWatchListItemEntity.insert(_connection, item)
    }
  }

  public override suspend fun insertAll(items: List<WatchListItemEntity>) {
    // The whole list is written in one transaction, so a failure on any row rolls back the rows
    // already written in the same call. An empty list writes nothing.
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfWatchListItemEntity.insert(_connection, items)
    }
  }

  /**
   * Emits the whole table with the newest lastWatchedDate first. Rows with equal dates come back
   * in an order the SQL does not fix.
   */
  public override fun getWatchList(): Flow<List<WatchListItemEntity>> {
    val _sql: String = "SELECT * FROM watchlist_items ORDER BY lastWatchedDate DESC"
    // createFlow runs this block when collection starts and again each time watchlist_items is
    // invalidated. The false argument means the read does not open its own transaction.
    return createFlow(__db, false, arrayOf("watchlist_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally closes the statement on every path, including a missing column or a failed
      // read, so no prepared statement stays open on the borrowed connection.
      try {
        // Indices are looked up by column name rather than assumed from the table layout. A
        // missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLastWatchedDate: Int = getColumnIndexOrThrow(_stmt, "lastWatchedDate")
        val _columnIndexOfUserRating: Int = getColumnIndexOrThrow(_stmt, "userRating")
        val _columnIndexOfWatchAgain: Int = getColumnIndexOrThrow(_stmt, "watch_again")
        val _columnIndexOfGenreIds: Int = getColumnIndexOrThrow(_stmt, "genre_ids")
        // An empty table yields an empty list, never null.
        val _result: MutableList<WatchListItemEntity> = mutableListOf()
        // step() advances one row and returns false after the last, so the loop builds one entity
        // per row in query order.
        while (_stmt.step()) {
          val _item: WatchListItemEntity
          val _tmpId: Int
          // The id is read as a Long and narrowed to the entity's Int.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          // The NULL check keeps a missing poster as a Kotlin null, mirroring how bind wrote it.
          val _tmpPosterPath: String?
          if (_stmt.isNull(_columnIndexOfPosterPath)) {
            _tmpPosterPath = null
          } else {
            _tmpPosterPath = _stmt.getText(_columnIndexOfPosterPath)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLastWatchedDate: Long
          _tmpLastWatchedDate = _stmt.getLong(_columnIndexOfLastWatchedDate)
          val _tmpUserRating: Double?
          if (_stmt.isNull(_columnIndexOfUserRating)) {
            _tmpUserRating = null
          } else {
            _tmpUserRating = _stmt.getDouble(_columnIndexOfUserRating)
          }
          val _tmpWatchAgain: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfWatchAgain).toInt()
          // Any non-zero stored value reads as true: 1 gives true and 0 gives false.
          _tmpWatchAgain = _tmp != 0
          val _tmpGenreIds: String
          _tmpGenreIds = _stmt.getText(_columnIndexOfGenreIds)
          // Constructor arguments are positional, so their order must match WatchListItemEntity's
          // parameter order.
          _item =
              WatchListItemEntity(_tmpId,_tmpMediaType,_tmpTitle,_tmpPosterPath,_tmpStatus,_tmpLastWatchedDate,_tmpUserRating,_tmpWatchAgain,_tmpGenreIds)
          _result.add(_item)
        }
        // The list is the block's value, and createFlow emits it to collectors.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches one item matched on both id and mediaType, so a row with the right id but another
   * mediaType is not returned. It emits null while no row matches and re-queries on every table
   * change, so it also reports later inserts and deletes of that item.
   */
  public override fun getWatchListItemFlow(id: Int, mediaType: String): Flow<WatchListItemEntity?> {
    val _sql: String =
        "SELECT * FROM watchlist_items WHERE id = ? AND mediaType = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("watchlist_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // _argIndex holds the current 1-based placeholder. The order, id and then mediaType, follows
      // the WHERE clause.
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, mediaType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLastWatchedDate: Int = getColumnIndexOrThrow(_stmt, "lastWatchedDate")
        val _columnIndexOfUserRating: Int = getColumnIndexOrThrow(_stmt, "userRating")
        val _columnIndexOfWatchAgain: Int = getColumnIndexOrThrow(_stmt, "watch_again")
        val _columnIndexOfGenreIds: Int = getColumnIndexOrThrow(_stmt, "genre_ids")
        val _result: WatchListItemEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPosterPath: String?
          if (_stmt.isNull(_columnIndexOfPosterPath)) {
            _tmpPosterPath = null
          } else {
            _tmpPosterPath = _stmt.getText(_columnIndexOfPosterPath)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLastWatchedDate: Long
          _tmpLastWatchedDate = _stmt.getLong(_columnIndexOfLastWatchedDate)
          val _tmpUserRating: Double?
          if (_stmt.isNull(_columnIndexOfUserRating)) {
            _tmpUserRating = null
          } else {
            _tmpUserRating = _stmt.getDouble(_columnIndexOfUserRating)
          }
          val _tmpWatchAgain: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfWatchAgain).toInt()
          _tmpWatchAgain = _tmp != 0
          val _tmpGenreIds: String
          _tmpGenreIds = _stmt.getText(_columnIndexOfGenreIds)
          _result =
              WatchListItemEntity(_tmpId,_tmpMediaType,_tmpTitle,_tmpPosterPath,_tmpStatus,_tmpLastWatchedDate,_tmpUserRating,_tmpWatchAgain,_tmpGenreIds)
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
   * Runs the same query as getWatchListItemFlow but returns a single snapshot, with null when no
   * row matches.
   */
  public override suspend fun getWatchListItem(id: Int, mediaType: String): WatchListItemEntity? {
    val _sql: String =
        "SELECT * FROM watchlist_items WHERE id = ? AND mediaType = ? LIMIT 1"
    // The arguments true, false mark the call as read-only and run it without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, mediaType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLastWatchedDate: Int = getColumnIndexOrThrow(_stmt, "lastWatchedDate")
        val _columnIndexOfUserRating: Int = getColumnIndexOrThrow(_stmt, "userRating")
        val _columnIndexOfWatchAgain: Int = getColumnIndexOrThrow(_stmt, "watch_again")
        val _columnIndexOfGenreIds: Int = getColumnIndexOrThrow(_stmt, "genre_ids")
        val _result: WatchListItemEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPosterPath: String?
          if (_stmt.isNull(_columnIndexOfPosterPath)) {
            _tmpPosterPath = null
          } else {
            _tmpPosterPath = _stmt.getText(_columnIndexOfPosterPath)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLastWatchedDate: Long
          _tmpLastWatchedDate = _stmt.getLong(_columnIndexOfLastWatchedDate)
          val _tmpUserRating: Double?
          if (_stmt.isNull(_columnIndexOfUserRating)) {
            _tmpUserRating = null
          } else {
            _tmpUserRating = _stmt.getDouble(_columnIndexOfUserRating)
          }
          val _tmpWatchAgain: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfWatchAgain).toInt()
          _tmpWatchAgain = _tmp != 0
          val _tmpGenreIds: String
          _tmpGenreIds = _stmt.getText(_columnIndexOfGenreIds)
          _result =
              WatchListItemEntity(_tmpId,_tmpMediaType,_tmpTitle,_tmpPosterPath,_tmpStatus,_tmpLastWatchedDate,_tmpUserRating,_tmpWatchAgain,_tmpGenreIds)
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
   * Returns only rows flagged watch_again, newest lastWatchedDate first. The flow re-emits on any
   * change to watchlist_items, including changes to rows that are not flagged.
   */
  public override fun getWatchAgainList(): Flow<List<WatchListItemEntity>> {
    val _sql: String =
        "SELECT * FROM watchlist_items WHERE watch_again = 1 ORDER BY lastWatchedDate DESC"
    return createFlow(__db, false, arrayOf("watchlist_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLastWatchedDate: Int = getColumnIndexOrThrow(_stmt, "lastWatchedDate")
        val _columnIndexOfUserRating: Int = getColumnIndexOrThrow(_stmt, "userRating")
        val _columnIndexOfWatchAgain: Int = getColumnIndexOrThrow(_stmt, "watch_again")
        val _columnIndexOfGenreIds: Int = getColumnIndexOrThrow(_stmt, "genre_ids")
        val _result: MutableList<WatchListItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WatchListItemEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPosterPath: String?
          if (_stmt.isNull(_columnIndexOfPosterPath)) {
            _tmpPosterPath = null
          } else {
            _tmpPosterPath = _stmt.getText(_columnIndexOfPosterPath)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLastWatchedDate: Long
          _tmpLastWatchedDate = _stmt.getLong(_columnIndexOfLastWatchedDate)
          val _tmpUserRating: Double?
          if (_stmt.isNull(_columnIndexOfUserRating)) {
            _tmpUserRating = null
          } else {
            _tmpUserRating = _stmt.getDouble(_columnIndexOfUserRating)
          }
          val _tmpWatchAgain: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfWatchAgain).toInt()
          _tmpWatchAgain = _tmp != 0
          val _tmpGenreIds: String
          _tmpGenreIds = _stmt.getText(_columnIndexOfGenreIds)
          _item =
              WatchListItemEntity(_tmpId,_tmpMediaType,_tmpTitle,_tmpPosterPath,_tmpStatus,_tmpLastWatchedDate,_tmpUserRating,_tmpWatchAgain,_tmpGenreIds)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot read of every row with no ORDER BY, so callers must not rely on the order of the
   * list.
   */
  public override suspend fun getAllWatchListItems(): List<WatchListItemEntity> {
    val _sql: String = "SELECT * FROM watchlist_items"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmt, "mediaType")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmt, "posterPath")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfLastWatchedDate: Int = getColumnIndexOrThrow(_stmt, "lastWatchedDate")
        val _columnIndexOfUserRating: Int = getColumnIndexOrThrow(_stmt, "userRating")
        val _columnIndexOfWatchAgain: Int = getColumnIndexOrThrow(_stmt, "watch_again")
        val _columnIndexOfGenreIds: Int = getColumnIndexOrThrow(_stmt, "genre_ids")
        val _result: MutableList<WatchListItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WatchListItemEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpMediaType: String
          _tmpMediaType = _stmt.getText(_columnIndexOfMediaType)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPosterPath: String?
          if (_stmt.isNull(_columnIndexOfPosterPath)) {
            _tmpPosterPath = null
          } else {
            _tmpPosterPath = _stmt.getText(_columnIndexOfPosterPath)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpLastWatchedDate: Long
          _tmpLastWatchedDate = _stmt.getLong(_columnIndexOfLastWatchedDate)
          val _tmpUserRating: Double?
          if (_stmt.isNull(_columnIndexOfUserRating)) {
            _tmpUserRating = null
          } else {
            _tmpUserRating = _stmt.getDouble(_columnIndexOfUserRating)
          }
          val _tmpWatchAgain: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfWatchAgain).toInt()
          _tmpWatchAgain = _tmp != 0
          val _tmpGenreIds: String
          _tmpGenreIds = _stmt.getText(_columnIndexOfGenreIds)
          _item =
              WatchListItemEntity(_tmpId,_tmpMediaType,_tmpTitle,_tmpPosterPath,_tmpStatus,_tmpLastWatchedDate,_tmpUserRating,_tmpWatchAgain,_tmpGenreIds)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets status, lastWatchedDate and userRating together on the row matching id and mediaType.
   * Passing null for userRating writes NULL and so clears any earlier rating. If no row matches,
   * nothing changes and no error is raised.
   */
  public override suspend fun updateStatus(
    id: Int,
    mediaType: String,
    status: String,
    lastWatchedDate: Long,
    userRating: Double?,
  ) {
    val _sql: String =
        "UPDATE watchlist_items SET status = ?, lastWatchedDate = ?, userRating = ? WHERE id = ? AND mediaType = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // Bind order follows the SET list and then the WHERE clause: status is 1, date 2, rating
        // 3, id 4 and mediaType 5.
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindLong(_argIndex, lastWatchedDate)
        _argIndex = 3
        if (userRating == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindDouble(_argIndex, userRating)
        }
        _argIndex = 4
        _stmt.bindLong(_argIndex, id.toLong())
        _argIndex = 5
        _stmt.bindText(_argIndex, mediaType)
        // A single step() executes the UPDATE, which produces no result rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only lastWatchedDate and leaves status and rating as they are. The new date moves the
   * item within the date-ordered flows.
   */
  public override suspend fun updateLastWatchedDate(
    id: Int,
    mediaType: String,
    lastWatchedDate: Long,
  ) {
    val _sql: String = "UPDATE watchlist_items SET lastWatchedDate = ? WHERE id = ? AND mediaType = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, lastWatchedDate)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, mediaType)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateWatchAgain(
    id: Int,
    mediaType: String,
    watchAgain: Boolean,
  ) {
    val _sql: String = "UPDATE watchlist_items SET watch_again = ? WHERE id = ? AND mediaType = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      // Converted with the same 1/0 rule as the insert adapter, so the row joins or leaves
      // getWatchAgainList's results.
      val _tmp: Int = if (watchAgain) 1 else 0
      try {
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, mediaType)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Replaces the stored genre_ids text as a whole. Its format is up to the callers and is not
   * checked here.
   */
  public override suspend fun updateGenreIds(
    id: Int,
    mediaType: String,
    genreIds: String,
  ) {
    val _sql: String = "UPDATE watchlist_items SET genre_ids = ? WHERE id = ? AND mediaType = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, genreIds)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, mediaType)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the one row matching both id and mediaType. A missing row is not an error.
   */
  public override suspend fun delete(id: Int, mediaType: String) {
    val _sql: String = "DELETE FROM watchlist_items WHERE id = ? AND mediaType = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, mediaType)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the table in one transaction. Open flows then emit an empty list or null.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM watchlist_items"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every field maps to a native column type, with the Boolean
     * stored as 0/1, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
