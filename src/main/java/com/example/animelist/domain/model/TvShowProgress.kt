/*
 * Tracks a show's watched counts and last watched episode; totalEpisodes defaults to zero.
 */
package com.example.animelist.domain.model

data class TvShowProgress(
    val tvShowId: Int,
    val totalEpisodesWatched: Int,
    val lastSeasonWatchedNumber: Int,
    val lastEpisodeWatchedNumber: Int,
    val totalEpisodes: Int = 0
)
