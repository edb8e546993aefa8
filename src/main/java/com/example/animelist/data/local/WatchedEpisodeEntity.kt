package com.example.animelist.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * episodeId is "showId_season_episode", e.g. 42_2_5.
 */
@Entity(tableName = "watched_episodes")
data class WatchedEpisodeEntity(
    @PrimaryKey val episodeId: String,
    val tvShowId: Int,
    val seasonNumber: Int,
    val episodeNumber: Int
)
