package com.example.animelist.domain.model

/**
 * Stored by name in watchlist_items.status; fromString compares names ignoring case.
 */
enum class MediaStatus {
    WATCHING,
    COMPLETED,
    PLAN_TO_WATCH;

    companion object {
        /**
         * Returns [PLAN_TO_WATCH] if the string does not match any known status.
         */
        fun fromString(value: String): MediaStatus {
            return entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: PLAN_TO_WATCH
        }
    }
}
