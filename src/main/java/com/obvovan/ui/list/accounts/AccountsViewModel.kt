/*
 * Builds and holds the state of the accounts list screen: on construction it synchronously reads
 * the accounts matching "active = 1" from SQLite, splits them into activated and deactivated items
 * by the deactivated-id list, and sums totals over the activated ones. Screen state is exposed as
 * a StateFlow, while one-off navigation requests go out through a SharedFlow of Event.
 * onSortingClicked enters sorting mode, onSortingCompletedClicked leaves it and persists the new
 * order on the IO dispatcher, and refreshData rebuilds the whole state off the main thread.
 */
package com.obvovan.ui.list.accounts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSourceAccountsCover
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.mapper.AccountMapper
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.list.items.AccountItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AccountsViewModel(
    private val customizingSettings: CustomizingSettings
) : ViewModel() {

    private val _screenStateFlow = MutableStateFlow(getDefaultScreenState())
    val screenStateFlow: StateFlow<AccountsScreenState> = _screenStateFlow.asStateFlow()

    /**
     * tryEmit never suspends; one event can wait in the extra buffer while a collector is busy,
     * but with no replay an event emitted while nobody collects is lost.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val eventsFlow: SharedFlow<Event> = _events.asSharedFlow()

    private fun getDefaultScreenState(): AccountsScreenState {
        // Deactivated ids are Longs, so each account id is converted with toLong before the
        // lookup.
        val deactivatedIds = AccountsUtils.getDeactivatedAccountIds()
        val totals = arrayListOf<String>()
        val accounts = DataSourceAccountsCover()
            .getAllAccounts("active = 1", true)
            .map { obj -> obj as Account }
            .map { account ->
                AccountItemData(
                    account = AccountMapper.mapFromEntity(account),
                    starBalance = account.startBalance,
                    balance = account.startBalance + account.valueChanged,
                    isActivated = !deactivatedIds.contains(account.id.toLong())
                )
            }
        // Totals cover only activated accounts; deactivated ones are listed but not summed.
        totals.addAll(Utils.getAccountsTotals(accounts.filter { it.isActivated }))
        return AccountsScreenState(
            accounts = accounts.filter { it.isActivated },
            nonActiveAccounts = accounts.filter { !it.isActivated },
            totals = totals,
            sortingInProgress = false,
            compactMode = customizingSettings.compactMode
        )
    }

    fun onAccountClicked(account: com.obvovan.domain.Account) {
        _events.tryEmit(NavigateToAccount(account.id))
    }

    fun onCreateAccountClicked() {
        _events.tryEmit(NavigateToAccountCreating)
    }

    fun onSortingClicked() {
        _screenStateFlow.update { state ->
            state.copy(sortingInProgress = true)
        }
    }

    fun onSortingCompletedClicked(accountsItems: List<AccountItemData>) {
        _screenStateFlow.update { state ->
            // Persist the new account order in the background
            viewModelScope.launch(Dispatchers.IO) {
                DataHelper.updateAccounts(accountsItems.map { it.account })
            }
            // Totals are recomputed from the reordered items, which replace the activated
            // accounts; nonActiveAccounts is left as it was.
            val totals = Utils.getAccountsTotals(accountsItems)
            return@update state.copy(
                totals = totals,
                accounts = accountsItems,
                sortingInProgress = false
            )
        }
    }

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            // The counter carries over plus one, for example 3 becomes 4, so each refresh emits a
            // distinct state even when the accounts are unchanged; StateFlow would otherwise drop
            // an equal value.
            _screenStateFlow.update { state ->
                getDefaultScreenState().copy(
                    updateListCounterKey = state.updateListCounterKey + 1
                )
            }
        }
    }

    sealed class Event

    data class NavigateToAccount(val accountId: Int) : Event()

    data object NavigateToAccountCreating : Event()
}
