/*
 * Stores and reads per-show viewing progress in the tv_show_progress table of a Room database.
 * Each method hands a block to performSuspending or createFlow, which supplies a connection. The
 * block prepares SQL, binds the show id, steps the statement and closes it in a finally block.
 * insert and insertAll share one insert adapter, built in init, that uses an INSERT OR REPLACE
 * statement. Reads map the five integer columns of a row by name into a TvShowProgressEntity, and
 * the flow variant repeats that mapping whenever the table changes.
 */
package com.example.animelist.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements TvShowProgressDao against the RoomDatabase passed in; the only state it holds is that
 * database and the insert adapter.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TvShowProgressDao_Impl(
  __db: RoomDatabase,
) : TvShowProgressDao {
  private val __db: RoomDatabase

  /**
   * Built once and reused by both insert methods; its query text and bind order must stay aligned
   * with the five columns.
   */
  private val __insertAdapterOfTvShowProgressEntity: EntityInsertAdapter<TvShowProgressEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfTvShowProgressEntity = object : EntityInsertAdapter<TvShowProgressEntity>() {
      // OR REPLACE makes an insert for an existing tvShowId overwrite that row, so insert also
      // works as an update; within one insertAll list, a later entry with the same id wins.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `tv_show_progress` (`tvShowId`,`totalEpisodesWatched`,`lastSeasonWatchedNumber`,`lastEpisodeWatchedNumber`,`totalEpisodes`) VALUES (?,?,?,?,?)"

      // Parameter positions 1 to 5 follow the column list in createQuery, so reordering one
      // without the other would store values in the wrong columns. Each Int is widened to Long
      // because SQLite binds integers as 64-bit values.
      protected override fun bind(statement: SQLiteStatement, entity: TvShowProgressEntity) {
        statement.bindLong(1, entity.tvShowId.toLong())
        statement.bindLong(2, entity.totalEpisodesWatched.toLong())
        statement.bindLong(3, entity.lastSeasonWatchedNumber.toLong())
        statement.bindLong(4, entity.lastEpisodeWatchedNumber.toLong())
        statement.bindLong(5, entity.totalEpisodes.toLong())
      }
    }
  }

  /**
   * The flags mean not read-only and in a transaction, so the write runs on a writable connection
   * inside a transaction.
   */
  public override suspend fun insert(progress: TvShowProgressEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTvShowProgressEntity.insert(_connection, progress)
  }

  /**
   * The whole list is written in one transaction, so a failure partway through stores none of it;
   * an empty list writes nothing.
   */
  public override suspend fun insertAll(progress: List<TvShowProgressEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTvShowProgressEntity.insert(_connection, progress)
  }

  /**
   * The returned Flow runs the lookup when collected and again each time a write invalidates
   * tv_show_progress. It emits null while no row has this id, so after delete(5) a collector of
   * getProgressFlow(5) receives null.
   */
  public override fun getProgressFlow(tvShowId: Int): Flow<TvShowProgressEntity?> {
    // tvShowId is the primary key, so at most one row can match; LIMIT 1 lets the query stop after
    // it.
    val _sql: String = "SELECT * FROM tv_show_progress WHERE tvShowId = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("tv_show_progress")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tvShowId.toLong())
        // Columns are found by name, so the order in which SELECT * returns them does not matter;
        // a missing column throws rather than reading the wrong one.
        val _columnIndexOfTvShowId: Int = getColumnIndexOrThrow(_stmt, "tvShowId")
        val _columnIndexOfTotalEpisodesWatched: Int = getColumnIndexOrThrow(_stmt, "totalEpisodesWatched")
        val _columnIndexOfLastSeasonWatchedNumber: Int =
            getColumnIndexOrThrow(_stmt, "lastSeasonWatchedNumber")
        val _columnIndexOfLastEpisodeWatchedNumber: Int =
            getColumnIndexOrThrow(_stmt, "lastEpisodeWatchedNumber")
        val _columnIndexOfTotalEpisodes: Int = getColumnIndexOrThrow(_stmt, "totalEpisodes")
        // step() returns false when no row matched, and that case produces the null result.
        val _result: TvShowProgressEntity?
        if (_stmt.step()) {
          val _tmpTvShowId: Int
          // Each column comes back as a Long and is narrowed with toInt to fit the Int fields of
          // the entity.
          _tmpTvShowId = _stmt.getLong(_columnIndexOfTvShowId).toInt()
          val _tmpTotalEpisodesWatched: Int
          _tmpTotalEpisodesWatched = _stmt.getLong(_columnIndexOfTotalEpisodesWatched).toInt()
          val _tmpLastSeasonWatchedNumber: Int
          _tmpLastSeasonWatchedNumber = _stmt.getLong(_columnIndexOfLastSeasonWatchedNumber).toInt()
          val _tmpLastEpisodeWatchedNumber: Int
          _tmpLastEpisodeWatchedNumber = _stmt.getLong(_columnIndexOfLastEpisodeWatchedNumber).toInt()
          val _tmpTotalEpisodes: Int
          _tmpTotalEpisodes = _stmt.getLong(_columnIndexOfTotalEpisodes).toInt()
          _result = TvShowProgressEntity(_tmpTvShowId,_tmpTotalEpisodesWatched,_tmpLastSeasonWatchedNumber,_tmpLastEpisodeWatchedNumber,_tmpTotalEpisodes)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding or a column lookup
        // throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getProgress(tvShowId: Int): TvShowProgressEntity? {
    val _sql: String = "SELECT * FROM tv_show_progress WHERE tvShowId = ? LIMIT 1"
    // Runs read-only and outside a transaction, with the same row mapping as getProgressFlow but a
    // single result.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tvShowId.toLong())
        val _columnIndexOfTvShowId: Int = getColumnIndexOrThrow(_stmt, "tvShowId")
        val _columnIndexOfTotalEpisodesWatched: Int = getColumnIndexOrThrow(_stmt, "totalEpisodesWatched")
        val _columnIndexOfLastSeasonWatchedNumber: Int =
            getColumnIndexOrThrow(_stmt, "lastSeasonWatchedNumber")
        val _columnIndexOfLastEpisodeWatchedNumber: Int =
            getColumnIndexOrThrow(_stmt, "lastEpisodeWatchedNumber")
        val _columnIndexOfTotalEpisodes: Int = getColumnIndexOrThrow(_stmt, "totalEpisodes")
        val _result: TvShowProgressEntity?
        if (_stmt.step()) {
          val _tmpTvShowId: Int
          _tmpTvShowId = _stmt.getLong(_columnIndexOfTvShowId).toInt()
          val _tmpTotalEpisodesWatched: Int
          _tmpTotalEpisodesWatched = _stmt.getLong(_columnIndexOfTotalEpisodesWatched).toInt()
          val _tmpLastSeasonWatchedNumber: Int
          _tmpLastSeasonWatchedNumber = _stmt.getLong(_columnIndexOfLastSeasonWatchedNumber).toInt()
          val _tmpLastEpisodeWatchedNumber: Int
          _tmpLastEpisodeWatchedNumber = _stmt.getLong(_columnIndexOfLastEpisodeWatchedNumber).toInt()
          val _tmpTotalEpisodes: Int
          _tmpTotalEpisodes = _stmt.getLong(_columnIndexOfTotalEpisodes).toInt()
          _result = TvShowProgressEntity(_tmpTvShowId,_tmpTotalEpisodesWatched,_tmpLastSeasonWatchedNumber,_tmpLastEpisodeWatchedNumber,_tmpTotalEpisodes)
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
   * The query has no ORDER BY, so rows come back in whatever order SQLite yields them; an empty
   * table gives an empty list.
   */
  public override suspend fun getAllProgress(): List<TvShowProgressEntity> {
    val _sql: String = "SELECT * FROM tv_show_progress"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTvShowId: Int = getColumnIndexOrThrow(_stmt, "tvShowId")
        val _columnIndexOfTotalEpisodesWatched: Int = getColumnIndexOrThrow(_stmt, "totalEpisodesWatched")
        val _columnIndexOfLastSeasonWatchedNumber: Int =
            getColumnIndexOrThrow(_stmt, "lastSeasonWatchedNumber")
        val _columnIndexOfLastEpisodeWatchedNumber: Int =
            getColumnIndexOrThrow(_stmt, "lastEpisodeWatchedNumber")
        val _columnIndexOfTotalEpisodes: Int = getColumnIndexOrThrow(_stmt, "totalEpisodes")
        val _result: MutableList<TvShowProgressEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TvShowProgressEntity
          val _tmpTvShowId: Int
          _tmpTvShowId = _stmt.getLong(_columnIndexOfTvShowId).toInt()
          val _tmpTotalEpisodesWatched: Int
          _tmpTotalEpisodesWatched = _stmt.getLong(_columnIndexOfTotalEpisodesWatched).toInt()
          val _tmpLastSeasonWatchedNumber: Int
          _tmpLastSeasonWatchedNumber = _stmt.getLong(_columnIndexOfLastSeasonWatchedNumber).toInt()
          val _tmpLastEpisodeWatchedNumber: Int
          _tmpLastEpisodeWatchedNumber = _stmt.getLong(_columnIndexOfLastEpisodeWatchedNumber).toInt()
          val _tmpTotalEpisodes: Int
          _tmpTotalEpisodes = _stmt.getLong(_columnIndexOfTotalEpisodes).toInt()
          _item = TvShowProgressEntity(_tmpTvShowId,_tmpTotalEpisodesWatched,_tmpLastSeasonWatchedNumber,_tmpLastEpisodeWatchedNumber,_tmpTotalEpisodes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the row for this id; an id with no row changes nothing and does not throw.
   */
  public override suspend fun delete(tvShowId: Int) {
    val _sql: String = "DELETE FROM tv_show_progress WHERE tvShowId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tvShowId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears the whole table inside a transaction, after which getProgressFlow collectors receive
   * null.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM tv_show_progress"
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
     * Lists no type converter classes, since every column bound or read here is an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
