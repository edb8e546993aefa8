/*
 * Keeps notification settings in a private SharedPreferences file and exposes each one as a
 * property with a default. Setters write asynchronously through apply(), and getters read on every
 * access. Because of that, a fresh instance created per use, as the worker does, sees the latest
 * saved values.
 */
package com.example.animelist.util

import android.content.Context
import android.content.SharedPreferences

class NotificationPreferences(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "cinelog_notification_prefs",
        Context.MODE_PRIVATE
    )

    companion object {
        private const val KEY_NOTIFICATIONS_ENABLED = "key_notifications_enabled"
        private const val KEY_NOTIFY_EPISODES = "key_notify_episodes"
        private const val KEY_NOTIFY_SEASONS = "key_notify_seasons"
        private const val KEY_DAILY_REMINDER_ENABLED = "key_daily_reminder_enabled"
        // The setter stores any string without checking it, so readers must parse this value and
        // handle bad input.
        private const val KEY_DAILY_REMINDER_TIME = "key_daily_reminder_time" // Format: "HH:mm"
    }

    /**
     * The master switch and the episode and season switches default to on.
     */
    var notificationsEnabled: Boolean
        get() = prefs.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)
        set(value) = prefs.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, value).apply()

    var notifyEpisodes: Boolean
        get() = prefs.getBoolean(KEY_NOTIFY_EPISODES, true)
        set(value) = prefs.edit().putBoolean(KEY_NOTIFY_EPISODES, value).apply()

    var notifySeasons: Boolean
        get() = prefs.getBoolean(KEY_NOTIFY_SEASONS, true)
        set(value) = prefs.edit().putBoolean(KEY_NOTIFY_SEASONS, value).apply()

    /**
     * The reminder stays off until the user turns it on. The worker requires both this and
     * notificationsEnabled to be true.
     */
    var dailyReminderEnabled: Boolean
        get() = prefs.getBoolean(KEY_DAILY_REMINDER_ENABLED, false)
        set(value) = prefs.edit().putBoolean(KEY_DAILY_REMINDER_ENABLED, value).apply()

    /**
     * The elvis fallback covers getString's nullable return type, so callers always get a time
     * string.
     */
    var dailyReminderTime: String
        get() = prefs.getString(KEY_DAILY_REMINDER_TIME, "20:00") ?: "20:00"
        set(value) = prefs.edit().putString(KEY_DAILY_REMINDER_TIME, value).apply()
}
