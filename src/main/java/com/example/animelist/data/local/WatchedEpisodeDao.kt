/*
 * Declares the Room queries for watched-episode rows: inserts that overwrite on key conflict,
 * per-show reads as one-shot lists or live flows, and deletes by episode, season, show or the
 * whole table.
 */
package com.example.animelist.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface WatchedEpisodeDao {
    /**
     * REPLACE means marking an episode that is already stored overwrites that row instead of
     * throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(episode: WatchedEpisodeEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(episodes: List<WatchedEpisodeEntity>)

    /**
     * Flows emit the current rows at once and again after each change to watched_episodes.
     */
    @Query("SELECT * FROM watched_episodes WHERE tvShowId = :tvShowId")
    fun getWatchedEpisodesFlow(tvShowId: Int): Flow<List<WatchedEpisodeEntity>>

    @Query("SELECT episodeId FROM watched_episodes WHERE tvShowId = :tvShowId")
    fun getWatchedEpisodeIdsFlow(tvShowId: Int): Flow<List<String>>

    @Query("SELECT * FROM watched_episodes WHERE tvShowId = :tvShowId")
    suspend fun getWatchedEpisodes(tvShowId: Int): List<WatchedEpisodeEntity>

    @Query("SELECT * FROM watched_episodes")
    suspend fun getAllWatchedEpisodes(): List<WatchedEpisodeEntity>

    @Query("DELETE FROM watched_episodes WHERE episodeId = :episodeId")
    suspend fun delete(episodeId: String)

    /**
     * Both filters must match, so season 2 of show 10 is removed while season 2 rows of other
     * shows stay.
     */
    @Query("DELETE FROM watched_episodes WHERE tvShowId = :tvShowId AND seasonNumber = :seasonNumber")
    suspend fun deleteSeasonEpisodes(tvShowId: Int, seasonNumber: Int)

    @Query("DELETE FROM watched_episodes WHERE tvShowId = :tvShowId")
    suspend fun deleteShowEpisodes(tvShowId: Int)

    @Query("DELETE FROM watched_episodes")
    suspend fun deleteAll()
}
