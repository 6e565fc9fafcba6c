/*
 * Builds and updates the screen state for several list screens: incomes or expenses, transfers, a
 * drill-down category report, and the templates, plannings, upcoming and money-movement screens.
 * The kind of list is picked once from the saved-state arguments and stored in dataToLoad.
 * TransactionsDelegate loads the sections and total for the current dataToLoad and activeFilter,
 * and the result is pushed into a StateFlow. Period controls change the dates in that state, copy
 * them into the filter, and then reload the list. Item and button clicks either change dataToLoad
 * and reload, or send a one-off navigation Event through a SharedFlow.
 */
package com.obvovan.ui.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prilarix.R
import com.prilarix.vers2.adapters.filter.FilterSaveType
import com.prilarix.vers2.adapters.filter.FilterSettings
import com.prilarix.vers2.adapters.filter.FilterSettingsType
import com.prilarix.vers2.adapters.filter.FilterTransactionType
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.test.CreateTestData
import com.prilarix.vers2.utils.DateUtils
import com.obvovan.data.addPeriodInclusive
import com.obvovan.data.initByPeriod
import com.obvovan.data.mapLocalDateToGmtTimestamp
import com.obvovan.data.movePeriod
import com.obvovan.domain.Category
import com.obvovan.domain.PlanningOperation
import com.obvovan.domain.Soonest
import com.obvovan.domain.SyncRepository
import com.obvovan.domain.Template
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionType
import com.obvovan.domain.Transfer
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.presentation.Textable

import java.time.LocalDate

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import com.obvovan.ui.list.transactions.DatesPeriod

/**
 * Holds the current list kind (dataToLoad) and filter (activeFilter) as mutable fields. Every
 * reload reads both, so any change to either must be followed by refreshItems for the screen to
 * show it.
 */
class TransactionsViewModel(
    savedStateHandle: SavedStateHandle,
    private val customizingSettings: CustomizingSettings,
    private val transactionsDelegate: TransactionsDelegate,
    private val syncRepository: SyncRepository,
) : ViewModel() {

    /**
     * One-off navigation requests for the UI. They go out through eventsFlow rather than the
     * state, so they are not replayed to new collectors.
     */
    sealed class Event

    data class ViewTransfer(val id: Long) : Event()
    data class ViewTransaction(
        val id: Long,
        val transactionType: TransactionType,
    ) : Event()

    data class ViewTemplate(val id: Long) : Event()
    data class ViewPlanning(val id: Long) : Event()
    /**
     * transactionType is null for planning records whose source is 1; for source 0 it comes from
     * the record's type code (see onItemClicked).
     */
    data class ViewSoonest(
        val soonestId: Long,
        val planningId: Long,
        val transactionType: TransactionType?,
    ) : Event()

    /**
     * Both arrear events carry the debt id that DataSource finds for the clicked transaction,
     * together with the transaction's own id.
     */
    data class ViewArrear(val debtId: Long, val transactionId: Long) : Event()
    data class ViewArrearChange(val debtId: Long, val transactionId: Long) : Event()

    data object CreateTransfer : Event()
    data class CreateTransaction(
        val transactionType: TransactionType,
    ) : Event()

    data object CreateTemplate : Event()
    data object CreatePlanning : Event()

    /**
     * Carries everything the filter screen needs: the current settings, the save slot and the
     * income or expense type. transactionsReport is set only in category-report mode.
     */
    data class ViewFilter(
        val filterSettings: FilterSettings?,
        val filterTransactionType: FilterTransactionType?,
        val filterSaveType: FilterSaveType?,
        val transactionsReport: TransactionsReport? = null,
    ) : Event()

    /**
     * These are read from the navigation arguments; any of them may be missing, and the missing
     * ones decide which list is shown.
     */
    private val transactionType = savedStateHandle.get<TransactionType>("KEY_TRANSACTION_TYPE")
    private val transactionReport = savedStateHandle.get<TransactionsReport>("KEY_REPORT")
    private val screen = savedStateHandle.get<Screen>("KEY_SCREEN")
    /**
     * The first matching branch wins. A type plus a report opens the top level of a category
     * report, a type alone lists that type's transactions, and a screen alone opens that screen.
     * With no arguments at all, the transfers list is shown.
     */
    private var dataToLoad: TransactionsDelegate.DataToLoad = when {
        transactionType != null && transactionReport != null -> TransactionsDelegate.CategoriesReport(
            transactionType = transactionType,
            parentCategory = null,
            transactionsReport = transactionReport
        )

        transactionType != null -> TransactionsDelegate.Transactions(transactionType)
        screen != null -> TransactionsDelegate.ScreenType(screen)
        else -> TransactionsDelegate.Transfers
    }

    /**
     * The saved filter is loaded from preferences only for kinds that have a save slot; report,
     * template and planning lists start with no filter. This declaration must stay below
     * dataToLoad, because getFilterSaveType reads it.
     */
    private var activeFilter = getFilterSaveType()?.let {
        FilterSettings.loadOnePrefs(it)
    }
    /**
     * The first list is loaded synchronously while the object is being built. For that reason,
     * dataToLoad, activeFilter and screen must already be initialised above this line.
     */
    private val _screenStateFlow = MutableStateFlow(getDefaultScreenState())
    internal val screenStateFlow: StateFlow<TransactionsScreenState> =
        _screenStateFlow.asStateFlow()

    /**
     * Replay is 0 and the extra buffer holds 1 item, so tryEmit succeeds without suspending. An
     * event sent while nothing is collecting is lost, not queued.
     */
    private val _events = MutableSharedFlow<Event>(0, 1)
    val eventsFlow: SharedFlow<Event> = _events.asSharedFlow()

    init {
        // This test flag first flips showPeriod from its default false to true. It then selects
        // Month, which fills in the dates and the filter range.
        if (CreateTestData.CHANGE_PERIOD_TO_MONTHLY_BY_DEFAULT) {
            changePeriodVisibility()
            setFilterPeriodSelected(DatesPeriod.Month)
        }

        viewModelScope.launch {
            // Each time a sync reports Completed, the list is reloaded so that synced data
            // appears. collectLatest drops any earlier handler that is still running.
            syncRepository.progress.collectLatest {
                if (it == SyncRepository.Progress.Completed) {
                    refreshItems()
                }
            }
        }
    }

    /**
     * Builds the complete first state, including values that refreshItems later leaves untouched:
     * addIsPossible, the period info, screen and the top-bar flag.
     */
    private fun getDefaultScreenState(): TransactionsScreenState {
        val resultData = transactionsDelegate.loadData(
            activeFilter = activeFilter,
            dataToLoad = dataToLoad
        )

        // This must match onAddClicked, which emits nothing for movements, upcoming items and
        // reports.
        val enableAddButton = dataToLoad is TransactionsDelegate.Transactions ||
            dataToLoad is TransactionsDelegate.Transfers ||
            screen == Screen.Templates ||
            screen == Screen.Plannings
        // While a sub-category is open, back navigation is intercepted so that onBackClicked can
        // move up one level instead of leaving the screen.
        val hasParentCategory =
            (dataToLoad as? TransactionsDelegate.CategoriesReport)?.parentCategory != null
        val parentId = (dataToLoad as? TransactionsDelegate.CategoriesReport)?.parentCategory?.id

        // A null filter, or one with an empty types set, counts as inactive.
        return TransactionsScreenState(
            title = getTitle(),
            filterIsActive = activeFilter?.types?.isNotEmpty() == true,
            displayFastFlowOnTopBar = customizingSettings.displayFastFlowOnTopBar(),
            periodInfo = PeriodInfo(
                showPeriod = false
            ),
            totalSum = (resultData as? TransactionsDelegate.TransactionsResult)?.total?.let { Textable.plain(it) }
                ?: (resultData as? TransactionsDelegate.TransactionsByCategoriesResult)?.total?.let { Textable.plain(it) },
            baseListState = BaseListState(
                sections = resultData.resultSections(),
                customization = BaseListCustomization(
                    groupByDate = customizingSettings.groupByDate,
                    compactMode = customizingSettings.compactMode,
                    usePrimaryColorForIcons = customizingSettings.usePrimaryColorForIcons,
                    displayCategoryAboveTransactionName = customizingSettings.displayCategoryAboveTransactionName,
                    displayCategoryAboveTransactionNameTemplate = customizingSettings.displayCategoryAboveTransactionNameTemplate,
                    displayCategoryAboveTransactionNamePlanning = customizingSettings.displayCategoryAboveTransactionNamePlanning,
                    hideNameField = customizingSettings.hideNameField,
                )
            ),
            addIsPossible = enableAddButton,
            interruptBackNavigation = hasParentCategory,
            scrollStateIndex = parentId,
            screen = screen,
        )
    }

    /**
     * Chooses the preferences slot for this list's filter. A null result means the list has no
     * saved filter: category reports, templates and plannings.
     */
    private fun getFilterSaveType(): FilterSaveType? = when (val d = dataToLoad) {
        is TransactionsDelegate.CategoriesReport -> null
        TransactionsDelegate.Transfers -> FilterSaveType.Transfers
        is TransactionsDelegate.Transactions -> when (d.transactionType) {
            TransactionType.Income -> FilterSaveType.Incomes
            TransactionType.Expense -> FilterSaveType.Expenses
        }

        is TransactionsDelegate.ScreenType -> when (d.screen) {
            Screen.Movements -> FilterSaveType.MoneyMovements
            Screen.Templates, Screen.Plannings -> null
            Screen.Upcomings -> FilterSaveType.Soonest
        }
    }

    /**
     * Only income and expense lists, and reports about them, tell the filter screen a transaction
     * type.
     */
    private fun getFilterTransactionType(): FilterTransactionType? = when (val d = dataToLoad) {
        is TransactionsDelegate.CategoriesReport -> when (d.transactionType) {
            TransactionType.Income -> FilterTransactionType.Incomes
            TransactionType.Expense -> FilterTransactionType.Expenses
        }

        TransactionsDelegate.Transfers -> null
        is TransactionsDelegate.Transactions -> when (d.transactionType) {
            TransactionType.Income -> FilterTransactionType.Incomes
            TransactionType.Expense -> FilterTransactionType.Expenses
        }

        is TransactionsDelegate.ScreenType -> null
    }

    private fun getFilterTransactionReport(): TransactionsReport? =
        (dataToLoad as? TransactionsDelegate.CategoriesReport)?.transactionsReport

    /**
     * Inside a drilled-down report, the title is the parent category's name. At the top level it
     * is the income or expense chart title.
     */
    private fun getTitle(): Textable = when (val d = dataToLoad) {
        is TransactionsDelegate.CategoriesReport ->
            d.parentCategory?.name?.let { Textable.plain(it) } ?: when (d.transactionType) {
                TransactionType.Income -> Textable.fromResource(R.string.ChartIncomesByCategory)
                TransactionType.Expense -> Textable.fromResource(R.string.ChartExpensesByCategory)
            }

        is TransactionsDelegate.ScreenType -> {
            when (d.screen) {
                Screen.Templates -> Textable.fromResource(R.string.PatternsTitle)
                Screen.Plannings -> Textable.fromResource(R.string.PlanningOperationsTitle)
                Screen.Upcomings -> Textable.fromResource(R.string.SoonestOperationTitle)
                Screen.Movements -> Textable.fromResource(R.string.MoneyHistoryTitle)
            }
        }

        TransactionsDelegate.Transfers -> Textable.fromResource(R.string.TransfersTitle)
        is TransactionsDelegate.Transactions -> when (d.transactionType) {
            TransactionType.Income -> Textable.fromResource(R.string.IncomingsTitle)
            TransactionType.Expense -> Textable.fromResource(R.string.OutgoingsTitle)
        }
    }

    /**
     * Goes up one category level while keeping the report kind. For example, drilling from A into
     * its child B and then pressing back shows A again. Pressing back at A gives A's parent, which
     * may be null, meaning the top level.
     */
    fun onBackClicked() {
        (dataToLoad as? TransactionsDelegate.CategoriesReport)?.let {
            // transactionType must be non-null here. This holds for a report opened from the
            // arguments, because the report branch of dataToLoad requires it.
            dataToLoad = TransactionsDelegate.CategoriesReport(
                transactionType = transactionType!!,
                parentCategory = it.parentCategory?.parent,
                transactionsReport = it.transactionsReport
            )
            refreshItems()
        }
    }

    fun onItemClicked(it: Any) {
        when (it) {
            is Category -> {
                // Drills into the clicked category. The current report kind is kept, or Categories
                // is used when no report was open.
                dataToLoad = TransactionsDelegate.CategoriesReport(
                    transactionType = transactionType!!,
                    parentCategory = it,
                    transactionsReport =
                        (dataToLoad as? TransactionsDelegate.CategoriesReport)?.transactionsReport
                            ?: TransactionsReport.Categories
                )
                refreshItems()
            }

            is Soonest -> {
                // The clicked item's planning record is read back from the database so that its
                // raw source and type codes decide where to go.
                val soonestRecord =
                    DataSource.getInstance()
                        .getRecordById("table_planning", it.planningOperation.id)
                        as com.prilarix.vers2.sqlite.objects.PlanningOperation

                // Source 0 with type 1 maps to Income, source 0 with type 2 maps to Expense, and
                // source 1 sends no type. Any other combination emits no event, so the click does
                // nothing.
                if (soonestRecord.source == 0 && soonestRecord.type == 1) {
                    _events.tryEmit(
                        ViewSoonest(
                            soonestId = it.id,
                            planningId = soonestRecord.id,
                            transactionType = TransactionType.Income
                        )
                    )
                } else if (soonestRecord.source == 0 && soonestRecord.type == 2) {
                    _events.tryEmit(
                        ViewSoonest(
                            soonestId = it.id,
                            planningId = soonestRecord.id,
                            transactionType = TransactionType.Expense
                        )
                    )
                } else if (soonestRecord.source == 1) {
                    _events.tryEmit(
                        ViewSoonest(
                            soonestId = it.id,
                            planningId = soonestRecord.id,
                            transactionType = null
                        )
                    )
                }
            }

            is PlanningOperation -> _events.tryEmit(
                ViewPlanning(id = it.id)
            )

            is Template -> _events.tryEmit(
                ViewTemplate(id = it.id)
            )

            is Transaction -> {
                // Transactions created through arrears open the debt screens instead of the plain
                // transaction editor. The debt id is looked up from the transaction id.
                when (it.source) {
                    TransacrtionSource.Arrears -> {
                        val debtId = DataSource.getInstance()
                            .getArrearIdByTransactionId(it.id!!)
                        _events.tryEmit(
                            ViewArrear(
                                debtId = debtId,
                                transactionId = it.id!!,
                            )
                        )
                    }

                    TransacrtionSource.ArrearsRepayment,
                    TransacrtionSource.ArrearsIncrease -> {
                        val debtId = DataSource.getInstance()
                            .getArrearIdByTransactionId(it.id!!)
                        _events.tryEmit(
                            ViewArrearChange(
                                debtId = debtId,
                                transactionId = it.id!!,
                            )
                        )
                    }

                    else -> {
                        _events.tryEmit(
                            ViewTransaction(
                                id = it.id!!,
                                transactionType = it.type
                            )
                        )
                    }
                }
            }

            is Transfer -> _events.tryEmit(
                ViewTransfer(
                    id = it.id!!.toLong(),
                )
            )

            is PieChartDataItem -> {
                // A chart slice drills in the same way as a Category click, using the slice's
                // category.
                dataToLoad = TransactionsDelegate.CategoriesReport(
                    transactionType = transactionType!!,
                    parentCategory = it.category,
                    transactionsReport = (dataToLoad as? TransactionsDelegate.CategoriesReport)?.transactionsReport
                        ?: TransactionsReport.Categories
                )
                refreshItems()
            }
        }
    }

    /**
     * Tapping the period that is already selected clears the selection and the end date, but keeps
     * date1. Tapping a different period starts a new range based on today.
     */
    fun setFilterPeriodSelected(period: DatesPeriod) {
        _screenStateFlow.updateAndGet { state ->
            if (state.periodInfo.selectedPeriod == period) {
                state.copy(
                    periodInfo = state.periodInfo.copy(
                        selectedPeriod = null,
                        date2 = null
                    )
                )
            } else {
                // date1 is today aligned to the period's start. Passing null as the day span lets
                // addPeriodInclusive work out the end date from the period alone.
                val date1 = LocalDate.now().initByPeriod(period)
                state.copy(
                    periodInfo = state.periodInfo.copy(
                        selectedPeriod = period,
                        date1 = date1,
                        date2 = date1.addPeriodInclusive(period, null)
                    )
                )
            }
        }.also {
            // The refresh uses the state returned by updateAndGet, so the filter sees the new
            // dates.
            refreshListOnPeriodChanges(it.periodInfo)
        }
    }

    /**
     * A period must already be selected, because selectedPeriod is force-unwrapped. A Custom range
     * moves back by its whole length. For example, with daysDiff 6, moveOn is -7. Any other period
     * moves back by -1 step.
     */
    fun onPreviousPeriodClicked() {
        _screenStateFlow.updateAndGet { state ->
            val daysDiff = state.periodInfo.daysDiff()
            val date1 = state.periodInfo.date1.movePeriod(
                period = state.periodInfo.selectedPeriod!!,
                moveOn = if (state.periodInfo.selectedPeriod == DatesPeriod.Custom) {
                    -((daysDiff ?: 0) + 1)
                } else {
                    -1L
                }
            )
            state.copy(
                periodInfo = state.periodInfo.copy(
                    date1 = date1,
                    date2 = date1.addPeriodInclusive(state.periodInfo.selectedPeriod, daysDiff)
                )
            )
        }.also {
            refreshListOnPeriodChanges(it.periodInfo)
        }
    }

    fun onNextPeriodClicked() {
        _screenStateFlow.updateAndGet { state ->
            val daysDiff = state.periodInfo.daysDiff()
            // This mirrors the previous-period logic. With daysDiff 6 on a Custom range, moveOn is
            // 7; otherwise it is 1.
            val date1 = state.periodInfo.date1.movePeriod(
                period = state.periodInfo.selectedPeriod!!,
                moveOn = if (state.periodInfo.selectedPeriod == DatesPeriod.Custom && daysDiff != null) {
                    daysDiff + 1
                } else {
                    1L
                }
            )
            state.copy(
                periodInfo = state.periodInfo.copy(
                    date1 = date1,
                    date2 = date1.addPeriodInclusive(state.periodInfo.selectedPeriod, daysDiff)
                )
            )
        }.also {
            refreshListOnPeriodChanges(it.periodInfo)
        }
    }

    /**
     * Changing the start date keeps the selected period and span, and recomputes the end date from
     * the new start.
     */
    fun setPeriodStartDate(date: LocalDate) {
        _screenStateFlow.updateAndGet { state ->
            val daysDiff = state.periodInfo.daysDiff()
            state.copy(
                periodInfo = state.periodInfo.copy(
                    date1 = date,
                    date2 = date.addPeriodInclusive(state.periodInfo.selectedPeriod!!, daysDiff)
                )
            )
        }.also {
            refreshListOnPeriodChanges(it.periodInfo)
        }
    }

    /**
     * Choosing an end date always switches to Custom. A start date later than the chosen end is
     * pulled back to it, so the range becomes that single day and never runs backwards.
     */
    fun setPeriodEndDate(date: LocalDate) {
        _screenStateFlow.updateAndGet { state ->
            val date1 = state.periodInfo.date1
            state.copy(
                periodInfo = state.periodInfo.copy(
                    selectedPeriod = DatesPeriod.Custom,
                    date1 = if (date1 <= date) date1 else date,
                    date2 = date
                )
            )
        }.also {
            refreshListOnPeriodChanges(it.periodInfo)
        }
    }

    /**
     * The filter must be synced before the reload, because loadData reads activeFilter. The new
     * timestamp marks the state as changed by a period or filter action.
     */
    private fun refreshListOnPeriodChanges(periodInfo: PeriodInfo) {
        refreshActiveFilter()
        refreshItems(timestamp = System.currentTimeMillis())
    }

    // Mirrors the selected period into the filter's date range and locks the period/date filter types.
    private fun refreshActiveFilter() {
        // This reads the state that was just updated, so it must run after the period change has
        // been applied.
        val periodInfo = _screenStateFlow.value.periodInfo

        if (periodInfo.selectedPeriod != null) {
            // If no filter exists yet, a new one is created and stored, so that the period can
            // still limit the list.
            val activeFilter = this.activeFilter ?: FilterSettings().also {
                this.activeFilter = it
            }
            // The explicit date range takes over from any Period-type criterion. Both types are
            // then locked so the filter screen cannot change them while a period is selected.
            if (activeFilter.types.contains(FilterSettingsType.Date).not()) {
                activeFilter.types.add(FilterSettingsType.Date)
            }
            activeFilter.types.remove(FilterSettingsType.Period)
            // The range is written as formatted GMT timestamps. A missing end date falls back to
            // date1, which gives a one-day range.
            this.activeFilter = activeFilter.copy(
                dateFrom = DateUtils.getDateToString(
                    periodInfo.date1.mapLocalDateToGmtTimestamp()
                ),
                dateTo = DateUtils.getDateToString(
                    (periodInfo.date2 ?: periodInfo.date1).mapLocalDateToGmtTimestamp()
                )
            )
            activeFilter.lockedAndDisabledTypes.add(FilterSettingsType.Period)
            activeFilter.lockedAndDisabledTypes.add(FilterSettingsType.Date)
        } else if (activeFilter?.lockedAndDisabledTypes?.contains(FilterSettingsType.Period) == true
            || activeFilter?.lockedAndDisabledTypes?.contains(FilterSettingsType.Date) == true
        ) {
            // When no period is selected but the locks are still present, both date criteria and
            // their locks are removed, so the filter returns to its unrestricted state.
            activeFilter?.apply {
                types.remove(FilterSettingsType.Period)
                types.remove(FilterSettingsType.Date)
                lockedAndDisabledTypes.remove(FilterSettingsType.Period)
                lockedAndDisabledTypes.remove(FilterSettingsType.Date)
            }
        }
    }

    /**
     * The filter is synced first so that the filter screen sees the current period range and
     * locks.
     */
    fun onFilterClicked() {
        refreshActiveFilter()
        _events.tryEmit(
            ViewFilter(
                filterSettings = activeFilter,
                filterTransactionType = getFilterTransactionType(),
                filterSaveType = getFilterSaveType(),
                transactionsReport = getFilterTransactionReport()
            )
        )
    }

    /**
     * A null filter clears all filtering. The new timestamp marks the state as changed by a filter
     * action.
     */
    fun applyFilter(filterSettings: FilterSettings?) {
        this.activeFilter = filterSettings
        refreshItems(timestamp = System.currentTimeMillis())
    }

    /**
     * The PeriodInfo is replaced with a fresh one, so all of its fields other than the flipped
     * showPeriod take their defaults. The previous selection and dates are not kept.
     */
    fun changePeriodVisibility() {
        _screenStateFlow.updateAndGet { state ->
            state.copy(
                periodInfo = PeriodInfo(
                    showPeriod = state.periodInfo.showPeriod.not()
                )
            )
        }.also {
            refreshListOnPeriodChanges(it.periodInfo)
        }
    }

    /**
     * Events are emitted only for lists where getDefaultScreenState enabled the add button; every
     * other kind returns without emitting anything.
     */
    fun onAddClicked() {
        when (val d = dataToLoad) {
            TransactionsDelegate.Transfers ->
                _events.tryEmit(
                    CreateTransfer
                )

            is TransactionsDelegate.Transactions ->
                _events.tryEmit(
                    CreateTransaction(
                        d.transactionType
                    )
                )

            is TransactionsDelegate.ScreenType -> when (d.screen) {
                Screen.Movements, Screen.Upcomings -> {
                    return
                }
                Screen.Templates -> _events.tryEmit(CreateTemplate)

                Screen.Plannings -> _events.tryEmit(CreatePlanning)
            }

            is TransactionsDelegate.CategoriesReport -> {
                return
            }
        }
    }

    /**
     * The data is reloaded inside update. If several threads update at once, the lambda can run
     * more than once, so loadData may also be called more than once. Add availability, period info
     * and screen are carried over from the previous state.
     */
    fun refreshItems(timestamp: Long? = null) {
        _screenStateFlow.update { state ->
            val resultData = transactionsDelegate.loadData(
                activeFilter = activeFilter,
                dataToLoad = dataToLoad
            )
            state.copy(
                title = getTitle(),
                filterIsActive = activeFilter?.types?.isNotEmpty() == true,
                totalSum = (resultData as? TransactionsDelegate.TransactionsResult)?.total?.let { Textable.plain(it) }
                    ?: (resultData as? TransactionsDelegate.TransactionsByCategoriesResult)?.total?.let { Textable.plain(it) },
                baseListState = BaseListState(
                    sections = resultData.resultSections(),
                    customization = BaseListCustomization(
                        groupByDate = customizingSettings.groupByDate,
                        compactMode = customizingSettings.compactMode,
                        usePrimaryColorForIcons = customizingSettings.usePrimaryColorForIcons,
                        displayCategoryAboveTransactionName = customizingSettings.displayCategoryAboveTransactionName,
                        displayCategoryAboveTransactionNameTemplate = customizingSettings.displayCategoryAboveTransactionNameTemplate,
                        displayCategoryAboveTransactionNamePlanning = customizingSettings.displayCategoryAboveTransactionNamePlanning,
                        hideNameField = customizingSettings.hideNameField,
                    )
                ),
                interruptBackNavigation = (dataToLoad as? TransactionsDelegate.CategoriesReport)?.parentCategory != null,
                scrollStateIndex = (dataToLoad as? TransactionsDelegate.CategoriesReport)?.parentCategory?.id,
                timestamp = timestamp ?: state.timestamp
            )
        }
    }
}
