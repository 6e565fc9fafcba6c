/*
 * Renders EditTransactionScreen with a fixed expense state and no-op callbacks for preview.
 */
package com.obvovan.ui.edit

import androidx.compose.runtime.Composable

object EditTransactionScreenPreviewContent {
    /**
     * The three leading nulls are passed by position. The state has rates visible, save enabled,
     * quantity "1" and the check unchecked. onBackPress is null rather than a no-op lambda.
     */
    val content: @Composable () -> Unit = {
        EditTransactionScreen(
            state =
                EditTransactionScreenState(
                    null,
                    null,
                    null,
                    isExpense = true,
                    isRatesVisible = true,
                    isSaveEnabled = true,
                    quantityValue = "1",
                    isChecked = false,
                ),
            onBackPress = null,
            onOpenSettings = {},
            onDateClick = {},
            onTypeSelected = {},
            onQuantityChange = { _, _ -> },
            onRateFieldChange = { _, _ -> },
            onSaveClick = {},
            onCheckClick = {},
        )
    }
}
