/*
 * BaseList draws a sectioned lazy list of mixed domain items from a BaseListState and keeps a
 * separate scroll position for each ScrollIndex. The positions sit in a saveable map keyed by
 * ScrollIndex. When the index changes, a fresh LazyListState is built from the saved entry, and a
 * LaunchedEffect writes the current position back whenever scrolling stops. Each section can show
 * a sticky header, currency or date. Its rows are then dispatched by runtime type to the matching
 * item composable, which gets onItemClicked. StickyHeaderItem draws those headers in a compact and
 * a regular style, and emptyIfSkeleton blanks the header text while a skeleton is shown.
 */
package com.obvovan.ui.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.obvovan.presentation.DateFormatter
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.list.items.AccountItem
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.CategoryInfoItem
import com.obvovan.ui.list.items.CategoryInfoItemsEmpty
import com.obvovan.ui.list.items.PieChartDataItem
import com.obvovan.ui.list.items.PieChartInfo
import com.obvovan.ui.list.items.PieChartItem
import com.obvovan.ui.list.items.PieChartLineItem
import com.obvovan.ui.list.items.PlanningItem
import com.obvovan.ui.list.items.SoonestItem
import com.obvovan.ui.list.items.SoonestItemData
import com.obvovan.ui.list.items.TemplateItem
import com.obvovan.ui.list.items.TransactionItem
import com.obvovan.ui.list.items.TransferItem
import com.obvovan.ui.list.items.skeletonForTextIfEmpty
import com.obvovan.domain.PlanningOperation
import com.obvovan.domain.Soonest
import com.obvovan.domain.Template
import com.obvovan.domain.Transaction
import com.obvovan.domain.Transfer

/**
 * Renders screenState.sections in one LazyColumn, restoring the scroll position saved for
 * scrollStateIndex. extraPadding is added to the bottom content padding. Every clickable row
 * reports its clicked object through onItemClicked.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BaseList(
    screenState: BaseListState,
    scrollStateIndex: ScrollIndex,
    extraPadding: Dp,
    onItemClicked: (Any) -> Unit,
) {
    // Maps each ScrollIndex to its last resting position, persisted through OffsetSaver. The map
    // is read-only and is replaced as a whole on each update, so every change goes through the
    // state setter.
    var offsets by
        rememberSaveable(
            stateSaver = OffsetSaver.saver,
        ) {
            mutableStateOf(mapOf<ScrollIndex, OffsetItem>())
        }

    // Null when this index has not been stored yet, and then the list opens at item 0 with offset
    // 0.
    val offSet = offsets[scrollStateIndex]

    // Keyed on scrollStateIndex, so switching index builds a new LazyListState seeded from the
    // saved entry. For example, OffsetItem(12, 40) reopens with item 12 first, scrolled 40 pixels
    // into it.
    val listStateHolder =
        remember(scrollStateIndex) {
            mutableStateOf(
                LazyListState(
                    offSet?.firstVisiblePosition ?: 0,
                    offSet?.offset ?: 0,
                ),
            )
        }

    // Also keyed on the index so it reads the current list state. derivedStateOf limits updates to
    // actual flips of the boolean rather than every scroll frame.
    val isScrolling by
        remember(scrollStateIndex) {
            derivedStateOf {
                listStateHolder.value.isScrollInProgress
            }
        }

    // Remember the scroll position for this index once scrolling stops
    LaunchedEffect(isScrolling) {
        // isScrolling starts as false, so this branch also runs on first composition and after an
        // index switch. There it stores the position the list was just restored to.
        if (!isScrolling) {
            // The state holds a read-only Map, so a copy is edited and then assigned back.
            // Assigning it is what gets the change saved.
            val mutableMap = offsets.toMutableMap()
            mutableMap[scrollStateIndex] =
                OffsetItem(listStateHolder.value.firstVisibleItemIndex, listStateHolder.value.firstVisibleItemScrollOffset)
            offsets = mutableMap
        }
    }

    // Bottom content padding is the theme's screen margin plus extraPadding.
    LazyColumn(
        modifier = Modifier,
        contentPadding =
            PaddingValues(
                top = 4.dp,
                bottom = AppTheme.dimens.screenMargin + extraPadding,
            ),
        state = listStateHolder.value,
    ) {
        // The section's index in the list serves as its sticky header key, which stays unique
        // across sections.
        screenState.sections.forEachIndexed { stickyIndex, section ->
            // Date headers are only shown when grouping by date
            if (section.item is CurrencyStickyHeader ||
                (section.item is DateStickyHeader && screenState.customization.groupByDate)
            ) {
                // Currency headers always appear, but date headers only appear when groupByDate is
                // set. Sections failing this check still render their rows, just without a header.
                stickyHeader(stickyIndex) {
                    // A date header asks for a top divider when it is the first section or follows
                    // another date section. For example, with sections [Date, Date], the second
                    // header gets one, but a date section right after a currency section does not.
                    // Currency headers never ask for one.
                    when (val item = section.item) {
                        is DateStickyHeader ->
                            StickyHeaderItem(
                                modifier = Modifier,
                                text =
                                    DateFormatter.format(
                                        item.localDate,
                                    ),
                                showDivider = stickyIndex == 0 || (screenState.sections[stickyIndex - 1].item is DateStickyHeader),
                                compactMode = screenState.customization.compactMode,
                            )

                        is CurrencyStickyHeader ->
                            StickyHeaderItem(
                                modifier = Modifier,
                                text = item.currency.name,
                                showDivider = false,
                                compactMode = screenState.customization.compactMode,
                                empty = item.empty,
                            )

                        null -> {}
                    }
                }
            }

            // Rows are not keyed, so their identity follows their position. In compact mode, most
            // row types add a faint divider at 0.1 alpha below themselves. PieChartInfo, Divider
            // and empty CategoryInfo rows do not. An item whose type matches no branch renders
            // nothing.
            items(section.items) { baseListItem ->
                when (baseListItem) {
                    is Transaction -> {
                        // The date is shown on the row only when rows are not grouped under date
                        // headers, since the header already carries it.
                        TransactionItem(
                            baseListItem,
                            screenState.customization.displayCategoryAboveTransactionName,
                            onItemClicked,
                            screenState.customization.compactMode,
                            showDate = !screenState.customization.groupByDate,
                            hideNameField = screenState.customization.hideNameField,
                        )
                        if (screenState.customization.compactMode) {
                            HorizontalDivider(
                                modifier = Modifier,
                                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                            )
                        }
                    }

                    is Transfer -> {
                        // Transfers use the same showDate and hideNameField rules as transactions
                        // but get no category-position flag.
                        TransferItem(
                            baseListItem,
                            onItemClicked,
                            screenState.customization.compactMode,
                            showDate = !screenState.customization.groupByDate,
                            hideNameField = screenState.customization.hideNameField,
                        )
                        if (screenState.customization.compactMode) {
                            HorizontalDivider(
                                modifier = Modifier,
                                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                            )
                        }
                    }

                    is AccountItemData -> {
                        AccountItem(
                            accountItemData = baseListItem,
                            onItemClicked = onItemClicked,
                            isCompact = screenState.customization.compactMode,
                        )
                        if (screenState.customization.compactMode) {
                            HorizontalDivider(
                                modifier = Modifier,
                                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                            )
                        }
                    }

                    is CategoryInfo -> {
                        // An empty category gets the placeholder composable, which has no click
                        // handler and no compact divider.
                        if (baseListItem.empty) {
                            CategoryInfoItemsEmpty(baseListItem, screenState.customization.compactMode)
                        } else {
                            CategoryInfoItem(baseListItem, screenState.customization.compactMode, onItemClicked)
                            if (screenState.customization.compactMode) {
                                HorizontalDivider(
                                    modifier = Modifier,
                                    color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                                )
                            }
                        }
                    }

                    is PieChartInfo -> {
                        // The pie chart row draws only the chart, with no click callback and no
                        // divider in any mode.
                        PieChartItem(baseListItem)
                    }

                    is PieChartDataItem -> {
                        PieChartLineItem(
                            baseListItem,
                            screenState.customization.compactMode,
                            onItemClick = onItemClicked,
                        )
                        if (screenState.customization.compactMode) {
                            HorizontalDivider(
                                modifier = Modifier,
                                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                            )
                        }
                    }

                    is Divider ->
                        when (baseListItem) {
                            // Default draws nothing. Strong draws a 1 dp line at 0.2 alpha whether
                            // or not compact mode is on.
                            Divider.Default -> {
                            }

                            Divider.Strong -> HorizontalDivider(
                                thickness = 1.dp,
                                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f),
                            )
                        }

                    is Template -> {
                        // Templates and planning operations receive the whole customization object
                        // instead of single flags, so they read the options they need themselves.
                        TemplateItem(
                            baseListItem,
                            screenState.customization,
                            onItemClicked,
                        )
                        if (screenState.customization.compactMode) {
                            HorizontalDivider(
                                modifier = Modifier,
                                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                            )
                        }
                    }

                    is PlanningOperation -> {
                        PlanningItem(
                            baseListItem,
                            screenState.customization,
                            onItemClicked,
                        )
                        if (screenState.customization.compactMode) {
                            HorizontalDivider(
                                modifier = Modifier,
                                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                            )
                        }
                    }

                    is Soonest -> {
                        // Soonest rows carry showDate inside SoonestItemData. They take the
                        // planning variant of the category-above-name flag, not the transaction
                        // one.
                        SoonestItem(
                            SoonestItemData(baseListItem, !screenState.customization.groupByDate),
                            onItemClicked,
                            compactMode = screenState.customization.compactMode,
                            hideNameField = screenState.customization.hideNameField,
                            displayCategoryAboveTransactionName = screenState.customization.displayCategoryAboveTransactionNamePlanning,
                        )
                        if (screenState.customization.compactMode) {
                            HorizontalDivider(
                                modifier = Modifier,
                                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a header as a column on the custom background with vertical gridStep padding, skeleton
 * styling applied when empty is true. Regular mode shows an optional top divider and padded
 * centered text. Compact mode shows a faintly tinted text band followed by a bottom divider.
 */
@Composable
fun StickyHeaderItem(
    modifier: Modifier,
    text: String,
    showDivider: Boolean,
    compactMode: Boolean,
    empty: Boolean = false,
) {
    Column(
        modifier =
            modifier
                .background(
                    customBackgroundColor(),
                ).padding(
                    vertical = AppTheme.dimens.gridStep,
                ).skeletonForTextIfEmpty(empty, AppTheme.dimens.screenMargin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top divider is drawn only outside compact mode, even when showDivider is true, and
        // is then inset by the screen margin.
        if (showDivider && compactMode.not()) {
            HorizontalDivider(
                modifier =
                    Modifier.padding(
                        horizontal = if (compactMode) 0.dp else AppTheme.dimens.screenMargin,
                    ),
                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
            )
        }

        // The tint is applied before the padding, so in compact mode it covers the whole band.
        // fillMaxWidth comes before the horizontal padding, so the text is centered within the
        // screen margins. With empty set, the text becomes a single space to keep the line height
        // under the skeleton.
        Text(
            text = text.emptyIfSkeleton(empty),
            modifier =
                Modifier
                    .background(if (compactMode) AppTheme.colors.onBackgroundColor.copy(alpha = 0.02f) else Color.Transparent)
                    .padding(top = if (compactMode) 0.dp else AppTheme.dimens.gridStep)
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimens.screenMargin),
            textAlign = TextAlign.Center,
            style = AppTheme.textStyles.main,
        )

        // In compact mode, this bottom divider replaces the top one, separating the header from
        // the first row.
        if (compactMode) {
            HorizontalDivider(
                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
            )
        }
    }
}

// A blank placeholder keeps the skeleton's text height
fun String.emptyIfSkeleton(empty: Boolean): String = if (empty) " " else this

@PreviewScreenSizes
@Composable
fun BaseListScreenPreview() {
    AppTheme {
    }
}
