package com.example.animelist.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Version must equal the highest migration target; every schema change needs a bump plus a
 * migration.
 */
@Database(
    entities = [WatchListItemEntity::class, TvShowProgressEntity::class, WatchedEpisodeEntity::class, NotificationHistoryEntity::class],
    version = 4
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun watchListDao(): WatchListDao
    abstract fun tvShowProgressDao(): TvShowProgressDao
    abstract fun watchedEpisodeDao(): WatchedEpisodeDao
    abstract fun notificationHistoryDao(): NotificationHistoryDao
}
