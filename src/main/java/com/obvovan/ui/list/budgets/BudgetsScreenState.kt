/*
 * Immutable state for the budgets screen; totalSum stays null until a value is set.
 */
package com.obvovan.ui.list.budgets

import com.obvovan.presentation.Textable
import com.obvovan.ui.list.items.BudgetItemData

data class BudgetsScreenState(
    val selectedGroup: BudgetGroup = BudgetGroup.All,
    val budgets: List<BudgetItemData>,
    val compactMode: Boolean,
    val totalSum: Textable? = null
)
