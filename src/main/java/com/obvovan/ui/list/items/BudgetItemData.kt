/*
 * Pairs a Budget with its main info and additional info that may be null.
 */
package com.obvovan.ui.list.items

import com.obvovan.domain.Budget

data class BudgetItemData(
    val budget: Budget,
    val budgetMainInfo: BudgetMainInfo,
    val budgetAdditionalInfo: BudgetAdditionalInfo?
)
