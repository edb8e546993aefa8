/*
 * Room DAO over notifications_history: two Flows, a newest-first list and an unread count, re-emit
 * after table changes; suspend calls insert, mark read and delete.
 */
package com.example.animelist.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationHistoryDao {
    @Query("SELECT * FROM notifications_history ORDER BY timestamp DESC")
    fun getAllNotificationsFlow(): Flow<List<NotificationHistoryEntity>>

    @Query("SELECT COUNT(*) FROM notifications_history WHERE isRead = 0")
    fun getUnreadCountFlow(): Flow<Int>

    /**
     * REPLACE overwrites a row that has the same id; the result is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(notification: NotificationHistoryEntity): Long

    /**
     * An id that does not exist changes nothing.
     */
    @Query("UPDATE notifications_history SET isRead = 1 WHERE id = :id")
    suspend fun markAsRead(id: Long)

    @Query("UPDATE notifications_history SET isRead = 1")
    suspend fun markAllAsRead()

    @Query("DELETE FROM notifications_history WHERE id = :id")
    suspend fun delete(id: Long)

    @Query("DELETE FROM notifications_history")
    suspend fun deleteAll()
}
