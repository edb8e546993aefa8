/*
 * Presents an entity-list flow as a domain-item flow. Nothing runs until collection, and each
 * collect call starts the upstream with a new converting collector.
 */
package com.example.animelist.data

import com.example.animelist.data.local.WatchListItemEntity
import com.example.animelist.domain.model.WatchListItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WatchAgainListFlow(
    private val upstream: Flow<List<WatchListItemEntity>>,
    private val repository: MediaRepositoryImpl
) : Flow<List<WatchListItem>> {
    override suspend fun collect(collector: FlowCollector<List<WatchListItem>>) {
        upstream.collect(WatchAgainListCollector(collector, repository))
    }
}
