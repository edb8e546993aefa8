/*
 * Implements the media repository by combining a local Room database with the TMDB remote API. The
 * database holds the watch list, per-show progress, watched episodes and notification history.
 * Watch-list reads are exposed as flows, while writes go straight to the DAOs; for series, each
 * change is followed by rebuilding the progress row from the stored watched-episode rows. Remote
 * responses are mapped into domain MediaDetail, SeasonDetail and WatchProvider objects, and
 * search-style results are filtered through isReadableTitle. Watched episodes are keyed by a
 * "showId_season_episode" string, which every insert and delete here builds the same way. Backups
 * serialize the three tracking tables to JSON, gzip it and Base64-encode it, and import replaces
 * those tables inside one transaction.
 */
package com.example.animelist.data

import androidx.room.withTransaction
import com.example.animelist.data.local.AppDatabase
import com.example.animelist.data.local.NotificationHistoryDao
import com.example.animelist.data.local.NotificationHistoryEntity
import com.example.animelist.data.local.TvShowProgressDao
import com.example.animelist.data.local.TvShowProgressEntity
import com.example.animelist.data.local.WatchListDao
import com.example.animelist.data.local.WatchListItemEntity
import com.example.animelist.data.local.WatchedEpisodeDao
import com.example.animelist.data.local.WatchedEpisodeEntity
import com.example.animelist.data.remote.TmdbApi
import com.example.animelist.domain.model.EpisodeDetail
import com.example.animelist.domain.model.MediaDetail
import com.example.animelist.domain.model.MediaStatus
import com.example.animelist.domain.model.MediaType
import com.example.animelist.domain.model.SeasonDetail
import com.example.animelist.domain.model.TvShowProgress
import com.example.animelist.domain.model.WatchListItem
import com.example.animelist.domain.model.WatchProvider
import com.example.animelist.domain.repository.MediaRepository
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

class MediaRepositoryImpl @Inject constructor(
    private val database: AppDatabase,
    private val tmdbApi: TmdbApi,
    private val watchListDao: WatchListDao,
    internal val tvShowProgressDao: TvShowProgressDao,
    private val watchedEpisodeDao: WatchedEpisodeDao,
    private val notificationHistoryDao: NotificationHistoryDao,
    @Named("tmdb_api_key") private val apiKey: String
) : MediaRepository {

    override fun getWatchList(): Flow<List<WatchListItem>> {
        // Each change to the list cancels the previous per-item progress flows and rebuilds them.
        return watchListDao.getWatchList().transformLatest(WatchListTransform(this))
    }

    /**
     * Re-emits whenever the stored row changes; transformLatest abandons the work for an older
     * emission once a newer one arrives. The item is null when no row matches the id and type.
     */
    override fun getWatchListItem(id: Int, mediaType: MediaType): Flow<WatchListItem?> {
        return watchListDao.getWatchListItemFlow(id, mediaType.value).transformLatest { item ->
            transformWatchListItem(this, item, mediaType, id)
        }
    }

    /**
     * Goes through toEntity, so genre ids are stored as one comma-joined string.
     */
    override suspend fun addToWatchList(item: WatchListItem) {
        watchListDao.insert(item.toEntity())
    }

    /**
     * Upserts the watch-list entry with a fresh timestamp and, for a series marked completed, also
     * marks every episode it can fetch as watched. A missing row is built from remote details; if
     * that fetch throws, a placeholder row is inserted so the status is still recorded without
     * remote data. The completion step runs after the status write and outside any shared
     * transaction, so a failure there leaves the new status in place.
     */
    override suspend fun updateWatchListStatus(id: Int, mediaType: MediaType, status: MediaStatus, rating: Double?) {
        val timestamp = System.currentTimeMillis()
        val exists = watchListDao.getWatchListItem(id, mediaType.value)
        if (exists == null) {
            try {
                val detail = getMediaDetail(id, mediaType)
                val genresStr = detail.genreIds.joinToString(",")
                watchListDao.insert(
                    WatchListItemEntity(
                        id = id,
                        mediaType = mediaType.value,
                        title = detail.title,
                        posterPath = detail.posterPath,
                        status = status.name,
                        lastWatchedDate = timestamp,
                        userRating = rating,
                        genreIds = genresStr
                    )
                )
            } catch (e: Exception) {
                // Fallback entry: the title is a generic label built from the id, the poster is
                // null and genreIds is left at the entity's default.
                watchListDao.insert(
                    WatchListItemEntity(
                        id = id,
                        mediaType = mediaType.value,
                        title = "Mídia ID $id",
                        posterPath = null,
                        status = status.name,
                        lastWatchedDate = timestamp,
                        userRating = rating
                    )
                )
            }
        } else {
            // Existing row: only status, timestamp and rating change; title, poster and genres
            // stay as stored.
            watchListDao.updateStatus(id, mediaType.value, status.name, timestamp, rating)
        }

        // Completing a series fills in its episodes so that progress agrees with the status.
        // Season numbering starts at 1, so a season 0 is never requested.
        if (mediaType == MediaType.TV && status == MediaStatus.COMPLETED) {
            try {
                val showDetail = getMediaDetail(id, MediaType.TV)
                val completedEpisodes = mutableListOf<WatchedEpisodeEntity>()

                // A seasonsCount of 0 gives an empty range, and nothing is written. Each season is
                // fetched on its own, so one failing season only drops its own episodes.
                for (season in 1..showDetail.seasonsCount) {
                    try {
                        val seasonDetail = getSeasonDetail(id, season)
                        seasonDetail.episodes.forEach { ep ->
                            completedEpisodes.add(
                                WatchedEpisodeEntity(
                                    episodeId = "${id}_${season}_${ep.episodeNumber}",
                                    tvShowId = id,
                                    seasonNumber = season,
                                    episodeNumber = ep.episodeNumber
                                )
                            )
                        }
                    } catch (ignored: Exception) {
                        // Ignora temporadas que falham ao carregar
                    }
                }

                // Skipped when no season loaded, which leaves episodes and progress untouched.
                // Episodes and the progress row share one transaction, so either both are written
                // or neither is.
                if (completedEpisodes.isNotEmpty()) {
                    database.withTransaction {
                        watchedEpisodeDao.insertAll(completedEpisodes)

                        // Atualiza contadores derivados do progresso da série inteira
                        val lastSeasonNum = showDetail.seasonsCount
                        // The last season is taken as seasonsCount even if that season failed to
                        // load; the filter is then empty and the episode falls back to 1. Example:
                        // seasons of 10, 8 and 12 episodes give 30 watched, last season 3, last
                        // episode 12.
                        val lastEpisodeNum = completedEpisodes.filter { it.seasonNumber == lastSeasonNum }.maxOfOrNull { it.episodeNumber } ?: 1
                        tvShowProgressDao.insert(
                            TvShowProgressEntity(
                                tvShowId = id,
                                totalEpisodesWatched = completedEpisodes.size,
                                lastSeasonWatchedNumber = lastSeasonNum,
                                lastEpisodeWatchedNumber = lastEpisodeNum,
                                totalEpisodes = showDetail.totalEpisodes
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Errors from the detail fetch or the transaction are only printed, and the method
                // returns normally.
                e.printStackTrace()
            }
        }
    }

    /**
     * Movies lose only their watch-list row; series also lose their progress row and every
     * watched-episode row for the show.
     */
    override suspend fun removeFromWatchList(id: Int, mediaType: MediaType) {
        watchListDao.delete(id, mediaType.value)
        if (mediaType == MediaType.TV) {
            tvShowProgressDao.delete(id)
            watchedEpisodeDao.deleteShowEpisodes(id)
        }
    }

    /**
     * The episode id follows "showId_season_episode", e.g. show 42, season 2, episode 5 gives
     * "42_2_5". This matches the ids written by updateWatchListStatus and markSeasonWatched, which
     * delete relies on.
     */
    override suspend fun markEpisodeWatched(tvShowId: Int, seasonNumber: Int, episodeNumber: Int, watched: Boolean) {
        val episodeId = "${tvShowId}_${seasonNumber}_${episodeNumber}"
        if (watched) {
            watchedEpisodeDao.insert(
                WatchedEpisodeEntity(
                    episodeId = episodeId,
                    tvShowId = tvShowId,
                    seasonNumber = seasonNumber,
                    episodeNumber = episodeNumber
                )
            )
            // Only marking as watched bumps lastWatchedDate; unmarking leaves the date unchanged.
            watchListDao.updateLastWatchedDate(tvShowId, MediaType.TV.value, System.currentTimeMillis())
        } else {
            watchedEpisodeDao.delete(episodeId)
        }
        // Progress is rebuilt from the full set of stored episodes rather than adjusted by one, so
        // it comes out the same whichever way the toggle went.
        updateTvShowProgress(tvShowId)
    }

    /**
     * Marking writes one row per given episode, each with its own insert call and no enclosing
     * transaction.
     */
    override suspend fun markSeasonWatched(tvShowId: Int, seasonNumber: Int, episodes: List<EpisodeDetail>, watched: Boolean) {
        if (watched) {
            episodes.forEach { episode ->
                val episodeId = "${tvShowId}_${seasonNumber}_${episode.episodeNumber}"
                watchedEpisodeDao.insert(
                    WatchedEpisodeEntity(
                        episodeId = episodeId,
                        tvShowId = tvShowId,
                        seasonNumber = seasonNumber,
                        episodeNumber = episode.episodeNumber
                    )
                )
            }
            watchListDao.updateLastWatchedDate(tvShowId, MediaType.TV.value, System.currentTimeMillis())
        } else {
            // Unmarking deletes by show and season, so every stored episode of that season is
            // removed, not only those in the episodes list.
            watchedEpisodeDao.deleteSeasonEpisodes(tvShowId, seasonNumber)
        }
        updateTvShowProgress(tvShowId)
    }

    /**
     * Wraps the DAO's id flow for the show; the ids use the same "showId_season_episode" format
     * built by the mark methods.
     */
    override fun getWatchedEpisodeIds(tvShowId: Int): Flow<Set<String>> {
        return watchedEpisodeIdsFlow(watchedEpisodeDao.getWatchedEpisodeIdsFlow(tvShowId))
    }

    /**
     * An existing row keeps its watched counters and only has totalEpisodes replaced. With no row
     * yet, one with zeroed counters is created so the total is stored.
     */
    override suspend fun updateTvShowTotalEpisodes(tvShowId: Int, totalEpisodes: Int) {
        val progress = tvShowProgressDao.getProgress(tvShowId)
        if (progress != null) {
            tvShowProgressDao.insert(progress.copy(totalEpisodes = totalEpisodes))
        } else {
            tvShowProgressDao.insert(
                TvShowProgressEntity(
                    tvShowId = tvShowId,
                    totalEpisodesWatched = 0,
                    lastSeasonWatchedNumber = 0,
                    lastEpisodeWatchedNumber = 0,
                    totalEpisodes = totalEpisodes
                )
            )
        }
    }

    /**
     * Derives the progress counters from all stored watched episodes of the show. The last
     * position is the highest episode number within the highest season, not the most recently
     * inserted row. Example: 1_1 through 1_10 plus 2_3 gives 11 watched, season 2, episode 3.
     */
    private suspend fun updateTvShowProgress(tvShowId: Int) {
        val watchedEps = watchedEpisodeDao.getWatchedEpisodes(tvShowId)
        // With nothing watched, an existing row keeps its totalEpisodes but has its counters reset
        // to 0; with no row, delete is called for the id.
        if (watchedEps.isEmpty()) {
            val currentProg = tvShowProgressDao.getProgress(tvShowId)
            if (currentProg != null) {
                tvShowProgressDao.insert(
                    currentProg.copy(
                        totalEpisodesWatched = 0,
                        lastSeasonWatchedNumber = 0,
                        lastEpisodeWatchedNumber = 0
                    )
                )
            } else {
                tvShowProgressDao.delete(tvShowId)
            }
            return
        }

        val totalWatched = watchedEps.size
        val lastSeason = watchedEps.maxOf { it.seasonNumber }
        val lastEpisode = watchedEps.filter { it.seasonNumber == lastSeason }.maxOf { it.episodeNumber }

        // Mantém o total de episódios previamente buscado e persistido
        val existingProgress = tvShowProgressDao.getProgress(tvShowId)
        // totalEpisodes comes from the stored row, written by updateTvShowTotalEpisodes or the
        // completion path, and is 0 when no row exists yet.
        val totalEps = existingProgress?.totalEpisodes ?: 0

        tvShowProgressDao.insert(
            TvShowProgressEntity(
                tvShowId = tvShowId,
                totalEpisodesWatched = totalWatched,
                lastSeasonWatchedNumber = lastSeason,
                lastEpisodeWatchedNumber = lastEpisode,
                totalEpisodes = totalEps
            )
        )
    }

    /**
     * Entries whose mediaType is not "movie" or "tv" are dropped. TV entries read the name fields
     * and movies read the title fields. Missing strings become "", missing numbers become 0.0, and
     * genres is left empty because only genre ids are mapped here.
     */
    override suspend fun searchMulti(query: String): List<MediaDetail> {
        val response = tmdbApi.searchMulti(query, apiKey = apiKey)
        return response.results.filter { it.mediaType == "movie" || it.mediaType == "tv" }.map {
            val isTv = it.mediaType == "tv"
            MediaDetail(
                id = it.id,
                mediaType = MediaType.fromString(it.mediaType ?: ""),
                title = (if (isTv) it.name else it.title) ?: "",
                originalTitle = (if (isTv) it.originalName else it.originalTitle) ?: "",
                overview = it.overview ?: "",
                posterPath = it.posterPath,
                backdropPath = it.backdropPath,
                genres = emptyList(),
                voteAverage = it.voteAverage ?: 0.0,
                genreIds = it.genreIds ?: emptyList(),
                originalLanguage = it.originalLanguage
            )
        }.filter { isReadableTitle(it.title) }
    }

    /**
     * Any type other than MOVIE is fetched from the TV endpoint. Only the TV branch fills
     * seasonsCount, totalEpisodes and status; movies keep MediaDetail's defaults for those.
     */
    override suspend fun getMediaDetail(id: Int, mediaType: MediaType): MediaDetail {
        return if (mediaType == MediaType.MOVIE) {
            val response = tmdbApi.getMovieDetails(id, apiKey = apiKey)
            MediaDetail(
                id = response.id,
                mediaType = MediaType.MOVIE,
                title = response.title,
                originalTitle = response.originalTitle,
                overview = response.overview,
                posterPath = response.posterPath,
                backdropPath = response.backdropPath,
                genres = response.genres.map { it.name },
                voteAverage = response.voteAverage,
                genreIds = response.genres.map { it.id }
            )
        } else {
            val response = tmdbApi.getTvDetails(id, apiKey = apiKey)
            MediaDetail(
                id = response.id,
                mediaType = MediaType.TV,
                title = response.name,
                originalTitle = response.originalName,
                overview = response.overview,
                posterPath = response.posterPath,
                backdropPath = response.backdropPath,
                genres = response.genres.map { it.name },
                voteAverage = response.voteAverage,
                genreIds = response.genres.map { it.id },
                seasonsCount = response.numberOfSeasons,
                totalEpisodes = response.numberOfEpisodes,
                status = response.status
            )
        }
    }

    /**
     * Direct mapping of the remote season into domain types; the episodes keep the order of the
     * response list.
     */
    override suspend fun getSeasonDetail(tvShowId: Int, seasonNumber: Int): SeasonDetail {
        val response = tmdbApi.getSeasonDetails(tvShowId, seasonNumber, apiKey = apiKey)
        return SeasonDetail(
            id = response.id,
            seasonNumber = response.seasonNumber,
            name = response.name,
            overview = response.overview,
            posterPath = response.posterPath,
            episodes = response.episodes.map { ep ->
                EpisodeDetail(
                    id = ep.id,
                    episodeNumber = ep.episodeNumber,
                    seasonNumber = ep.seasonNumber,
                    name = ep.name,
                    overview = ep.overview,
                    stillPath = ep.stillPath,
                    airDate = ep.airDate,
                    voteAverage = ep.voteAverage
                )
            }
        )
    }

    /**
     * Recommendation entries may have no mediaType. Those are kept and given the type of the item
     * they were requested for, so a null type on a TV request becomes "tv". Entries with any other
     * explicit type are dropped.
     */
    override suspend fun getRecommendations(id: Int, mediaType: MediaType): List<MediaDetail> {
        val response = if (mediaType == MediaType.MOVIE) {
            tmdbApi.getMovieRecommendations(id, apiKey = apiKey)
        } else {
            tmdbApi.getTvRecommendations(id, apiKey = apiKey)
        }
        return response.results.filter { it.mediaType == null || it.mediaType == "movie" || it.mediaType == "tv" }.map {
            val resolvedType = it.mediaType ?: if (mediaType == MediaType.MOVIE) "movie" else "tv"
            val isTv = resolvedType == "tv"
            MediaDetail(
                id = it.id,
                mediaType = MediaType.fromString(resolvedType),
                title = (if (isTv) it.name else it.title) ?: "",
                originalTitle = (if (isTv) it.originalName else it.originalTitle) ?: "",
                overview = it.overview ?: "",
                posterPath = it.posterPath,
                backdropPath = it.backdropPath,
                genres = emptyList(),
                voteAverage = it.voteAverage ?: 0.0,
                genreIds = it.genreIds ?: emptyList(),
                originalLanguage = it.originalLanguage
            )
        }.filter { isReadableTitle(it.title) }
    }

    /**
     * The genre id is sent as a string, and a null genre or language is passed on as null. Results
     * are mapped with the requested mediaType, which also decides whether title or name is read.
     */
    override suspend fun discoverMedia(mediaType: MediaType, genreId: Int?, originalLanguage: String?): List<MediaDetail> {
        val genreStr = genreId?.toString()

        val response = if (mediaType == MediaType.MOVIE) {
            tmdbApi.discoverMovies(genreId = genreStr, originalLanguage = originalLanguage, apiKey = apiKey)
        } else {
            tmdbApi.discoverTv(genreId = genreStr, originalLanguage = originalLanguage, apiKey = apiKey)
        }
        return response.results.map {
            MediaDetail(
                id = it.id,
                mediaType = mediaType,
                title = (if (mediaType == MediaType.MOVIE) it.title else it.name) ?: "",
                originalTitle = (if (mediaType == MediaType.MOVIE) it.originalTitle else it.originalName) ?: "",
                overview = it.overview ?: "",
                posterPath = it.posterPath,
                backdropPath = it.backdropPath,
                genres = emptyList(),
                voteAverage = it.voteAverage ?: 0.0,
                genreIds = it.genreIds ?: emptyList(),
                originalLanguage = it.originalLanguage
            )
        }.filter { isReadableTitle(it.title) }
    }

    /**
     * Genre ids are parsed from the comma-joined column, skipping pieces that are not integers: "
     * 16, 35,x" gives [16, 35], and a blank string gives an empty list. Progress is supplied by
     * the caller and may be null.
     */
    internal fun toDomain(entity: WatchListItemEntity, progress: TvShowProgress?): WatchListItem = with(entity) {
        val parsedGenreIds = if (this.genreIds.isBlank()) {
            emptyList()
        } else {
            this.genreIds.split(",").mapNotNull { it.trim().toIntOrNull() }
        }
        WatchListItem(
            id = this.id,
            mediaType = MediaType.fromString(this.mediaType),
            title = this.title,
            posterPath = this.posterPath,
            status = MediaStatus.fromString(this.status),
            lastWatchedDate = this.lastWatchedDate,
            userRating = this.userRating,
            progress = progress,
            watchAgain = this.watchAgain,
            genreIds = parsedGenreIds
        )
    }

    private fun WatchListItem.toEntity(): WatchListItemEntity {
        return WatchListItemEntity(
            id = this.id,
            mediaType = this.mediaType.value,
            title = this.title,
            posterPath = this.posterPath,
            status = this.status.name,
            lastWatchedDate = this.lastWatchedDate,
            userRating = this.userRating,
            watchAgain = this.watchAgain,
            genreIds = this.genreIds.joinToString(",")
        )
    }

    /**
     * Field-for-field copy from the progress row to the domain progress model.
     */
    internal fun toDomain(progress: TvShowProgressEntity): TvShowProgress = with(progress) {
        TvShowProgress(
            tvShowId = this.tvShowId,
            totalEpisodesWatched = this.totalEpisodesWatched,
            lastSeasonWatchedNumber = this.lastSeasonWatchedNumber,
            lastEpisodeWatchedNumber = this.lastEpisodeWatchedNumber,
            totalEpisodes = this.totalEpisodes
        )
    }

    /**
     * Lists the streaming, rental and purchase providers for one region, and returns an empty list
     * whenever no offers can be obtained.
     */
    override suspend fun getWatchProviders(id: Int, mediaType: MediaType): List<WatchProvider> {
        return try {
            val response = if (mediaType == MediaType.MOVIE) {
                tmdbApi.getMovieWatchProviders(id, apiKey)
            } else {
                tmdbApi.getTvWatchProviders(id, apiKey)
            }
            val results = response.results
            // Regions are tried in the order BR, PT, US. If none is present, or results is null,
            // the bare return exits the whole function with an empty list.
            val regionResult = results?.get("BR") ?: results?.get("PT") ?: results?.get("US") ?: return emptyList()
            // Subscription, rental and purchase offers are concatenated in that order. distinctBy
            // keeps the first occurrence of each provider id, so a provider offering both
            // subscription and rental appears once.
            val flatrate = regionResult.flatrate ?: emptyList()
            val rent = regionResult.rent ?: emptyList()
            val buy = regionResult.buy ?: emptyList()
            (flatrate + rent + buy).distinctBy { it.providerId }.map {
                WatchProvider(
                    providerId = it.providerId,
                    providerName = it.providerName,
                    logoPath = it.logoPath
                )
            }
        } catch (e: Exception) {
            // Any network or parsing exception also yields an empty list rather than propagating.
            emptyList()
        }
    }

    /**
     * Writes the negation of the value the caller passes, so the result depends on that argument,
     * not on what is stored.
     */
    override suspend fun toggleWatchAgain(id: Int, mediaType: MediaType, current: Boolean) {
        watchListDao.updateWatchAgain(id, mediaType.value, !current)
    }

    override fun getWatchAgainList(): Flow<List<WatchListItem>> {
        // No progress lookup here: each item is mapped with null progress.
        return WatchAgainListFlow(watchListDao.getWatchAgainList(), this)
    }

    /**
     * Stored in the same comma-joined form as toEntity; an empty list writes "".
     */
    override suspend fun updateGenreIds(id: Int, mediaType: MediaType, genreIds: List<Int>) {
        watchListDao.updateGenreIds(id, mediaType.value, genreIds.joinToString(","))
    }

    /**
     * Decides whether a title is kept in search-like results. Blank titles are rejected, and
     * titles without any character from the listed East Asian blocks are accepted. Titles
     * containing such characters are accepted only if they also contain a letter from a Latin
     * block. Digits and spaces are Basic Latin but not letters, so a kana-only title followed by "
     * 2" is rejected, while kana plus one Latin word passes.
     */
    private fun isReadableTitle(title: String): Boolean {
        if (title.isBlank()) return false

        // Blocos Unicode de escrita oriental (asiático)
        val orientalBlocks = setOf(
            Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS,
            Character.UnicodeBlock.HANGUL_SYLLABLES,
            Character.UnicodeBlock.HIRAGANA,
            Character.UnicodeBlock.KATAKANA,
            Character.UnicodeBlock.HANGUL_JAMO,
            Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION,
            Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
        )

        // Checks each UTF-16 char separately, so a character outside the Basic Multilingual Plane
        // is seen as two surrogate halves, which match none of these blocks.
        val hasOrientalChars = title.any { Character.UnicodeBlock.of(it) in orientalBlocks }
        if (!hasOrientalChars) return true // Não contém escrita oriental, é legível (Latino/Emoji)

        // Se tiver oriental, verifica se há presença de escrita latina
        val latinBlocks = setOf(
            Character.UnicodeBlock.BASIC_LATIN,
            Character.UnicodeBlock.LATIN_1_SUPPLEMENT,
            Character.UnicodeBlock.LATIN_EXTENDED_A,
            Character.UnicodeBlock.LATIN_EXTENDED_B
        )

        return title.any { it.isLetter() && Character.UnicodeBlock.of(it) in latinBlocks }
    }

    /**
     * Gzips the UTF-8 bytes and Base64-encodes them. use closes the gzip stream before the buffer
     * is read, which writes the gzip trailer so the output is complete. The DEFAULT flag inserts
     * line breaks in long output.
     */
    private fun compressString(str: String): String {
        val bos = ByteArrayOutputStream()
        GZIPOutputStream(bos).use { it.write(str.toByteArray(Charsets.UTF_8)) }
        return android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.DEFAULT)
    }

    /**
     * Inverse of compressString; invalid Base64 or data that is not gzip throws, and importBackup
     * catches it.
     */
    private fun decompressString(compressedBase64: String): String {
        val bytes = android.util.Base64.decode(compressedBase64, android.util.Base64.DEFAULT)
        return GZIPInputStream(ByteArrayInputStream(bytes)).use { String(it.readBytes(), Charsets.UTF_8) }
    }

    /**
     * Reads the watch list, progress and watched episodes with three separate queries and packs
     * them into BackupData; notification history is not included. The JSON goes through
     * compressString, so the returned text is Base64 of gzip.
     */
    override suspend fun exportBackup(): String {
        val watchlist = watchListDao.getAllWatchListItems()
        val progress = tvShowProgressDao.getAllProgress()
        val episodes = watchedEpisodeDao.getAllWatchedEpisodes()

        val backupData = BackupData(
            watchlist = watchlist,
            progress = progress,
            watchedEpisodes = episodes
        )
        val json = com.google.gson.Gson().toJson(backupData)
        return compressString(json)
    }

    /**
     * Surrounding whitespace is trimmed before decoding. Decoding, parsing and writing errors all
     * return false. Each table is cleared and refilled inside one transaction, so a failure rolls
     * back and keeps the previous data; notification history is never touched.
     */
    override suspend fun importBackup(backupStr: String): Boolean {
        return try {
            val json = decompressString(backupStr.trim())
            val backupData = com.google.gson.Gson().fromJson(json, BackupData::class.java)
            database.withTransaction {
                watchListDao.deleteAll()
                watchListDao.insertAll(backupData.watchlist)
                tvShowProgressDao.deleteAll()
                tvShowProgressDao.insertAll(backupData.progress)
                watchedEpisodeDao.deleteAll()
                watchedEpisodeDao.insertAll(backupData.watchedEpisodes)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * This and the notification methods below delegate straight to NotificationHistoryDao without
     * mapping, so the entities are exposed as stored.
     */
    override fun getNotificationHistory(): Flow<List<NotificationHistoryEntity>> {
        return notificationHistoryDao.getAllNotificationsFlow()
    }

    override fun getUnreadNotificationCount(): Flow<Int> {
        return notificationHistoryDao.getUnreadCountFlow()
    }

    override suspend fun addNotificationHistory(notification: NotificationHistoryEntity) {
        notificationHistoryDao.insert(notification)
    }

    override suspend fun markNotificationAsRead(id: Long) {
        notificationHistoryDao.markAsRead(id)
    }

    override suspend fun markAllNotificationsAsRead() {
        notificationHistoryDao.markAllAsRead()
    }

    override suspend fun deleteNotification(id: Long) {
        notificationHistoryDao.delete(id)
    }

    override suspend fun clearNotificationHistory() {
        notificationHistoryDao.deleteAll()
    }
}
