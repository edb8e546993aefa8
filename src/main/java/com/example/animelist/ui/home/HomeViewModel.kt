/*
 * Exposes the watchlist to the home screen, filtered by a selected status and media type, together
 * with the unfiltered list and the watch-again list. The two selections live in private mutable
 * flows that only selectStatus and selectType write. watchlistState recomputes whenever either
 * selection or the repository's watchlist emits. Each exposed flow runs in viewModelScope and
 * stays active five seconds after its last subscriber leaves.
 */
package com.example.animelist.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.animelist.domain.model.MediaStatus
import com.example.animelist.domain.model.MediaType
import com.example.animelist.domain.model.WatchListItem
import com.example.animelist.domain.repository.MediaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: MediaRepository
) : ViewModel() {

    /**
     * Starts on WATCHING, so the first list shown holds only items with that status.
     */
    private val _selectedStatus = MutableStateFlow(MediaStatus.WATCHING)
    val selectedStatus: StateFlow<MediaStatus> = _selectedStatus

    private val _selectedType = MutableStateFlow(CollectionTypeFilter.ALL)
    val selectedType: StateFlow<CollectionTypeFilter> = _selectedType

    /**
     * combine emits only after every source has produced a value, so Loading lasts until the
     * repository emits; Success may then hold an empty list.
     */
    val watchlistState: StateFlow<HomeUiState> = combine(
        repository.getWatchList(),
        _selectedStatus,
        _selectedType
    ) { watchlist, status, type ->
        val filteredByStatus = watchlist.filter { it.status == status }

        // Example: with WATCHING and SERIES selected, only WATCHING items whose mediaType is TV
        // remain, while ALL keeps the status-filtered list unchanged.
        val finalFiltered = when (type) {
            CollectionTypeFilter.ALL -> filteredByStatus
            CollectionTypeFilter.MOVIES -> filteredByStatus.filter { it.mediaType == MediaType.MOVIE }
            CollectionTypeFilter.SERIES -> filteredByStatus.filter { it.mediaType == MediaType.TV }
        }

        HomeUiState.Success(finalFiltered)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), HomeUiState.Loading)

    // Observa a lista original (não filtrada)
    val fullWatchlist: StateFlow<List<WatchListItem>> = repository.getWatchList()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Observa a lista de "assistir novamente"
    val watchAgainList: StateFlow<List<WatchListItem>> = repository.getWatchAgainList()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun selectStatus(status: MediaStatus) {
        _selectedStatus.value = status
    }

    fun selectType(type: CollectionTypeFilter) {
        _selectedType.value = type
    }

    /**
     * Removes the item by id and media type; no local state changes here, so the lists change only
     * when the repository flows emit again.
     */
    fun deleteItem(item: WatchListItem) {
        viewModelScope.launch {
            repository.removeFromWatchList(item.id, item.mediaType)
        }
    }
}
