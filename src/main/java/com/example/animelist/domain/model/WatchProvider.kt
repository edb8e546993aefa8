/*
 * Holds a watch provider's id, display name and optional logo path.
 */
package com.example.animelist.domain.model

data class WatchProvider(
    val providerId: Int,
    val providerName: String,
    val logoPath: String?
)
