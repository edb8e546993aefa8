/*
 * Turns each emitted list of episode IDs into a set, dropping duplicates.
 */
package com.example.animelist.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun watchedEpisodeIdsFlow(source: Flow<List<String>>): Flow<Set<String>> =
    source.map { it.toSet() }
