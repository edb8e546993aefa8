/*
 * Bundles the watchlist, progress and watched-episode entity lists into one value.
 */
package com.example.animelist.data

import com.example.animelist.data.local.TvShowProgressEntity
import com.example.animelist.data.local.WatchListItemEntity
import com.example.animelist.data.local.WatchedEpisodeEntity

/**
 * Being a data class, equals and copy cover all three lists.
 */
data class BackupData(
    val watchlist: List<WatchListItemEntity>,
    val progress: List<TvShowProgressEntity>,
    val watchedEpisodes: List<WatchedEpisodeEntity>
)
