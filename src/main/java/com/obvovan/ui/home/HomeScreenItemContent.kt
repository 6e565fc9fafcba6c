/*
 * Renders one row of the home screen's lazy list. It matches the element at the given index
 * against account, budget and soonest row data and draws the matching item composable. Click
 * handlers are built from the possibly null view model and kept with remember. In compact mode a
 * faint divider may follow each row.
 */
package com.obvovan.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.obvovan.domain.Type
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.items.AccountItem
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.BudgetItemData
import com.obvovan.ui.list.items.BudgetItemType1
import com.obvovan.ui.list.items.BudgetItemType2
import com.obvovan.ui.list.items.SoonestItem
import com.obvovan.ui.list.items.SoonestItemData

// Content of a single row in the home screen's indexed lazy list
@Composable
internal fun LazyItemScope.HomeScreenItemContent(
    items: List<Any>,
    index: Int,
    viewModel: HomeViewModel?,
    screenState: HomeScreenState,
    bottomPage: BottomPage
) {
    // An element of any other type renders nothing, and an index outside items' bounds makes the
    // lookup throw.
    when (val item = items[index]) {
        is AccountItemData -> {
            // Keyed on both the view model and the item, so a new handler is built when either
            // changes; the budget and soonest handlers are keyed on the view model alone.
            val action = remember(viewModel, item) { AccountBottomItemClick(viewModel, item) }
            AccountItem(
                accountItemData = item,
                onItemClicked = action,
                isCompact = screenState.customization.compactMode
            )

            // The last-row check reads bottomPage.list rather than items, so the divider is left
            // out only at that list's last index; with a five-element list, index 4 gets no
            // divider.
            if (screenState.customization.compactMode && index != bottomPage.list.lastIndex) {
                HorizontalDivider(
                    color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f)
                )
            }
        }
        is BudgetItemData -> {
            // Total budgets use the first layout, and OnCurrentDay budgets use the second.
            when (item.budget.type) {
                Type.Total -> BudgetItemType1(
                    budgetItemData = item,
                    onItemClicked = remember(viewModel) { BottomItemClick(viewModel) },
                    compactVersion = screenState.customization.compactMode
                )
                Type.OnCurrentDay -> BudgetItemType2(
                    budgetItemData = item,
                    onItemClicked = remember(viewModel) { BottomItemPress(viewModel) },
                    compactVersion = screenState.customization.compactMode
                )
            }
            if (screenState.customization.compactMode && index != bottomPage.list.lastIndex) {
                HorizontalDivider(
                    color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f)
                )
            }
        }
        is SoonestItemData -> {
            // Soonest rows also take the hide-name and category-placement settings from the same
            // customization.
            SoonestItem(
                soonestItemData = item,
                onItemClicked = remember(viewModel) { BottomItemTap(viewModel) },
                compactMode = screenState.customization.compactMode,
                hideNameField = screenState.customization.hideNameField,
                displayCategoryAboveTransactionName = screenState.customization.displayCategoryAboveTransactionNamePlanning
            )
            if (screenState.customization.compactMode && index != bottomPage.list.lastIndex) {
                HorizontalDivider(
                    color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f)
                )
            }
        }
    }
}
