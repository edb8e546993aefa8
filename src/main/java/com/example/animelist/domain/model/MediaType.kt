package com.example.animelist.domain.model

/**
 * value holds the string form of each type; fromString compares against it ignoring case.
 */
enum class MediaType(val value: String) {
    MOVIE("movie"),
    TV("tv");

    companion object {
        /**
         * Converts a string to [MediaType] (case-insensitive).
         * Returns [MOVIE] if the string does not match any known type.
         */
        fun fromString(value: String): MediaType {
            return entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: MOVIE
        }
    }
}
