/*
 * Drives the home screen: it holds one HomeScreenState in a state flow and sends one-off
 * navigation requests through a shared event flow. getDefaultScreenState builds that state from
 * the overview data provider, the customizing settings and the saved full-menu flag. refreshData
 * rebuilds it on the IO dispatcher, while a collector started in init keeps only the bottom
 * warning in step with sync progress. Click handlers either change the full-menu flag and refresh,
 * or emit an Event for the screen to act on; close handlers clear one part of the state and update
 * stored preferences.
 */
package com.obvovan.ui.home

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.R
import com.prilarix.vers2.advice.AdviceManager
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Account
import com.obvovan.domain.Analytics
import com.obvovan.domain.Budget
import com.obvovan.domain.Soonest
import com.obvovan.domain.SyncRepository
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.presentation.Settings
import com.obvovan.presentation.Textable
import com.obvovan.ui.list.BaseListCustomization
import com.obvovan.ui.list.budgets.EditBudgetViewModel
import com.obvovan.ui.overview.MenuItem
import com.obvovan.ui.overview.OverviewDataProvider
import com.obvovan.ui.sync.titleResId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

class HomeViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val customizingSettings: CustomizingSettings,
    private val syncRepository: SyncRepository
) : ViewModel() {

    companion object {
        private const val KEY_FULL_MENU = "KEY_FULL_MENU"
    }

    /**
     * Kept in the SavedStateHandle, so an expanded menu is restored with the view model; it reads
     * as false when nothing has been stored.
     */
    private var fullMenu: Boolean
        get() = savedStateHandle.get(KEY_FULL_MENU) ?: false
        set(value) {
            savedStateHandle[KEY_FULL_MENU] = value
        }

    /**
     * The first state is built with loadBottomData false, so the bottom pages have empty lists and
     * no advice is shown until refreshData loads real data; fullMenu is already read from saved
     * state here.
     */
    private val _screenStateFlow = MutableStateFlow(getDefaultScreenState(false))
    internal val screenStateFlow = _screenStateFlow.asStateFlow()

    /**
     * One extra buffer slot lets tryEmit hand an event to a slow collector without suspending; if
     * that slot is full, tryEmit returns false and the event is dropped, and with no collector at
     * all the event is not kept.
     */
    private val _events = MutableSharedFlow<Event>(
        extraBufferCapacity = 1
    )
    internal val events = _events.asSharedFlow()

    init {
        // collectLatest cancels work for an older progress value when a newer one arrives, and
        // each value rewrites only bottomMessageCenterItem, leaving the rest of the state alone.
        viewModelScope.launch(Dispatchers.IO) {
            syncRepository.progress.collectLatest { progress ->
                _screenStateFlow.update { screenState ->
                    screenState.copy(bottomMessageCenterItem =
                    when {
                        // A login error takes priority: if it coincides with an interrupted auto
                        // sync, only the login error warning is shown; when neither holds, the
                        // warning is cleared.
                        progress is SyncRepository.Progress.IdleWithLoginError ->
                            BottomMessageCenterItem(
                                Textable.fromResource(progress.loginError.titleResId()),
                                WarningAction.GoToSynchronization
                            )
                        Prefs.isAutoSyncInterrupted(MyApplication.getInstance()) ->
                            BottomMessageCenterItem(
                                Textable.fromResource(R.string.AutoSyncWasDisabled),
                                WarningAction.AutoSyncWasDisabled
                            )
                        else -> null
                    }
                    )
                }
            }
        }
    }

    /**
     * With fullMenu true the bottom pager gets no pages at all, whatever loadBottomData says. The
     * advice banner appears only on a loaded state and only when the current advice asks to be
     * shown at the bottom.
     */
    private fun getDefaultScreenState(loadBottomData: Boolean): HomeScreenState {
        return HomeScreenState(
            topItemDataList = OverviewDataProvider.topItemsData(fullMenu),
            bottomPagerSection = BottomPagerSection(if (fullMenu) {
                emptyList()
            } else {
                prepareBottomData(loadBottomData)
            }),
            customization = BaseListCustomization(
                customizingSettings.groupByDate,
                customizingSettings.compactMode,
                customizingSettings.usePrimaryColorForIcons,
                customizingSettings.displayCategoryAboveTransactionName,
                customizingSettings.displayCategoryAboveTransactionNameTemplate,
                customizingSettings.displayCategoryAboveTransactionNamePlanning,
                Settings.HideNameFieldForTransaction.get()
            ),
            fullMenu = fullMenu,
            bottomAdviceItem = if (
                loadBottomData &&
                AdviceManager.getAdviceToDisplay(MyApplication.getInstance())?.showBottom == true
            ) {
                BottomAdviceItem(AdviceAction.GoToPro)
            } else {
                null
            }
        )
    }

    fun onItemClicked(topItemData: TopItemData) {
        // Item 16 expands the full menu instead of navigating
        if (topItemData.topItemId == 16) {
            // Set before refreshing, because getDefaultScreenState reads fullMenu to pick the top
            // items and bottom pages.
            fullMenu = true
            refreshData()
        } else {
            _events.tryEmit(NavigateToMenuItemId(menuItem = topItemData.topItemId))
            Analytics.sendEvent(
                Analytics.GeneralEvent.HomeItemClicked,
                mapOf(
                    Analytics.Params.menuItem to topMenuItem(topItemData.topItemId).name.lowercase()
                )
            )
        }
    }

    /**
     * Items that are not an Account, Budget or Soonest are ignored.
     */
    fun onBottomItemClicked(item: Any) {
        when (item) {
            is Account -> {
                _events.tryEmit(NavigateToAccount(item.id))
            }
            is Budget -> {
                _events.tryEmit(NavigateToBudget(item.id))
            }
            is Soonest -> {
                // Reloads the planning record by id and casts it to PlanningOperation. Source 0
                // with type 1 opens as income, source 0 with type 2 as expense, and source 1 opens
                // with no transaction type; any other combination emits nothing.
                val operation = DataSource.getInstance().getRecordById(
                    "table_planning", item.planningOperation.id
                ) as PlanningOperation
                if (operation.source == 0 && 1 == operation.type) {
                    _events.tryEmit(
                        NavigateToSoonest(item.id, operation.id, TransactionType.Income)
                    )
                } else if (operation.source == 0 && 2 == operation.type) {
                    _events.tryEmit(
                        NavigateToSoonest(item.id, operation.id, TransactionType.Expense)
                    )
                } else if (1 == operation.source) {
                    _events.tryEmit(
                        NavigateToSoonest(item.id, operation.id, null)
                    )
                }
            }
        }
    }

    fun onItemActionClicked(topItemData: TopItemData) {
        _events.tryEmit( ActionByMenuItemId(topItemData.topItemId) )
    }

    /**
     * Used only to name the clicked item for analytics, e.g. id 3 gives MenuItem.EXPENSES, sent as
     * "expenses". Id 16 has no entry because it expands the menu instead, and unmatched ids fall
     * back to UNKNOWN.
     */
    private fun topMenuItem(menuItem: Int): MenuItem {
        return when (menuItem) {
            1 -> MenuItem.ACCOUNTS
            2 -> MenuItem.INCOMES
            3 -> MenuItem.EXPENSES
            4 -> MenuItem.TRANSFERS
            5 -> MenuItem.PLANNINGS
            6 -> MenuItem.UPCOMINGS
            7 -> MenuItem.DEBTS
            8 -> MenuItem.MOVEMENTS
            9 -> MenuItem.REPORTS
            10 -> MenuItem.LIMITS
            11 -> MenuItem.CATEGORIES
            12 -> MenuItem.CURRENCIES
            13 -> MenuItem.SYNCHRONIZATION
            14 -> MenuItem.SETTINGS
            15 -> MenuItem.ABOUT
            17 -> MenuItem.TEMPLATES
            else -> MenuItem.UNKNOWN
        }
    }

    /**
     * Builds the pages in a fixed order (accounts, budgets, soonest), skipping any the user has
     * removed. If the removed list holds 21, the result is [Accounts, SoonestOperations]. A null
     * or empty preference removes nothing.
     */
    private fun prepareBottomData(loadBottomData: Boolean): List<BottomPage> {
        val removedItemTagsStr = Prefs.getPreference("menuBottomRemovedItemTags")
        val removedItemTags: MutableList<Int> = ArrayList()
        if (!removedItemTagsStr.isNullOrEmpty()) {
            val rem = Utils.getListIntegerFromString(removedItemTagsStr)
            removedItemTags.addAll(rem)
        }
        val bottomItems: MutableList<BottomPage> = mutableListOf()
        // Tags 20, 21 and 22 mark the accounts, budgets and soonest pages as removed
        if (!removedItemTags.contains(20)) {
            // Unloaded pages carry an empty list and true as the third argument; loaded pages
            // carry fetched data and false.
            if (loadBottomData) {
                bottomItems.add(
                    BottomPage(PageType.Accounts, OverviewDataProvider.getAccountsForOverview(), false)
                )
            } else {
                bottomItems.add(BottomPage(PageType.Accounts, emptyList(), true))
            }
        }
        if (!removedItemTags.contains(21)) {
            if (loadBottomData) {
                bottomItems.add(
                    BottomPage(PageType.Budgets, OverviewDataProvider.getBudgets(), false)
                )
            } else {
                bottomItems.add(BottomPage(PageType.Budgets, emptyList(), true))
            }

        }
        if (!removedItemTags.contains(22)) {
            if (loadBottomData) {
                bottomItems.add(
                    BottomPage(PageType.SoonestOperations, OverviewDataProvider.soonestItemData(), false)
                )
            } else {
                bottomItems.add(BottomPage(PageType.SoonestOperations, emptyList(), true))
            }
        }
        return bottomItems
    }

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Replaces the state with a freshly loaded one, keeping the current warning; this runs
            // on IO because it reads the database.
            val newState = getDefaultScreenState(true)
            _screenStateFlow.update { screenState ->
                newState.copy(bottomMessageCenterItem = screenState.bottomMessageCenterItem)
            }
        }
    }

    fun onBottomActionImemClicked(bottomMenuItemId: Int) {
        _events.tryEmit(NavigateByBottomItemAction(bottomMenuItemId))
    }

    /**
     * Collapses the full menu and rebuilds the state, so the bottom pages come back.
     */
    fun onBackClicked() {
        fullMenu = false
        refreshData()
    }

    fun onAdviceActionClicked(adviceAction: AdviceAction) {
        // Stores the current time as the banner show time before emitting the navigation event.
        Prefs.setShowSpecialBannerTime(MyApplication.getInstance(), System.currentTimeMillis())
        _events.tryEmit(NavigateByAdvice(adviceAction))
    }

    fun onBottomMessageCenterActionClicked(bottomMessageCenterItem: BottomMessageCenterItem) {
        _events.tryEmit(NavigateByWarning(bottomMessageCenterItem.action))
    }

    /**
     * Only the auto-sync warning also resets its stored flag. A login error warning is just hidden
     * and is shown again on the next progress value from the sync repository.
     */
    fun closeBottomMessageCenterWarning() {
        _screenStateFlow.update { screenState ->
            val action = screenState.bottomMessageCenterItem?.action
            if (action == WarningAction.AutoSyncWasDisabled) {
                Prefs.setAutoSyncInterrupted(MyApplication.getInstance(), false)
            }
            screenState.copy(bottomMessageCenterItem = null)
        }
    }

    /**
     * Hides the banner and records the time, but refreshData recomputes bottomAdviceItem from
     * AdviceManager, so whether it returns depends on what AdviceManager then reports.
     */
    fun closeBottomAdvice() {
        _screenStateFlow.update { screenState ->
            Prefs.setShowSpecialBannerTime(MyApplication.getInstance(), System.currentTimeMillis())
            screenState.copy(bottomAdviceItem = null)
        }
    }

    fun onCreateBudgetClicked(limitDataType: EditBudgetViewModel.LimitDataType) {
        _events.tryEmit( NavigateToCreateBudget(limitDataType) )
    }

    data class NavigateToMenuItemId(val menuItem: Int) : Event()
    data class ActionByMenuItemId(val menuItem: Int) : Event()
    data class NavigateByAdvice(val adviceAction: AdviceAction) : Event()
    data class NavigateByBottomItemAction(val bottomMenuItemId: Int) : Event()
    data class NavigateByWarning(val warningAction: WarningAction) : Event()
    data class NavigateToAccount(val accountId: Int) : Event()
    data class NavigateToBudget(val budgetId: Int) : Event()
    data class NavigateToSoonest(val soonestId: Long, val planningId: Long,
                                 val transactionType: TransactionType?) : Event()
    data class NavigateToCreateBudget(val limitDataType: EditBudgetViewModel.LimitDataType) : Event()

    /**
     * Every event type is a data class nested in this view model and extending this sealed class,
     * so a when over Event can cover all of them.
     */
    sealed class Event
}
