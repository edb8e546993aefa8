/*
 * Runs as a WorkManager job that posts a daily reminder for a title the user is watching and
 * records it in notification history. It does this only when both the master switch and the
 * reminder switch are on. The repository comes from the Hilt singleton component through an entry
 * point, because WorkManager builds the worker without injection. Any failure is printed, and the
 * job still reports success.
 */
package com.example.animelist.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.animelist.data.local.NotificationHistoryEntity
import com.example.animelist.domain.model.MediaStatus
import com.example.animelist.domain.model.MediaType
import com.example.animelist.domain.repository.MediaRepository
import com.example.animelist.util.NotificationHelper
import com.example.animelist.util.NotificationPreferences
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.flow.firstOrNull

class DailyReminderWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Lazy resolution means the repository is fetched only on first use inside doWork, which
     * happens only when both switches are on.
     */
    private val repository: MediaRepository by lazy {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            DailyReminderWorkerEntryPoint::class.java
        ).getMediaRepository()
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DailyReminderWorkerEntryPoint {
        fun getMediaRepository(): MediaRepository
    }

    override suspend fun doWork(): Result {
        // Settings are read fresh on each run, so toggling them takes effect at the next run
        // without rescheduling.
        val prefs = NotificationPreferences(context)
        if (prefs.notificationsEnabled && prefs.dailyReminderEnabled) {
            try {
                // Only the first emission of the flow is taken. A flow that ends empty gives an
                // empty list.
                val watchList = repository.getWatchList().firstOrNull() ?: emptyList()
                // Among WATCHING items, newest lastWatchedDate first, this takes the first one not
                // yet finished. If every one is finished, it falls back to the most recent
                // WATCHING item. For example, A was watched yesterday at 12/12 and B last week at
                // 3/10, so B is picked. If B were 10/10, A would be picked.
                val currentlyWatching = watchList.filter { it.status == MediaStatus.WATCHING }
                    .sortedByDescending { it.lastWatchedDate }
                    .firstOrNull { item ->
                        // Prefere as que ainda têm episódios não assistidos ou sem total conhecido
                        val progress = item.progress
                        progress == null || progress.totalEpisodes <= 0 || progress.totalEpisodesWatched < progress.totalEpisodes
                    } ?: watchList.filter { it.status == MediaStatus.WATCHING }.maxByOrNull { it.lastWatchedDate }

                val title: String
                val message: String
                val mediaId: Int?
                val mediaType: String?

                if (currentlyWatching != null) {
                    mediaId = currentlyWatching.id
                    mediaType = currentlyWatching.mediaType.value
                    if (currentlyWatching.mediaType == MediaType.TV) {
                        // The next episode number follows from the last one watched: 5 gives Ep.
                        // 6, while 0 or missing progress gives Ep. 1.
                        val epNum = currentlyWatching.progress?.let {
                            if (it.lastEpisodeWatchedNumber > 0) it.lastEpisodeWatchedNumber + 1 else 1
                        } ?: 1
                        title = "🍿 Hora do Cinema / Anime!"
                        message = "Você parou em '${currentlyWatching.title}'. Que tal assistir o Ep. $epNum hoje?"
                    } else {
                        title = "🎬 Hora do Cinema!"
                        message = "Que tal dar o play em '${currentlyWatching.title}' hoje?"
                    }
                } else {
                    mediaId = null
                    mediaType = null
                    title = "🎬 Hora do Entretenimento!"
                    message = "Que tal conferir sua lista de obras no CineLog e continuar sua sessão hoje?"
                }

                // A fixed id makes each run replace the previous reminder and refresh the extras
                // of the shared PendingIntent.
                NotificationHelper.showReminderNotification(context, 9999, title, message, mediaId, mediaType)

                // History is saved after the post returns, even if the helper swallowed a
                // SecurityException.
                repository.addNotificationHistory(
                    NotificationHistoryEntity(
                        title = title,
                        message = message,
                        mediaId = mediaId,
                        mediaType = mediaType
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returning success on every path means failed runs aren't retried.
        return Result.success()
    }
}
