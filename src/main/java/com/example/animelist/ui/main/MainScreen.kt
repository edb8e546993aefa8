/*
 * Draws the activity's main UI: a Scaffold whose bottom bar switches a saved tab index, and whose
 * body fills a LazyColumn through one LazyListScope extension per tab. Each tab collects flows
 * from its view model with collectAsStateWithLifecycle and sends user actions back as view-model
 * calls, so the screen keeps little state of its own. The exceptions are the tab index, the typed
 * backup text and the notification settings; the settings are read from and written straight to
 * NotificationPreferences and NotificationScheduler. Tapping a collection or search row passes a
 * Detail built from the id and the media type's value to onNavigateToDetail.
 */
package com.example.animelist.ui.main

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.animelist.Detail
import com.example.animelist.domain.model.MediaType
import com.example.animelist.domain.model.WatchListItem
import com.example.animelist.ui.backup.BackupUiState
import com.example.animelist.ui.backup.BackupViewModel
import com.example.animelist.ui.detail.statusOptions
import com.example.animelist.ui.home.CollectionTypeFilter
import com.example.animelist.ui.home.HomeUiState
import com.example.animelist.ui.home.HomeViewModel
import com.example.animelist.ui.search.GenreFilter
import com.example.animelist.ui.search.SearchFilter
import com.example.animelist.ui.search.SearchUiState
import com.example.animelist.ui.search.SearchViewModel
import com.example.animelist.util.NotificationPreferences
import com.example.animelist.worker.NotificationScheduler

/**
 * The app's tabs: collection, search, backup and notifications.
 */
@Composable
fun MainScreen(onNavigateToDetail: (Detail) -> Unit) {
    // Tab index 0 to 3. rememberSaveable keeps it across activity recreation, and any value other
    // than 0, 1 or 2 falls to the notifications branch of the when below.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // Made outside the when so the bottom-bar badge can read the unread count whatever tab is
    // open; the backup and notifications tabs also reuse this same instance.
    val backupViewModel: BackupViewModel = hiltViewModel()
    // Drives the badge on the notifications item below.
    val unread by backupViewModel.unreadNotificationCount.collectAsStateWithLifecycle()
    Scaffold(
        bottomBar = {
            NavigationBar {
                // Positional arguments are selected, onClick and icon, so an item is highlighted
                // exactly when tab equals its index.
                NavigationBarItem(tab == 0, { tab = 0 }, { Icon(Icons.Filled.Home, null) }, label = { Text("Coleção") })
                NavigationBarItem(tab == 1, { tab = 1 }, { Icon(Icons.Filled.Search, null) }, label = { Text("Buscar") })
                NavigationBarItem(tab == 2, { tab = 2 }, { Icon(Icons.Filled.Refresh, null) }, label = { Text("Backup") })
                NavigationBarItem(tab == 3, { tab = 3 }, {
                    // The badge appears only for a positive count: 3 unread shows "3", and 0 shows
                    // the bare bell icon.
                    BadgedBox(badge = { if (unread > 0) Badge { Text("$unread") } }) { Icon(Icons.Filled.Notifications, null) }
                }, label = { Text("Notificações") })
            }
        }
    ) { padding ->
        // Each tab's view model is made when the tab first shows.
        val modifier = Modifier.padding(padding).padding(horizontal = 16.dp)
        // Shared by every tab. It puts 8 dp between the LazyColumn's items, which are the item
        // blocks each tab function adds.
        val spacing = Arrangement.spacedBy(8.dp)
        when (tab) {
            0 -> {
                val homeViewModel: HomeViewModel = hiltViewModel()
                LazyColumn(modifier, verticalArrangement = spacing) { collectionTab(homeViewModel, onNavigateToDetail) }
            }
            1 -> {
                val searchViewModel: SearchViewModel = hiltViewModel()
                LazyColumn(modifier, verticalArrangement = spacing) { searchTab(searchViewModel, onNavigateToDetail) }
            }
            // Tabs 2 and 3 take the backupViewModel created above rather than a new one.
            2 -> LazyColumn(modifier, verticalArrangement = spacing) { backupTab(backupViewModel) }
            else -> LazyColumn(modifier, verticalArrangement = spacing) { notificationsTab(backupViewModel) }
        }
    }
}

@Composable
private fun Chips(content: @Composable () -> Unit) {
    // horizontalScroll lets a chip row wider than the screen scroll sideways instead of being cut
    // off.
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) { content() }
}

@Composable
private fun Message(text: String, error: Boolean = false) {
    // The error colour marks failures; otherwise the muted onSurfaceVariant colour is used for
    // empty-list and status texts.
    Text(text, color = if (error) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
}

/**
 * Only TV is labelled "Série"; every other MediaType value is shown as "Filme".
 */
private fun typeLabel(type: MediaType) = if (type == MediaType.TV) "Série" else "Filme"

private fun LazyListScope.collectionTab(viewModel: HomeViewModel, onNavigateToDetail: (Detail) -> Unit) {
    item {
        // The header and both chip rows read three separate flows, so each selection change
        // recomposes only this first item.
        val status by viewModel.selectedStatus.collectAsStateWithLifecycle()
        val type by viewModel.selectedType.collectAsStateWithLifecycle()
        val all by viewModel.fullWatchlist.collectAsStateWithLifecycle()
        // The count comes from fullWatchlist, not the filtered list, so the total stays the same
        // while the chips narrow what is shown below.
        Text("Minha coleção (${all.size})", style = MaterialTheme.typography.headlineSmall)
        Chips {
            // One chip per statusOptions entry. A chip is selected when its status equals the view
            // model's current status, and a click hands that status back through selectStatus.
            statusOptions.forEach { option ->
                FilterChip(status == option.status, { viewModel.selectStatus(option.status) }, { Text(option.title) },
                    leadingIcon = { Icon(option.icon, null, tint = option.activeColor) })
            }
        }
        Chips {
            // Same pattern for media type: every CollectionTypeFilter entry gets a chip, and the
            // selected one matches the view model's selectedType.
            CollectionTypeFilter.entries.forEach { FilterChip(type == it, { viewModel.selectType(it) }, { Text(it.displayName) }) }
        }
    }
    item {
        // Loading shows a spinner, and a Success with no items shows the empty message. Otherwise
        // each item gets a WatchListRow whose delete action calls deleteItem with that item.
        val state by viewModel.watchlistState.collectAsStateWithLifecycle()
        when (val s = state) {
            HomeUiState.Loading -> CircularProgressIndicator()
            is HomeUiState.Success -> if (s.items.isEmpty()) Message("Nenhum título nesta lista.")
            else s.items.forEach { WatchListRow(it, onNavigateToDetail) { viewModel.deleteItem(it) } }
        }
    }
    item {
        // This section is drawn only when the list is non-empty. Its rows pass null for onDelete,
        // so they offer navigation but no delete button.
        val watchAgain by viewModel.watchAgainList.collectAsStateWithLifecycle()
        if (watchAgain.isNotEmpty()) {
            Text("Assistir novamente", style = MaterialTheme.typography.titleMedium)
            watchAgain.forEach { WatchListRow(it, onNavigateToDetail, null) }
        }
    }
}

@Composable
private fun WatchListRow(item: WatchListItem, onNavigateToDetail: (Detail) -> Unit, onDelete: (() -> Unit)?) {
    // The suffix exists only when the item has progress. For example, 3 of 12 episodes gives " ·
    // 3/12 episódios"; without progress it is empty.
    val progress = item.progress?.let { " · ${it.totalEpisodesWatched}/${it.totalEpisodes} episódios" } ?: ""
    ListItem(
        headlineContent = { Text(item.title) },
        supportingContent = { Text(typeLabel(item.mediaType) + progress + (item.userRating?.let { " · nota $it" } ?: "")) },
        trailingContent = onDelete?.let { { IconButton(it) { Icon(Icons.Filled.Delete, "Excluir ${item.title}") } } },
        modifier = Modifier.clickable { onNavigateToDetail(Detail(item.id, item.mediaType.value)) }
    )
}

private fun LazyListScope.searchTab(viewModel: SearchViewModel, onNavigateToDetail: (Detail) -> Unit) {
    item {
        // The text field shows the view model's query, and every keystroke goes to
        // onSearchQueryChanged. What appears is therefore whatever the view model stores back.
        val query by viewModel.searchQuery.collectAsStateWithLifecycle()
        val filter by viewModel.selectedFilter.collectAsStateWithLifecycle()
        val genre by viewModel.selectedGenre.collectAsStateWithLifecycle()
        OutlinedTextField(query, viewModel::onSearchQueryChanged, Modifier.fillMaxWidth(),
            label = { Text("Buscar filmes e séries") }, singleLine = true)
        // Two independent chip rows: media type and genre. Each marks the entry equal to the view
        // model's current selection.
        Chips { SearchFilter.entries.forEach { FilterChip(filter == it, { viewModel.selectFilter(it) }, { Text(it.label) }) } }
        Chips { GenreFilter.entries.forEach { FilterChip(genre == it, { viewModel.selectGenre(it) }, { Text(it.label) }) } }
    }
    item {
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        when (val s = state) {
            // Idle adds nothing under the search controls.
            SearchUiState.Idle -> Unit
            SearchUiState.Loading -> CircularProgressIndicator()
            is SearchUiState.Error -> Message(s.message, error = true)
            is SearchUiState.Success -> if (s.results.isEmpty()) Message("Nenhum resultado.")
            else s.results.forEach { media ->
                ListItem(
                    headlineContent = { Text(media.title) },
                    supportingContent = { Text("${typeLabel(media.mediaType)} · ★ ${media.voteAverage}") },
                    modifier = Modifier.clickable { onNavigateToDetail(Detail(media.id, media.mediaType.value)) }
                )
            }
        }
    }
}

private fun LazyListScope.backupTab(viewModel: BackupViewModel) {
    item {
        // Operation state, the last export and the full collection are separate flows. The export
        // text therefore stays visible while an import runs.
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        val exported by viewModel.exportedText.collectAsStateWithLifecycle()
        val all by viewModel.fullWatchlist.collectAsStateWithLifecycle()
        // The import text lives only in this composable. rememberSaveable keeps it across
        // recreation, and the view model sees it only when the import button is pressed.
        var importText by rememberSaveable { mutableStateOf("") }
        Text("Backup da coleção (${all.size} títulos)", style = MaterialTheme.typography.headlineSmall)
        Button({ viewModel.exportData() }) { Text("Exportar coleção") }
        // Shown only once an export has produced text. SelectionContainer lets the user select and
        // copy it.
        exported?.let { SelectionContainer { Text(it, style = MaterialTheme.typography.bodySmall) } }
        OutlinedTextField(importText, { importText = it }, Modifier.fillMaxWidth(), label = { Text("Texto do backup") })
        Button({ viewModel.importData(importText) }) { Text("Importar coleção") }
        when (val s = state) {
            BackupUiState.Idle -> Unit
            BackupUiState.Loading -> CircularProgressIndicator()
            is BackupUiState.Success -> Message(s.message)
            is BackupUiState.Error -> Message(s.error, error = true)
        }
        // The OK button appears only after a finished operation, Success or Error, and calls
        // resetState.
        if (state is BackupUiState.Success || state is BackupUiState.Error) TextButton(viewModel::resetState) { Text("OK") }
    }
}

@Composable
private fun Setting(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The Switch has a null onCheckedChange, so it only displays state. toggleable on the whole
    // row handles taps, and a tap anywhere flips the value once.
    ListItem(headlineContent = { Text(label) }, trailingContent = { Switch(checked, null) },
        modifier = Modifier.toggleable(checked, onValueChange = onChange))
}

private fun LazyListScope.notificationsTab(viewModel: BackupViewModel) {
    item {
        val context = LocalContext.current
        // remember keeps one NotificationPreferences object for as long as this item stays
        // composed.
        val prefs = remember { NotificationPreferences(context) }
        // The four local states start from the stored preferences. Each handler below writes both
        // the state and the preference, which keeps the UI and storage in step.
        var enabled by remember { mutableStateOf(prefs.notificationsEnabled) }
        var episodes by remember { mutableStateOf(prefs.notifyEpisodes) }
        var reminder by remember { mutableStateOf(prefs.dailyReminderEnabled) }
        var time by remember { mutableStateOf(prefs.dailyReminderTime) }
        // The result callback is empty: the enabled switch stays on whether or not the permission
        // is granted.
        val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
        Text("Notificações", style = MaterialTheme.typography.headlineSmall)
        Setting("Ativar notificações", enabled) {
            enabled = it
            prefs.notificationsEnabled = it
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). It is
            // requested only when switching on, and switching off leaves the permission as it is.
            if (it && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        Setting("Novos episódios", episodes) { episodes = it; prefs.notifyEpisodes = it }
        Setting("Lembrete diário", reminder) {
            reminder = it
            prefs.dailyReminderEnabled = it
            // Scheduling uses the saved prefs.dailyReminderTime, not the text in the field below,
            // so an unsaved edit to the time is not applied here.
            if (it) NotificationScheduler.scheduleDailyReminder(context, prefs.dailyReminderTime)
            else NotificationScheduler.cancelDailyReminder(context)
        }
        Row {
            // Typing changes only the local time; nothing is stored until the save button is
            // pressed.
            OutlinedTextField(time, { time = it }, Modifier.weight(1f), label = { Text("Horário (HH:mm)") }, singleLine = true)
            TextButton({
                // The text is stored as typed; this code does not check the HH:mm format. The
                // reminder is rescheduled only if it is currently on.
                prefs.dailyReminderTime = time
                if (reminder) NotificationScheduler.scheduleDailyReminder(context, time)
            }) { Text("Salvar horário") }
        }
        // Takes the Compose context.
        TextButton({ viewModel.sendTestNotification(context) }) { Text("Enviar notificação de teste") }
    }
    item {
        val history by viewModel.notificationHistory.collectAsStateWithLifecycle()
        val unread by viewModel.unreadNotificationCount.collectAsStateWithLifecycle()
        // The unread count is shown in the heading as well as in the bottom-bar badge.
        Text("Histórico · $unread não lida(s)", style = MaterialTheme.typography.titleMedium)
        Row {
            TextButton(viewModel::markAllNotificationsAsRead) { Text("Marcar todas como lidas") }
            TextButton(viewModel::clearNotificationHistory) { Text("Limpar") }
        }
        // An empty history shows the message, and the forEach below then draws nothing.
        if (history.isEmpty()) Message("Nenhuma notificação.")
        history.forEach { n ->
            ListItem(
                headlineContent = { Text(n.title, fontWeight = if (n.isRead) FontWeight.Normal else FontWeight.Bold) },
                supportingContent = { Text(n.message) },
                leadingContent = { if (!n.isRead) Badge() },
                trailingContent = {
                    Row {
                        // The mark-as-read button appears only on unread entries, while delete is
                        // offered on every entry. Both act by the notification's id.
                        if (!n.isRead) IconButton({ viewModel.markNotificationAsRead(n.id) }) { Icon(Icons.Filled.Check, "Marcar como lida") }
                        IconButton({ viewModel.deleteNotification(n.id) }) { Icon(Icons.Filled.Delete, "Excluir notificação") }
                    }
                }
            )
        }
    }
}
