/*
 * Builds sample preview data and hands a one-account single-selection state to
 * AccountsSelectionDialog, with no-op callbacks.
 */
package com.obvovan.ui.accounts

import androidx.compose.runtime.Composable
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.defaultAccountForPreview

// Preview content: single selection dialog with one account
@Composable
internal fun AccountsSelectionDialogPreviewContent() {
    val category = Category(1, "Category 1", null, TransactionType.Expense)
    Category(2, "Category 2", category, TransactionType.Expense)
    // Declared as the base type, matching how the multiple-selection preview passes its state to
    // the same dialog.
    val state: AccountsSelectionDialogBaseState = AccountsSelectionDialogState(
        mutableListOf(AccountItemData(defaultAccountForPreview(), 1000.0, 1234.56))
    )
    AccountsSelectionDialog(state, true, {}, {}, {})
}
