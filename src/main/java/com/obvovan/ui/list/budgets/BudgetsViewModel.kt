/*
 * Holds the budgets list screen's state and its one-shot navigation events. The state starts on
 * the All group, loaded from OverviewDataProvider. refreshItems reloads the current group, while
 * onBudgetGroupSelected switches to a new group, and both re-read compact mode and rebuild the
 * total text. Click handlers emit CreateBudget or ViewBudget for the UI to collect. Totals are
 * summed per currency and appear only for the Day and Month groups.
 */
package com.obvovan.ui.list.budgets

import androidx.lifecycle.ViewModel

import com.prilarix.R
import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Budget
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.presentation.Textable
import com.obvovan.ui.list.items.BudgetItemData
import com.obvovan.ui.list.loaders.LoadTransactionsUseCase
import com.obvovan.ui.overview.OverviewDataProvider

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class BudgetsViewModel(
    private val customizingSettings: CustomizingSettings
) : ViewModel() {

    /**
     * Built in the property initializer, so the first state comes from the provider and the
     * settings when the view model is constructed.
     */
    private val _screenState: MutableStateFlow<BudgetsScreenState> =
        MutableStateFlow(prepareDefaultScreenState())
    val screenState: StateFlow<BudgetsScreenState> = _screenState

    /**
     * There is no replay, so an event emitted with no collector is dropped. The single extra slot
     * lets tryEmit succeed while one earlier event is still unconsumed; a further event then
     * fails, and its false result is ignored.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val events: SharedFlow<Event> = _events

    private fun prepareDefaultScreenState(): BudgetsScreenState {
        return BudgetsScreenState(
            selectedGroup = BudgetGroup.All,
            budgets = OverviewDataProvider.getBudgets(BudgetGroup.All),
            compactMode = customizingSettings.compactMode
        )
    }

    fun onAddClicked(limitDataType: EditBudgetViewModel.LimitDataType) {
        _events.tryEmit(Event.CreateBudget(limitDataType))
    }

    fun onBudgetClicked(budget: Budget) {
        _events.tryEmit(Event.ViewBudget(budget))
    }

    fun refreshItems() {
        // update may run the lambda more than once under contention, so the provider can be
        // queried repeatedly.
        _screenState.update {
            val budgets = OverviewDataProvider.getBudgets(it.selectedGroup)
            it.copy(
                budgets = budgets,
                compactMode = customizingSettings.compactMode,
                totalSum = prepareTotalSumByBudgets(budgets, it.selectedGroup)
            )
        }
    }

    fun onBudgetGroupSelected(budgetGroup: BudgetGroup) {
        // The list is loaded once, outside update, so a retried lambda reuses the same budgets.
        val budgets = OverviewDataProvider.getBudgets(budgetGroup)
        _screenState.update {
            it.copy(
                selectedGroup = budgetGroup,
                budgets = budgets,
                compactMode = customizingSettings.compactMode,
                totalSum = prepareTotalSumByBudgets(budgets, budgetGroup)
            )
        }
    }

    /**
     * Returns null for All, so no total is shown. For Day and Month it builds a "Total" line and a
     * "Left" line, joined by a newline.
     */
    private fun prepareTotalSumByBudgets(budgets: List<BudgetItemData>, budgetGroup: BudgetGroup): Textable? {
        return when (budgetGroup) {
            BudgetGroup.All -> null
            BudgetGroup.Day, BudgetGroup.Month -> {
                val totalSum = totalSumByBudgets(budgets) { it.budgetMainInfo.summaForPeriod }
                val totalLeft = totalSumByBudgets(budgets) { it.budgetMainInfo.availableForPeriod }
                if (true) {
                    Textable.fromResource(
                        stringRes = R.string.two_arguments_with_separator,
                        Textable.fromResource(stringRes = R.string.Total, ": $totalSum"),
                        ",   ",
                        Textable.fromResource(stringRes = R.string.Left, ": $totalLeft"),
                    )
                }
                // Each line nests two_arguments_with_separator around the label resource, ": " and
                // the per-currency string.
                Textable.fromResource(
                    stringRes = R.string.two_arguments_with_separator,
                    Textable.fromResource(
                        stringRes = R.string.two_arguments_with_separator,
                        Textable.fromResource(stringRes = R.string.Total),
                        ": ",
                        totalSum
                    ),
                    "\n",
                    Textable.fromResource(
                        stringRes = R.string.two_arguments_with_separator,
                        Textable.fromResource(stringRes = R.string.Left),
                        ": ",
                        totalLeft
                    )
                )
            }
        }
    }

    /**
     * Budgets are grouped by currency id, and each group is kept only if its first item has a
     * currency. Null values count as 0.0. Groups are ordered by item count, most first: three USD
     * budgets of 10, 20 and null, plus one EUR budget of 5, give the USD sum of 30 before the EUR
     * sum of 5. With no groups, the result is "-.--".
     */
    fun totalSumByBudgets(mappedTransactions: List<BudgetItemData>, valueExtractor: (BudgetItemData) -> Double?): String {
        return mappedTransactions.groupBy {
            it.budgetMainInfo.currency?.id
        }.mapNotNull { entry ->
            entry.value.first().budgetMainInfo.currency?.let {
                LoadTransactionsUseCase.TotalInfo(
                    it,
                    entry.value.sumOf {
                        valueExtractor(it) ?: 0.0
                    },
                    entry.value.size
                )
            }
        }.sortedByDescending { it.count }.joinToString(",  ") {
            "${Utils.getDecimalFormat3Char().format(it.sum)} ${it.currency.symbol}"
        }.ifEmpty {
            "-.--"
        }
    }

    /**
     * One-shot navigation requests, read from events.
     */
    sealed class Event {
        data class CreateBudget(val limitDataType: EditBudgetViewModel.LimitDataType) : Event()
        data class ViewBudget(val budget: Budget) : Event()
    }
}
