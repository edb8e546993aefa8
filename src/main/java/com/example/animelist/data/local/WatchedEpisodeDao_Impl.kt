/*
 * Implements the watched-episode DAO over Room's connection API, running each query as a prepared
 * SQLite statement. Writes go through performSuspending on a writable connection inside a
 * transaction, and one-shot reads run read-only without one. The two flow methods use createFlow,
 * which re-runs their query whenever the watched_episodes table is invalidated. Both insert
 * methods share one adapter built in init, and every statement binds 1-based parameters and is
 * closed in a finally block.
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

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class WatchedEpisodeDao_Impl(
  __db: RoomDatabase,
) : WatchedEpisodeDao {
  /**
   * Database supplied at construction; every method runs its statements through it.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insert and insertAll.
   */
  private val __insertAdapterOfWatchedEpisodeEntity: EntityInsertAdapter<WatchedEpisodeEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfWatchedEpisodeEntity = object : EntityInsertAdapter<WatchedEpisodeEntity>() {
      // The column order here fixes parameter positions 1 to 4 used in bind, and OR REPLACE
      // matches the interface's REPLACE conflict strategy.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `watched_episodes` (`episodeId`,`tvShowId`,`seasonNumber`,`episodeNumber`) VALUES (?,?,?,?)"

      // Int fields are widened to Long because SQLite integer binding takes a Long, while
      // episodeId is bound as text.
      protected override fun bind(statement: SQLiteStatement, entity: WatchedEpisodeEntity) {
        statement.bindText(1, entity.episodeId)
        statement.bindLong(2, entity.tvShowId.toLong())
        statement.bindLong(3, entity.seasonNumber.toLong())
        statement.bindLong(4, entity.episodeNumber.toLong())
      }
    }
  }

  /**
   * The arguments false, true ask for a writable connection inside a transaction, so a failing
   * insert leaves nothing half written.
   */
  public override suspend fun insert(episode: WatchedEpisodeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWatchedEpisodeEntity.insert(_connection, episode)
  }

  /**
   * The whole list is inserted in one transaction, so if one row fails, the rows already written
   * by this call are rolled back; an empty list writes nothing.
   */
  public override suspend fun insertAll(episodes: List<WatchedEpisodeEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWatchedEpisodeEntity.insert(_connection, episodes)
  }

  public override fun getWatchedEpisodesFlow(tvShowId: Int): Flow<List<WatchedEpisodeEntity>> {
    val _sql: String = "SELECT * FROM watched_episodes WHERE tvShowId = ?"
    // With inTransaction false, the block re-runs on each invalidation of watched_episodes.
    // Tracking is per table, so a change to show 11's episodes also makes the flow for show 10
    // query again.
    return createFlow(__db, false, arrayOf("watched_episodes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tvShowId.toLong())
        // Indexes are looked up by name in the SELECT * result, so the code does not depend on
        // column order; a missing column throws.
        val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episodeId")
        val _columnIndexOfTvShowId: Int = getColumnIndexOrThrow(_stmt, "tvShowId")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _result: MutableList<WatchedEpisodeEntity> = mutableListOf()
        // step returns false after the last row, so a show with no watched episodes yields an
        // empty list.
        while (_stmt.step()) {
          val _item: WatchedEpisodeEntity
          val _tmpEpisodeId: String
          _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
          val _tmpTvShowId: Int
          // Values are read as Long and narrowed to Int, matching the Int fields the insert
          // adapter binds.
          _tmpTvShowId = _stmt.getLong(_columnIndexOfTvShowId).toInt()
          val _tmpSeasonNumber: Int
          _tmpSeasonNumber = _stmt.getLong(_columnIndexOfSeasonNumber).toInt()
          val _tmpEpisodeNumber: Int
          _tmpEpisodeNumber = _stmt.getLong(_columnIndexOfEpisodeNumber).toInt()
          _item = WatchedEpisodeEntity(_tmpEpisodeId,_tmpTvShowId,_tmpSeasonNumber,_tmpEpisodeNumber)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  public override fun getWatchedEpisodeIdsFlow(tvShowId: Int): Flow<List<String>> {
    val _sql: String = "SELECT episodeId FROM watched_episodes WHERE tvShowId = ?"
    return createFlow(__db, false, arrayOf("watched_episodes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tvShowId.toLong())
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // Only episodeId is selected, so it is result column 0; result columns count from 0
          // while bind parameters start at 1.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getWatchedEpisodes(tvShowId: Int): List<WatchedEpisodeEntity> {
    val _sql: String = "SELECT * FROM watched_episodes WHERE tvShowId = ?"
    // The arguments true, false ask for a read-only connection with no transaction, which suits a
    // single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tvShowId.toLong())
        val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episodeId")
        val _columnIndexOfTvShowId: Int = getColumnIndexOrThrow(_stmt, "tvShowId")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _result: MutableList<WatchedEpisodeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WatchedEpisodeEntity
          val _tmpEpisodeId: String
          _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
          val _tmpTvShowId: Int
          _tmpTvShowId = _stmt.getLong(_columnIndexOfTvShowId).toInt()
          val _tmpSeasonNumber: Int
          _tmpSeasonNumber = _stmt.getLong(_columnIndexOfSeasonNumber).toInt()
          val _tmpEpisodeNumber: Int
          _tmpEpisodeNumber = _stmt.getLong(_columnIndexOfEpisodeNumber).toInt()
          _item = WatchedEpisodeEntity(_tmpEpisodeId,_tmpTvShowId,_tmpSeasonNumber,_tmpEpisodeNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping as the per-show read, but with no filter and nothing to bind, and
   * returns every stored episode.
   */
  public override suspend fun getAllWatchedEpisodes(): List<WatchedEpisodeEntity> {
    val _sql: String = "SELECT * FROM watched_episodes"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episodeId")
        val _columnIndexOfTvShowId: Int = getColumnIndexOrThrow(_stmt, "tvShowId")
        val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "seasonNumber")
        val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "episodeNumber")
        val _result: MutableList<WatchedEpisodeEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WatchedEpisodeEntity
          val _tmpEpisodeId: String
          _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
          val _tmpTvShowId: Int
          _tmpTvShowId = _stmt.getLong(_columnIndexOfTvShowId).toInt()
          val _tmpSeasonNumber: Int
          _tmpSeasonNumber = _stmt.getLong(_columnIndexOfSeasonNumber).toInt()
          val _tmpEpisodeNumber: Int
          _tmpEpisodeNumber = _stmt.getLong(_columnIndexOfEpisodeNumber).toInt()
          _item = WatchedEpisodeEntity(_tmpEpisodeId,_tmpTvShowId,_tmpSeasonNumber,_tmpEpisodeNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(episodeId: String): Unit {
    val _sql: String = "DELETE FROM watched_episodes WHERE episodeId = ?"
    // Deletes take a writable connection in a transaction; deleting an id that is not stored
    // removes nothing and does not throw.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, episodeId)
        // For a DELETE, one step executes the statement; there are no rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteSeasonEpisodes(tvShowId: Int, seasonNumber: Int): Unit {
    val _sql: String = "DELETE FROM watched_episodes WHERE tvShowId = ? AND seasonNumber = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tvShowId.toLong())
        // The season number binds to the second placeholder; for tvShowId 10 and seasonNumber 2,
        // only rows holding both values are removed.
        _argIndex = 2
        _stmt.bindLong(_argIndex, seasonNumber.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every season of the show in one statement.
   */
  public override suspend fun deleteShowEpisodes(tvShowId: Int): Unit {
    val _sql: String = "DELETE FROM watched_episodes WHERE tvShowId = ?"
    return performSuspending(__db, false, true) { _connection ->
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
   * Empties the table, after which open flows for any show re-run and emit empty lists.
   */
  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM watched_episodes"
    return performSuspending(__db, false, true) { _connection ->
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
     * Empty because every column maps directly to SQLite text or integer, so no type converters
     * are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
