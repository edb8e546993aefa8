/*
 * Drives the app's Compose screens under Robolectric against the local TMDB server that the
 * TestTmdb rule starts, checking what each screen shows after taps and typing. ScreensTest
 * launches MainActivity and seeds or reads the collection through appRepository() while the UI
 * observes the same data, so repository writes show on screen and UI actions reach the repository.
 * NotificationOpenTest starts the activity itself from the intent a posted notification carries.
 * LateAnswersTest skips the UI and feeds the detail and search view models repository answers in a
 * chosen order.
 */
package com.example.animelist.ui

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.example.animelist.MainActivity
import com.example.animelist.TestTmdb
import com.example.animelist.appRepository
import com.example.animelist.domain.model.MediaStatus
import com.example.animelist.domain.model.MediaDetail
import com.example.animelist.domain.model.MediaType
import com.example.animelist.domain.model.SeasonDetail
import com.example.animelist.domain.repository.MediaRepository
import com.example.animelist.ui.detail.DetailUiState
import com.example.animelist.ui.detail.DetailViewModel
import com.example.animelist.ui.search.SearchUiState
import com.example.animelist.ui.search.SearchViewModel
import com.example.animelist.util.NotificationHelper
import com.example.animelist.util.NotificationPreferences
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Polls the semantics tree until at least one node carries the text, failing after 10 seconds;
 * with substring true a node whose text only contains it is enough.
 */
fun ComposeTestRule.waitFor(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/**
 * Counterpart of waitFor: waits at most 10 seconds until no node shows exactly this text, so a
 * filter or removal has taken effect before the next step.
 */
fun ComposeTestRule.waitGone(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

/** Clicks the first node with this text or content description, scrolled into view where it scrolls. */
fun ComposeTestRule.click(text: String) {
    // Text wins: content descriptions are searched only when no node has this text, which reaches
    // icon-only controls by their label; with several matches the first is used.
    val node = (if (onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()) onAllNodesWithContentDescription(text) else onAllNodesWithText(text)).onFirst()
    // performScrollTo throws when the node has no scrollable ancestor, so that failure is
    // swallowed and the click goes ahead where the node is.
    runCatching { node.performScrollTo() }
    node.performClick()
}

/** Each tab and the detail driven through MainActivity, its real component and the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Order 0 makes this the outer rule, so the TMDB server is up before the order 1 rule launches
     * MainActivity and is torn down after it.
     */
    @get:Rule(order = 0) val tmdb = TestTmdb()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use calls appRepository() again rather than holding one value captured
     * when the test object was built.
     */
    private val repo get() = appRepository()

    /**
     * Shares its name with the property: repo { } blocks the test thread until the block finishes,
     * while repo. inside the block resolves to the property.
     */
    private fun <T> repo(block: suspend () -> T) = runBlocking { block() }

    @Test fun collectionFiltersDeletesAndOpensTitles() {
        // Seeds three entries straight into the repository (two movies, one series; one movie
        // completed with watch again toggled, the others watching), so the header must count 3.
        repo {
            repo.updateWatchListStatus(129, MediaType.MOVIE, MediaStatus.COMPLETED)
            repo.toggleWatchAgain(129, MediaType.MOVIE, false)
            repo.updateWatchListStatus(1429, MediaType.TV, MediaStatus.WATCHING)
            repo.updateWatchListStatus(550, MediaType.MOVIE, MediaStatus.WATCHING)
        }
        rule.waitFor("Minha coleção (3)")
        rule.waitFor("Clube da Luta")
        rule.onNodeWithText("進撃の巨人 Attack on Titan").assertExists()
        // Filmes hides the series; Concluído then hides the movie that is only watching.
        rule.click("Filmes")
        rule.waitGone("進撃の巨人 Attack on Titan")
        rule.click("Concluído")
        rule.waitGone("Clube da Luta")
        rule.onNodeWithText("Assistir novamente").assertExists()
        // The completed movie must appear in exactly two text nodes on this filtered screen.
        assertEquals(2, rule.onAllNodesWithText("A Viagem de Chihiro").fetchSemanticsNodes().size)
        rule.click("Assistindo")
        rule.click("Todos")
        rule.waitFor("Clube da Luta")
        // The delete control has no text, so click finds it by content description; the header
        // count then drops from 3 to 2.
        rule.click("Excluir Clube da Luta")
        rule.waitFor("Minha coleção (2)")
        // Tapping a collection entry opens its detail, confirmed by the series' overview.
        rule.click("進撃の巨人 Attack on Titan")
        rule.waitFor("A humanidade vive cercada por muralhas.")
    }

    @Test fun searchShowsTheCatalogueFiltersAndErrors() {
        // With the query empty the search tab lists the catalogue, so titles appear before
        // anything is typed.
        rule.click("Buscar")
        rule.waitFor("Toy Story")
        rule.onNodeWithText("Breaking Bad").assertExists()
        rule.click("Doramas")
        rule.waitFor("Pousando no Amor")
        rule.waitGone("Toy Story")
        rule.onNodeWithText("Parasita").assertExists()
        rule.click("Todos os gêneros")
        rule.waitFor("Toy Story")
        // The field is found by its label; typing replaces the catalogue with search results.
        rule.onNodeWithText("Buscar filmes e séries").performTextInput("Titan")
        rule.waitGone("Toy Story")
        rule.onNodeWithText("進撃の巨人 Attack on Titan").assertExists()
        // The only match is a series, so limiting to movies leaves the empty-results message.
        rule.click("Filmes")
        rule.waitFor("Nenhum resultado.")
        rule.click("Todos")
        rule.click("進撃の巨人 Attack on Titan")
        rule.waitFor("A humanidade vive cercada por muralhas.")
        rule.click("Voltar")

        // Network failure case: the server is stopped, its port kept, and the query changed so the
        // app sends a request that cannot connect.
        val standIn = TestTmdb.standIn!!
        val port = java.net.URI(standIn.baseUrl).port
        standIn.stop()
        try {
            // The field now shows the typed query, so it is found by that text; appending s makes
            // the query Titans.
            rule.onNodeWithText("Titan").performTextInput("s")
            // Substring match, since the shown error holds more than these words.
            rule.waitFor("Failed to connect", substring = true)
        } finally {
            // In finally so the server returns on the same port, and the base URL the app already
            // holds works again, even when the wait fails.
            standIn.start(port)
        }
    }

    @Test fun detailSetsStatusRatingEpisodesAndNavigates() {
        rule.click("Buscar")
        rule.waitFor("Breaking Bad")
        rule.click("Breaking Bad")
        rule.waitFor("Netflix")
        rule.onNodeWithText("★ 8.9 · Drama, Crime").assertExists()
        rule.click("Assistindo")
        rule.waitFor("Remover da coleção")
        rule.click("Nota 4")
        // Expanding the season loads its episodes from the server before any can be ticked.
        rule.click("Temporada 1")
        rule.waitFor("1. Piloto")
        rule.click("1. Piloto")
        rule.waitFor("Progresso: 1/4 episódios")
        rule.click("Marcar temporada 1 como assistida")
        // Progress counts across the series: one ticked episode gives 1/4, marking season 1 gives
        // 2/4, so season 1 holds two of the four episodes, and unmarking it gives 0/4.
        rule.waitFor("Progresso: 2/4 episódios")
        rule.click("Desmarcar temporada 1")
        rule.waitFor("Progresso: 0/4 episódios")
        rule.click("Assistir novamente")
        repo {
            // first with a predicate suspends until an emission has watchAgain set, so the read
            // waits for the write behind the last click; the pair checks the status from
            // Assistindo and the rating from Nota 4.
            val item = repo.getWatchListItem(1396, MediaType.TV).first { it?.watchAgain == true }!!
            assertEquals(MediaStatus.WATCHING to 4.0, item.status to item.userRating)
        }
        // Another title opened from this detail gets its own detail, and Voltar returns to the
        // previous one, shown by its overview.
        rule.click("Pousando no Amor")
        rule.waitFor("Uma herdeira cai de parapente na Coreia do Norte.")
        rule.click("Voltar")
        rule.waitFor("Um professor de química vira fabricante de drogas.")
        rule.waitFor("Remover da coleção")
        // Removing the only entry must leave the collection, reached through Início and Coleção,
        // at 0.
        rule.click("Remover da coleção")
        rule.waitGone("Remover da coleção")
        rule.click("Início")
        rule.waitFor("Coleção")
        rule.click("Coleção")
        rule.waitFor("Minha coleção (0)")
    }

    @Test fun backupExportsAndImportsTheCollection() {
        // Seeds two titles, exports them, empties the collection through the repository and pastes
        // the exported text back.
        repo {
            repo.updateWatchListStatus(862, MediaType.MOVIE, MediaStatus.COMPLETED)
            repo.updateWatchListStatus(94605, MediaType.TV, MediaStatus.WATCHING)
        }
        rule.click("Backup")
        rule.waitFor("Backup da coleção (2 títulos)")
        rule.click("Exportar coleção")
        rule.waitFor("Backup exportado com sucesso!")
        // The backup code is taken as the longest string among all nodes with Text semantics;
        // maxBy throws if no node has text.
        val exported = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }.maxBy { it.length }
        repo {
            // Emptied through the repository, not the UI; the backup screen's count follows to 0.
            repo.removeFromWatchList(862, MediaType.MOVIE)
            repo.removeFromWatchList(94605, MediaType.TV)
        }
        rule.waitFor("Backup da coleção (0 títulos)")
        rule.onNodeWithText("Texto do backup").performTextInput(exported)
        // Import restores both titles: the count returns to 2, and OK closes the success dialog
        // before the failure cases.
        rule.click("Importar coleção")
        rule.waitFor("Coleção importada com sucesso!")
        rule.waitFor("Backup da coleção (2 títulos)")
        rule.click("OK")
        rule.waitGone("Coleção importada com sucesso!")

        // Garbage text and then empty text each give their own message, and the last check shows
        // neither changed the collection.
        rule.onNodeWithText("Texto do backup").performTextClearance()
        rule.onNodeWithText("Texto do backup").performTextInput("lixo")
        rule.click("Importar coleção")
        rule.waitFor("Falha ao importar backup. Verifique se o código/arquivo é válido.")
        rule.onNodeWithText("Texto do backup").performTextClearance()
        rule.click("Importar coleção")
        rule.waitFor("O texto de backup está vazio.")
        rule.onNodeWithText("Backup da coleção (2 títulos)").assertExists()
    }

    @Test fun notificationsHistoryAndSettings() {
        val context = rule.activity
        rule.click("Notificações")
        rule.waitFor("Nenhuma notificação.")
        // Each test notification adds one unread entry; marking one or all as read brings the
        // count back to 0.
        rule.click("Enviar notificação de teste")
        rule.waitFor("Histórico · 1 não lida(s)")
        rule.click("Marcar como lida")
        rule.waitFor("Histórico · 0 não lida(s)")
        rule.click("Enviar notificação de teste")
        rule.waitFor("Histórico · 1 não lida(s)")
        rule.click("Marcar todas como lidas")
        rule.waitFor("Histórico · 0 não lida(s)")
        // Two entries exist here, so after deleting the first exactly one delete control remains;
        // Limpar removes the rest.
        rule.click("Excluir notificação")
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Excluir notificação").fetchSemanticsNodes().size == 1 }
        rule.click("Limpar")
        rule.waitFor("Nenhuma notificação.")

        val prefs = NotificationPreferences(context)
        // Reads the states of the unique work named work_cinelog_daily_reminder anew on each call.
        val reminder = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("work_cinelog_daily_reminder").get().map { it.state } }
        // The time is saved before the reminder is switched on; waitForIdle lets the clicks settle
        // before preferences are read.
        rule.onNodeWithText("Horário (HH:mm)").performTextClearance()
        rule.onNodeWithText("Horário (HH:mm)").performTextInput("07:30")
        rule.click("Salvar horário")
        rule.click("Lembrete diário")
        rule.waitForIdle()
        assertEquals("07:30" to true, prefs.dailyReminderTime to prefs.dailyReminderEnabled)
        // Switching on enqueues exactly one reminder; switching off cancels it, and the cancelled
        // work stays listed with state CANCELLED.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reminder())
        rule.click("Lembrete diário")
        rule.waitForIdle()
        assertFalse(prefs.dailyReminderEnabled)
        assertEquals(listOf(WorkInfo.State.CANCELLED), reminder())
        // One click on each of these switches must leave both the episode setting and the general
        // notification setting false.
        rule.click("Novos episódios")
        rule.click("Ativar notificações")
        rule.waitForIdle()
        assertFalse(prefs.notifyEpisodes || prefs.notificationsEnabled)
    }
}

/** Tapping a notification opens its title, when the app starts and when it already runs. */
@RunWith(RobolectricTestRunner::class)
class NotificationOpenTest {
    @get:Rule(order = 0) val tmdb = TestTmdb()
    /**
     * An empty rule launches nothing; each test builds MainActivity itself, and the rule finds
     * whatever Compose content that activity shows.
     */
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Posts a release notification under id, then reads through Robolectric's shadows the Intent
     * inside its content PendingIntent, which is what a tap would send.
     */
    private fun tap(id: Int, mediaId: Int, mediaType: String): android.content.Intent {
        NotificationHelper.showReleaseNotification(context, id, "t", "m", mediaId, mediaType)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(shadowOf(manager).getNotification(id).contentIntent).savedIntent
    }

    @Test fun notificationOpensItsTitle() {
        // Cold start: setup() creates and resumes the activity with the tapped intent, which must
        // open that title's detail.
        val controller = Robolectric.buildActivity(MainActivity::class.java, tap(1, 129, "movie")).setup()
        rule.waitFor("Chihiro entra num mundo de espíritos.")
        rule.click("Marcar como assistido")
        rule.waitFor("Desmarcar assistido")
        // Marking watched must store status COMPLETED for that title in the repository.
        assertTrue(runBlocking { appRepository().getWatchListItem(129, MediaType.MOVIE).first()!!.status == MediaStatus.COMPLETED })

        // Warm start: newIntent hands a second notification's intent to the running activity,
        // which must switch to that series.
        controller.newIntent(tap(2, 1396, "tv"))
        rule.waitFor("Um professor de química vira fabricante de drogas.")
        // Back from that detail lands on the collection, holding the one title marked above.
        rule.click("Voltar")
        rule.waitFor("Minha coleção (1)")
    }
}

/** An answer that arrives after the user moved on to another title or query replaces nothing. */
@RunWith(RobolectricTestRunner::class)
class LateAnswersTest {
    @get:Rule val tmdb = TestTmdb()

    /**
     * One pending answer per key; a second call with the same key replaces the entry, so answer
     * completes only the latest one.
     */
    private val held = mutableMapOf<String, CompletableDeferred<Any>>()

    /** The app's repository, with these answers held until the test lets each through. */
    private val repo by lazy {
        // Every other member goes straight to appRepository() by delegation; lazy defers that
        // lookup until a test first uses repo.
        object : MediaRepository by appRepository() {
            override suspend fun getMediaDetail(id: Int, mediaType: MediaType): MediaDetail = hold("detail $id")
            /**
             * The key holds only the show id, so all season requests of one show share a key.
             */
            override suspend fun getSeasonDetail(tvShowId: Int, seasonNumber: Int): SeasonDetail = hold("season $tvShowId")
            override suspend fun searchMulti(query: String): List<MediaDetail> = hold("search $query")
            override suspend fun discoverMedia(mediaType: MediaType, genreId: Int?, originalLanguage: String?): List<MediaDetail> = hold("discover $mediaType")
        }
    }

    /**
     * Parks the caller until answer completes the deferred stored under key, then casts the value
     * unchecked to the caller's return type.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> hold(key: String) = CompletableDeferred<Any>().also { held[key] = it }.await() as T

    private fun answer(key: String, value: Any) {
        // getValue throws when no call with this key was made, so answering also checks the
        // request reached the repository.
        held.getValue(key).complete(value)
        // Runs what is queued on the main looper so the view model continues with the answer
        // before the next step or assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun anotherTitleKeepsItsOwnDetailAndSeasons() {
        val real = appRepository()
        // Real answers are fetched first through the unwrapped repository, so none of them is
        // held.
        val (breakingBad, landing) = runBlocking { real.getMediaDetail(1396, MediaType.TV) to real.getMediaDetail(94605, MediaType.TV) }
        val season = runBlocking { real.getSeasonDetail(1396, 1) }
        val viewModel = DetailViewModel(repo)
        viewModel.loadMediaDetail(1396, "tv")
        viewModel.loadSeasonDetail(1396, 1)
        // The second title is requested while the first title's detail and season are still
        // pending.
        viewModel.loadMediaDetail(94605, "tv")
        // The newest answer arrives first, then the stale detail and season; the state must keep
        // the second title and the season cache stay empty.
        answer("detail 94605", landing)
        answer("detail 1396", breakingBad)
        answer("season 1396", season)
        assertEquals(landing, (viewModel.mediaDetailState.value as DetailUiState.Success).detail)
        assertTrue(viewModel.seasonsCache.value.isEmpty())
    }

    @Test fun theLastQueryOrTheCatalogueKeepsTheResults() {
        // These results only serve as a non-empty list to deliver late.
        val titan = runBlocking { appRepository().searchMulti("Titan") }
        val viewModel = SearchViewModel(repo)
        viewModel.onSearchQueryChanged("Titan")
        viewModel.onSearchQueryChanged("Breaking")
        // Clearing the query goes back to the catalogue, which asks for both movies and series;
        // both searches were also sent, or answer would throw.
        viewModel.onSearchQueryChanged("")
        // Empty catalogue answers come first, then both late searches, and the state must stay an
        // empty Success.
        answer("discover MOVIE", emptyList<MediaDetail>())
        answer("discover TV", emptyList<MediaDetail>())
        answer("search Breaking", titan)
        answer("search Titan", titan)
        assertEquals(SearchUiState.Success(emptyList()), viewModel.uiState.value)
    }
}
