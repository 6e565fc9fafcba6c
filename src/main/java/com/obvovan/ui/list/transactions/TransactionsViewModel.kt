/*
 * Backs a list screen that shows transactions of one type, transfers, a category report or a
 * templates, plannings, upcomings or movements screen, chosen from saved-state arguments.
 * Construction reads those arguments, derives the filter place and the starting filter, picks a
 * TransactionsDelegate.DataToLoad and builds the first state by loading synchronously through the
 * delegate. User actions either emit a one-shot Event for navigation or change dataToLoad or
 * filterData and call refreshItems. refreshItems cancels the previous reload, loads again on the
 * IO dispatcher and copies only the list-related fields into the state flow. A completed sync also
 * triggers refreshItems.
 */
package com.obvovan.ui.list.transactions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.test.CreateTestData
import com.obvovan.DebugLog
import com.obvovan.data.DBHelper
import com.obvovan.data.addPeriodInclusive
import com.obvovan.data.initByPeriod
import com.obvovan.domain.Analytics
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
import com.obvovan.presentation.Settings
import com.obvovan.presentation.Textable
import com.obvovan.ui.list.BaseListCustomization
import com.obvovan.ui.list.BaseListState
import com.obvovan.ui.list.items.PieChartDataItem
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

/**
 * Property initializers run in declaration order, and _screenStateFlow reads filterData and
 * dataToLoad, so both must stay declared above it.
 */
class TransactionsViewModel(
    savedStateHandle: SavedStateHandle,
    private val customizingSettings: CustomizingSettings,
    private val transactionsDelegate: TransactionsDelegate,
    private val syncRepository: SyncRepository,
) : ViewModel() {

    /**
     * These three arguments may each be null, and which of them are set decides both filterPlace
     * and dataToLoad below.
     */
    private val transactionType: TransactionType? = savedStateHandle.get("KEY_TRANSACTION_TYPE")
    private val transactionReport: TransactionsReport? = savedStateHandle.get("KEY_REPORT")
    private val screen: Screen? = savedStateHandle.get("KEY_SCREEN")
    /**
     * The account is looked up through DBHelper while the ViewModel is being built; with no
     * KEY_ACCOUNT_ID the value stays null.
     */
    private val initialAccountToFilter = savedStateHandle.get<Long>("KEY_ACCOUNT_ID")?.let { DBHelper.getAccountById(it) }

    /**
     * A null filterPlace leaves filterData null, and that null is passed on to every load.
     */
    private val filterPlace = FilterPlace.byScreen(
        screen = screen,
        transactionType = transactionType,
        transactionsReport = transactionReport
    )

    /**
     * An account passed in wins over saved filters, so the list starts filtered to that one
     * account; otherwise the saved filter of type Default for this place is used, or an empty
     * FilterData when there is none.
     */
    private var filterData: FilterData? = if (filterPlace != null) {
        if (initialAccountToFilter != null) {
            FilterData(accounts = listOf(initialAccountToFilter))
        } else {
            val savedFilters = SavedFiltersRepository.getSavedFilters(filterPlace)
            val defaultFilter = savedFilters.firstOrNull { it.type == SavedFilter.Type.Default }
            defaultFilter?.filterData ?: FilterData()
        }
    } else {
        null
    }

    /**
     * Precedence: type plus report gives a top-level category report (null parent), type alone
     * gives plain transactions, a screen gives that screen, and nothing gives transfers. Example:
     * type Expense with any report set builds CategoriesReport even if a screen is also set,
     * although filterPlace still receives the screen.
     */
    private var dataToLoad: TransactionsDelegate.DataToLoad = if (transactionType != null && transactionReport != null) {
        TransactionsDelegate.CategoriesReport(transactionType, null, transactionReport)
    } else if (transactionType != null) {
        TransactionsDelegate.Transactions(transactionType)
    } else if (screen != null) {
        TransactionsDelegate.ScreenType(screen)
    } else {
        TransactionsDelegate.Transfers
    }

    /**
     * Holds the initial state from one synchronous load; later loads only copy new values into it.
     */
    private val _screenStateFlow = MutableStateFlow(getDefaultScreenState())
    internal val screenStateFlow: StateFlow<TransactionsScreenState> = _screenStateFlow.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is lost. While a collector is
     * active, one event can wait in the buffer, and a second tryEmit before it is taken returns
     * false and is dropped.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val eventsFlow: SharedFlow<Event> = _events.asSharedFlow()

    /**
     * Kept so each refreshItems call can cancel the reload started by the call before it.
     */
    private var refreshJob: Job? = null
    /**
     * Last timestamp passed to refreshItems, reused by later calls that pass none.
     */
    private var refreshTimestamp: Long? = null

    init {
        // Forces a one-month period starting at the current month. It goes through
        // onFilterDataChanged, so it stores the filter and starts a refresh even when filterPlace
        // is null, starting then from an empty FilterData.
        if (CreateTestData.CHANGE_PERIOD_TO_MONTHLY_BY_DEFAULT) {
            val now = LocalDate.now()
            val fromDate = now.initByPeriod(DatesPeriod.Month)
            val toDate = fromDate.addPeriodInclusive(DatesPeriod.Month)
            onFilterDataChanged(
                (filterData ?: FilterData()).copy(
                    periodInfo = PeriodInfo(
                        showPeriod = true,
                        selectedPeriod = DatesPeriod.Month,
                        date1 = fromDate,
                        date2 = toDate,
                    )
                )
            )
        }

        // The collector lives as long as viewModelScope. refreshItems only launches a job and
        // returns, so each Completed value starts one reload.
        viewModelScope.launch {
            syncRepository.progress.collectLatest {
                if (it == SyncRepository.Progress.Completed) {
                    refreshItems()
                }
            }
        }
    }

    /**
     * Runs on the thread that creates the ViewModel, so the first load blocks that thread until
     * loadData returns.
     */
    private fun getDefaultScreenState(): TransactionsScreenState {
        val loadResult = transactionsDelegate.loadData(filterData = filterData, dataToLoad = dataToLoad)

        // The period starts unlocked. resultFilterData starts equal to filterData, so the initial
        // filter counts as applied.
        return TransactionsScreenState(
            title = getTitle(),
            displayFastFlowOnTopBar = customizingSettings.displayFastFlowOnTopBar(),
            periodInfo = PeriodInfo(showPeriod = false),
            totalSum = if (loadResult is TransactionsDelegate.TransactionsResult) {
                // Only transaction results and by-category results carry a total; any other result
                // type leaves the sum null.
                loadResult.total?.let { Textable.plain(it) }
            } else if (loadResult is TransactionsDelegate.TransactionsByCategoriesResult) {
                loadResult.total?.let { Textable.plain(it) }
            } else {
                null
            },
            baseListState = BaseListState(
                sections = loadResult.resultSections(),
                customization = BaseListCustomization(
                    groupByDate = customizingSettings.groupByDate,
                    compactMode = customizingSettings.compactMode,
                    usePrimaryColorForIcons = customizingSettings.usePrimaryColorForIcons,
                    displayCategoryAboveTransactionName = customizingSettings.displayCategoryAboveTransactionName,
                    displayCategoryAboveTransactionNameTemplate = customizingSettings.displayCategoryAboveTransactionNameTemplate,
                    displayCategoryAboveTransactionNamePlanning = customizingSettings.displayCategoryAboveTransactionNamePlanning,
                    hideNameField = Settings.HideNameFieldForTransaction.get(),
                )
            ),
            addIsPossible = dataToLoad is TransactionsDelegate.Transactions
                    || dataToLoad is TransactionsDelegate.Transfers
                    || screen == Screen.Templates
                    || screen == Screen.Plannings,
            interruptBackNavigation = (dataToLoad as? TransactionsDelegate.CategoriesReport)?.parentCategory != null,
            scrollStateIndex = (dataToLoad as? TransactionsDelegate.CategoriesReport)?.parentCategory?.id,
            screen = screen,
            empty = isEmptyResult(loadResult),
            isPremiumUser = SubscriptionStateHelper.isProAvailable(),
            filterPlace = filterPlace,
            initialFilterData = filterData,
            resultFilterData = filterData,
        )
    }

    /**
     * Only by-category results can mark the screen empty, so every other result type reports false
     * here even with no rows.
     */
    private fun isEmptyResult(loadResult: TransactionsDelegate.LoadResult) = loadResult is TransactionsDelegate.TransactionsByCategoriesResult
            && loadResult.empty

    /**
     * Reads the current dataToLoad, so it must be called again after a drill-down to get the
     * category name as title.
     */
    private fun getTitle(): Textable {
        return when (val loadData = dataToLoad) {
            is TransactionsDelegate.Transactions -> {
                when (loadData.transactionType) {
                    TransactionType.Income -> Textable.fromResource(com.prilarix.R.string.IncomingsTitle)
                    TransactionType.Expense -> Textable.fromResource(com.prilarix.R.string.OutgoingsTitle)
                }
            }

            TransactionsDelegate.Transfers -> {
                Textable.fromResource(com.prilarix.R.string.TransfersTitle)
            }

            is TransactionsDelegate.CategoriesReport -> {
                // Inside a drill-down the title is the parent category's name; at the top level of
                // the report it is the generic chart title for the type.
                loadData.parentCategory?.name
                    ?.let { Textable.plain(it) }
                    ?: when (loadData.transactionType) {
                        TransactionType.Income -> Textable.fromResource(com.prilarix.R.string.ChartIncomesByCategory)
                        TransactionType.Expense -> Textable.fromResource(com.prilarix.R.string.ChartExpensesByCategory)
                    }
            }

            is TransactionsDelegate.ScreenType -> when (loadData.screen) {
                Screen.Templates -> Textable.fromResource(com.prilarix.R.string.PatternsTitle)
                Screen.Plannings -> Textable.fromResource(com.prilarix.R.string.PlanningOperationsTitle)
                Screen.Upcomings -> Textable.fromResource(com.prilarix.R.string.SoonestOperationTitle)
                Screen.Movements -> Textable.fromResource(com.prilarix.R.string.MoneyHistoryTitle)
            }
        }
    }

    /**
     * Steps one level up the category tree by making the current parent's parent the new parent.
     * At the top level the parent stays null and the same report just reloads. The !! holds
     * because every CategoriesReport here is built only once transactionType is known.
     */
    fun onBackClicked() {
        val categoriesReport = dataToLoad as? TransactionsDelegate.CategoriesReport ?: return
        dataToLoad = TransactionsDelegate.CategoriesReport(transactionType!!, categoriesReport.parentCategory?.parent,
            categoriesReport.transactionsReport
        )
        refreshItems()
    }

    /**
     * Routes a click by the item's class; a class not listed here does nothing.
     */
    fun onItemClicked(it: Any) {
        when (it) {
            is Transaction -> {
                // Transactions tied to arrears open the arrear screen instead, so their debt id is
                // first looked up from the transaction id.
                when (it.source) {
                    TransacrtionSource.Arrears -> {
                        val arrearId = DataSource.getInstance().getArrearIdByTransactionId(it.id!!)
                        _events.tryEmit(ViewArrear(arrearId, it.id!!))
                    }

                    TransacrtionSource.ArrearsIncrease,
                    TransacrtionSource.ArrearsRepayment -> {
                        val arrearId = DataSource.getInstance().getArrearIdByTransactionId(it.id!!)
                        _events.tryEmit(ViewArrearChange(arrearId, it.id!!))
                    }

                    else -> {
                        _events.tryEmit(ViewTransaction(it.id!!, it.type))
                    }
                }
            }

            is Transfer -> {
                // The transfer's id is converted to Long before it is emitted.
                _events.tryEmit(ViewTransfer(it.id!!.toLong()))
            }

            is Category -> {
                // Clicking a category drills into it as the new parent and keeps the current
                // report kind, falling back to TransactionsReport.Categories when the screen was
                // not yet a report. Outside a report this !! throws when no transaction type was
                // passed.
                val categoriesReport = dataToLoad as? TransactionsDelegate.CategoriesReport
                dataToLoad = TransactionsDelegate.CategoriesReport(transactionType!!, it,
                    categoriesReport?.transactionsReport ?: TransactionsReport.Categories
                )
                refreshItems()
            }

            is PieChartDataItem -> {
                // A pie slice drills down the same way as a category row, using the slice's
                // category.
                val categoriesReport = dataToLoad as? TransactionsDelegate.CategoriesReport
                dataToLoad = TransactionsDelegate.CategoriesReport(transactionType!!, it.category,
                    categoriesReport?.transactionsReport ?: TransactionsReport.Categories
                )
                refreshItems()
            }

            is Template -> {
                _events.tryEmit(ViewTemplate(it.id))
            }

            is PlanningOperation -> {
                _events.tryEmit(ViewPlanning(it.id))
            }

            is Soonest -> {
                // Reads the raw planning record from table_planning; the cast throws if the record
                // has another type. Any source and type pair not matched below emits no event.
                val planning = DataSource.getInstance().getRecordById("table_planning", it.planningOperation.id)
                        as com.prilarix.vers2.sqlite.objects.PlanningOperation

                // Source 0 plannings carry an income (1) or expense (2) type; source 1 ones open without a type.
                if (planning.source == 0 && 1 == planning.type) {
                    _events.tryEmit(ViewSoonest(it.id, planning.id, TransactionType.Income))
                } else if (planning.source == 0 && 2 == planning.type) {
                    _events.tryEmit(ViewSoonest(it.id, planning.id, TransactionType.Expense))
                } else if (1 == planning.source) {
                    _events.tryEmit(ViewSoonest(it.id, planning.id, null))
                }
            }
        }
    }

    /**
     * Emits the create event that matches the current data; nothing is emitted for a category
     * report.
     */
    fun onAddClicked() {
        when (val loadData = dataToLoad) {
            is TransactionsDelegate.Transactions -> {
                _events.tryEmit(CreateTransaction(loadData.transactionType))
            }

            TransactionsDelegate.Transfers -> {
                _events.tryEmit(CreateTransfer)
            }

            is TransactionsDelegate.ScreenType -> {
                when (loadData.screen) {
                    Screen.Templates -> _events.tryEmit(CreateTemplate)
                    Screen.Plannings -> _events.tryEmit(CreatePlanning)
                    // These screens have no create action, and addIsPossible is false for them.
                    Screen.Upcomings -> {}
                    Screen.Movements -> {}
                }
            }

            is TransactionsDelegate.CategoriesReport -> {
                // Category reports have no create action, and addIsPossible is false for them.
                return
            }
        }
    }

    /**
     * The default filterData is read at call time, so refreshes from a sync or a drill-down reuse
     * the last filter stored by onFilterDataChanged.
     */
    fun refreshItems(filterData: FilterData? = this.filterData, timestamp: Long? = null) {
        // Each call cancels the previous refresh, so only the result of the latest call is kept.
        // The latest timestamp is kept too, so a cancelled filter change still scrolls to the top.
        if (timestamp != null) refreshTimestamp = timestamp
        // Example: a filter change at 1000 stores 1000; if a sync refresh cancels that job before
        // it writes, the sync call passes no timestamp but still writes 1000, so the scroll
        // request survives.
        val newTimestamp = refreshTimestamp
        // Snapshot, so a drill-down made while this load runs cannot change what this job loads.
        val currentDataToLoad = dataToLoad
        // The title is built on the caller's thread before the launch, from the same dataToLoad as
        // the snapshot.
        val title = getTitle()
        // Cancellation is cooperative: loadData of a cancelled job can still run to its end, and
        // the ensureActive check below stops it from writing a stale result.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            // update can run its lambda again if the state changed in the meantime, so loadData
            // may run more than once per call. dataToLoad is read when refreshItems is called.
            _screenStateFlow.update { state ->
                val loadResult = transactionsDelegate.loadData(filterData = filterData, dataToLoad = currentDataToLoad)
                // Throws CancellationException if a newer refresh cancelled this job, which aborts
                // update without changing the state.
                ensureActive()

                // Only list-related fields are replaced. filterData, periodInfo, screen,
                // addIsPossible and displayFastFlowOnTopBar keep the values from the first state.
                state.copy(
                    title = title,
                    totalSum = if (loadResult is TransactionsDelegate.TransactionsResult) {
                        loadResult.total?.let { Textable.plain(it) }
                    } else if (loadResult is TransactionsDelegate.TransactionsByCategoriesResult) {
                        loadResult.total?.let { Textable.plain(it) }
                    } else {
                        null
                    },
                    baseListState = BaseListState(
                        sections = loadResult.resultSections(),
                        customization = BaseListCustomization(
                            groupByDate = customizingSettings.groupByDate,
                            compactMode = customizingSettings.compactMode,
                            usePrimaryColorForIcons = customizingSettings.usePrimaryColorForIcons,
                            displayCategoryAboveTransactionName = customizingSettings.displayCategoryAboveTransactionName,
                            displayCategoryAboveTransactionNameTemplate = customizingSettings.displayCategoryAboveTransactionNameTemplate,
                            displayCategoryAboveTransactionNamePlanning = customizingSettings.displayCategoryAboveTransactionNamePlanning,
                            hideNameField = Settings.HideNameFieldForTransaction.get(),
                        )
                    ),
                    interruptBackNavigation = (currentDataToLoad as? TransactionsDelegate.CategoriesReport)?.parentCategory != null,
                    scrollStateIndex = (currentDataToLoad as? TransactionsDelegate.CategoriesReport)?.parentCategory?.id,
                    timestamp = newTimestamp ?: state.timestamp,
                    empty = isEmptyResult(loadResult),
                    isPremiumUser = SubscriptionStateHelper.isProAvailable(),
                )
            }
        }
    }

    fun onFilterDataChanged(filterData: FilterData) {
        DebugLog.d("TransactionsViewModel", "onFilterDataChanged: $filterData")

        // The filter is stored before the refresh, so later refreshes reuse it, such as after a
        // sync or a category drill-down. resultFilterData changes at once, before the reload
        // finishes.
        this.filterData = filterData
        // Done on the caller's thread right away, so the filter UI shows the new filter while the
        // list still holds old rows.
        _screenStateFlow.update { state ->
            state.copy(resultFilterData = filterData)
        }

        refreshItems(
            filterData = filterData,
            timestamp = System.currentTimeMillis(),
        )
    }

    /**
     * Passes the subscription source through unchanged to whoever collects eventsFlow.
     */
    fun goToSubscription(subsSource: Analytics.SubsSource) {
        _events.tryEmit(GoToSubscription(subsSource))
    }

    /**
     * Sealed, so a collector can handle every event with an exhaustive when.
     */
    sealed class Event

    data class ViewTransaction(val id: Long, val transactionType: TransactionType) : Event()
    data class ViewTransfer(val id: Long) : Event()
    data class CreateTransaction(val transactionType: TransactionType) : Event()
    data object CreateTransfer : Event()
    data object CreateTemplate : Event()
    data class ViewTemplate(val id: Long) : Event()
    data object CreatePlanning : Event()
    data class ViewPlanning(val id: Long) : Event()
    /**
     * debtId comes from DataSource.getArrearIdByTransactionId, and transactionId is the clicked
     * transaction's id.
     */
    data class ViewArrear(val debtId: Long, val transactionId: Long) : Event()
    data class ViewArrearChange(val debtId: Long, val transactionId: Long) : Event()
    /**
     * transactionType is null for plannings with source 1, which open without a type.
     */
    data class ViewSoonest(val soonestId: Long, val planningId: Long, val transactionType: TransactionType?) : Event()
    data class GoToSubscription(val subsSource: Analytics.SubsSource): Event()
}
