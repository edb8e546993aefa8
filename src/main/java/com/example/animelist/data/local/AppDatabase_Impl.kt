/*
 * Implements AppDatabase for Room by building each DAO lazily and supplying an open delegate that
 * creates, drops and checks the four tables. For a fresh file, Room runs createAllTables and then
 * onCreate. For an older version, it runs onPreMigrate, the registered migrations,
 * onValidateSchema and onPostMigrate. onOpen runs on every open and starts the invalidation
 * tracker. The tracker watches all four tables, so Flow queries in the DAOs re-emit after writes.
 */
package com.example.animelist.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so each DAO is created once, on the first accessor
   * call, and the same instance is then shared by all callers.
   */
  private val watchListDaoLazy: Lazy<WatchListDao> = lazy {
    WatchListDao_Impl(this)
  }

  private val tvShowProgressDaoLazy: Lazy<TvShowProgressDao> = lazy {
    TvShowProgressDao_Impl(this)
  }

  private val watchedEpisodeDaoLazy: Lazy<WatchedEpisodeDao> = lazy {
    WatchedEpisodeDao_Impl(this)
  }

  private val notificationHistoryDaoLazy: Lazy<NotificationHistoryDao> = lazy {
    NotificationHistoryDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version must equal the @Database version. The first hash is the one createAllTables
    // writes into room_master_table, which lets Room detect a schema that changed without a
    // version bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4,
        "a0d65bc2d25775604cf5fa5489b95017", "29d6173a4daf259fbb5f7caa15005ea8") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // watch_again and genre_ids carry the same defaults as MIGRATION_1_2 and MIGRATION_2_3, so
        // fresh and migrated databases pass the same validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `watchlist_items` (`id` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `title` TEXT NOT NULL, `posterPath` TEXT, `status` TEXT NOT NULL, `lastWatchedDate` INTEGER NOT NULL, `userRating` REAL, `watch_again` INTEGER NOT NULL DEFAULT 0, `genre_ids` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tv_show_progress` (`tvShowId` INTEGER NOT NULL, `totalEpisodesWatched` INTEGER NOT NULL, `lastSeasonWatchedNumber` INTEGER NOT NULL, `lastEpisodeWatchedNumber` INTEGER NOT NULL, `totalEpisodes` INTEGER NOT NULL, PRIMARY KEY(`tvShowId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `watched_episodes` (`episodeId` TEXT NOT NULL, `tvShowId` INTEGER NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, PRIMARY KEY(`episodeId`))")
        // This table is defined the same way as in MIGRATION_3_4, so fresh and upgraded installs
        // end with the same schema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notifications_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `mediaId` INTEGER, `mediaType` TEXT, `timestamp` INTEGER NOT NULL, `isRead` INTEGER NOT NULL)")
        // The fixed id combined with INSERT OR REPLACE keeps the table at a single row that holds
        // the current identity hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0d65bc2d25775604cf5fa5489b95017')")
      }

      // Only the four entity tables are dropped; room_master_table stays and is overwritten when
      // createAllTables runs again.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `watchlist_items`")
        connection.execSQL("DROP TABLE IF EXISTS `tv_show_progress`")
        connection.execSQL("DROP TABLE IF EXISTS `watched_episodes`")
        connection.execSQL("DROP TABLE IF EXISTS `notifications_history`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // This must run on every open, or observers of table changes, such as the notification
        // flows, would never be told to re-query.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Sync triggers for full-text tables are removed before migrations run; the empty
        // shadow-table map below shows there are none to rebuild here.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table, this builds the expected TableInfo, reads the actual one from the
      // connection, and compares them. The first mismatch returns a failure listing both the
      // Expected and the Found layout. For example, a missing genre_ids column on watchlist_items
      // fails here, and the later tables are not checked.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsWatchlistItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, type, notNull, primaryKeyPosition, defaultValue and
        // createdFrom; id has position 1 and every non-key column has 0.
        _columnsWatchlistItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsWatchlistItems.put("mediaType", TableInfo.Column("mediaType", "TEXT", true, 0, null,
            1))
        _columnsWatchlistItems.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsWatchlistItems.put("posterPath", TableInfo.Column("posterPath", "TEXT", false, 0,
            null, 1))
        _columnsWatchlistItems.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsWatchlistItems.put("lastWatchedDate", TableInfo.Column("lastWatchedDate", "INTEGER",
            true, 0, null, 1))
        _columnsWatchlistItems.put("userRating", TableInfo.Column("userRating", "REAL", false, 0,
            null, 1))
        // The default is compared as SQL text, so "0" must match the DEFAULT 0 used in
        // MIGRATION_1_2 exactly.
        _columnsWatchlistItems.put("watch_again", TableInfo.Column("watch_again", "INTEGER", true, 0,
            "0", 1))
        // The quoted literal "''" has to match the DEFAULT '' text that MIGRATION_2_3 writes.
        _columnsWatchlistItems.put("genre_ids", TableInfo.Column("genre_ids", "TEXT", true, 0, "''",
            1))
        // The empty sets mean a matching table must have no foreign keys and no indices.
        val _foreignKeysWatchlistItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWatchlistItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWatchlistItems: TableInfo = TableInfo("watchlist_items", _columnsWatchlistItems,
            _foreignKeysWatchlistItems, _indicesWatchlistItems)
        val _existingWatchlistItems: TableInfo = read(connection, "watchlist_items")
        // This returns early, so a database that fails here is never checked against
        // tv_show_progress or the later tables.
        if (!_infoWatchlistItems.equals(_existingWatchlistItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |watchlist_items(com.example.animelist.data.local.WatchListItemEntity).
              | Expected:
              |${_infoWatchlistItems}
              | Found:
              |${_existingWatchlistItems}
              """.trimMargin())
        }
        val _columnsTvShowProgress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTvShowProgress.put("tvShowId", TableInfo.Column("tvShowId", "INTEGER", true, 1, null,
            1))
        _columnsTvShowProgress.put("totalEpisodesWatched", TableInfo.Column("totalEpisodesWatched",
            "INTEGER", true, 0, null, 1))
        _columnsTvShowProgress.put("lastSeasonWatchedNumber",
            TableInfo.Column("lastSeasonWatchedNumber", "INTEGER", true, 0, null, 1))
        _columnsTvShowProgress.put("lastEpisodeWatchedNumber",
            TableInfo.Column("lastEpisodeWatchedNumber", "INTEGER", true, 0, null, 1))
        _columnsTvShowProgress.put("totalEpisodes", TableInfo.Column("totalEpisodes", "INTEGER", true,
            0, null, 1))
        val _foreignKeysTvShowProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTvShowProgress: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTvShowProgress: TableInfo = TableInfo("tv_show_progress", _columnsTvShowProgress,
            _foreignKeysTvShowProgress, _indicesTvShowProgress)
        val _existingTvShowProgress: TableInfo = read(connection, "tv_show_progress")
        if (!_infoTvShowProgress.equals(_existingTvShowProgress)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tv_show_progress(com.example.animelist.data.local.TvShowProgressEntity).
              | Expected:
              |${_infoTvShowProgress}
              | Found:
              |${_existingTvShowProgress}
              """.trimMargin())
        }
        val _columnsWatchedEpisodes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The text episodeId is the sole primary key, so each episode can be stored only once,
        // whatever its show or season numbers are.
        _columnsWatchedEpisodes.put("episodeId", TableInfo.Column("episodeId", "TEXT", true, 1, null,
            1))
        _columnsWatchedEpisodes.put("tvShowId", TableInfo.Column("tvShowId", "INTEGER", true, 0,
            null, 1))
        _columnsWatchedEpisodes.put("seasonNumber", TableInfo.Column("seasonNumber", "INTEGER", true,
            0, null, 1))
        _columnsWatchedEpisodes.put("episodeNumber", TableInfo.Column("episodeNumber", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysWatchedEpisodes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWatchedEpisodes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWatchedEpisodes: TableInfo = TableInfo("watched_episodes", _columnsWatchedEpisodes,
            _foreignKeysWatchedEpisodes, _indicesWatchedEpisodes)
        val _existingWatchedEpisodes: TableInfo = read(connection, "watched_episodes")
        if (!_infoWatchedEpisodes.equals(_existingWatchedEpisodes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |watched_episodes(com.example.animelist.data.local.WatchedEpisodeEntity).
              | Expected:
              |${_infoWatchedEpisodes}
              | Found:
              |${_existingWatchedEpisodes}
              """.trimMargin())
        }
        val _columnsNotificationsHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is the sole primary key at position 1; it is the AUTOINCREMENT column that insert
        // fills when a new row is added.
        _columnsNotificationsHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsNotificationsHistory.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsNotificationsHistory.put("message", TableInfo.Column("message", "TEXT", true, 0, null,
            1))
        // mediaId and mediaType are nullable, both here and in MIGRATION_3_4, so a notification
        // need not point at a title.
        _columnsNotificationsHistory.put("mediaId", TableInfo.Column("mediaId", "INTEGER", false, 0,
            null, 1))
        _columnsNotificationsHistory.put("mediaType", TableInfo.Column("mediaType", "TEXT", false, 0,
            null, 1))
        _columnsNotificationsHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, 1))
        _columnsNotificationsHistory.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysNotificationsHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNotificationsHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotificationsHistory: TableInfo = TableInfo("notifications_history",
            _columnsNotificationsHistory, _foreignKeysNotificationsHistory,
            _indicesNotificationsHistory)
        val _existingNotificationsHistory: TableInfo = read(connection, "notifications_history")
        if (!_infoNotificationsHistory.equals(_existingNotificationsHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |notifications_history(com.example.animelist.data.local.NotificationHistoryEntity).
              | Expected:
              |${_infoNotificationsHistory}
              | Found:
              |${_existingNotificationsHistory}
              """.trimMargin())
        }
        // This is reached only when all four tables match their expected layout.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * With no shadow tables and no views, the tracker only needs the four table names; a write to
   * any of them notifies observers of queries that read it.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "watchlist_items",
        "tv_show_progress", "watched_episodes", "notifications_history")
  }

  public override fun clearAllTables() {
    // The false flag tells Room that no table declares foreign keys, so no constraint handling is
    // needed while every row is deleted.
    super.performClear(false, "watchlist_items", "tv_show_progress", "watched_episodes",
        "notifications_history")
  }

  /**
   * Each DAO is mapped to the converter classes it needs, so Room can check that the builder
   * supplies them before any query runs.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(WatchListDao::class, WatchListDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(TvShowProgressDao::class,
        TvShowProgressDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(WatchedEpisodeDao::class,
        WatchedEpisodeDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(NotificationHistoryDao::class,
        NotificationHistoryDao_Impl.Companion.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty because no auto-migration specs exist; every upgrade depends on the
   * hand-written Migration objects.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // The list is empty, so only the manual MIGRATION_x_y objects can move a database between
    // versions.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the shared lazy instance and never builds a new DAO per call.
   */
  public override fun watchListDao(): WatchListDao = watchListDaoLazy.value

  public override fun tvShowProgressDao(): TvShowProgressDao = tvShowProgressDaoLazy.value

  public override fun watchedEpisodeDao(): WatchedEpisodeDao = watchedEpisodeDaoLazy.value

  public override fun notificationHistoryDao(): NotificationHistoryDao =
      notificationHistoryDaoLazy.value
}
