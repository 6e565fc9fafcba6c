package com.obvovan.ui.overview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.obvovan.domain.Type
import com.obvovan.theme.AppTheme
import com.obvovan.ui.home.BottomPage
import com.obvovan.ui.list.items.AccountItem
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.BudgetItemData
import com.obvovan.ui.list.items.BudgetItemType1
import com.obvovan.ui.list.items.BudgetItemType2
import com.obvovan.ui.list.items.SoonestItem
import com.obvovan.ui.list.items.SoonestItemData

class OverviewItemContent(
    private val items: List<Any>,
    private val viewModel: OverviewViewModel,
    private val screenState: OverviewScreenState,
    private val bottomPage: BottomPage,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = items[index].let { item->
        when(item) {
            is AccountItemData -> {
                AccountItem(
                    accountItemData = item,
                    action = remember(viewModel, item) { accountAction(viewModel, item) },
                    compact = screenState.compactMode,
                )

                // Dividers appear only in compact mode. No divider is drawn after the row whose
                // index equals bottomPage.list's last index, so the final row gets no trailing
                // line.
                if(screenState.compactMode && index != bottomPage.list.lastIndex)
                    HorizontalDivider(
                        modifier = Modifier,
                        color = AppTheme.colors.onBackgroundColor
                            .copy(alpha = 0.1f)
                    )
            }

            is BudgetItemData -> {
                when(item.budget.type) {
                    Type.Total -> BudgetItemType1(
                        budgetItemData = item,
                        action = remember(viewModel) { budgetTotalAction(viewModel) },
                        compact = screenState.compactMode,
                    )
                    Type.OnCurrentDay -> BudgetItemType2(
                        budgetItemData = item,
                        action = remember(viewModel) {budgetCurrentDayAction(viewModel)},
                        compact = screenState.compactMode,
                    )
                }

                if(screenState.compactMode && index != bottomPage.list.lastIndex)
                    HorizontalDivider(
                        modifier = Modifier,
                        color = AppTheme.colors.onBackgroundColor
                            .copy(alpha = 0.1f)
                    )
            }

            is SoonestItemData -> {
                SoonestItem(
                    soonestItemData = item,
                    action = remember(viewModel) { soonestAction(viewModel) },
                    compact = screenState.compactMode,
                    hideNameField = screenState.hideNameField,
                    displayCategoryAboveTransactionNamePlanning = screenState.displayCategoryAboveTransactionNamePlanning,
                )

                if (screenState.compactMode && index != bottomPage.list.lastIndex)
                    HorizontalDivider(
                        modifier = Modifier,
                        color = AppTheme.colors.onBackgroundColor
                            .copy(alpha = 0.1f)
                    )
            }

            else -> {}
        }
    }
}
