/*
 * Defines one notifications_history row; an id of 0 lets the database assign the key, and new rows
 * default to unread at the current time.
 */
package com.example.animelist.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notifications_history")
data class NotificationHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val title: String,
    val message: String,
    val mediaId: Int? = null,
    val mediaType: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val isRead: Boolean = false
)
