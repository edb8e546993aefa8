/*
 * States of a backup action: idle, running, or done with a success or error message.
 */
package com.example.animelist.ui.backup

sealed interface BackupUiState {
    object Idle : BackupUiState
    object Loading : BackupUiState
    data class Success(val message: String) : BackupUiState
    data class Error(val error: String) : BackupUiState
}
