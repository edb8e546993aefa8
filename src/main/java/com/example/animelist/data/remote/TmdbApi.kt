package com.example.animelist.data.remote

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * TMDB's v3 API. A null query parameter is left out of the request.
 */
interface TmdbApi {
    @GET("search/multi")
    suspend fun searchMulti(@Query("query") query: String, @Query("api_key") apiKey: String): MediaListResponse

    @GET("movie/{id}")
    suspend fun getMovieDetails(@Path("id") id: Int, @Query("api_key") apiKey: String): MovieDetailResponse

    @GET("tv/{id}")
    suspend fun getTvDetails(@Path("id") id: Int, @Query("api_key") apiKey: String): TvDetailResponse

    @GET("tv/{id}/season/{season}")
    suspend fun getSeasonDetails(
        @Path("id") tvShowId: Int,
        @Path("season") seasonNumber: Int,
        @Query("api_key") apiKey: String
    ): SeasonResponse

    @GET("movie/{id}/recommendations")
    suspend fun getMovieRecommendations(@Path("id") id: Int, @Query("api_key") apiKey: String): MediaListResponse

    @GET("tv/{id}/recommendations")
    suspend fun getTvRecommendations(@Path("id") id: Int, @Query("api_key") apiKey: String): MediaListResponse

    @GET("discover/movie")
    suspend fun discoverMovies(
        @Query("with_genres") genreId: String?,
        @Query("with_original_language") originalLanguage: String?,
        @Query("api_key") apiKey: String
    ): MediaListResponse

    @GET("discover/tv")
    suspend fun discoverTv(
        @Query("with_genres") genreId: String?,
        @Query("with_original_language") originalLanguage: String?,
        @Query("api_key") apiKey: String
    ): MediaListResponse

    @GET("movie/{id}/watch/providers")
    suspend fun getMovieWatchProviders(@Path("id") id: Int, @Query("api_key") apiKey: String): WatchProvidersResponse

    @GET("tv/{id}/watch/providers")
    suspend fun getTvWatchProviders(@Path("id") id: Int, @Query("api_key") apiKey: String): WatchProvidersResponse
}
