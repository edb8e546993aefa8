/*
 * Runs under Robolectric with the unit tests. It makes no assertions, so it fails only if
 * start-up, drawing or writing the image throws.
 */
package com.example.animelist

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: starts AnimeListApplication and MainActivity in Robolectric, pointed
 * at the TMDB stand-in, prints the texts of the first screen and saves it as target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Order 0 runs TestTmdb's before() ahead of the compose rule, so the TMDB settings exist
     * before MainActivity starts.
     */
    @get:Rule(order = 0) val tmdb = TestTmdb()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        rule.waitForIdle()
        // The unmerged tree reports each text node even inside merged list items. A node can carry
        // several strings, and flatMap lists them all.
        val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("=== First screen ===")
        texts.forEach { println(it) }
        val root = rule.activity.window.decorView
        // NATIVE graphics mode makes draw() produce real pixels into this bitmap, which is sized
        // to the decor view.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // or outputStream throws. PNG is lossless, so quality 100 has no effect.
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/first-screen.png")
    }
}
