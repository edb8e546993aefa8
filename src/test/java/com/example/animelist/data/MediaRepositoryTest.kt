/*
 * Tests get the repository through appRepository(), so they use the same singleton the app's
 * component builds, with TestTmdb's settings applied first. Each suspending step runs inside
 * run(), which adds a timeout. The numbers in the assertions come from the TMDB responses TestTmdb
 * serves and from the tables the app writes. The last two tests write an old-schema database file
 * themselves before the app first opens it.
 */
package com.example.animelist.data

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.example.animelist.TestTmdb
import com.example.animelist.appRepository
import com.example.animelist.data.local.NotificationHistoryEntity
import com.example.animelist.domain.model.MediaStatus
import com.example.animelist.domain.model.MediaType
import com.example.animelist.domain.model.TvShowProgress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repository as the app's component makes it: the real AppDatabase and TmdbApi on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MediaRepositoryTest {
    /**
     * Only TestTmdb is needed: no activity starts, and the repository is reached straight through
     * the application's component.
     */
    @get:Rule val tmdb = TestTmdb()

    /**
     * runBlocking with withTimeout(20_000) turns a Flow.first() that never emits into a
     * TimeoutCancellationException after 20 seconds, instead of a hang.
     */
    private fun <T> run(block: suspend () -> T): T = runBlocking { withTimeout(20_000) { block() } }

    /**
     * Reads the stored TV item; a missing item or an item without progress both give null.
     */
    private fun progress(id: Int) = run { appRepository().getWatchListItem(id, MediaType.TV).first()?.progress }

    @Test fun statusChangeStoresDetailsOrPlaceholder() = run {
        val repo = appRepository()
        assertEquals(emptyList<Any>(), repo.getWatchList().first())
        // Details for 129 are fetched, so the stored title and genre ids come from the TMDB
        // response, and the 4.0 rating is kept.
        repo.updateWatchListStatus(129, MediaType.MOVIE, MediaStatus.PLAN_TO_WATCH, 4.0)
        val item = repo.getWatchListItem(129, MediaType.MOVIE).first()!!
        assertEquals("A Viagem de Chihiro", item.title)
        assertEquals(listOf(16, 14), item.genreIds)
        assertEquals(4.0, item.userRating)
        // For an id whose details don't come back, the item is still saved, with the placeholder
        // title asserted next.
        repo.updateWatchListStatus(424242, MediaType.MOVIE, MediaStatus.WATCHING)
        assertEquals("Mídia ID 424242", repo.getWatchListItem(424242, MediaType.MOVIE).first()!!.title)
        // Both sides are sorted so the order getWatchList returns does not matter.
        assertEquals(listOf(424242, 129).sorted(), repo.getWatchList().first().map { it.id }.sorted())
    }

    @Test fun completingSeriesMarksEveryEpisode() = run {
        val repo = appRepository()
        // Completing a series marks every episode. Ids take the form show_season_episode, here 3
        // episodes in season 1 and 2 in season 2.
        repo.updateWatchListStatus(1429, MediaType.TV, MediaStatus.COMPLETED)
        assertEquals(setOf("1429_1_1", "1429_1_2", "1429_1_3", "1429_2_1", "1429_2_2"), repo.getWatchedEpisodeIds(1429).first())
        // The numbers read as watched count, last season, last episode and total: 5 watched, last
        // S2E2, 5 in total. The same reading fits every progress assertion below.
        assertEquals(TvShowProgress(1429, 5, 2, 2, 5), repo.getWatchList().first().single().progress)
    }

    @Test fun episodeAndSeasonMarksRecomputeProgress() {
        val repo = appRepository()
        run {
            repo.updateWatchListStatus(1396, MediaType.TV, MediaStatus.WATCHING)
            // Sets the total to 4, which stays the last value in every later assertion.
            repo.updateTvShowTotalEpisodes(1396, 4)
            repo.markEpisodeWatched(1396, 1, 2, true)
            repo.markEpisodeWatched(1396, 2, 1, true)
        }
        // Marking S1E2 and S2E1 gives 2 watched, with S2E1 as the last mark.
        assertEquals(TvShowProgress(1396, 2, 2, 1, 4), progress(1396))
        run { repo.markEpisodeWatched(1396, 2, 1, false) }
        // Unmarking S2E1 drops the count to 1, and the last mark falls back to S1E2.
        assertEquals(TvShowProgress(1396, 1, 1, 2, 4), progress(1396))
        // The episodes marked are those in the season detail's list. Season 2 adds two, making 3
        // watched with S2E2 last.
        run { repo.markSeasonWatched(1396, 2, repo.getSeasonDetail(1396, 2).episodes, true) }
        assertEquals(TvShowProgress(1396, 3, 2, 2, 4), progress(1396))
        run {
            // An empty list still clears season 2. With S1E2 unmarked as well, everything drops to
            // 0 while the total of 4 stays.
            repo.markSeasonWatched(1396, 2, emptyList(), false)
            repo.markEpisodeWatched(1396, 1, 2, false)
        }
        assertEquals(TvShowProgress(1396, 0, 0, 0, 4), progress(1396))
    }

    @Test fun backupRestoresTheCollectionAndBadTextChangesNothing() = run {
        val repo = appRepository()
        repo.updateWatchListStatus(1429, MediaType.TV, MediaStatus.COMPLETED)
        repo.updateWatchListStatus(550, MediaType.MOVIE, MediaStatus.WATCHING)
        // Exported while the series and its 5 episode marks are stored, so the backup text holds
        // them.
        val backup = repo.exportBackup()
        repo.removeFromWatchList(1429, MediaType.TV)
        repo.removeFromWatchList(550, MediaType.MOVIE)
        assertTrue(repo.getWatchList().first().isEmpty())
        // Newlines around the text do not stop the import, which reports true.
        assertTrue(repo.importBackup("\n$backup\n"))
        assertEquals(listOf(550, 1429), repo.getWatchList().first().map { it.id }.sorted())
        // Episode marks and the progress count come back with the items, not only the titles.
        assertEquals(5, repo.getWatchedEpisodeIds(1429).first().size)
        assertEquals(5, repo.getWatchListItem(1429, MediaType.TV).first()!!.progress!!.totalEpisodesWatched)
        // Unparseable text returns false, and the two restored items are still there.
        assertFalse(repo.importBackup("isto não é um backup"))
        assertEquals(2, repo.getWatchList().first().size)
    }

    @Test fun watchAgainToggles() = run {
        val repo = appRepository()
        repo.updateWatchListStatus(862, MediaType.MOVIE, MediaStatus.COMPLETED)
        // Passing false puts 862 on the watch-again list, and passing true takes it off, as the
        // next assertions show.
        repo.toggleWatchAgain(862, MediaType.MOVIE, false)
        assertEquals(listOf(862), repo.getWatchAgainList().first().map { it.id })
        repo.toggleWatchAgain(862, MediaType.MOVIE, true)
        assertTrue(repo.getWatchAgainList().first().isEmpty())
    }

    @Test fun searchAndDiscoverMapTitlesAndDropUnreadableOnes() = run {
        val repo = appRepository()
        val found = repo.searchMulti("の")
        // Results keep the order served and mix TV and movie entries, as the next line checks.
        assertEquals(listOf(1429, 129, 85937, 128), found.map { it.id })
        assertEquals(listOf(MediaType.TV, MediaType.MOVIE, MediaType.TV, MediaType.MOVIE), found.map { it.mediaType })
        assertEquals("A Viagem de Chihiro", found[1].title)
        assertTrue(repo.searchMulti("Miyazaki").isEmpty())
        // Discovery takes a media type, a genre id and a language code. Each call returns only the
        // ids that match all three.
        assertEquals(listOf(1429, 85937), repo.discoverMedia(MediaType.TV, 16, "ja").map { it.id })
        assertEquals(listOf(129, 128), repo.discoverMedia(MediaType.MOVIE, 16, "ja").map { it.id })
        assertEquals(listOf(70593), repo.discoverMedia(MediaType.TV, 18, "ko").map { it.id })
        val recommended = repo.getRecommendations(1429, MediaType.TV).single()
        assertEquals(85937 to MediaType.TV, recommended.id to recommended.mediaType)
    }

    @Test fun providersFollowBrThenPtThenUs() = run {
        val repo = appRepository()
        assertEquals(listOf("Netflix"), repo.getWatchProviders(129, MediaType.MOVIE).map { it.providerName })
        assertEquals(listOf("Max", "Google Play"), repo.getWatchProviders(496243, MediaType.MOVIE).map { it.providerName })
        assertEquals(listOf("Crunchyroll"), repo.getWatchProviders(85937, MediaType.TV).map { it.providerName })
        // An empty list, not an exception, when no provider is listed for the title.
        assertTrue(repo.getWatchProviders(862, MediaType.MOVIE).isEmpty())
    }

    /**
     * Both old versions must open at the current schema with their data intact.
     */
    @Test fun databaseAtVersion3OpensAt4() = upgradesFrom(3)

    @Test fun databaseAtVersion1OpensAt4() = upgradesFrom(1)

    /** Writes the database an older version left, then lets the app open it. */
    private fun upgradesFrom(version: Int) {
        // The same file name the app opens, so the app finds this database instead of creating a
        // new one.
        val file = ApplicationProvider.getApplicationContext<android.content.Context>().getDatabasePath("animelist_database")
        // The databases folder may not exist before the app has opened any database.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            val added = if (version >= 3) ", `watch_again` INTEGER NOT NULL DEFAULT 0, `genre_ids` TEXT NOT NULL DEFAULT ''" else ""
            db.execSQL("CREATE TABLE `watchlist_items` (`id` INTEGER NOT NULL, `mediaType` TEXT NOT NULL, `title` TEXT NOT NULL, `posterPath` TEXT, `status` TEXT NOT NULL, `lastWatchedDate` INTEGER NOT NULL, `userRating` REAL$added, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `tv_show_progress` (`tvShowId` INTEGER NOT NULL, `totalEpisodesWatched` INTEGER NOT NULL, `lastSeasonWatchedNumber` INTEGER NOT NULL, `lastEpisodeWatchedNumber` INTEGER NOT NULL, `totalEpisodes` INTEGER NOT NULL, PRIMARY KEY(`tvShowId`))")
            db.execSQL("CREATE TABLE `watched_episodes` (`episodeId` TEXT NOT NULL, `tvShowId` INTEGER NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, PRIMARY KEY(`episodeId`))")
            // One series row with no rating and no progress row, which the assertions below rely
            // on.
            db.execSQL("INSERT INTO watchlist_items (id, mediaType, title, posterPath, status, lastWatchedDate) VALUES (?, ?, ?, NULL, ?, ?)",
                arrayOf<Any>(1396, "tv", "Breaking Bad", "WATCHING", 1L))
            // Setting the version writes SQLite's user_version. That is the number Room compares
            // with its own to choose the migrations.
            db.version = version
        }
        run {
            val repo = appRepository()
            // single() fails unless exactly one row survived the upgrade.
            val item = repo.getWatchList().first().single()
            assertEquals("Breaking Bad" to MediaStatus.WATCHING, item.title to item.status)
            assertFalse(item.watchAgain)
            // No tv_show_progress row was inserted, so progress is null.
            assertNull(item.progress)
            // The tables written above include no notification history. Adding an entry and
            // counting it checks that the upgrade created one.
            repo.addNotificationHistory(NotificationHistoryEntity(title = "t", message = "m"))
            assertEquals(1, repo.getUnreadNotificationCount().first())
        }
    }
}
