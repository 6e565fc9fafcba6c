package com.obvovan.ui.list.budgets

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.DBHelper
import com.obvovan.data.mapper.BudgetMapper
import com.obvovan.domain.Account
import com.obvovan.domain.Analytics
import com.obvovan.domain.Budget
import com.obvovan.domain.Category
import com.obvovan.domain.Currency
import com.obvovan.domain.LimitPeriodType
import com.obvovan.domain.Type
import com.obvovan.ui.edit.EditScreenButtons
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditBudgetViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val _screenState = MutableStateFlow(prepareDefaultScreenState())
    val screenState: StateFlow<EditBudgetScreenState> = _screenState

    sealed class Event {
        data class SavingCompleted(val budget: Budget) : Event()
    }

    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val events: SharedFlow<Event> = _events

    enum class LimitDataType {
        ByAccounts, ByCategory;
    }

    private fun prepareDefaultScreenState(): EditBudgetScreenState {
        val id: Long? = savedStateHandle["id"]

        val budget = id?.let { DBHelper.getBudgetById(it) } ?: Budget(
            id = 0,
            name = savedStateHandle["name"] ?: "",
            type = Type.Total,
            limitPeriodType = LimitPeriodType.ByMonth,
            amount = 0.0,
            dateFrom = null,
            dateTo = null,
            description = null,
            accountIds = listOf(),
            currencyId = 0,
            categoryIds = listOf()
        )

        val limitDataType = getLimitDataType() ?: if (budget.accountIds.isNotEmpty()) {
            LimitDataType.ByAccounts
        } else {
            LimitDataType.ByCategory
        }

        val budgetPeriodType = if (budget.id > 0) budget.limitPeriodType else null
        val amount = if (budget.id > 0) {
            Utils.getDecimalFormat().format(budget.amount)
        } else {
            ""
        }

        val accounts = budget.accountIds.map { DBHelper.getAccountById(it) }
        val categories = budget.categoryIds.map { DBHelper.getCategoryById(it) }
        val currencyId = budget.currencyId.takeIf { it > 0 }
        val currency = currencyId?.let { DBHelper.getCurrencyById(it) }

        return EditBudgetScreenState(
            limitDataType = limitDataType,
            limitPeriodType = budgetPeriodType,
            categories = categories,
            currency = currency,
            accounts = accounts,
            amount = amount,
            budget = budget
        )
    }

    /**
     * Returns type of limit: by accounts or by categories. Returns null if arguments is missing
     */
    private fun getLimitDataType(): LimitDataType? = savedStateHandle.get<LimitDataType>("typeLimit")

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            _screenState.update {
                it.copy(
                    budget = DBHelper.getBudgetById(it.budget.id),
                    amount = it.amount,
                    errorFields = listOf()
                )
            }
        }
    }

    fun onFieldValueChanged(fieldId: EditBudgetFieldId, text: String) {
        when (fieldId) {
            EditBudgetFieldId.Name -> {
                _screenState.update {
                    it.copy(
                        budget = it.budget.copy(name = text),
                        errorFields = listOf()
                    )
                }
            }

            EditBudgetFieldId.Amount -> {
                _screenState.update {
                    it.copy(
                        amount = text,
                        errorFields = listOf()
                    )
                }
            }

            EditBudgetFieldId.Description -> {
                _screenState.update {
                    it.copy(
                        budget = it.budget.copy(description = text),
                        errorFields = listOf()
                    )
                }
            }

            else -> Unit
        }
    }

    fun onButtonClicked(editScreenButtons: EditScreenButtons) {
        when (editScreenButtons) {

            EditScreenButtons.Save -> {
                val screenState = screenState.value
                val budget = screenState.budget

                val limitPeriodType = screenState.limitPeriodType
                if (limitPeriodType == null) {
                    _screenState.update {
                        it.copy(errorFields = listOf(BudgetMapper.ValidationError.Field.LimitPeriodType))
                    }
                    return
                }

                val accountIds = screenState.accounts.map { it.id.toLong() }
                if (accountIds.isEmpty() && screenState.limitDataType == LimitDataType.ByAccounts) {
                    _screenState.update {
                        it.copy(errorFields = listOf((BudgetMapper.ValidationError.Field.Account)))
                    }
                    return
                }

                val resultAccountIds = if (screenState.limitDataType == LimitDataType.ByAccounts) {
                    accountIds
                } else {
                    emptyList()
                }

                val categoryIds = screenState.categories.map { it.id }
                if (categoryIds.isEmpty() && screenState.limitDataType == LimitDataType.ByCategory) {
                    _screenState.update {
                        it.copy(errorFields = listOf(BudgetMapper.ValidationError.Field.Category))
                    }
                    return
                }

                val resultCategoryIds = if (screenState.limitDataType == LimitDataType.ByCategory) {
                    categoryIds
                } else {
                    emptyList()
                }

                // Currency is required only for category limits; other limits store 0
                val resultCurrencyId = screenState.currency?.id.takeIf {
                    screenState.limitDataType == LimitDataType.ByCategory
                } ?: if (screenState.limitDataType == LimitDataType.ByCategory) {
                    _screenState.update {
                        it.copy(errorFields = listOf(BudgetMapper.ValidationError.Field.Currency))
                    }
                    return
                } else {
                    0
                }

                val amount = screenState.amount.toDoubleOrNull() ?: run {
                    _screenState.update {
                        it.copy(errorFields = listOf(BudgetMapper.ValidationError.Field.Amount))
                    }
                    return
                }

                val resultDateFrom = if (limitPeriodType == LimitPeriodType.ByPeriod) {
                    budget.dateFrom ?: run {
                        _screenState.update {
                            it.copy(errorFields = listOf(BudgetMapper.ValidationError.Field.DateFrom))
                        }
                        return
                    }
                } else {
                    null
                }

                val resultDateTo = if (limitPeriodType == LimitPeriodType.ByPeriod) {
                    budget.dateTo ?: run {
                        _screenState.update {
                            it.copy(errorFields = listOf(BudgetMapper.ValidationError.Field.DateTo))
                        }
                        return
                    }
                } else {
                    null
                }

                val editedBudget = budget.copy(
                    limitPeriodType = limitPeriodType,
                    amount = amount,
                    dateFrom = resultDateFrom,
                    dateTo = resultDateTo,
                    accountIds = resultAccountIds,
                    currencyId = resultCurrencyId,
                    categoryIds = resultCategoryIds
                )

                when (val validationResult = BudgetMapper.mapToEntity(editedBudget)) {
                    is BudgetMapper.ValidationCompleted -> {
                        val id = DataHelper.createOrUpdateLimit(validationResult.limit).toInt()
                        val dailyIds = Prefs.getLimitsWithDailyAnalysis()

                        if (screenState.budget.type == Type.OnCurrentDay) {
                            if (!dailyIds.contains(id)) {
                                dailyIds.add(id)
                            }
                        } else {
                            dailyIds.remove(id)
                        }

                        Prefs.savePreferenceList("LIMITS_WITH_DAILY_ANALYSIS", dailyIds)

                        Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditBudgetCompleted)
                        _events.tryEmit(Event.SavingCompleted(editedBudget))
                    }

                    is BudgetMapper.ValidationError -> {
                        _screenState.update {
                            it.copy(
                                errorFields = validationResult.fields
                            )
                        }
                    }
                }
            }

            else -> Unit
        }
    }

    fun onBudgetPeriodTypeSelected(limitPeriodType: LimitPeriodType?) {
        _screenState.update {
            it.copy(limitPeriodType = limitPeriodType, errorFields = listOf())
        }
    }

    fun onCategoriesSelected(categories: List<Category>) {
        _screenState.update {
            it.copy(categories = categories, errorFields = listOf())
        }
    }

    fun onCurrencySelected(currency: Currency) {
        _screenState.update {
            it.copy(currency = currency, errorFields = listOf())
        }
    }

    fun onDateFromSelected(dateFrom: LocalDate) {
        _screenState.update {
            it.copy(
                budget = it.budget.copy(dateFrom = dateFrom),
                errorFields = listOf()
            )
        }
    }

    fun onDateToSelected(dateTo: LocalDate) {
        _screenState.update {
            it.copy(
                budget = it.budget.copy(dateTo = dateTo),
                errorFields = listOf()
            )
        }
    }

    fun onAccountsSelected(accounts: List<Account>) {
        _screenState.update {
            it.copy(accounts = accounts, errorFields = listOf())
        }
    }


    fun onShowDailyAnalysisClicked() {
        _screenState.update { screenStateValue ->
            screenStateValue.copy(
                budget = screenStateValue.budget.copy(
                    type = if (screenStateValue.budget.type == Type.Total)
                        Type.OnCurrentDay
                    else Type.Total
                ),
                errorFields = listOf()
            )
        }
    }

}
