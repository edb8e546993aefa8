/*
 * Looks for new episodes of TV series on the watch list and notifies the user about them. doWork
 * checks the notification preference, reads one snapshot of the watch list, keeps the TV entries
 * being watched or planned, and compares each stored episode total with the remote detail. When
 * the remote total is higher, it notifies, records a history entry and stores the new total, so
 * each increase is reported once. Entries with no stored total just take the remote one.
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

class MediaUpdateWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MediaUpdateWorkerEntryPoint {
        fun getMediaRepository(): MediaRepository
    }

    /**
     * Resolved lazily from the application's singleton component on first access in doWork, since
     * this worker is built with only a context and parameters.
     */
    private val repository: MediaRepository by lazy {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            MediaUpdateWorkerEntryPoint::class.java
        ).getMediaRepository()
    }

    override suspend fun doWork(): Result {
        val prefs = NotificationPreferences(context)
        if (!prefs.notificationsEnabled) {
            return Result.success()
        }

        val watchList = try {
            // Only the first emission is read, so a watch list flow that keeps emitting can't hold
            // the worker open. An empty flow gives an empty list and a successful run.
            repository.getWatchList().firstOrNull() ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed watch list read asks WorkManager to run this work again later.
            return Result.retry()
        }

        // TV series being watched or planned to watch
        val seriesList = watchList.filter { 
            it.mediaType == MediaType.TV && (it.status == MediaStatus.WATCHING || it.status == MediaStatus.PLAN_TO_WATCH)
        }

        for (item in seriesList) {
            try {
                // Fetch remote metadata
                val remoteDetail = repository.getMediaDetail(item.id, MediaType.TV)
                // A missing progress or total counts as 0, which selects the silent backfill
                // branch below instead of a notification.
                val localTotalEps = item.progress?.totalEpisodes ?: 0

                // Verify if there are more episodes than saved locally
                if (remoteDetail.totalEpisodes > localTotalEps && localTotalEps > 0) {
                    // With episode notifications off, the stored total is left unchanged, so the
                    // same increase is found again on a later run.
                    if (prefs.notifyEpisodes) {
                        // For example, 12 stored and 14 remote gives a diff of 2, and 14 is then
                        // stored as the new total.
                        val diff = remoteDetail.totalEpisodes - localTotalEps
                        val title = "🍿 Novo(s) Episódio(s) Disponível!"
                        val message = "${item.title} agora tem $diff novo(s) episódio(s) lançado(s). Total: ${remoteDetail.totalEpisodes} eps."

                        // Show local notification
                        NotificationHelper.showReleaseNotification(
                            context = context,
                            notificationId = item.id,
                            title = title,
                            message = message,
                            mediaId = item.id,
                            mediaType = MediaType.TV.value
                        )

                        // Save in local history
                        repository.addNotificationHistory(
                            NotificationHistoryEntity(
                                title = title,
                                message = message,
                                mediaId = item.id,
                                mediaType = MediaType.TV.value
                            )
                        )

                        // Update local entry
                        repository.updateTvShowTotalEpisodes(item.id, remoteDetail.totalEpisodes)
                    }
                } else if (localTotalEps == 0 && remoteDetail.totalEpisodes > 0) {
                    // Series saved without an episode count get the remote total
                    repository.updateTvShowTotalEpisodes(item.id, remoteDetail.totalEpisodes)
                }
            } catch (e: Exception) {
                // An error on one series is logged and the loop moves on. It does not make the
                // whole run retry.
                e.printStackTrace()
                // Skip failed items to keep trying others
            }
        }

        return Result.success()
    }
}
