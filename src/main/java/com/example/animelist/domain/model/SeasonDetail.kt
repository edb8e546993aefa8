/*
 * Holds one season's number, name, overview, optional poster and episode list.
 */
package com.example.animelist.domain.model

data class SeasonDetail(
    val id: Int,
    val seasonNumber: Int,
    val name: String,
    val overview: String,
    val posterPath: String?,
    val episodes: List<EpisodeDetail>
)
