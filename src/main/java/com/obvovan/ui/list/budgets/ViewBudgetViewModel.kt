/*
 * Builds a budget's screen state from the "id" saved-state argument while the view model is
 * constructed, reading the budget, its accounts, its categories and its currency through DBHelper.
 * refreshData re-reads the same budget id on the IO dispatcher and replaces the state. Click
 * handlers emit one-shot events through a shared flow rather than through the state. The edit
 * event carries the current Budget. The delete event carries a Limit fetched again by the same id.
 */
package com.obvovan.ui.list.budgets

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prilarix.vers2.sqlite.objects.Limit
import com.obvovan.data.DBHelper
import com.obvovan.domain.Budget

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ViewBudgetViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The initial load runs synchronously, on whichever thread constructs the view model.
     */
    private val _screenState = MutableStateFlow(prepareDefaultScreenState())
    val screenState: StateFlow<ViewBudgetScreenState> = _screenState

    /**
     * With one buffer slot, tryEmit can hold one event that a collector has not yet taken; a
     * second rapid emission is dropped. Events sent while nothing collects are lost.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val events: SharedFlow<Event> = _events

    private fun prepareDefaultScreenState(): ViewBudgetScreenState {
        // Throws if the "id" argument is absent. Any Number is accepted, so an Int 5 becomes 5L.
        val id = savedStateHandle.get<Number>("id")!!.toLong()
        val budget = DBHelper.getBudgetById(id)

        val accounts = budget.accountIds.map {
            DBHelper.getAccountById(it)
        }

        val categories = budget.categoryIds.map {
            DBHelper.getCategoryById(it)
        }

        // Falls back to the first account's currency when the budget has no usable currency of its own
        val budgetCurrency = budget.currencyId.takeIf { it > 0 }
            ?.let { DBHelper.getCurrencyById(it) }
            ?: accounts.firstOrNull()?.currency

        return ViewBudgetScreenState(
            budget = budget,
            usedInAccountNames = accounts.map { it.name },
            mainCurrency = budgetCurrency,
            categoryNames = categories.map { it.fullName }
        )
    }

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            _screenState.update {
                // Reloads by the id held in the current state, so the screen stays on the budget
                // it was opened with.
                val bud = DBHelper.getBudgetById(it.budget.id)

                val accounts = bud.accountIds.map {
                    DBHelper.getAccountById(it)
                }

                val categories = bud.categoryIds.map {
                    DBHelper.getCategoryById(it)
                }

                // A currencyId of 0 or below counts as unset and falls back to the first account's
                // currency, or null when there are no accounts.
                val budgetCurrency = bud.currencyId.takeIf { it > 0 }
                    ?.let { DBHelper.getCurrencyById(it) }
                    ?: accounts.firstOrNull()?.currency

                ViewBudgetScreenState(
                    budget = bud,
                    usedInAccountNames = accounts.map { it.name },
                    mainCurrency = budgetCurrency,
                    categoryNames = categories.map { it.fullName }
                )
            }
        }
    }

    fun onEditClicked() {
        _events.tryEmit(Event.EditBudget(_screenState.value.budget))
    }

    fun onDeleteClicked() {
        // Delete needs the Limit form of the budget, so it is looked up again by id at click time.
        _events.tryEmit(Event.DeleteBudget(DBHelper.getBudgetByIdLegacy(_screenState.value.budget.id)))
    }

    sealed class Event {
        class DeleteBudget(val budget: Limit) : Event()
        data class EditBudget(val budget: Budget) : Event()
    }
}
