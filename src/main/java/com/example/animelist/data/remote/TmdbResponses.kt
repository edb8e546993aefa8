package com.example.animelist.data.remote

// TMDB's JSON is snake_case; AppModule's Gson maps it onto these camelCase fields.

data class MediaListResponse(val results: List<MediaResult>)

/**
 * One entry of search, discover or recommendations: movies carry title fields, series name fields.
 */
data class MediaResult(
    val id: Int,
    val mediaType: String?,
    val title: String?,
    val name: String?,
    val originalTitle: String?,
    val originalName: String?,
    val overview: String?,
    val posterPath: String?,
    val backdropPath: String?,
    val voteAverage: Double?,
    val genreIds: List<Int>?,
    val originalLanguage: String?
)

data class Genre(val id: Int, val name: String)

data class MovieDetailResponse(
    val id: Int,
    val title: String,
    val originalTitle: String,
    val overview: String,
    val posterPath: String?,
    val backdropPath: String?,
    val genres: List<Genre>,
    val voteAverage: Double
)

data class TvDetailResponse(
    val id: Int,
    val name: String,
    val originalName: String,
    val overview: String,
    val posterPath: String?,
    val backdropPath: String?,
    val genres: List<Genre>,
    val voteAverage: Double,
    val numberOfSeasons: Int,
    val numberOfEpisodes: Int,
    val status: String?
)

data class SeasonResponse(
    val id: Int,
    val seasonNumber: Int,
    val name: String,
    val overview: String,
    val posterPath: String?,
    val episodes: List<EpisodeResponse>
)

data class EpisodeResponse(
    val id: Int,
    val episodeNumber: Int,
    val seasonNumber: Int,
    val name: String,
    val overview: String,
    val stillPath: String?,
    val airDate: String?,
    val voteAverage: Double
)

/**
 * results is keyed by region code, e.g. "BR".
 */
data class WatchProvidersResponse(val results: Map<String, RegionProviders>?)

data class RegionProviders(
    val flatrate: List<ProviderResult>?,
    val rent: List<ProviderResult>?,
    val buy: List<ProviderResult>?
)

data class ProviderResult(val providerId: Int, val providerName: String, val logoPath: String?)
