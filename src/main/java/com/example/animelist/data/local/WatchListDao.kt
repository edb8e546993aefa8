/*
 * Declares Room queries over watchlist_items, where each lookup, delete and update matches an item
 * by id and mediaType together. Lists come back either as Flows that emit again when the table
 * changes or as one-off suspend reads. Each update method sets only its named columns on the
 * matching row and leaves the rest unchanged.
 */
package com.example.animelist.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface WatchListDao {
    /**
     * Every item, most recent lastWatchedDate first.
     */
    @Query("SELECT * FROM watchlist_items ORDER BY lastWatchedDate DESC")
    fun getWatchList(): Flow<List<WatchListItemEntity>>

    /**
     * watch_again holds a Boolean stored as an integer, so = 1 selects flagged items; the ordering
     * is the same as getWatchList.
     */
    @Query("SELECT * FROM watchlist_items WHERE watch_again = 1 ORDER BY lastWatchedDate DESC")
    fun getWatchAgainList(): Flow<List<WatchListItemEntity>>

    @Query("SELECT * FROM watchlist_items")
    suspend fun getAllWatchListItems(): List<WatchListItemEntity>

    /**
     * REPLACE overwrites any existing row with the same primary key, so this also serves as a full
     * update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: WatchListItemEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<WatchListItemEntity>)

    /**
     * Returns null when no row has both this id and this mediaType.
     */
    @Query("SELECT * FROM watchlist_items WHERE id = :id AND mediaType = :mediaType LIMIT 1")
    suspend fun getWatchListItem(
        id: Int,
        mediaType: String,
    ): WatchListItemEntity?

    @Query("SELECT * FROM watchlist_items WHERE id = :id AND mediaType = :mediaType LIMIT 1")
    fun getWatchListItemFlow(
        id: Int,
        mediaType: String,
    ): Flow<WatchListItemEntity?>

    /**
     * Deletes only the row whose id and mediaType both match; a row with the same id but another
     * mediaType stays.
     */
    @Query("DELETE FROM watchlist_items WHERE id = :id AND mediaType = :mediaType")
    suspend fun delete(
        id: Int,
        mediaType: String,
    )

    @Query("DELETE FROM watchlist_items")
    suspend fun deleteAll()

    /**
     * Sets all three columns in one statement, so a null userRating clears any stored rating. If
     * no row matches, the table is left unchanged.
     */
    @Query("UPDATE watchlist_items SET status = :status, lastWatchedDate = :lastWatchedDate, userRating = :userRating WHERE id = :id AND mediaType = :mediaType")
    suspend fun updateStatus(
        id: Int,
        mediaType: String,
        status: String,
        lastWatchedDate: Long,
        userRating: Double?,
    )

    @Query("UPDATE watchlist_items SET watch_again = :watchAgain WHERE id = :id AND mediaType = :mediaType")
    suspend fun updateWatchAgain(
        id: Int,
        mediaType: String,
        watchAgain: Boolean,
    )

    @Query("UPDATE watchlist_items SET lastWatchedDate = :lastWatchedDate WHERE id = :id AND mediaType = :mediaType")
    suspend fun updateLastWatchedDate(
        id: Int,
        mediaType: String,
        lastWatchedDate: Long,
    )

    /**
     * genre_ids is stored as a single String value that replaces whatever was there.
     */
    @Query("UPDATE watchlist_items SET genre_ids = :genreIds WHERE id = :id AND mediaType = :mediaType")
    suspend fun updateGenreIds(
        id: Int,
        mediaType: String,
        genreIds: String,
    )
}
