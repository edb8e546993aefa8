/*
 * Drives a search screen: it exposes the query, a media-type filter, a genre filter and the UI
 * state as StateFlows, and fills that state either from a remote text search or, when the query is
 * blank, from a discovery listing. Both loaders share one job slot and cancel the previous
 * request, so the latest call started is the one that sets the final state. Search results are
 * kept in rawResults and narrowed in memory by applyFilter when a filter changes; with a blank
 * query, a filter change fetches again instead. Construction starts a discovery load at once.
 */
package com.example.animelist.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.animelist.domain.model.MediaDetail
import com.example.animelist.domain.model.MediaType
import com.example.animelist.domain.repository.MediaRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repository: MediaRepository
) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery

    private val _selectedFilter = MutableStateFlow(SearchFilter.ALL)
    val selectedFilter: StateFlow<SearchFilter> = _selectedFilter

    private val _selectedGenre = MutableStateFlow(GenreFilter.ALL)
    val selectedGenre: StateFlow<GenreFilter> = _selectedGenre

    private val _uiState = MutableStateFlow<SearchUiState>(SearchUiState.Idle)
    val uiState: StateFlow<SearchUiState> = _uiState

    /**
     * Last fetched list before type and genre narrowing; applyFilter reads it, and both loaders
     * overwrite it.
     */
    private var rawResults: List<MediaDetail> = emptyList()
    /**
     * Single slot shared by searchMedia and loadPopularMedia, so starting either one cancels
     * whichever request is still running.
     */
    private var searchJob: Job? = null

    init {
        loadPopularMedia()
    }

    fun onSearchQueryChanged(query: String) {
        _searchQuery.value = query
        // A blank or whitespace-only query switches back to the discovery listing rather than
        // sending an empty search.
        if (query.isBlank()) {
            loadPopularMedia()
        } else {
            searchMedia(query)
        }
    }

    private fun searchMedia(query: String) {
        _uiState.value = SearchUiState.Loading
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            try {
                val results = repository.searchMulti(query)
                rawResults = results // Store RAW results
                // Search results are narrowed locally, because the search call receives only the
                // query and not the active filters.
                applyFilter() // Apply current active filters on top of search results
            } catch (e: CancellationException) {
                // Rethrown so that a request cancelled by a newer one ends quietly instead of
                // replacing the newer state with an Error.
                throw e
            } catch (e: Exception) {
                _uiState.value = SearchUiState.Error(e.message ?: "Falha ao conectar com o servidor TMDB.")
            }
        }
    }

    fun loadPopularMedia() {
        _uiState.value = SearchUiState.Loading
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            try {
                val filter = _selectedFilter.value
                val genre = _selectedGenre.value
                // Only the first id of a genre is sent to the discovery call, even when the genre
                // carries several.
                val genreId = genre.ids.firstOrNull()
                
                // Mapa genérico de idiomas asiáticos (Animes -> Japonês, Doramas -> Coreano)
                val asianLang = when (genre) {
                    GenreFilter.ANIMES -> "ja"
                    GenreFilter.DORAMAS -> "ko"
                    else -> null
                }

                val results = when (filter) {
                    SearchFilter.ALL -> {
                        // Each request catches its own failure and yields an empty list, so in ALL
                        // mode one failing type still shows the other. In MOVIES or SERIES mode a
                        // failure reaches the outer catch and becomes an Error.
                        val moviesDeferred = async { 
                            try { repository.discoverMedia(MediaType.MOVIE, genreId, asianLang) } catch (e: Exception) { emptyList() }
                        }
                        val tvDeferred = async { 
                            try { repository.discoverMedia(MediaType.TV, genreId, asianLang) } catch (e: Exception) { emptyList() }
                        }
                        
                        val movies = moviesDeferred.await()
                        val tv = tvDeferred.await()
                        
                        val merged = mutableListOf<MediaDetail>()
                        var i = 0
                        // Interleaves the two lists by index until both are used up, e.g. movies
                        // [m1, m2, m3] and tv [t1] give m1, t1, m2, m3.
                        while (i < movies.size || i < tv.size) {
                            if (i < movies.size) merged.add(movies[i])
                            if (i < tv.size) merged.add(tv[i])
                            i++
                        }
                        merged
                    }
                    SearchFilter.MOVIES -> repository.discoverMedia(MediaType.MOVIE, genreId, asianLang)
                    SearchFilter.SERIES -> repository.discoverMedia(MediaType.TV, genreId, asianLang)
                }
                
                // Filtragem local por idioma original
                // Caso de Animação Ocidental (Excluir Animê)
                val filteredByLanguage = if (genre == GenreFilter.ANIMATION) { 
                    // The discovery call gets no language hint for ANIMATION or DRAMA, so the
                    // matching Asian titles are dropped here after the fetch.
                    results.filter { it.originalLanguage != "ja" }
                } else if (genre == GenreFilter.DRAMA) {
                    // Doramas Ocidentais (Excluir Coreanos, Japoneses e Chineses)
                    results.filter { it.originalLanguage != "ko" && it.originalLanguage != "ja" && it.originalLanguage != "zh" }
                } else {
                    results
                }
                
                // Stored even on this path, though applyFilter is not called here; a later filter
                // change with a blank query fetches again rather than reusing this list.
                rawResults = filteredByLanguage // Store original filtered results
                _uiState.value = SearchUiState.Success(filteredByLanguage)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.value = SearchUiState.Error(e.message ?: "Falha ao carregar catálogo popular do TMDB.")
            }
        }
    }

    fun selectFilter(filter: SearchFilter) {
        _selectedFilter.value = filter
        if (_searchQuery.value.isBlank()) {
            loadPopularMedia()
        } else {
            // With an active query, the stored search results are re-narrowed without any new
            // request.
            applyFilter()
        }
    }

    fun selectGenre(genre: GenreFilter) {
        _selectedGenre.value = genre
        if (_searchQuery.value.isBlank()) {
            loadPopularMedia()
        } else {
            applyFilter()
        }
    }

    private fun applyFilter() {
        // An empty stored list gives Success with no items, not Idle or Error.
        if (rawResults.isEmpty()) {
            // No raw data: show an empty success state
            _uiState.value = SearchUiState.Success(emptyList())
            return
        }

        var filtered = when (_selectedFilter.value) {
            SearchFilter.ALL -> rawResults
            SearchFilter.MOVIES -> rawResults.filter { it.mediaType == MediaType.MOVIE }
            SearchFilter.SERIES -> rawResults.filter { it.mediaType == MediaType.TV }
        }

        // Refinamento local por gênero em memória
        filtered = when (val genre = _selectedGenre.value) {
            GenreFilter.ALL -> filtered
            GenreFilter.ANIMES -> filtered.filter {
                it.genreIds.contains(16) && it.originalLanguage == "ja"
            }
            GenreFilter.DORAMAS -> filtered.filter {
                it.genreIds.contains(18) && (it.originalLanguage == "ko" || it.originalLanguage == "ja" || it.originalLanguage == "zh")
            }
            GenreFilter.ANIMATION -> filtered.filter {
                it.genreIds.contains(16) && it.originalLanguage != "ja"
            }
            GenreFilter.DRAMA -> filtered.filter {
                it.genreIds.contains(18) && it.originalLanguage != "ko" && it.originalLanguage != "ja" && it.originalLanguage != "zh"
            }
            else -> filtered.filter { media ->
                media.genreIds.any { it in genre.ids }
            }
        }

        _uiState.value = SearchUiState.Success(filtered)
    }
}
