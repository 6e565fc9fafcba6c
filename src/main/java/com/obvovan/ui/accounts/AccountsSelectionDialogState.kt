/*
 * Single-selection dialog state holding only the account list, empty by default.
 */
package com.obvovan.ui.accounts

import com.obvovan.ui.list.items.AccountItemData

data class AccountsSelectionDialogState(
    override val accounts: MutableList<AccountItemData> = mutableListOf(),
) : AccountsSelectionDialogBaseState
