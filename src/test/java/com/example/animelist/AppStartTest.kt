/*
 * Checks what application start sets up: both notification channels, the media-update unique work
 * and the empty collection tab. It also checks that the daily reminder is not scheduled by
 * default. Then it stores the reminder preference as on and runs onCreate again on the same
 * application. That shows the start reads the preference and enqueues the reminder work too.
 */
package com.example.animelist

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.example.animelist.util.NotificationHelper
import com.example.animelist.util.NotificationPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule(order = 0) val tmdb = TestTmdb()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * getWorkInfosForUniqueWork returns a future, and get() blocks until it resolves. An empty
     * list means no work was ever enqueued under that name.
     */
    private fun states(name: String): List<WorkInfo.State> =
        WorkManager.getInstance(rule.activity).getWorkInfosForUniqueWork(name).get().map { it.state }

    @Test fun startCreatesChannelsSchedulesWorkAndShowsTheCollection() {
        val app = ApplicationProvider.getApplicationContext<AnimeListApplication>()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel(NotificationHelper.CHANNEL_RELEASES))
        assertNotNull(manager.getNotificationChannel(NotificationHelper.CHANNEL_REMINDERS))
        // Exactly one ENQUEUED entry, so the start enqueued the update work once.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), states("work_cinelog_media_update"))
        assertTrue(states("work_cinelog_daily_reminder").isEmpty())
        // The count is 0 because the test's database starts with no titles.
        rule.onNodeWithText("Minha coleção (0)").assertExists()
        rule.onNodeWithText("Nenhum título nesta lista.").assertExists()

        // With the reminder switched on, the start schedules it as well.
        NotificationPreferences(app).dailyReminderEnabled = true
        // Calls onCreate directly instead of restarting, so the second pass sees the preference
        // written just above.
        app.onCreate()
        // Still a single entry, so the reminder work was enqueued once.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), states("work_cinelog_daily_reminder"))
    }
}
