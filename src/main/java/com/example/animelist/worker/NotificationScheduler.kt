package com.example.animelist.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.Calendar
import java.util.concurrent.TimeUnit

object NotificationScheduler {

    private const val WORK_MEDIA_UPDATE = "work_cinelog_media_update"
    private const val WORK_DAILY_REMINDER = "work_cinelog_daily_reminder"

    /**
     * Schedule periodic background worker to fetch new released series episodes (runs every 12 hours)
     */
    fun scheduleMediaUpdateWork(context: Context) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The work runs only in the last hour of each 12-hour period, and only with a network
        // connection.
        val workRequest = PeriodicWorkRequestBuilder<MediaUpdateWorker>(
            12, TimeUnit.HOURS, // interval
            1, TimeUnit.HOURS   // flex interval
        )
            .setConstraints(constraints)
            .build()

        // KEEP leaves an existing schedule and its timing untouched when this is called again.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            WORK_MEDIA_UPDATE,
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )
    }

    /**
     * Schedule daily reminder at the configured clock time in HH:mm format.
     */
    fun scheduleDailyReminder(context: Context, timeString: String) {
        val parts = timeString.split(":")
        // An unparsable hour falls back to 20 and an unparsable minute to 0.
        val targetHour = parts.getOrNull(0)?.toIntOrNull() ?: 20
        val targetMinute = parts.getOrNull(1)?.toIntOrNull() ?: 0

        val now = Calendar.getInstance()
        val nextReminder = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, targetHour)
            set(Calendar.MINUTE, targetMinute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)

            // A time already passed today moves to tomorrow. With now at 21:30 and a target of
            // 20:00, the delay is 22.5 hours.
            if (before(now)) {
                add(Calendar.DAY_OF_YEAR, 1)
            }
        }

        val initialDelay = nextReminder.timeInMillis - now.timeInMillis

        val workRequest = PeriodicWorkRequestBuilder<DailyReminderWorker>(
            24, TimeUnit.HOURS
        )
            .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
            .build()

        // CANCEL_AND_REENQUEUE starts the existing unique work over from the newly chosen time;
        // UPDATE would keep its period and ignore the new initial delay once it has run.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            WORK_DAILY_REMINDER,
            ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
            workRequest
        )
    }

    fun cancelDailyReminder(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_DAILY_REMINDER)
    }
}
