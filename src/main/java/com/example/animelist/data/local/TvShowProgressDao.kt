/*
 * Declares Room queries for per-show progress in tv_show_progress, selected by tvShowId, with
 * one-shot suspending reads, an observable Flow read, and writes that replace on conflict.
 */
package com.example.animelist.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TvShowProgressDao {
    /**
     * Returns null when no row has this tvShowId.
     */
    @Query("SELECT * FROM tv_show_progress WHERE tvShowId = :tvShowId LIMIT 1")
    suspend fun getProgress(tvShowId: Int): TvShowProgressEntity?

    @Query("SELECT * FROM tv_show_progress WHERE tvShowId = :tvShowId LIMIT 1")
    fun getProgressFlow(tvShowId: Int): Flow<TvShowProgressEntity?>

    @Query("SELECT * FROM tv_show_progress")
    suspend fun getAllProgress(): List<TvShowProgressEntity>

    /**
     * REPLACE overwrites a row with the same primary key instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(progress: TvShowProgressEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(progress: List<TvShowProgressEntity>)

    @Query("DELETE FROM tv_show_progress WHERE tvShowId = :tvShowId")
    suspend fun delete(tvShowId: Int)

    @Query("DELETE FROM tv_show_progress")
    suspend fun deleteAll()
}
