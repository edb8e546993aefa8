package com.example.animelist.data

import com.example.animelist.data.local.WatchListItemEntity
import com.example.animelist.domain.model.WatchListItem

import kotlinx.coroutines.flow.FlowCollector

internal class WatchAgainListCollector<T>(
    private val downstream: FlowCollector<List<WatchListItem>>,
    private val repository: MediaRepositoryImpl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val list = value as List<WatchListItemEntity>
        // Each emission is mapped item by item with null progress, so no TV progress is attached.
        downstream.emit(list.map { repository.toDomain(it, null) })
    }
}
