/*
 * Declares the Room database over four tables at schema version 4, with one DAO accessor per
 * table, and defines three migrations that each raise an older on-disk schema by one version: 1→2
 * adds watch_again, 2→3 adds genre_ids, and 3→4 creates notifications_history.
 */
package com.example.animelist.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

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

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite refuses to add a NOT NULL column without a default, and the default also fills
        // every existing row.
        db.execSQL("ALTER TABLE watchlist_items ADD COLUMN watch_again INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Existing rows receive the default; it must match the text "''" expected by
        // onValidateSchema.
        db.execSQL("ALTER TABLE watchlist_items ADD COLUMN genre_ids TEXT NOT NULL DEFAULT ''")
    }
}

val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // These columns must match what onValidateSchema expects for notifications_history,
        // including the nullable mediaId and mediaType; otherwise a migrated database fails
        // validation on open.
        db.execSQL("""
            CREATE TABLE IF NOT EXISTS notifications_history (
                id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                title TEXT NOT NULL,
                message TEXT NOT NULL,
                mediaId INTEGER,
                mediaType TEXT,
                timestamp INTEGER NOT NULL,
                isRead INTEGER NOT NULL
            )
        """.trimIndent())
    }
}
