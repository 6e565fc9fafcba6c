/*
 * Holds the state of a screen that shows one account, and turns button presses into one-off
 * events. The account id is read from the saved state. The state is built from the account lookup,
 * the generated graph objects and the current customizing settings, and it is published through
 * screenStateFlow. This happens at creation and again on each refreshData call. The click handlers
 * emit Event values on eventsFlow for the screen to act on; each carries the account id, or the
 * loaded Account in the case of delete.
 */
package com.obvovan.ui.list.accounts

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.utils.AccountGraphObjectsGenerator
import com.obvovan.data.DBHelper
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.presentation.Textable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class ViewAccountViewModel(savedStateHandle: SavedStateHandle,
                           private val customizingSettings: CustomizingSettings) : ViewModel() {
    /**
     * Throws if the key is missing. Any Number is accepted and widened to Long. This property must
     * stay above _screenStateFlow, whose initializer reads it.
     */
    private val accountId: Long = savedStateHandle.get<Number>("KEY_ACCOUNT_ID")!!.toLong()

    private val _screenStateFlow = MutableStateFlow(getDefaultScreenState())
    val screenStateFlow: StateFlow<ViewAccountScreenState> = _screenStateFlow.asStateFlow()

    /**
     * The one extra buffer slot lets tryEmit hand over an event without suspending. With no
     * collector attached, the event is not kept, because replay is zero.
     */
    private val _events = MutableSharedFlow<ViewAccountViewModel.Event>(extraBufferCapacity = 1)
    val eventsFlow: SharedFlow<Event> = _events.asSharedFlow()

    private fun getDefaultScreenState(): ViewAccountScreenState {
        val graphObjects = AccountGraphObjectsGenerator.getGraphObjects(accountId)
        val accountData = DBHelper.getAccountItemDataById(accountId)
        return ViewAccountScreenState(
            title = Textable.plain(accountData.account.name),
            accountItemData = accountData,
            graphObjects = graphObjects,
            compactMode = customizingSettings.compactMode,
            usePrimaryColorFoIcons = customizingSettings.usePrimaryColorForIcons
        )
    }

    fun refreshData() {
        _screenStateFlow.value = getDefaultScreenState()
    }

    fun onDeleteCLicked() {
        _events.tryEmit(DeleteAccount(DBHelper.getAccountByIdLegacy(accountId, true)))
    }

    fun onEditClicked() {
        _events.tryEmit(EditAccount(accountId))
    }

    fun onCreateIncomeClicked() {
        _events.tryEmit(NavigateTo(Navigation.CreateIncome, accountId))
    }

    fun onCreateExpenseClicked() {
        _events.tryEmit(NavigateTo(Navigation.CreateExpense, accountId))
    }

    fun onCreateTransferClicked() {
        _events.tryEmit(NavigateTo(Navigation.CreateTransfer, accountId))
    }

    fun onHistoryClicked() {
        _events.tryEmit(NavigateTo(Navigation.History, accountId))
    }

    sealed class Event
    data class NavigateTo(val navigation: Navigation, val accountId: Long) : Event()
    data class DeleteAccount(val account: Account) : Event()
    data class EditAccount(val accountId: Long) : Event()

    enum class Navigation {
        CreateIncome,
        CreateExpense,
        CreateTransfer,
        History
    }
}
