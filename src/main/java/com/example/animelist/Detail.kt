/*
 * Identifies one title, by media id and type, as a navigation destination.
 */
package com.example.animelist

import androidx.navigation3.runtime.NavKey

import kotlinx.serialization.Serializable

@Serializable
data class Detail(val mediaId: Int, val mediaType: String) : NavKey
