package com.obvovan.ui.debts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.obvovan.domain.Debt
import com.obvovan.ui.list.items.DebtItem

/**
 * Content of a LazyColumn debt item: shows the debt at the given index and forwards
 * clicks on it to [viewModel].
 */
class DebtItemContent(
    private val items: List<Object>,
    private val viewModel: DebtsViewModel?
) {
    @Composable
    operator fun invoke(itemsScope: LazyItemScope, index: Int) {
        // Throws ClassCastException unless the item at index is a Debt, so use this only for debt
        // entries.
        val debt = items.get(index) as Debt

        // Keyed on viewModel and debt, so a different debt at the same index gets its own click
        // lambda.
        val onClick = remember(viewModel, debt) {
            fun(it: Any) {
                if (viewModel != null) {
                    viewModel.onDebtClicked(debt)
                }
            }
        }

        DebtItem(debt, onClick)
    }
}
