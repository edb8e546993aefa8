/*
 * Home list state: Loading until the first filtered watchlist arrives, then Success with that
 * list.
 */
package com.example.animelist.ui.home

import com.example.animelist.domain.model.WatchListItem

sealed interface HomeUiState {
    data object Loading : HomeUiState
    data class Success(val items: List<WatchListItem>) : HomeUiState
}
