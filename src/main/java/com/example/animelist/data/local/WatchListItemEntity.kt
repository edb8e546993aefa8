package com.example.animelist.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed on id alone, so equal ids of different mediaType values share one row.
 */
@Entity(tableName = "watch_list")
data class WatchListItemEntity(
    @PrimaryKey val id: Int,
    val mediaType: String,
    val title: String,
    val posterPath: String?,
    val status: String,
    val lastWatchedDate: Long,
    val userRating: Double? = null,
    val watchAgain: Boolean = false,
    val genreIds: String = ""
)
