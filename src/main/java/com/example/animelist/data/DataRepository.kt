package com.example.animelist.data

import kotlinx.coroutines.flow.Flow

/**
 * Use [data] to get the flow of data.
 */
interface DataRepository {
    /**
     * Collectors receive every list the implementation emits, in emission order.
     */
    val data: Flow<List<String>>
}
