/*
 * Renders two BudgetItemType2 cards, stacked top to bottom and start-aligned in a Column. Both are
 * built from a default preview budget, a currency with id 0, and identical additional info (123.0,
 * 11, 31), with compactVersion false.
 */
package com.obvovan.ui.list.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.obvovan.domain.Currency

// Лямбда для превью BudgetItemType2
internal val BudgetItemPreviewContent: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each card creates its own budget, currency and info objects instead of sharing them.
        val budget = defaultBudgetForPreview()
        val currency = Currency(0, "Dollar", "$")
        val mainInfo = BudgetMainInfo(5000.0, 6000.0, 3000.0, currency)
        val additionalInfo = BudgetAdditionalInfo(123.0, 11, 31)
        BudgetItemType2(
            budgetItemData = BudgetItemData(budget, mainInfo, additionalInfo),
            {},
            compactVersion = false
        )

        val budget2 = defaultBudgetForPreview()
        val currency2 = Currency(0, "Dollar", "$")
        // The second BudgetMainInfo argument is the only value that changes from the first card:
        // 20.0 instead of 6000.0.
        val mainInfo2 = BudgetMainInfo(5000.0, 20.0, 3000.0, currency2)
        val additionalInfo2 = BudgetAdditionalInfo(123.0, 11, 31)
        BudgetItemType2(
            budgetItemData = BudgetItemData(budget2, mainInfo2, additionalInfo2),
            {},
            compactVersion = false
        )
    }
}
