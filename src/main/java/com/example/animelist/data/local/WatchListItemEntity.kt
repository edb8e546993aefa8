/*
 * Room row for one saved title, keyed by id, with its status, last-watched time, optional rating
 * and genre ids kept as a single text value.
 */
package com.example.animelist.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "watchlist_items")
data class WatchListItemEntity(
    @PrimaryKey val id: Int,
    val mediaType: String,
    val title: String,
    val posterPath: String?,
    val status: String,
    val lastWatchedDate: Long,
    val userRating: Double? = null,
    @ColumnInfo(name = "watch_again", defaultValue = "0") val watchAgain: Boolean = false,
    @ColumnInfo(name = "genre_ids", defaultValue = "''") val genreIds: String = ""
)
