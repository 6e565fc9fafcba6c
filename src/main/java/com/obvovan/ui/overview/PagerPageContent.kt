/*
 * Renders one page of the overview screen's bottom pager: an empty-state prompt chosen by the page
 * type, or a scrollable list of the page's items. The pager index is wrapped by the page count, so
 * indices beyond the last page reuse earlier pages. Empty prompts pass their action code to the
 * view model, but the budgets prompt first opens a limit-type dialog held in local state. Dragging
 * the list sets the caller's shared wasDraggable flag, which nothing here resets.
 */
package com.obvovan.ui.overview

import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prilarix.R
import com.prilarix.vers2.utils.SelectTypeLimitCreateDialog
import com.obvovan.theme.AppTheme
import com.obvovan.ui.home.BottomHomeEmptyItem
import com.obvovan.ui.home.PageType
import com.obvovan.ui.list.budgets.EditBudgetViewModel

@Composable
fun PagerScope.OverviewPagerPage(
    index: Int,
    screenState: OverviewScreenState,
    viewModel: OverviewViewModel?,
    wasDraggable: MutableState<Boolean>
) {
    // The modulo maps any index onto an existing page, so with 3 pages index 7 shows page 1.
    // bottomPagerState must be non-null here, or the !! throws.
    val page = screenState.bottomPagerState!!.pages[index % screenState.bottomPagerState.pages.size]
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A page that is empty but still loading takes the list branch instead and shows an empty
        // LazyColumn, not the prompt.
        if(page.list.isEmpty() && !page.loading){
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Menu item ids 1, 10, 6 and action codes 20, 21, 22 select the empty-page entry
                when(page.pageType){
                    // first throws if no default menu item has the matching topItemId. With a null
                    // viewModel the prompt's click does nothing.
                    PageType.Accounts -> BottomHomeEmptyItem(R.string.NoAccounts,
                        OverviewDataProvider.defaultMenuItems.first { it.topItemId == 1 }.iconResId,
                        R.string.AddAccount,
                        20,
                        screenState.compactMode
                    ){ viewModel?.onBottomActionImemClicked(it) }
                    // Unlike the other two prompts, this one does not forward its code 21 to the
                    // view model; its click only opens the dialog below.
                    PageType.Budgets -> {
                        // The remembered flag keeps the dialog open across recompositions of this
                        // page.
                        val dialog = remember {
                            mutableStateOf(false)
                        }
                        BottomHomeEmptyItem(R.string.NoLimit,
                            OverviewDataProvider.defaultMenuItems.first { it.topItemId == 10 }.iconResId,
                            R.string.AddLimit,
                            21,
                            screenState.compactMode
                        ){
                            dialog.value = true
                        }
                        if (dialog.value){
                            SelectTypeLimitCreateDialog({data: EditBudgetViewModel.LimitDataType ->
                                dialog.value = false
                                // The dialog is closed before the chosen limit type is passed on,
                                // while dismissing only closes it.
                                viewModel?.onCreateBudgetClicked(data)
                            }) {
                                dialog.value = false
                            }
                        }
                    }
                    PageType.SoonestOperations -> BottomHomeEmptyItem(R.string.NoSoonest,
                        OverviewDataProvider.defaultMenuItems.first { it.topItemId == 6 }.iconResId,
                        R.string.AddPlanning,
                        22,
                        screenState.compactMode
                    ){ viewModel?.onBottomActionImemClicked(it) }
                }
            }
        }else {
            val lazyList = rememberLazyListState()
            // This state is true only while a user drag on this list is in progress.
            val isDragged = lazyList.interactionSource.collectIsDraggedAsState()
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyList,
                contentPadding = PaddingValues(vertical = AppTheme.dimens.gridStep * 0.5f)
            ) {
                // Each row gets the whole list, its position and the page. No key is given, so
                // rows are identified by position.
                itemsIndexed(page.list) { i, _ -> OverviewItemContent(page.list, i, viewModel, screenState, page) }
            }
            // Remember that the user has dragged the list at least once
            LaunchedEffect(key1 = isDragged.value){
                // The effect restarts on each change of the drag state, but only a true value
                // writes, so the flag stays true after the drag ends.
                if (isDragged.value)
                    wasDraggable.value = true
            }
        }
    }
}
