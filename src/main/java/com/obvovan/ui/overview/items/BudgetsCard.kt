/*
 * Draws the budgets in an OverviewItem.Budgets as a single OverviewCard holding a vertical column
 * with one row per budget, in list order. Each budget's type picks its row layout, and nothing is
 * drawn when the list is empty.
 */
package com.obvovan.ui.overview.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.obvovan.domain.Type
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.items.BudgetItemType1
import com.obvovan.ui.list.items.BudgetItemType2
import com.obvovan.ui.overview.OverviewCard
import com.obvovan.ui.overview.OverviewItem

@Composable
fun BudgetsCard(
    data: OverviewItem.Budgets
) {
    // Returning before OverviewCard means an empty list leaves no blank card on screen.
    if (data.budgets.isEmpty()) return
    OverviewCard {
        // The same gridStep sets both the column's top and bottom padding and the gap between
        // rows.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(vertical = AppTheme.dimens.gridStep),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.gridStep),
        ) {
            for (budget in data.budgets) {
                // Total budgets use the BudgetItemType1 layout, while OnCurrentDay budgets use
                // BudgetItemType2, both in full rather than compact form.
                when (budget.budget.type) {
                    // Taps are ignored here; onItemClicked is a no-op for both row layouts.
                    Type.Total -> BudgetItemType1(budgetItemData = budget, onItemClicked = {}, compactVersion = false)
                    Type.OnCurrentDay -> BudgetItemType2(budgetItemData = budget, onItemClicked = {}, compactVersion = false)
                }
            }
        }
    }
}
