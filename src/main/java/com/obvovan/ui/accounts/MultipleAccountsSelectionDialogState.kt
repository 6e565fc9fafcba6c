/*
 * Multiple-selection dialog state holding the account list plus the chosen accounts, both empty by
 * default.
 */
package com.obvovan.ui.accounts

import com.obvovan.domain.Account
import com.obvovan.ui.list.items.AccountItemData

data class MultipleAccountsSelectionDialogState(
    override val accounts: MutableList<AccountItemData> = mutableListOf(),
    val selectedAccounts: List<Account> = emptyList(),
) : AccountsSelectionDialogBaseState
