package com.example.animelist

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule(order = 0) val tmdb = TestTmdb()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test fun startsOnTheCollection() {
        rule.onNodeWithText("Minha coleção (0)").assertExists()
        rule.onNodeWithText("Nenhum título nesta lista.").assertExists()
    }
}
