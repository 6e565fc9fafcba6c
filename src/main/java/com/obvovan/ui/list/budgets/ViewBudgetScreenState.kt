/*
 * Immutable snapshot of one budget with its account names, category names and display currency.
 */
package com.obvovan.ui.list.budgets

import com.obvovan.domain.Budget
import com.obvovan.domain.Currency

data class ViewBudgetScreenState(
    val budget: Budget,
    val usedInAccountNames: List<String>,
    val mainCurrency: Currency?,
    val categoryNames: List<String>
)
