/*
 * Holds what the accounts list screen shows: active and inactive accounts, total lines, sorting
 * and compact flags, and a counter key.
 */
package com.obvovan.ui.list.accounts

import com.obvovan.ui.list.items.AccountItemData

data class AccountsScreenState(
    val accounts: List<AccountItemData>,
    val totals: List<String>,
    val nonActiveAccounts: List<AccountItemData>,
    val sortingInProgress: Boolean,
    val compactMode: Boolean,
    val updateListCounterKey: Int = 0,
)
