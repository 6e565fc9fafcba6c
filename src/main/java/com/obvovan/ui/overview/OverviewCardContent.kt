/*
 * Composable pieces of the overview card, each an extension on ColumnScope so it must be placed
 * inside a Column. OverviewCardContent draws a list of menu rows and, in justMenuItems mode, a
 * scrollable list that ends with a settings row. OverviewBottomPager shows bottomPagerState pages
 * in a carousel that auto-advances and pauses while dragged. OverviewBottomAdvice and
 * OverviewMessageCenter draw tappable banners with a close icon. All user input is passed to the
 * optional viewModel, so a null viewModel leaves the content drawn but inert.
 */
package com.obvovan.ui.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.animation.core.spring
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.obvovan.presentation.toPlainString
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.home.TopHomeItem

@Composable
fun ColumnScope.OverviewCardContent(
    screenState: OverviewScreenState,
    item: OverviewItem,
    viewModel: OverviewViewModel?
) {
    // The vertical scroll is added only in justMenuItems mode; otherwise the list gets no scroll
    // and the parent must give it room. The vertical padding is appended after the if/else, so
    // both branches get it.
    Column(
        modifier = (if (screenState.justMenuItems)
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .verticalScroll(rememberScrollState())
        else Modifier
            .fillMaxWidth()
            .wrapContentHeight())
            .padding(vertical = AppTheme.dimens.gridStep),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Precondition: item must be OverviewItem.MenuItems, otherwise this cast throws
        // ClassCastException during composition; after it, item is smart-cast for the loop below.
        item as OverviewItem.MenuItems

        // The same data object is passed to both callbacks, so the view model tells a row tap from
        // its add action only by which method is called.
        item.topItemDatas.forEachIndexed { index, data ->
            TopHomeItem(
                topItemData = data,
                isCompact = screenState.compactMode,
                useThemeColor = screenState.usePrimaryColorFoIcons,
                onClick = { viewModel?.onMenuItemClicked(data) },
                onAddClick = { viewModel?.onItemActionClicked(data) }
            )
            // Each row except the last gets a divider; the last one gets a divider too in
            // justMenuItems mode, because the settings row follows. With 3 items: 2 dividers
            // normally, 3 in justMenuItems mode.
            if (index != item.topItemDatas.lastIndex
                || screenState.justMenuItems) {
                // The start inset is 48.dp in compact mode and 54.dp otherwise, so the line begins
                // after the row's leading part instead of at the card edge.
                HorizontalDivider(
                    modifier = Modifier.padding(
                        start = if (screenState.compactMode) 48.dp else 54.dp,
                        end = AppTheme.dimens.gridStep * 1.5f
                    ),
                    color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.12f)
                )
            }
        }

        if (screenState.justMenuItems) {
            // The settings entry appears only in justMenuItems mode and calls
            // onConfigurationClicked on tap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = { viewModel?.onConfigurationClicked() })
                    .padding(
                        horizontal = AppTheme.dimens.screenMargin,
                        vertical = AppTheme.dimens.screenMargin
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The settings icon is drawn with the background text color at half alpha, and has
                // no content description.
                Image(
                    imageVector = Icons.Default.Settings,
                    contentDescription = null,
                    modifier = Modifier.padding(start = 3.dp, end = 4.dp),
                    colorFilter = ColorFilter.tint(
                        AppTheme.colors.onBackgroundColor.copy(
                            alpha = 0.5f
                        )
                    )
                )
                Text(
                    text = stringResource(R.string.dashboard_configuration),
                    modifier = Modifier.padding(
                        start = AppTheme.dimens.gridStep
                    ),
                    style = AppTheme.textStyles.main,
                )
            }
        }
    }
}

/**
 * Draws the bottom carousel with a fixed height and a virtual page range so it can wrap, and
 * auto-scrolls it while not dragged.
 */
@Composable
internal fun ColumnScope.OverviewBottomPager(
    viewModel: OverviewViewModel?,
    screenState: OverviewScreenState,
    maxScreenHeight: Float
) {
    // Only called while the pager state holds pages.
    val bottomPagerState = screenState.bottomPagerState!!

    // Height is the available height scaled by heightPart, e.g. 800 * 0.25 gives 200.dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(Dp(maxScreenHeight * bottomPagerState.heightPart)),
        contentAlignment = Alignment.TopStart
    ) {
        // Start in the middle of a large virtual page range so the pager can wrap in both directions.
        val pagerState = rememberPagerState(
            initialPage = bottomPagerState.pages.size * 500,
            pageCount = remember(screenState) { { bottomPagerState.pages.size * 1000 } }
        )
        // The drag flag from the pager's interaction source is true only while a finger drags the
        // pager.
        val isDraggedState = pagerState.interactionSource.collectIsDraggedAsState()
        // isDragging is a remembered state of its own, written by OverviewDragEffect and read by
        // the auto-scroll loop and by each page.
        val isDragging = remember { mutableStateOf(false) }

        // Each page receives the virtual page index; how it maps to a real entry of
        // bottomPagerState.pages is left to OverviewPagerPage.
        HorizontalPager(
            state = pagerState,
            pageContent = { page -> OverviewPagerPage(page, screenState, viewModel, isDragging) }
        )

        // Keyed on the drag value, this effect restarts each time a drag starts or ends.
        LaunchedEffect(isDraggedState.value) { OverviewDragEffect(isDraggedState, isDragging) }

        // Auto-advance every 5 seconds while the user is not dragging and there is more than one page.
        LaunchedEffect(isDragging) {
            // isDragging is the same remembered object for the whole composition, so the outer
            // effect starts once; collectLatest cancels the running loop and its delay whenever
            // the flag changes.
            snapshotFlow { isDragging.value }.collectLatest {
                // While dragging, or with 0 or 1 pages, no loop runs; the next change of the flag
                // starts a new one.
                if (it || bottomPagerState.pages.size <= 1) return@collectLatest

                // The loop runs until collectLatest or the effect cancels it; cancellation ends
                // the pending delay.
                while (true) {
                    delay(5000L)

                    // A failed scroll is ignored; the next tick tries again.
                    try {
                        // Advances one virtual page with a spring; the modulo wraps to 0 only from
                        // the last virtual page, e.g. 3 pages give 3000 virtual pages and page
                        // 2999 goes to 0.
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

/**
 * A tappable two-line advice banner; the close icon sits over its top-right corner.
 */
@Composable
fun ColumnScope.OverviewBottomAdvice(
    viewModel: OverviewViewModel?,
    screenState: OverviewScreenState,
) {
    // The Image is declared after the Row in the Box, so it is drawn over the Row and takes taps
    // on its own area.
    Box(Modifier, Alignment.TopStart) {
        // bottomAdviceItem is read only when tapped, so it must be non-null at that moment or the
        // !! throws.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewModel?.onAdviceActionClicked(screenState.bottomAdviceItem!!.adviceAction) }
                .padding(start = 1.5f * AppTheme.dimens.gridStep, end = 1.5f * AppTheme.dimens.gridStep)
                .padding(vertical = 1.5f * AppTheme.dimens.gridStep),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight makes this column take the row width left after the other children are
            // measured.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(R.string.premium_advice_line1),
                    style = AppTheme.textStyles.main,
                    fontWeight = FontWeight.W500,
                    color = AppTheme.colors.onPrimaryColor,
                )
                Text(
                    text = stringResource(R.string.premium_advice_line2),
                    style = AppTheme.textStyles.main,
                    modifier = Modifier.padding(top = 4.dp),
                    color = AppTheme.colors.onPrimaryColor,
                )
            }
        }
        // clickable comes before padding, so the tap area includes the padding, while alpha only
        // fades the icon drawing.
        Image(
            Icons.Default.Close, contentDescription = null,
            modifier = Modifier
                .clickable { viewModel?.closeBottomAdvice() }
                .align(Alignment.TopEnd)
                .padding(AppTheme.dimens.gridStep)
                .alpha(0.3f),
            colorFilter = ColorFilter.tint(AppTheme.colors.onPrimaryColor),
        )
    }
}

/**
 * A tappable banner with the current message, shaped like the advice banner but with other colors
 * and a weaker close icon.
 */
@Composable
internal fun ColumnScope.OverviewMessageCenter(
    viewModel: OverviewViewModel?,
    screenState: OverviewScreenState,
) {
    // The close image is drawn after the Row in the Box, so it sits over the Row's top-right
    // corner.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier,
    ) {
        // The whole padded row is the tap target; the item passed to the view model is read at tap
        // time.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = { viewModel?.onBottomMessageCenterActionClicked(screenState.bottomMessageCenterItem!!) }
                )
                .padding(
                    start = AppTheme.dimens.gridStep * 1.5f,
                    end = AppTheme.dimens.gridStep * 1.5f,
                )
                .padding(vertical = AppTheme.dimens.gridStep * 1.5f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Unlike the click handler, this !! is evaluated during composition, so
                // bottomMessageCenterItem must be non-null whenever this banner is shown.
                Text(
                    text = screenState.bottomMessageCenterItem!!.message
                        .toPlainString(),
                    style = AppTheme.textStyles.main,

                    modifier = Modifier
                        .padding(all = AppTheme.dimens.gridStep)
                        .padding(
                            end = AppTheme.dimens.screenMargin,
                        ),
                )
            }
        }


        // Close button in the top-right corner that dismisses the warning
        Image(
            modifier = Modifier
                .clickable(
                    onClick = { viewModel?.closeBottomMessageCenterWarning() }
                )
                .align(Alignment.TopEnd)
                .padding(
                    all = AppTheme.dimens.gridStep
                )
                .alpha(.2f),
            imageVector = Icons.Default.Close,
            colorFilter = ColorFilter.tint(color = AppTheme.colors.textPrimary),
            contentDescription = null,
        )


    }

}
