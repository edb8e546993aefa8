/*
 * Supplies a cold flow that emits one single-item list on each collection.
 */
package com.example.animelist.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DefaultDataRepository: DataRepository {
    override val data: Flow<List<String>> = flow {
        emit(listOf("Android"))
    }
}
