/*
 * Defines one tv_show_progress row per show, keyed by tvShowId, where totalEpisodes defaults to 0
 * when omitted.
 */
package com.example.animelist.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tv_show_progress")
data class TvShowProgressEntity(
    @PrimaryKey val tvShowId: Int,
    val totalEpisodesWatched: Int,
    val lastSeasonWatchedNumber: Int,
    val lastEpisodeWatchedNumber: Int,
    val totalEpisodes: Int = 0
)
