/*
 * Renders EditTransactionScreen for adding a repeat with no transaction, categories or transaction
 * list set. Item type and repeat settings are left to EditTransactionScreenState's defaults, and
 * all handlers are no-ops.
 */
package com.obvovan.ui.edit

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true, showSystemUi = false, widthDp = 320, heightDp = 640)
@Composable
fun EditTransactionScreenPreview6() {
    // Unlike the other previews, transaction is null here, so the screen gets no transaction to
    // display.
    EditTransactionScreen(
        state = EditTransactionScreenState(
            transactions = null,
            transaction = null,
            categories = null,
            isAddingTransaction = true,
            isAddingRepeat = true,
            isInPreview = true,
            repeatEndValue = "1",
            repeatEndDate = false
        ),
        null,
        onSetDrawerScreen = {},
        onChangeItemType = {},
        onUpdateRepeatDate = {},
        onUpdateRepeatType = {},
        onUpdateRepeatEndType = { _, _ -> },
        onUpdateRepeatEndValue = { _, _ -> },
        titleEdit = {}
    )
}
