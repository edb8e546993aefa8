/*
 * One watch-list entry for a movie or TV show; rating, progress, rewatch flag and genres default
 * to absent or empty when omitted.
 */
package com.example.animelist.domain.model

data class WatchListItem(
    val id: Int,
    val mediaType: MediaType,
    val title: String,
    val posterPath: String?,
    val status: MediaStatus,
    val lastWatchedDate: Long,
    val userRating: Double? = null,
    val progress: TvShowProgress? = null,
    val watchAgain: Boolean = false,
    val genreIds: List<Int> = emptyList()
)
