package com.obvovan.ui.overview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.tracing.Trace

import com.prilarix.R
import com.prilarix.vers2.advice.AdviceManager
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.prilarix.vers2.test.CreateTestData
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import com.obvovan.StartAppHelper
import com.obvovan.data.initByPeriod
import com.obvovan.data.addPeriodInclusive
import com.obvovan.domain.Account
import com.obvovan.domain.Analytics
import com.obvovan.domain.Budget
import com.obvovan.domain.Soonest
import com.obvovan.domain.SyncRepository
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionType
import com.obvovan.domain.Transfer
import com.obvovan.domain.Type
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.presentation.Settings
import com.obvovan.presentation.Textable
import com.obvovan.ui.home.AdviceAction
import com.obvovan.ui.home.BottomAdviceItem
import com.obvovan.ui.home.BottomMessageCenterItem
import com.obvovan.ui.home.BottomPage
import com.obvovan.ui.home.PageType
import com.obvovan.ui.home.TopItemData
import com.obvovan.ui.home.WarningAction
import com.obvovan.ui.list.DateStickyHeader
import com.obvovan.ui.list.budgets.EditBudgetViewModel
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.PieChartInfo
import com.obvovan.ui.list.loaders.LoadRecentTransactionsUseCase
import com.obvovan.ui.list.loaders.LoadTransactionsByCategoriesUseCase
import com.obvovan.ui.list.loaders.LoadTransactionsUseCase
import com.obvovan.ui.list.transactions.DatesPeriod
import com.obvovan.ui.list.transactions.FilterData
import com.obvovan.ui.list.transactions.PeriodInfo
import com.obvovan.ui.list.transactions.TransactionsReport
import com.obvovan.ui.overview.OverviewItem.Accounts
import com.obvovan.ui.overview.OverviewItem.Balances
import com.obvovan.ui.overview.OverviewItem.Budgets
import com.obvovan.ui.overview.OverviewItem.DaysBarsData
import com.obvovan.ui.overview.OverviewItem.PieChartData
import com.obvovan.ui.overview.OverviewItem.RecentTransactionsData
import com.obvovan.ui.overview.config.AccountOverviewConfig
import com.obvovan.ui.overview.config.OverviewConfigRepository
import com.obvovan.ui.overview.config.OverviewConfigSettings
import com.obvovan.ui.overview.config.OverviewItemType
import com.obvovan.ui.overview.config.PieChartOverviewConfig
import com.obvovan.ui.sync.titleResId

import java.time.LocalDate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class OverviewViewModel(
    private val overviewConfigRepository: OverviewConfigRepository,
    private val syncRepository: SyncRepository,
    private val customizingSettings: CustomizingSettings,
    private val loadRecentTransactions: LoadRecentTransactionsUseCase,
    private val loadTransactionsByCategories: LoadTransactionsByCategoriesUseCase,
    private val loadTransactions: LoadTransactionsUseCase,
) : ViewModel() {

    sealed class Event {
        data object SubscriptionIsRequired : Event()
        data class NavigateToAccount(val accountId: Int) : Event()
        data class NavigateToBudget(val budgetId: Int) : Event()
        data class NavigateToCreateBudget(val limitDataType: EditBudgetViewModel.LimitDataType) : Event()
        data class NavigateToSoonest(
            val soonestId: Long, val planningId: Long, val transactionType: TransactionType?
        ) : Event()

        data class ViewTransaction(val id: Long, val transactionType: TransactionType) : Event()
        data class ViewTransfer(val id: Long) : Event()
        data object NavigateToOverviewConfiguration : Event()
        data class NavigateToMenuItemId(val menuItem: Int) : Event()
        data class ActionByMenuItemId(val menuItem: Int) : Event()
        data class NavigateByWarning(val warningAction: WarningAction) : Event()
        data class NavigateByAdvice(val adviceAction: AdviceAction) : Event()
        data class NavigateByBottomItemAction(val bottomMenuItemId: Int) : Event()
    }

    private val _screenState = MutableStateFlow(defaultScreenState())
    val screenState: StateFlow<OverviewScreenState> = _screenState.asStateFlow()

    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val event: SharedFlow<Event> = _events.asSharedFlow()

    private var fullMenu = false

    private fun defaultScreenState(): OverviewScreenState {
        Trace.beginSection("OverviewViewModel defaultScreenState")
        val firebaseTrace = com.google.firebase.perf.metrics.Trace.create("OverviewViewModel defaultScreenState")
        firebaseTrace.start()

        StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, defaultScreenState started")

        val overviewConfigSettings = if (CreateTestData.IS_TEST && CreateTestData.IS_TEST_DASH_CONFIG) {
            getTestConfigForScreenshotsGeneration()
        } else {
            runBlocking {
                overviewConfigRepository.load()
            }
        }

        StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, defaultScreenState step 1")

        val topItems = mutableListOf<OverviewItem>()
        val menuItems = mutableListOf<com.obvovan.ui.overview.config.Item<*>>()

        val updatedItems = overviewConfigSettings.items.toMutableList()
        if (!fullMenu && updatedItems.count { it.itemType == OverviewItemType.MenuItem && it.on == true } < OverviewDataProvider.topItemsData(true).size) {
            val lastVisibleMenuItemIndex = updatedItems.indexOfLast { it.itemType == OverviewItemType.MenuItem && it.on == true }
            // Menu item 16 expands the menu to show all items
            updatedItems.add(lastVisibleMenuItemIndex + 1, com.obvovan.ui.overview.config.Item(
                OverviewItemType.MenuItem,
                OverviewDataProvider.defaultMenuItems.first { it.topItemId == 16 },
                true
            ))
        } else if (fullMenu) {
            val fullMenuItems = OverviewDataProvider.topItemsData(true)
            val alreadyAddedItems = updatedItems.filter { it.itemType == OverviewItemType.MenuItem }
                .mapNotNull { item -> (item.data as TopItemData).takeIf { item.on == true } }.toSet()
            val missingInConfig = fullMenuItems.filterNot { it in alreadyAddedItems }
            val lastVisibleMenuItemIndex = updatedItems.indexOfLast { it.itemType == OverviewItemType.MenuItem && it.on == true }
            updatedItems.addAll(
                lastVisibleMenuItemIndex + 1,
                missingInConfig.map { com.obvovan.ui.overview.config.Item(OverviewItemType.MenuItem, it, true) }
            )
        }

        StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, defaultScreenState step 2")

        val accountsForOverview = lazy { OverviewDataProvider.getAccountsForOverview() }

        val accountsRelatedItems = lazy {
            prepareAccountsRelatedOverviewItems(accountsForOverview.value)
        }

        var previousItemType: OverviewItemType? = null
        updatedItems.forEach { item ->
            if (item.on == true) {
                if (previousItemType != OverviewItemType.MenuItem || item.itemType != OverviewItemType.MenuItem) {
                    previousItemType = item.itemType

                    val toLog = item.itemType to (item.data as? TopItemData)?.topItemId

                    StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, defaultScreenState forEach $toLog}")
                }

                if (item.itemType == OverviewItemType.MenuItem) {
                    menuItems.add(item)
                } else if (!menuItems.isNullOrEmpty()) {
                    val dataList = menuItems.map { it.data as TopItemData }
                    topItems.add(OverviewItem.MenuItems(dataList))
                    menuItems.clear()
                }
                when (item.itemType) {
                    OverviewItemType.Accounts -> topItems.add(accountsRelatedItems.value.accounts)
                    OverviewItemType.Balance -> topItems.add(accountsRelatedItems.value.balances)
                    OverviewItemType.PieChart -> topItems.add(preparePieChartItem())
                    OverviewItemType.Bars -> topItems.add(prepareDayBarsItem())
                    OverviewItemType.RecentTransactions -> topItems.add(prepareRecentTransactions())
                    OverviewItemType.Budgets -> topItems.add(prepareBudgetsItems())
                    else -> {}
                }
            }
        }

        if (!menuItems.isNullOrEmpty()) {
            val dataList = menuItems.map { it.data as TopItemData }
            topItems.add(OverviewItem.MenuItems(dataList))
            menuItems.clear()
        }

        StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, defaultScreenState step 3")

        val advice = AdviceManager.getAdviceToDisplay(MyApplication.getInstance())
        val bottomAdviceItem = if (advice != null) {
            val adviceContent = if (advice.showBottom) advice else null
            adviceContent?.let { BottomAdviceItem(AdviceAction.GoToPro) }
        } else null

        StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, defaultScreenState step 4")

        val bottomPages = prepareBottomData(overviewConfigSettings.bottomPageTypes, accountsForOverview.value)

        StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, defaultScreenState step 5")

        val bottomPagerState = if (overviewConfigSettings.showBottomPager) {
            BottomPagerState(
                pages = bottomPages,
                heightPart = overviewConfigSettings.bottomPagerHeightPercent
            )
        } else {
            null
        }

        val state = OverviewScreenState(
            fullMenu = fullMenu,
            justMenuItems = overviewConfigSettings.justMenuItems,
            items = topItems,
            bottomPagerState = bottomPagerState,
            bottomAdviceItem = bottomAdviceItem,
            displayCategoryAboveTransaction = customizingSettings.displayCategoryAboveTransactionName,
            hideNameField = Settings.HideNameFieldForTransaction.get(),
            compactMode = customizingSettings.compactMode,
            displayCategoryAboveTransactionNamePlanning = customizingSettings.displayCategoryAboveTransactionNamePlanning,
            usePrimaryColorFoIcons = overviewConfigSettings.usePrimaryColorForIcons
        )

        StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, defaultScreenState completed")

        firebaseTrace.stop()
        Trace.endSection()
        return state
    }

    private fun getTestConfigForScreenshotsGeneration() = OverviewConfigSettings(
        items = listOf(
            com.obvovan.ui.overview.config.Item(OverviewItemType.Accounts, AccountOverviewConfig(), true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.MenuItem, OverviewDataProvider.defaultMenuItems.first { it.topItemId == 2 }, true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.MenuItem, OverviewDataProvider.defaultMenuItems.first { it.topItemId == 3 }, true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.PieChart, PieChartOverviewConfig(), true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.Bars, PieChartOverviewConfig(), true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.MenuItem, OverviewDataProvider.defaultMenuItems.first { it.topItemId == 1 }, true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.MenuItem, OverviewDataProvider.defaultMenuItems.first { it.topItemId == 4 }, true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.Budgets, PieChartOverviewConfig(), true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.MenuItem, OverviewDataProvider.defaultMenuItems.first { it.topItemId == 17 }, true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.MenuItem, OverviewDataProvider.defaultMenuItems.first { it.topItemId == 5 }, true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.MenuItem, OverviewDataProvider.defaultMenuItems.first { it.topItemId == 6 }, true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.MenuItem, OverviewDataProvider.defaultMenuItems.first { it.topItemId == 7 }, true),
            com.obvovan.ui.overview.config.Item(OverviewItemType.MenuItem, OverviewDataProvider.defaultMenuItems.first { it.topItemId == 14 }, true),
        )
    )

    private var skipOnResume = true
    private var refreshJob: Job? = null
    fun refreshOnResume() {
        if (skipOnResume) {
            skipOnResume = false
        } else {
            refreshJob?.cancel()
            refreshJob = viewModelScope.launch(Dispatchers.IO) {
                val state = defaultScreenState()
                // A refresh cancelled meanwhile leaves the state to the newer one.
                _screenState.update { if (isActive) state.copy(bottomMessageCenterItem = it.bottomMessageCenterItem) else it }
            }
        }
    }

    private fun preparePieChartItem(): OverviewItem.PieChartData {
        val lastWeekDateTo = LocalDate.now()
        val lastWeekDateFrom = lastWeekDateTo.initByPeriod(DatesPeriod.Week)
        val lastWeekDateToInclusive = lastWeekDateFrom.addPeriodInclusive(DatesPeriod.Week)

        val lastWeekPeriodInfo = PeriodInfo(
            showPeriod = true,
            selectedPeriod = DatesPeriod.Week,
            date1 = lastWeekDateFrom,
            date2 = lastWeekDateToInclusive
        )

        val filterData = FilterData(periodInfo = lastWeekPeriodInfo)

        val loadedData = loadTransactionsByCategories(
            filterData,
            transactionType = TransactionType.Expense,
            transactionsReport = TransactionsReport.PieChart,
            itemsToDisplay = 3
        )

        val section = loadedData.resultSections().firstOrNull()
        val item = section?.items?.filterIsInstance<PieChartInfo>()?.firstOrNull()

        return PieChartData(item)
    }

    private fun prepareRecentTransactions(): RecentTransactionsData {
        val section = loadRecentTransactions(3).sections.firstOrNull()
        return RecentTransactionsData(section?.items ?: emptyList())
    }

    private fun prepareDayBarsItem(): DaysBarsData {
        val lastWeekDateTo = LocalDate.now()
        val lastWeekDateFrom = lastWeekDateTo.minusWeeks(1)

        val lastWeekPeriodInfo = PeriodInfo(
            showPeriod = true,
            selectedPeriod = DatesPeriod.Week,
            date1 = lastWeekDateFrom,
            date2 = lastWeekDateTo
        )

        val filterData = FilterData(periodInfo = lastWeekPeriodInfo)

        // Only transactions in the currency of the first active account are summed
        val currency = OverviewDataProvider.getAccountsForOverview().filter { it.isActivated }.firstOrNull()?.account?.currency
        val expenseTransactionsSections = loadTransactions(
            filterData,
            transactionType = TransactionType.Expense,
        ).sections
        val expensesMap = expenseTransactionsSections.associate {
            val dateHeader = (it.item as DateStickyHeader)
            val date = dateHeader.localDate
            val expenses = it.items.filterIsInstance<Transaction>()
                .filter { it.account?.currency?.id == currency?.id }
                .sumOf {
                    it.amount ?: 0.0
                }
            date to expenses
        }
        val incomeTransactionsSections = loadTransactions(
            filterData,
            transactionType = TransactionType.Income,
        ).sections
        val incomeMap = incomeTransactionsSections.associate {
            val dateHeader = (it.item as DateStickyHeader)
            val date = dateHeader.localDate
            val incomes = it.items.filterIsInstance<Transaction>()
                .filter { it.account?.currency?.id == currency?.id }
                .sumOf {
                    it.amount ?: 0.0
                }
            date to incomes
        }

        val dayTotals = (6 downTo 0).map { i ->
            val date = LocalDate.now().minusDays(i.toLong())
            DayTotal(
                date = date,
                incomesTotal = incomeMap[date] ?: 0.0,
                expensesTotal = expensesMap[date] ?: 0.0,
            )
        }
        val daysTotal = DaysTotal(days = dayTotals)

        return DaysBarsData(daysTotal)
    }

    private fun prepareBudgetsItems(): Budgets {
        val budgetsData = OverviewDataProvider.getBudgets()
        return Budgets(budgetsData.filter { it.budget.type == Type.Total }.take(3))
    }

    private fun prepareOnCurrentDayBudgetsItems(): Budgets {
        val budgetsData = OverviewDataProvider.getBudgets()
        return Budgets(budgetsData.filter { it.budget.type == Type.OnCurrentDay })
    }

    data class AccountRelatedOverviewItems(
        val accounts: OverviewItem.Accounts,
        val balances: OverviewItem.Balances,
    )

    private fun prepareAccountsRelatedOverviewItems(
        accountsForOverview: List<AccountItemData>
    ): AccountRelatedOverviewItems {
        val balancesData =
            Utils.getAccountsBalances(accountsForOverview.filter { it.isActivated }).let { balances ->
                balances
            }
        return AccountRelatedOverviewItems(
            accounts = Accounts(accountsForOverview.take(3)),
            balances = Balances(
                mainBalance = balancesData.firstOrNull(),
                extraBalances = balancesData.drop(1).take(2)
            ),
        )
    }

    private fun prepareBottomData(
        pageTypes: List<PageType>, accountsForOverview: List<AccountItemData>
    ): List<BottomPage> {

        val bottomPages = mutableListOf<BottomPage>()
        if (pageTypes.contains(PageType.Accounts)) {
            bottomPages.add(BottomPage(PageType.Accounts, accountsForOverview, loading = false))
        }
        if (pageTypes.contains(PageType.Budgets)) {
            StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, prepareBottomData Budgets")
            bottomPages.add(BottomPage(PageType.Budgets, OverviewDataProvider.getBudgets(), loading = false))
            StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, prepareBottomData Budgets completed")
        }
        if (pageTypes.contains(PageType.SoonestOperations)) {
            StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, prepareBottomData Soonest")
            bottomPages.add(BottomPage(PageType.SoonestOperations, OverviewDataProvider.soonestItemData(), loading = false))
            StartAppHelper.logMessageByTimestampIfNeeded("OverviewViewModel, prepareBottomData Soonest completed")
        }
        return bottomPages
    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            syncRepository.progress.collectLatest { progress ->

                _screenState.update {
                    it.copy(
                        bottomMessageCenterItem = when {
                            progress is SyncRepository.Progress.IdleWithLoginError -> BottomMessageCenterItem(
                                message = Textable.fromResource(
                                    progress.loginError.titleResId()
                                ), action = WarningAction.GoToSynchronization
                            )

                            Prefs.isAutoSyncInterrupted(MyApplication.getInstance()) -> BottomMessageCenterItem(
                                message = Textable.fromResource(
                                    R.string.AutoSyncWasDisabled
                                ), action = WarningAction.AutoSyncWasDisabled
                            )

                            else -> null
                        }
                    )
                }
            }
        }
    }

    fun closeBottomMessageCenterWarning() {
        _screenState.update {
            if (it.bottomMessageCenterItem?.action == WarningAction.AutoSyncWasDisabled) {
                Prefs.setAutoSyncInterrupted(MyApplication.getInstance(), false)
            }
            it.copy(bottomMessageCenterItem = null)
        }
    }

    fun onBottomMessageCenterActionClicked(bottomMessageCenterItem: BottomMessageCenterItem) {
        _events.tryEmit(Event.NavigateByWarning(bottomMessageCenterItem.action))
    }

    fun closeBottomAdvice() {
        _screenState.update {
            Prefs.setShowSpecialBannerTime(MyApplication.getInstance(), System.currentTimeMillis())
            it.copy(bottomAdviceItem = null)
        }
    }

    fun onAdviceActionClicked(adviceAction: AdviceAction) {
        Prefs.setShowSpecialBannerTime(MyApplication.getInstance(), System.currentTimeMillis())
        _events.tryEmit(Event.NavigateByAdvice(adviceAction))
    }

    fun onBottomActionImemClicked(bottomMenuItemId: Int) {
        _events.tryEmit(Event.NavigateByBottomItemAction(bottomMenuItemId))
    }

    fun onCreateBudgetClicked(limitDataType: EditBudgetViewModel.LimitDataType) {
        _events.tryEmit(Event.NavigateToCreateBudget(limitDataType))
    }

    fun onBottomItemClicked(item: Any) {
        when (item) {
            is Account -> _events.tryEmit(Event.NavigateToAccount(item.id))
            is Budget -> _events.tryEmit(Event.NavigateToBudget(item.id))
            is Soonest -> {
                val operation = DataSource.getInstance()
                    .getRecordById("table_planning", item.planningOperation.id) as PlanningOperation

                if (operation.source == 0 && 1 == operation.type) {
                    _events.tryEmit(
                        Event.NavigateToSoonest(
                            item.id, operation.id, TransactionType.Income
                        )
                    )
                } else if (operation.source == 0 && 2 == operation.type) {
                    _events.tryEmit(
                        Event.NavigateToSoonest(
                            item.id, operation.id, TransactionType.Expense
                        )
                    )
                } else if (1 == operation.source) {
                    _events.tryEmit(
                        Event.NavigateToSoonest(
                            item.id, operation.id, null
                        )
                    )
                }
            }

            is Transaction -> {
                _events.tryEmit(Event.ViewTransaction(item.id!!, item.type))
            }

            is Transfer -> {
                _events.tryEmit(Event.ViewTransfer(item.id!!.toLong()))
            }
        }
    }

    fun onItemActionClicked(topItemData: TopItemData) {
        _events.tryEmit(Event.ActionByMenuItemId(topItemData.topItemId))
    }

    fun onMenuItemClicked(topItemData: TopItemData) {
        if (topItemData.topItemId == 16) {
            fullMenu = true
            refreshOnResume()
        } else {
            _events.tryEmit(Event.NavigateToMenuItemId(topItemData.topItemId))

            Analytics.sendEvent(Analytics.GeneralEvent.HomeItemClicked, mapOf(Analytics.Params.menuItem to MenuItem.byId(topItemData.topItemId).name.lowercase()))
        }
    }

    fun onConfigurationClicked() {
        _events.tryEmit(Event.NavigateToOverviewConfiguration)
    }

    fun onBackClicked() {
        fullMenu = false
        refreshOnResume()
    }
}
