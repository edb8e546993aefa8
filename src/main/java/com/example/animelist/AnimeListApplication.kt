package com.example.animelist

import android.app.Application
import androidx.work.Configuration

import com.example.animelist.util.NotificationHelper
import com.example.animelist.util.NotificationPreferences
import com.example.animelist.worker.NotificationScheduler

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class AnimeListApplication : Hilt_AnimeListApplication(), Configuration.Provider {
    // WorkManager initialises itself on first use from this configuration, so the work
    // scheduled below finds it ready.
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Channels are created first so work scheduled below can post notifications; on Android 8
        // and later, posting to a missing channel shows nothing.
        NotificationHelper.createNotificationChannels(this)

        // Schedule media updates check
        NotificationScheduler.scheduleMediaUpdateWork(this)

        // Schedule daily reminder if enabled
        val prefs = NotificationPreferences(this)
        if (prefs.dailyReminderEnabled) {
            NotificationScheduler.scheduleDailyReminder(this, prefs.dailyReminderTime)
        }
    }
}
