package com.example.animelist

import androidx.navigation3.runtime.NavKey

import kotlinx.serialization.Serializable

/**
 * The start key: the app's tabs.
 */
@Serializable
data object Main : NavKey
