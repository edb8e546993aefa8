/*
 * Drives screen navigation with a back stack of keys, Main at the root and Detail entries pushed
 * above it, rendered by NavDisplay. Outside code can set notificationDetail, which is consumed
 * here as a push and then cleared.
 */
package com.example.animelist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay
import com.example.animelist.ui.detail.DetailScreen
import com.example.animelist.ui.detail.DetailViewModel
import com.example.animelist.ui.main.MainScreen

@Composable
fun MainNavigation(notificationDetail: MutableState<Detail?>) {
    // The stack starts as just Main, and the trimming loops stop at size one so Main stays.
    val backStack = rememberNavBackStack(Main)
    // A notification's title opens above Main, whatever was open before.
    LaunchedEffect(notificationDetail.value) {
        val detail = notificationDetail.value ?: return@LaunchedEffect
        while (backStack.size > 1) backStack.removeLastOrNull()
        backStack.add(detail)
        // Resetting to null lets the same Detail arriving again change the effect key and rerun
        // the effect.
        notificationDetail.value = null
    }
    // Remembered per back stack so NavDisplay gets the same lambda across recompositions.
    val onBack: () -> Unit = remember(backStack) {
        { backStack.removeLastOrNull() }
    }
    NavDisplay(
        backStack = backStack,
        onBack = onBack,
        entryProvider = entryProvider {
            entry<Main> {
                MainScreen(
                    onNavigateToDetail = { backStack.add(it) }
                )
            }
            // Details stack up: from Main, Detail(A), a profile jump adds Detail(B), and back
            // returns to A.
            entry<Detail> { key ->
                DetailScreen(
                    mediaId = key.mediaId,
                    mediaType = key.mediaType,
                    onBackClick = { backStack.removeLastOrNull() },
                    onProfileNavigate = { mediaId, mediaType ->
                        backStack.add(Detail(mediaId, mediaType))
                    },
                    onReturnToHomeClick = {
                        // Pop everything above the root screen
                        while (backStack.size > 1) {
                            backStack.removeLastOrNull()
                        }
                    },
                    viewModel = hiltViewModel<DetailViewModel>()
                )
            }
        }
    )
}
