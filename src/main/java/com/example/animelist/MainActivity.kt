/*
 * Hosts the app's Compose UI and turns a notification's intent into a Detail destination. The
 * intent's extras are read in onCreate on a fresh start and again in onNewIntent, and each result
 * is written to one mutable state that MainNavigation receives. An intent lacking the media type
 * or the id gives null.
 */
package com.example.animelist

import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier

import com.example.animelist.theme.AnimeListTheme

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    // The title a tapped notification asks for (NotificationHelper's extras), until it is shown.
    private val notificationDetail = mutableStateOf<Detail?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when state is being restored, so a recreated activity does not request the
        // launching intent's title again.
        if (savedInstanceState == null) notificationDetail.value = intent.toDetail()
        enableEdgeToEdge()

        setContent {
            AnimeListTheme {
                // Surface wrapper for Material 3 background color
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    MainNavigation(notificationDetail)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Overwrites any earlier request, with null if either extra is missing.
        notificationDetail.value = intent.toDetail()
    }

    private fun Intent.toDetail(): Detail? {
        val mediaType = getStringExtra("extra_media_type") ?: return null
        // The id is checked first, so the 0 default is never taken.
        return if (hasExtra("extra_media_id")) Detail(getIntExtra("extra_media_id", 0), mediaType) else null
    }
}
