/*
 * Search tab states: Idle shows nothing, Loading a spinner, Success the results or "Nenhum
 * resultado.", Error its message.
 */
package com.example.animelist.ui.search

import com.example.animelist.domain.model.MediaDetail

sealed interface SearchUiState {
    data object Idle : SearchUiState
    data object Loading : SearchUiState
    data class Success(val results: List<MediaDetail>) : SearchUiState
    data class Error(val message: String) : SearchUiState
}
