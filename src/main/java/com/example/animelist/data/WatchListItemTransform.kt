/*
 * Turns a possibly missing watch-list entity into domain items for a collector, joining live
 * progress only for TV entries.
 */
package com.example.animelist.data

import com.example.animelist.data.local.WatchListItemEntity
import com.example.animelist.domain.model.MediaType
import com.example.animelist.domain.model.WatchListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/** Transforms a nullable [WatchListItemEntity] into a [WatchListItem] Flow. */
internal suspend fun MediaRepositoryImpl.transformWatchListItem(
    collector: FlowCollector<WatchListItem?>, entity: WatchListItemEntity?,
    mediaType: MediaType, id: Int
) {
    val flow: Flow<WatchListItem?> = when {
        entity == null -> flowOf(null)
        // Each progress emission rebuilds the item; a null progress row gives an item without
        // progress.
        mediaType == MediaType.TV -> tvShowProgressDao.getProgressFlow(id).map { p ->
            toDomain(entity, p?.let { toDomain(it) })
        }
        else -> flowOf(toDomain(entity, null))
    }
    // Suspends until the chosen flow completes, forwarding every item it emits.
    collector.emitAll(flow)
}
