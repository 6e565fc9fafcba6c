/*
 * Renders the accounts dialog in preview with a long list and one preselected account. The
 * multiple-selection state is passed as the shared base type, with the same flag and no-op
 * callbacks as the single-selection preview, so only the state type differs between the two
 * previews.
 */
package com.obvovan.ui.accounts

import androidx.compose.runtime.Composable
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.defaultAccountForPreview

// Preview content: multiple selection dialog with many accounts and the first one selected
@Composable
internal fun MultipleAccountsSelectionDialogPreviewContent() {
    // Sample categories built with the same values as in the single-selection preview.
    val category = Category(1, "Category 1", null, TransactionType.Expense)
    Category(2, "Category 2", category, TransactionType.Expense)
    // Kept in one value so the first list entry and the selected-accounts list refer to the same
    // account instance, matching the preselected first row.
    val account = defaultAccountForPreview()
    // The list holds 22 entries: the shared account first, then 21 identical entries made by the
    // same copy call with the same sample amounts, which gives the dialog a long list to lay out.
    // The second argument preselects only the first account.
    val state: AccountsSelectionDialogBaseState = MultipleAccountsSelectionDialogState(
        mutableListOf(
            AccountItemData(account, 1000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
            AccountItemData(defaultAccountForPreview().copy(2, "Account 2"), 2000.0, 1234.56),
        ),
        listOf(account),
    )
    // Receives the state through the base interface, so the dialog sees the same parameter type as
    // in the single-selection preview.
    AccountsSelectionDialog(state, true, {}, {}, {})
}
