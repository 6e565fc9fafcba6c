/*
 * Keeps the multiple-selection dialog state in a StateFlow. Accounts load on creation, and the
 * selection can be toggled or cleared. Each change goes through update, which swaps in a copied
 * state.
 */
package com.obvovan.ui.accounts

import androidx.lifecycle.ViewModel
import com.obvovan.domain.Account
import com.obvovan.ui.overview.OverviewDataProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MultipleAccountsSelectionDialogViewModel : ViewModel() {

    private val _screenState = MutableStateFlow(MultipleAccountsSelectionDialogState())
    val screenState: StateFlow<MultipleAccountsSelectionDialogState> = _screenState.asStateFlow()

    init {
        refreshAccounts()
    }

    /**
     * Leaves selectedAccounts untouched, so the current selection survives a reload.
     */
    fun refreshAccounts() {
        _screenState.update {
            it.copy(accounts = OverviewDataProvider.getAccountsForOverview().toMutableList())
        }
    }

    /**
     * Toggles membership by equality: an account already selected is removed, otherwise appended.
     * Calling it twice with account A leaves the selection as it was.
     */
    fun onAccountSelectionChanged(account: Account) {
        _screenState.update {
            if (it.selectedAccounts.contains(account))
                it.copy(selectedAccounts = it.selectedAccounts - account)
            else it.copy(selectedAccounts = it.selectedAccounts + account)
        }
    }

    fun clearSelection() {
        _screenState.update {
            it.copy(selectedAccounts = emptyList())
        }
    }
}
