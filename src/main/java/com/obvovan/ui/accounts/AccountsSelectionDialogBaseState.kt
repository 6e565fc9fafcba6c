/*
 * Shared account-list contract, so one dialog accepts either selection state.
 */
package com.obvovan.ui.accounts

import com.obvovan.ui.list.items.AccountItemData

interface AccountsSelectionDialogBaseState {
    val accounts: List<AccountItemData>
}
