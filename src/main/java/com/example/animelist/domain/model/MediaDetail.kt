package com.example.animelist.domain.model

/**
 * A movie or series as TMDB describes it. Series fill seasonsCount, totalEpisodes and status.
 */
data class MediaDetail(
    val id: Int,
    val mediaType: MediaType,
    val title: String,
    val originalTitle: String,
    val overview: String,
    val posterPath: String?,
    val backdropPath: String?,
    val genres: List<String>,
    val voteAverage: Double,
    val genreIds: List<Int> = emptyList(),
    val originalLanguage: String? = null,
    val seasonsCount: Int = 0,
    val totalEpisodes: Int = 0,
    val status: String? = null
)
