/*
 * Renders one page of the home screen pager. If the page's list is empty and the page is not
 * loading, it shows an empty-state prompt chosen by the page type. Otherwise it shows the items in
 * a scrolling list. Clicks go to the optional view model, and the first drag of the list is
 * written into the caller's shared flag.
 */
package com.obvovan.ui.home

import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.prilarix.R
import com.prilarix.vers2.utils.SelectTypeLimitCreateDialog
import com.obvovan.theme.AppTheme
import com.obvovan.ui.overview.OverviewDataProvider

/**
 * With 3 pages, pager index 4 resolves to page 1. wasDraggable is owned by the caller, and this
 * function only ever sets it to true.
 */
@Composable
internal fun PagerScope.PagerContent(
    index: Int,
    screenState: HomeScreenState,
    viewModel: HomeViewModel?,
    wasDraggable: MutableState<Boolean>
) {
    // The pager index can exceed the page count, so it wraps around the pages.
    val page = screenState.bottomPagerSection.pages[index % screenState.bottomPagerSection.pages.size]
    Column {
        // A page that is empty but still loading falls through to the else branch and shows an
        // empty list instead of the prompt.
        if (page.list.isEmpty() && !page.loading) {
            Column(Modifier.fillMaxSize()) {
                when (page.pageType) {
                    PageType.Accounts -> {
                        // first throws if no default menu item has this topItemId. Only its icon
                        // is reused here.
                        val data = OverviewDataProvider.defaultMenuItems.first { it.topItemId == 1 }
                        // The id the item reports is passed to the view model, so nothing happens
                        // when viewModel is null.
                        BottomHomeEmptyItem(
                            messageResId = R.string.NoAccounts,
                            iconResId = data.iconResId,
                            titleResId = R.string.AddAccount,
                            menuItemId = 20,
                            isCompact = screenState.customization.compactMode,
                            onBottomItemIdClicked = { viewModel?.onBottomActionImemClicked(it) }
                        )
                    }

                    PageType.Budgets -> {
                        // The dialog flag is remembered only while this branch stays composed, so
                        // it resets to false when the page leaves composition.
                        val openLimitDialog = remember { mutableStateOf(false) }
                        val data = OverviewDataProvider.defaultMenuItems.first { it.topItemId == 10 }
                        // Unlike the other two page types, a click here does not reach the view
                        // model directly but opens a local type-selection dialog.
                        BottomHomeEmptyItem(
                            messageResId = R.string.NoLimit,
                            iconResId = data.iconResId,
                            titleResId = R.string.AddLimit,
                            menuItemId = 21,
                            isCompact = screenState.customization.compactMode,
                            onBottomItemIdClicked = {
                                openLimitDialog.value = true
                            }
                        )
                        if (openLimitDialog.value) {
                            // Both callbacks hide the dialog first. Only a selection goes on to
                            // the view model, with the chosen limit type.
                            SelectTypeLimitCreateDialog(
                                onSelect = { limitDataType ->
                                    openLimitDialog.value = false
                                    viewModel?.onCreateBudgetClicked(limitDataType)
                                },
                                onDismiss = {
                                    openLimitDialog.value = false
                                },
                            )
                        }
                    }

                    // Uses the same pattern as Accounts: the icon comes from a default menu item
                    // and the click goes to the view model.
                    PageType.SoonestOperations -> {
                        val data = OverviewDataProvider.defaultMenuItems.first { it.topItemId == 6 }
                        BottomHomeEmptyItem(
                            messageResId = R.string.NoSoonest,
                            iconResId = data.iconResId,
                            titleResId = R.string.AddPlanning,
                            menuItemId = 22,
                            isCompact = screenState.customization.compactMode,
                            onBottomItemIdClicked = { viewModel?.onBottomActionImemClicked(it) }
                        )
                    }
                }
            }
        } else {

            // The scroll state is created per page composition, so each page keeps its own
            // position while it is composed.
            val lazyListState = rememberLazyListState()
            val isDraggingState = lazyListState.interactionSource.collectIsDraggedAsState()

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
                contentPadding = PaddingValues(
                    vertical = AppTheme.dimens.gridStep * 0.5f
                ),
            ) {
                // The item value is ignored. Each row receives the whole list and its position,
                // plus the page.
                itemsIndexed(items = page.list) { index, _ ->
                    HomeScreenItemContent(page.list, index, viewModel, screenState, page)
                }
            }
            // Remembers that the list has been dragged at least once.
            LaunchedEffect(isDraggingState.value) {
                // The effect restarts on every drag start and stop. A release never clears the
                // flag, so it stays true once set.
                if (isDraggingState.value) {
                    wasDraggable.value = true
                }
            }
        }
    }
}
