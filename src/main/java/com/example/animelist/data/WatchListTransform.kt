/*
 * Acts as a transform step that turns each stored watch-list into a stream of domain lists. TV
 * entries update as their saved progress changes. It builds one flow per entity, merges them, and
 * forwards each merged list to the collector.
 */
package com.example.animelist.data

import com.example.animelist.data.local.WatchListItemEntity
import com.example.animelist.domain.model.MediaType
import com.example.animelist.domain.model.WatchListItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class WatchListTransform(
    private val repository: MediaRepositoryImpl
) : suspend (FlowCollector<List<WatchListItem>>, List<WatchListItemEntity>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<WatchListItem>>, list: List<WatchListItemEntity>) {
        // An empty list gets a single empty result because combining zero flows would emit
        // nothing.
        val flow = if (list.isEmpty()) {
            flowOf(emptyList<WatchListItem>())
        } else {
            // TV entries follow their stored progress; other entries are emitted once
            val flows = list.map { entity ->
                if (entity.mediaType == MediaType.TV.value) {
                    repository.tvShowProgressDao.getProgressFlow(entity.id)
                        .map { progress ->
                            repository.toDomain(entity, progress?.let { repository.toDomain(it) })
                        }
                } else {
                    flowOf(repository.toDomain(entity, null))
                }
            }
            // Combine waits until every entity flow has emitted once. It then re-emits the whole
            // list, in input order, whenever any TV progress changes.
            combine(flows) { args: Array<WatchListItem> -> args.toList() }
        }
        collector.emitAll(flow)
    }
}
