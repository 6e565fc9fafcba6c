/*
 * Holds the debts screen state in a StateFlow and sends one-shot navigation and removal events
 * through a SharedFlow. The first state is built when the view model is constructed, from database
 * debts, subscription status and saved settings. refreshData later reloads the debts on the IO
 * dispatcher. Archived ids are stored in preferences as one comma-joined string and read again on
 * each change. The hide-zero and show-total toggles either redirect to premium when locked or
 * update the state and save the setting.
 */
package com.obvovan.ui.debts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourceArrearCover
import com.prilarix.vers2.sqlite.objects.Arrear
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.mapper.DebtMapper
import com.obvovan.domain.Analytics
import com.obvovan.domain.Debt
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.presentation.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DebtsViewModel(
    private val customizingSettings: CustomizingSettings
) : ViewModel() {

    /**
     * getDefaultScreenState runs during construction, so the database and preference reads happen
     * on whatever thread creates this view model.
     */
    private val _screenStateFlow = MutableStateFlow(getDefaultScreenState())
    val screenStateFlow: StateFlow<DebtsScreenState> = _screenStateFlow.asStateFlow()

    /**
     * One extra buffer slot lets tryEmit queue a single event while a collector is busy; if that
     * slot is full, tryEmit returns false and the event is lost.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val eventsFlow: SharedFlow<Event> = _events.asSharedFlow()

    private fun getDefaultScreenState(): DebtsScreenState {
        val debtList = getDebts()
        val isPremium = SubscriptionStateHelper.isProAvailable()
        val totals = Utils.getDebtsTotals(debtList)
        val compactMode = customizingSettings.compactMode
        // A premium-only setting counts just for premium users: saved true, premium() true and
        // isPremium false gives showTotal false.
        val showTotal = Settings.ShowDebtsTotal.get() && (!Settings.ShowDebtsTotal.premium() || isPremium)
        val hideZero = Settings.HideZeroDebts.get() && (!Settings.HideZeroDebts.premium() || isPremium)

        return DebtsScreenState(
            debts = debtList,
            totals = totals,
            compactMode = compactMode,
            showTotal = showTotal,
            hideZero = hideZero,
            isPremium = isPremium,
            archivedIds = loadArchivedIds(),
        )
    }

    /** Ids of the debts the user archived, kept in the settings as "id,id,...". */
    private fun loadArchivedIds(): Set<Long> =
        Prefs.getPreference(ARCHIVED_DEBTS_KEY)?.split(",")?.mapNotNull { it.toLongOrNull() }?.toSet()
            ?: emptySet()

    fun onArchiveRestore(id: Long, archive: Boolean) {
        // The ids are read from preferences, not from the current state, and set semantics make
        // repeats harmless: archiving 3 when {3,7} is stored still gives {3,7}.
        val ids = if (archive) loadArchivedIds() + id else loadArchivedIds() - id
        Prefs.savePreference(ARCHIVED_DEBTS_KEY, ids.joinToString(","))
        _screenStateFlow.update { it.copy(archivedIds = ids) }
    }

    private fun getDebts(): List<Debt> {
        // Only rows with ar_available = 1 are loaded, newest date first, with ties ordered by
        // descending _id; the cast throws if any entity is not an Arrear.
        val entityList = DataSourceArrearCover(DataSource.getInstance())
            .getAllArrears("ar_available = 1", "date desc, _id desc")

        return entityList.map { DebtMapper.mapFromEntity(it as Arrear) }
    }

    fun onDebtClicked(debt: Debt) {
        _events.tryEmit(NavigateToDebt(debt.id))
    }

    fun onCreateDebtClicked() {
        _events.tryEmit(NavigateToDebtCreating)
    }

    /**
     * Nothing is deleted here; the collector of the RemoveDebt event performs the removal.
     */
    fun onRemove(id: Long) {
        _events.tryEmit(RemoveDebt(id))
    }

    sealed class Event

    data class NavigateToDebt(val debtId: Long) : Event()

    data object NavigateToDebtCreating : Event()

    data class RemoveDebt(val debtId: Long) : Event()

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            // update may run this lambda again if another update races it, which repeats the
            // query; hideZero, showTotal, archivedIds and hiddenDebtsExpanded carry over from the
            // current state.
            _screenStateFlow.update {
                val debts = getDebts()
                it.copy(
                    debts = debts,
                    totals = Utils.getDebtsTotals(debts),
                    compactMode = customizingSettings.compactMode,
                    isPremium = SubscriptionStateHelper.isProAvailable()
                )
            }
        }
    }

    fun hideZeroBalance(checked: Boolean, locked: Boolean) {
        // When locked, the state and the saved setting stay unchanged and only the premium event
        // is sent.
        if (locked) {
            _events.tryEmit(NavigateToPremium(Analytics.SubsSource.DebtHideZero))
            return
        }

        _screenStateFlow.update {
            it.copy(hideZero = checked)
        }
        Settings.HideZeroDebts.save(checked)
    }

    fun showTotalDebtsBalance(checked: Boolean, locked: Boolean) {
        if (locked) {
            _events.tryEmit(NavigateToPremium(Analytics.SubsSource.DebtShowTotal))
            return
        }

        _screenStateFlow.update {
            it.copy(showTotal = checked)
        }
        Settings.ShowDebtsTotal.save(checked)
    }

    fun onExpandHiddenClicked() {
        _screenStateFlow.update {
            // This flag lives only in memory, so a new view model starts with the hidden list
            // collapsed.
            it.copy(hiddenDebtsExpanded = it.hiddenDebtsExpanded.not())
        }
    }

    data class NavigateToPremium(val subscriptionSource: Analytics.SubsSource) : Event()

    private companion object {
        const val ARCHIVED_DEBTS_KEY = "archived_debts"
    }
}
