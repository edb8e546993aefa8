package com.example.animelist.domain.repository

import com.example.animelist.data.local.NotificationHistoryEntity
import com.example.animelist.domain.model.EpisodeDetail
import com.example.animelist.domain.model.MediaDetail
import com.example.animelist.domain.model.MediaStatus
import com.example.animelist.domain.model.MediaType
import com.example.animelist.domain.model.SeasonDetail
import com.example.animelist.domain.model.WatchListItem
import com.example.animelist.domain.model.WatchProvider
import kotlinx.coroutines.flow.Flow

/**
 * The collection stored on the device and the TMDB catalogue behind it.
 */
interface MediaRepository {
    fun getWatchList(): Flow<List<WatchListItem>>
    fun getWatchListItem(id: Int, mediaType: MediaType): Flow<WatchListItem?>
    suspend fun addToWatchList(item: WatchListItem)
    suspend fun updateWatchListStatus(id: Int, mediaType: MediaType, status: MediaStatus, rating: Double? = null)
    suspend fun removeFromWatchList(id: Int, mediaType: MediaType)
    suspend fun markEpisodeWatched(tvShowId: Int, seasonNumber: Int, episodeNumber: Int, watched: Boolean)
    suspend fun markSeasonWatched(tvShowId: Int, seasonNumber: Int, episodes: List<EpisodeDetail>, watched: Boolean)
    fun getWatchedEpisodeIds(tvShowId: Int): Flow<Set<String>>
    suspend fun updateTvShowTotalEpisodes(tvShowId: Int, totalEpisodes: Int)
    suspend fun searchMulti(query: String): List<MediaDetail>
    suspend fun getMediaDetail(id: Int, mediaType: MediaType): MediaDetail
    suspend fun getSeasonDetail(tvShowId: Int, seasonNumber: Int): SeasonDetail
    suspend fun getRecommendations(id: Int, mediaType: MediaType): List<MediaDetail>
    suspend fun discoverMedia(mediaType: MediaType, genreId: Int?, originalLanguage: String?): List<MediaDetail>
    suspend fun getWatchProviders(id: Int, mediaType: MediaType): List<WatchProvider>
    suspend fun toggleWatchAgain(id: Int, mediaType: MediaType, current: Boolean)
    fun getWatchAgainList(): Flow<List<WatchListItem>>
    suspend fun updateGenreIds(id: Int, mediaType: MediaType, genreIds: List<Int>)
    suspend fun exportBackup(): String
    suspend fun importBackup(backupStr: String): Boolean
    fun getNotificationHistory(): Flow<List<NotificationHistoryEntity>>
    fun getUnreadNotificationCount(): Flow<Int>
    suspend fun addNotificationHistory(notification: NotificationHistoryEntity)
    suspend fun markNotificationAsRead(id: Long)
    suspend fun markAllNotificationsAsRead()
    suspend fun deleteNotification(id: Long)
    suspend fun clearNotificationHistory()
}
