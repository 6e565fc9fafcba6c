/*
 * Shows the home card's bottom pages in a horizontal pager that looks endless and advances one
 * page every five seconds while the user is not dragging. The pager count is a large multiple of
 * the page list, and it starts in the middle of that range. The pager's drag interaction goes
 * through OverviewDragEffect. A `dragged` flag, also shared with PagerContent, starts and stops
 * the auto-scroll loop.
 */
package com.obvovan.ui.home

import androidx.compose.animation.core.spring
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import com.obvovan.ui.overview.OverviewDragEffect
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

@Composable
internal fun ColumnScope.HomeScreenCardContent(
  screenState: HomeScreenState,
  viewModel: HomeViewModel?
) {
  //============================ Bottom content section ============================
  val pagerState = rememberPagerState(initialPage = screenState.bottomPagerSection.pages.size * 500) {
    //number of pages in the original list * 1000
    screenState.bottomPagerSection.pages.size * 1000
  }

  val draggedState = pagerState.interactionSource.collectIsDraggedAsState()
  val dragged = remember { mutableStateOf(false) }

  HorizontalPager(
    state = pagerState,
  ) { pageId ->
    PagerContent(pageId, screenState, viewModel, dragged)
  }

  LaunchedEffect(draggedState.value) {
    OverviewDragEffect(draggedState, dragged)
  }

  // The key is the remembered state object, so this launches once. collectLatest cancels the
  // running loop whenever `dragged` changes, so releasing a drag restarts the five-second
  // countdown.
  LaunchedEffect(dragged) {
    snapshotFlow { dragged.value }.collectLatest {
      if (!it) {
        //infinite scrolling of the pagers to the right
        if (screenState.bottomPagerSection.pages.size <= 1) return@collectLatest

        while (true) {
          delay(5000)

          try {
            // The modulo wraps the last position back to 0, e.g. (2999 + 1) % 3000 = 0.
            val newPageId = (pagerState.currentPage + 1) % pagerState.pageCount
            // A damping ratio of 1 gives critical damping, so the slide settles without overshoot.
            pagerState.animateScrollToPage(
              page = newPageId,
              animationSpec = spring(
                dampingRatio = 1f,
                stiffness = 200f,
              )
            )
          } catch (e: Throwable) {
            //do nothing
          }
        }
      }
    }
  }
}
