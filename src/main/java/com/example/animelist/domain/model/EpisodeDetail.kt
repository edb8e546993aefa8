package com.example.animelist.domain.model

/**
 * stillPath and airDate are null when TMDB has none.
 */
data class EpisodeDetail(
    val id: Int,
    val episodeNumber: Int,
    val seasonNumber: Int,
    val name: String,
    val overview: String,
    val stillPath: String?,
    val airDate: String?,
    val voteAverage: Double
)
