package com.obvovan.ui.overview

import androidx.compose.animation.core.spring
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

internal class OverviewCardContent(
    private val maxScreenHeight: Float,
    private val screenState: OverviewScreenState,
    private val viewModel: OverviewViewModel
) {
    @Composable
    fun ColumnScope.Content() {
        val bottomPagerState = screenState.bottomPagerState

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dp(maxScreenHeight * bottomPagerState.heightPart)),
            contentAlignment = Alignment.TopStart
        ) {
            // Start in the middle of a large virtual page range so the pager can wrap in both directions.
            val pagerState = rememberPagerState(
                initialPage = bottomPagerState.pages.size * 500,
                pageCount = remember(screenState) { { screenState.bottomPagerState.pages.size * 1000 } }
            )
            val isDraggedState = pagerState.interactionSource.collectIsDraggedAsState()
            val isDragging = remember { mutableStateOf(false) }

            HorizontalPager(
                state = pagerState,
                content = OverviewPagerPage(screenState, viewModel, isDragging)
            )

            // Restarts whenever the raw drag state flips.
            LaunchedEffect(isDraggedState.value) { OverviewDragEffect(isDraggedState, isDragging) }

            // Auto-advance every 5 seconds while the user is not dragging and there is more than one page.
            LaunchedEffect(isDragging) {
                // collectLatest cancels the running loop whenever the flag changes, so a drag
                // stops auto-advance and releasing restarts the full 5 second wait.
                snapshotFlow { isDragging.value }.collectLatest {
                    // With a single page no timer runs; the collector waits for the next flag
                    // change.
                    if (it || screenState.bottomPagerState.pages.size <= 1) return@collectLatest

                    while (true) {
                        delay(5000L)

                        // A failed scroll is ignored; the next tick tries again.
                        try {
                            // The modulo wraps the last virtual page back to 0; with 3 pages,
                            // pageCount is 3000 and page 2999 goes to 0. Damping ratio 1 means the
                            // spring settles without bounce.
                            pagerState.animateScrollToPage(
                                (pagerState.currentPage + 1) % pagerState.pageCount,
                                0f,
                                spring(1f, 200f)
                            )
                        } catch (e: Throwable) {
                        }
                    }
                }
            }
        }
    }

}
