/*
 * Takes lists of stored watch-list entities and hands the downstream collector the matching domain
 * items, converting the whole list on each emission.
 */
package com.example.animelist.data

import com.example.animelist.data.local.WatchListItemEntity
import com.example.animelist.domain.model.WatchListItem

import kotlinx.coroutines.flow.FlowCollector

internal class WatchAgainListCollector(
    private val downstream: FlowCollector<List<WatchListItem>>,
    private val repository: MediaRepositoryImpl
) : FlowCollector<List<WatchListItemEntity>> {
    override suspend fun emit(value: List<WatchListItemEntity>) {
        // Progress is always passed as null here, so these items carry no TV progress.
        downstream.emit(value.map { repository.toDomain(it, null) })
    }
}
