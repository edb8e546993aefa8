/*
 * Runs the app's two workers directly and checks what they store and post, plus how the daily
 * reminder is rescheduled. work() builds a worker with WorkManager's TestListenableWorkerBuilder
 * and blocks on its result without any scheduling, while each test seeds and reads the same
 * repository from appRepository(). notifications reads what Robolectric's NotificationManager
 * shadow recorded. The schedule test instead uses WorkManager's test initialization and its test
 * driver.
 */
package com.example.animelist.worker

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.example.animelist.TestTmdb
import com.example.animelist.appRepository
import com.example.animelist.domain.model.MediaStatus
import com.example.animelist.domain.model.MediaType
import com.example.animelist.util.NotificationHelper
import com.example.animelist.util.NotificationPreferences
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each worker made by WorkManager's test builder in the started app, on the app's one repository; the reminder's schedule. */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    @get:Rule val tmdb = TestTmdb()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so each read returns every notification posted so far.
     */
    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private inline fun <reified W : ListenableWorker> work() =
        runBlocking { TestListenableWorkerBuilder<W>(context).build().startWork().get() }

    @Test fun mediaUpdateTellsOfNewEpisodesAndStoresTheTotal() = runBlocking {
        val repo = appRepository()
        // Worked case: the watched series has a stored total of 3 and the server now reports 5, so
        // the single history entry tells of 2 new episodes; the planned series has no stored
        // total, gets 4 stored and no entry.
        repo.updateWatchListStatus(1429, MediaType.TV, MediaStatus.WATCHING)
        repo.updateTvShowTotalEpisodes(1429, 3)
        repo.updateWatchListStatus(85937, MediaType.TV, MediaStatus.PLAN_TO_WATCH)
        assertEquals(ListenableWorker.Result.success(), work<MediaUpdateWorker>())

        val history = repo.getNotificationHistory().first().single()
        assertTrue(history.message, history.message.contains("2 novo(s) episódio(s)"))
        assertEquals(1429 to "tv", history.mediaId to history.mediaType)
        assertEquals(NotificationHelper.CHANNEL_RELEASES, notifications.single().channelId)
        val totals = repo.getWatchList().first().associate { it.id to it.progress?.totalEpisodes }
        assertEquals(mapOf(1429 to 5, 85937 to 4), totals)
    }

    @Test fun dailyReminderSuggestsTheNextEpisodeOnlyWhenOn() = runBlocking {
        val repo = appRepository()
        repo.updateWatchListStatus(1396, MediaType.TV, MediaStatus.WATCHING)
        repo.markEpisodeWatched(1396, 1, 1, true)
        // With the reminder not yet switched on a run records nothing; once on, a run suggests the
        // episode after the last watched one, episode 1 giving Ep. 2.
        work<DailyReminderWorker>()
        assertTrue(repo.getNotificationHistory().first().isEmpty())

        NotificationPreferences(context).dailyReminderEnabled = true
        work<DailyReminderWorker>()
        val history = repo.getNotificationHistory().first().single()
        assertEquals("Você parou em 'Breaking Bad'. Que tal assistir o Ep. 2 hoje?", history.message)
        assertEquals(NotificationHelper.CHANNEL_REMINDERS, notifications.single().channelId)
    }

    @Test fun aReminderTimeChosenAfterARunIsKept() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        fun enqueued() = WorkManager.getInstance(context).getWorkInfosForUniqueWork("work_cinelog_daily_reminder").get()
            .singleOrNull { it.state == WorkInfo.State.ENQUEUED }
        fun remindAt(time: LocalTime) = NotificationScheduler.scheduleDailyReminder(context, "%02d:%02d".format(time.hour, time.minute))
        // Worked case: at 10:15 the reminder is set for 11:15, the driver marks its delay as met,
        // then 12:15 is chosen; the enqueued work's next run must be 12:15.
        val now = LocalTime.now().truncatedTo(ChronoUnit.MINUTES)
        remindAt(now.plusHours(1))
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(enqueued()!!.id)
        remindAt(now.plusHours(2))
        val next = Instant.ofEpochMilli(enqueued()!!.nextScheduleTimeMillis).atZone(ZoneId.systemDefault()).toLocalTime()
        assertEquals(now.plusHours(2), next.truncatedTo(ChronoUnit.MINUTES))
    }
}
