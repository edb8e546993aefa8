/*
 * Backs a backup and notification screen: three repository flows become StateFlows, notification
 * actions go to the repository in viewModelScope, and export and import report their progress
 * through uiState. Export also keeps its result in exportedText and passes it to an optional
 * callback. A test notification is shown on the device through NotificationHelper and recorded in
 * the history.
 */
package com.example.animelist.ui.backup

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.animelist.data.local.NotificationHistoryEntity
import com.example.animelist.domain.model.WatchListItem
import com.example.animelist.domain.repository.MediaRepository
import com.example.animelist.util.NotificationHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class BackupViewModel @Inject constructor(
    private val repository: MediaRepository
) : ViewModel() {

    /**
     * Moves Idle → Loading → Success or Error during export and import, and stays on the result
     * until resetState sets it back to Idle.
     */
    private val _uiState = MutableStateFlow<BackupUiState>(BackupUiState.Idle)
    val uiState: StateFlow<BackupUiState> = _uiState

    /**
     * Null until the first successful export, then holds the text of the latest one.
     */
    private val _exportedText = MutableStateFlow<String?>(null)
    val exportedText: StateFlow<String?> = _exportedText

    /**
     * Starts as an empty list; WhileSubscribed(5000) keeps the repository flow collected for five
     * seconds after the last collector leaves, so a quick re-subscribe reuses it instead of
     * restarting.
     */
    val fullWatchlist: StateFlow<List<WatchListItem>> = repository.getWatchList()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val notificationHistory: StateFlow<List<NotificationHistoryEntity>> = repository.getNotificationHistory()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Reads 0 until the repository emits its first count.
     */
    val unreadNotificationCount: StateFlow<Int> = repository.getUnreadNotificationCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Returns at once; the repository call runs in viewModelScope and is cancelled if the
     * ViewModel is cleared before it finishes.
     */
    fun markNotificationAsRead(id: Long) {
        viewModelScope.launch {
            repository.markNotificationAsRead(id)
        }
    }

    fun markAllNotificationsAsRead() {
        viewModelScope.launch {
            repository.markAllNotificationsAsRead()
        }
    }

    fun deleteNotification(id: Long) {
        viewModelScope.launch {
            repository.deleteNotification(id)
        }
    }

    fun clearNotificationHistory() {
        viewModelScope.launch {
            repository.clearNotificationHistory()
        }
    }

    /**
     * The notification id is the current time in milliseconds modulo 10000, so it lies in 0..9999;
     * for example, 123456789 ms gives 6789.
     */
    fun sendTestNotification(context: Context) {
        viewModelScope.launch {
            val title = "🔔 Notificação de Teste do CineLog"
            val message = "Tudo pronto! Seus alertas de novos episódios e lembretes estão funcionando perfeitamente."
            // Dispara a notificação física na bandeja do aparelho
            NotificationHelper.showReleaseNotification(
                context = context,
                notificationId = (System.currentTimeMillis() % 10000).toInt(),
                title = title,
                message = message
            )
            // Registra também no histórico de notificações
            repository.addNotificationHistory(
                NotificationHistoryEntity(title = title, message = message)
            )
        }
    }

    /**
     * Loading is set before the coroutine starts, so observers see it at once; onDataReady runs
     * only after a successful export, once exportedText and Success are set, and any exception
     * becomes Error with its message or a fallback text.
     */
    fun exportData(onDataReady: (String) -> Unit = {}) {
        _uiState.value = BackupUiState.Loading
        viewModelScope.launch {
            try {
                val backupStr = repository.exportBackup()
                _exportedText.value = backupStr
                _uiState.value = BackupUiState.Success("Backup exportado com sucesso!")
                onDataReady(backupStr)
            } catch (e: Exception) {
                _uiState.value = BackupUiState.Error(e.message ?: "Erro desconhecido ao exportar backup.")
            }
        }
    }

    fun importData(backupStr: String) {
        // Blank input is rejected at once, without calling the repository or showing Loading.
        if (backupStr.isBlank()) {
            _uiState.value = BackupUiState.Error("O texto de backup está vazio.")
            return
        }
        _uiState.value = BackupUiState.Loading
        viewModelScope.launch {
            // importBackup reports the outcome as a Boolean, and false becomes the Error state.
            val success = repository.importBackup(backupStr)
            if (success) {
                _uiState.value = BackupUiState.Success("Coleção importada com sucesso!")
            } else {
                _uiState.value = BackupUiState.Error("Falha ao importar backup. Verifique se o código/arquivo é válido.")
            }
        }
    }

    /**
     * Only this method returns uiState to Idle, so a Success or Error stays until it is called.
     */
    fun resetState() {
        _uiState.value = BackupUiState.Idle
    }
}
