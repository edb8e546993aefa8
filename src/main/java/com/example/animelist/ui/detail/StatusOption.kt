/*
 * Bundles a media status with the title, icon and active colour used to present it.
 */
package com.example.animelist.ui.detail

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.animelist.domain.model.MediaStatus

data class StatusOption(
    val status: MediaStatus,
    val title: String,
    val icon: ImageVector,
    val activeColor: Color
)
