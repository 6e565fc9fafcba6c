/*
 * Holds the single-selection dialog state in a StateFlow and fills it from OverviewDataProvider
 * when created. refreshAccounts can be called again to reload.
 */
package com.obvovan.ui.accounts

import androidx.lifecycle.ViewModel
import com.obvovan.ui.overview.OverviewDataProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AccountsSelectionDialogViewModel : ViewModel() {

    private val _screenState = MutableStateFlow(AccountsSelectionDialogState())
    val screenState: StateFlow<AccountsSelectionDialogState> = _screenState.asStateFlow()

    init {
        refreshAccounts()
    }

    fun refreshAccounts() {
        // update swaps in a copied state carrying a fresh mutable list, so collectors get a new
        // value.
        _screenState.update {
            it.copy(accounts = OverviewDataProvider.getAccountsForOverview().toMutableList())
        }
    }
}
