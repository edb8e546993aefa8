/*
 * Backs a media detail screen by loading one title's detail, then its recommendations and watch
 * providers, while long-lived collectors mirror the stored watch-list entry and, for TV, the
 * watched episode ids into StateFlows the UI reads. Season details are fetched on demand into a
 * map keyed by season number, with a single loading marker. The other methods only write to the
 * repository and never set the flows themselves, so their effects reach the UI only through the
 * collectors started in loadMediaDetail, which must therefore run first.
 */
package com.example.animelist.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.animelist.domain.model.EpisodeDetail
import com.example.animelist.domain.model.MediaDetail
import com.example.animelist.domain.model.MediaStatus
import com.example.animelist.domain.model.MediaType
import com.example.animelist.domain.model.SeasonDetail
import com.example.animelist.domain.model.WatchListItem
import com.example.animelist.domain.model.WatchProvider
import com.example.animelist.domain.repository.MediaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class DetailViewModel @Inject constructor(
    private val repository: MediaRepository
) : ViewModel() {

    /**
     * Starts as Loading and is reset to Loading on each load; only the detail job moves it to
     * Success or Error.
     */
    private val _mediaDetailState = MutableStateFlow<DetailUiState>(DetailUiState.Loading)
    val mediaDetailState: StateFlow<DetailUiState> = _mediaDetailState

    /**
     * Null means the current title has no watch-list entry, or none has been collected yet; the
     * toggle and rating methods branch on it.
     */
    private val _watchListItem = MutableStateFlow<WatchListItem?>(null)
    val watchListItem: StateFlow<WatchListItem?> = _watchListItem

    private val _seasonsCache = MutableStateFlow<Map<Int, SeasonDetail>>(emptyMap())
    val seasonsCache: StateFlow<Map<Int, SeasonDetail>> = _seasonsCache

    private val _watchedEpisodeIds = MutableStateFlow<Set<String>>(emptySet())
    val watchedEpisodeIds: StateFlow<Set<String>> = _watchedEpisodeIds

    /**
     * Holds only the most recently requested season, so with several requests in flight only the
     * newest shows as loading.
     */
    private val _loadingSeasonId = MutableStateFlow<Int?>(null)
    val loadingSeasonId: StateFlow<Int?> = _loadingSeasonId

    private val _recommendations = MutableStateFlow<List<MediaDetail>>(emptyList())
    val recommendations: StateFlow<List<MediaDetail>> = _recommendations

    private val _watchProviders = MutableStateFlow<List<WatchProvider>>(emptyList())
    val watchProviders: StateFlow<List<WatchProvider>> = _watchProviders

    /**
     * Kept so the next loadMediaDetail can cancel them; seasonJobs collects every season request
     * so all of them are cancelled and dropped together.
     */
    private var watchListItemJob: Job? = null
    private var watchedEpisodesJob: Job? = null
    private var mediaDetailJob: Job? = null
    private val seasonJobs = mutableListOf<Job>()

    fun loadMediaDetail(id: Int, mediaType: String) {
        // Cancel the old collectors and requests and clear every per-title flow first, so values
        // from the previously shown title never appear under the new id.
        watchListItemJob?.cancel()
        watchedEpisodesJob?.cancel()
        mediaDetailJob?.cancel()
        seasonJobs.forEach { it.cancel() }
        seasonJobs.clear()
        _watchListItem.value = null
        _seasonsCache.value = emptyMap()
        _watchedEpisodeIds.value = emptySet()
        _recommendations.value = emptyList()
        _watchProviders.value = emptyList()

        val type = MediaType.fromString(mediaType)
        _mediaDetailState.value = DetailUiState.Loading

        watchListItemJob = viewModelScope.launch {
            // collectLatest runs until its job is cancelled, so without the cancel above, two
            // titles' collectors would write into the same flow.
            repository.getWatchListItem(id, type).collectLatest {
                _watchListItem.value = it
            }
        }

        // Movies never start this collector, so their watchedEpisodeIds stays the empty set
        // cleared above.
        if (type == MediaType.TV) {
            watchedEpisodesJob = viewModelScope.launch {
                repository.getWatchedEpisodeIds(id).collectLatest {
                    _watchedEpisodeIds.value = it
                }
            }
        }

        mediaDetailJob = viewModelScope.launch {
            try {
                val detail = repository.getMediaDetail(id, type)
                // Success is published before the follow-up writes and requests, so the screen
                // shows the detail even if those are slow.
                _mediaDetailState.value = DetailUiState.Success(detail)
                
                if (detail.genreIds.isNotEmpty()) {
                    // A failed genre update is ignored and leaves the Success state in place.
                    try {
                        repository.updateGenreIds(id, type, detail.genreIds)
                    } catch (e: Exception) { }
                }
                if (type == MediaType.TV) {
                    repository.updateTvShowTotalEpisodes(id, detail.totalEpisodes)
                }

                // Falhas em sugestões e plataformas não alteram o estado da tela
                try {
                    _recommendations.value = repository.getRecommendations(id, type)
                } catch (e: Exception) { e.printStackTrace() }
                try {
                    _watchProviders.value = repository.getWatchProviders(id, type)
                } catch (e: Exception) { e.printStackTrace() }

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _mediaDetailState.value = DetailUiState.Error(e.message ?: "Erro ao carregar detalhes do TMDB. Verifique a internet.")
            }
        }
    }

    fun toggleMovieWatched(detail: MediaDetail) {
        // Read before launching, so the choice uses the entry as it was at the tap: any existing
        // entry is removed, whatever its status; otherwise the title is added as COMPLETED with
        // the current time.
        val currentItem = _watchListItem.value
        viewModelScope.launch {
            if (currentItem != null) {
                repository.removeFromWatchList(detail.id, detail.mediaType)
            } else {
                val item = WatchListItem(
                    id = detail.id,
                    mediaType = detail.mediaType,
                    title = detail.title,
                    posterPath = detail.posterPath,
                    status = MediaStatus.COMPLETED,
                    lastWatchedDate = System.currentTimeMillis()
                )
                repository.addToWatchList(item)
            }
        }
    }

    fun updateStatus(detail: MediaDetail, status: MediaStatus) {
        viewModelScope.launch {
            // Keeps the existing rating when only the status changes; with no entry, null is
            // passed.
            val rating = _watchListItem.value?.userRating
            repository.updateWatchListStatus(detail.id, detail.mediaType, status, rating)
        }
    }

    fun removeFromWatchList(detail: MediaDetail) {
        viewModelScope.launch {
            repository.removeFromWatchList(detail.id, detail.mediaType)
        }
    }

    fun updateUserRating(detail: MediaDetail, rating: Double?) {
        // With no entry yet, rating a title creates it as PLAN_TO_WATCH; otherwise the entry's
        // current status is kept.
        val currentItem = _watchListItem.value
        viewModelScope.launch {
            if (currentItem != null) {
                repository.updateWatchListStatus(detail.id, detail.mediaType, currentItem.status, rating)
            } else {
                repository.updateWatchListStatus(detail.id, detail.mediaType, MediaStatus.PLAN_TO_WATCH, rating)
            }
        }
    }

    fun loadSeasonDetail(tvShowId: Int, seasonNumber: Int) {
        // A cached season returns without a request; a season still being fetched is not yet in
        // the map, so calling again starts a second request.
        if (_seasonsCache.value.containsKey(seasonNumber)) return
        
        _loadingSeasonId.value = seasonNumber
        seasonJobs += viewModelScope.launch {
            try {
                val seasonDetail = repository.getSeasonDetail(tvShowId, seasonNumber)
                // A new map is built rather than mutated so the StateFlow sees a different value
                // and emits.
                _seasonsCache.value = _seasonsCache.value + (seasonNumber to seasonDetail)
            } catch (e: Exception) {
                // Falha silenciosa
            } finally {
                // Clears the marker only if no later request replaced it; e.g. season 1 finishing
                // after season 2 was requested leaves 2 marked as loading.
                if (_loadingSeasonId.value == seasonNumber) _loadingSeasonId.value = null
            }
        }
    }

    fun toggleEpisodeWatched(tvShowId: Int, seasonNumber: Int, episodeNumber: Int, isWatched: Boolean) {
        viewModelScope.launch {
            // Marking an episode watched on a title with no entry first sets it to WATCHING;
            // unmarking never creates an entry.
            if (_watchListItem.value == null && isWatched) {
                repository.updateWatchListStatus(tvShowId, MediaType.TV, MediaStatus.WATCHING)
            }
            repository.markEpisodeWatched(tvShowId, seasonNumber, episodeNumber, isWatched)
        }
    }

    fun markSeasonAsWatched(tvShowId: Int, seasonNumber: Int, episodes: List<EpisodeDetail>, watched: Boolean) {
        viewModelScope.launch {
            // Same rule as for single episodes, applied once for the whole season.
            if (_watchListItem.value == null && watched) {
                repository.updateWatchListStatus(tvShowId, MediaType.TV, MediaStatus.WATCHING)
            }
            repository.markSeasonWatched(tvShowId, seasonNumber, episodes, watched)
        }
    }

    fun toggleWatchAgain(id: Int, mediaType: MediaType) {
        val currentItem = _watchListItem.value
        // The current flag is passed, not the new one, and is false when the title has no entry.
        val currentValue = currentItem?.watchAgain ?: false
        viewModelScope.launch {
            repository.toggleWatchAgain(id, mediaType, currentValue)
        }
    }
}
