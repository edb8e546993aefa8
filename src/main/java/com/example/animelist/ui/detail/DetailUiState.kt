/*
 * Models the detail screen as exactly one of loading, a loaded media detail, or an error message.
 */
package com.example.animelist.ui.detail

import com.example.animelist.domain.model.MediaDetail

sealed interface DetailUiState {
    data object Loading : DetailUiState
    data class Success(val detail: MediaDetail) : DetailUiState
    data class Error(val message: String) : DetailUiState
}
