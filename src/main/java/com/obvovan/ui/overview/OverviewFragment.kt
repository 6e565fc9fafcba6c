/*
 * Hosts the overview screen in a Compose view and turns the view model's one-shot events into
 * fragment navigation. The Koin view model exposes a state flow that drives OverviewScreen and an
 * event flow that handleEvent consumes, mostly by calling replaceFragment with a target screen.
 * Lifecycle callbacks add startup timing logs through StartAppHelper, report a screen-view
 * analytics event when the view is created, and ask the view model to refresh on every resume.
 * Some events also touch billing, preferences or the hosting activity before or instead of
 * navigating.
 */
package com.obvovan.ui.overview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.ui.MyActivityNew
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.utils.BillingUtils
import com.prilarix.vers2.utils.Prefs
import com.obvovan.StartAppHelper
import com.obvovan.domain.Analytics
import com.obvovan.domain.TransactionType
import com.obvovan.theme.AppTheme
import com.obvovan.ui.UiHelper
import com.obvovan.ui.about.AboutFragment
import com.obvovan.ui.categories.list.CategoriesFragment
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.debts.DebtsFragment
import com.obvovan.ui.edit.EditTransactionFragment
import com.obvovan.ui.home.AdviceAction
import com.obvovan.ui.home.WarningAction
import com.obvovan.ui.list.accounts.AccountsFragment
import com.obvovan.ui.list.accounts.EditAccountFragment
import com.obvovan.ui.list.accounts.ViewAccountFragment
import com.obvovan.ui.list.budgets.BudgetsFragment
import com.obvovan.ui.list.budgets.EditBudgetFragment
import com.obvovan.ui.list.budgets.ViewBudgetFragment
import com.obvovan.ui.list.currencies.CurrenciesFragment
import com.obvovan.ui.list.transactions.Screen
import com.obvovan.ui.list.transactions.TransactionsFragment
import com.obvovan.ui.overview.config.OverviewConfigFragment
import com.obvovan.ui.reports.ReportsFragment
import com.obvovan.ui.settings.SettingsFragment
import com.obvovan.ui.sync.SyncFragment
import com.obvovan.ui.view.ViewTransactionFragment
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class OverviewFragment : Fragment() {
    /**
     * Resolved lazily by Koin on first access and scoped to this fragment, so the same instance
     * serves the composition, the event handler and onResume.
     */
    internal val viewModel: OverviewViewModel by viewModel()

    /**
     * Log calls wrap the super call so the two timestamps bracket the framework's attach work;
     * onCreate follows the same pattern.
     */
    override fun onAttach(context: Context) {
        StartAppHelper.logMessageByTimestampIfNeeded("OverviewFragment, onAttach")
        super.onAttach(context)
        StartAppHelper.logMessageByTimestampIfNeeded("OverviewFragment, onAttach completed")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StartAppHelper.logMessageByTimestampIfNeeded("OverviewFragment, onCreate")
        super.onCreate(savedInstanceState)
        StartAppHelper.logMessageByTimestampIfNeeded("OverviewFragment, onCreate completed")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        StartAppHelper.logMessageByTimestampIfNeeded("OverviewFragment, onCreateView")
        // The whole UI is a ComposeView built in code, so no layout is inflated and the container
        // is not used.
        return ComposeView(requireContext()).apply {
            StartAppHelper.logMessageByTimestampIfNeeded("OverviewFragment ComposeView apply")

            setContent {
                AppTheme {
                    // Runs inside composition, so the activity window's decor view is repainted
                    // with the theme's custom background each time this content recomposes,
                    // keeping it in step with the active theme.
                    requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())

                    // Collecting as state makes every new screenState emission recompose
                    // OverviewScreen with the latest value.
                    val screenState by viewModel.screenState.collectAsState()
                    OverviewScreen(
                        screenState = screenState,
                        viewModel = viewModel,
                    )

                    // Keyed on Unit, so collection starts once when this content enters
                    // composition and is cancelled when it leaves, for example when the view is
                    // destroyed. collectLatest would cancel a still-running handler on a new
                    // event, but handleEvent does not suspend, so each event finishes first.
                    LaunchedEffect(Unit) {
                        viewModel.event.collectLatest {
                            handleEvent(it)
                        }
                    }
                    // Fires once on first composition, whereas the SideEffect below runs after
                    // every successful recomposition.
                    LaunchedEffect(Unit) {
                        StartAppHelper.logMessageByTimestampIfNeeded("OverviewFragment composed")
                    }
                    SideEffect {
                        StartAppHelper.logMessageByTimestampIfNeeded("OverviewFragment SideEffect composed", true)
                    }
                }
            }
        }
    }

    /**
     * Internal rather than private, so code in the same module can drive navigation without the
     * event flow. Integer ids with no matching branch fall through silently and do nothing.
     */
    internal fun handleEvent(event: OverviewViewModel.Event) {
        when (event) {
            is OverviewViewModel.Event.ViewTransfer -> replaceFragment(
                ViewTransactionFragment.newInstanceForTransfer(event.id)
            )
            is OverviewViewModel.Event.ViewTransaction -> when (event.transactionType) {
                // Expense and Income both open the same transaction viewer by id; transfers arrive
                // as the separate ViewTransfer event.
                TransactionType.Expense,
                TransactionType.Income -> replaceFragment(
                    ViewTransactionFragment.newInstanceForTransaction(event.id)
                )
            }
            is OverviewViewModel.Event.NavigateToAccount -> replaceFragment(
                ViewAccountFragment.newInstance(event.accountId.toLong())
            )
            is OverviewViewModel.Event.NavigateToBudget -> replaceFragment(
                ViewBudgetFragment(),
                bundleOf("id" to event.budgetId)
            )
            is OverviewViewModel.Event.NavigateToSoonest -> {
                // A null transactionType marks the soonest planned item as a transfer, which needs
                // the transfer-specific editor; otherwise the typed editor opens with the same
                // planning and soonest ids.
                if (event.transactionType != null) {
                    replaceFragment(
                        EditTransactionFragment.newInstanceByPlanningAndSoonestId(
                            planningId = event.planningId,
                            soonestId = event.soonestId,
                            transactionType = event.transactionType
                        )
                    )
                } else {
                    replaceFragment(
                        EditTransactionFragment.newInstanceForTransferByPlanningAndSoonestId(
                            planningId = event.planningId,
                            soonestId = event.soonestId
                        )
                    )
                }
            }
            is OverviewViewModel.Event.ActionByMenuItemId -> when (event.menuItem) {
                // These ids open editors for a new item, while the same ids under
                // NavigateToMenuItemId open lists. For example, 3 here creates an Expense, but 3
                // below lists Expenses, and 4 here starts a transfer while 4 below lists
                // transactions with no type filter.
                3 -> replaceFragment(
                    EditTransactionFragment.newInstanceByType(TransactionType.Expense)
                )
                2 -> replaceFragment(
                    EditTransactionFragment.newInstanceByType(TransactionType.Income)
                )
                4 -> replaceFragment(
                    EditTransactionFragment.newInstanceForTransfer(null)
                )
            }
            is OverviewViewModel.Event.NavigateToMenuItemId -> when (event.menuItem) {
                1 -> replaceFragment(
                    AccountsFragment()
                )
                4 -> replaceFragment(
                    TransactionsFragment.newInstance(null)
                )
                2 -> replaceFragment(
                    TransactionsFragment.newInstance(TransactionType.Income)
                )
                3 -> replaceFragment(
                    TransactionsFragment.newInstance(TransactionType.Expense)
                )
                17 -> replaceFragment(
                    TransactionsFragment.newInstanceForScreen(Screen.Templates)
                )
                5 -> replaceFragment(
                    TransactionsFragment.newInstanceForScreen(Screen.Plannings)
                )
                6 -> replaceFragment(
                    TransactionsFragment.newInstanceForScreen(Screen.Upcomings)
                )
                8 -> replaceFragment(
                    TransactionsFragment.newInstanceForScreen(Screen.Movements)
                )
                7 -> replaceFragment(
                    DebtsFragment()
                )
                // The reports screen is opened first; the reviews manager is then started only
                // when the host is MyActivityNew, and other hosts just get the navigation.
                9 -> {
                    replaceFragment(ReportsFragment())
                    if (activity is MyActivityNew) {
                        (activity as MyActivityNew).initReviewsManager()
                    }
                }
                10 -> replaceFragment(
                    BudgetsFragment()
                )
                11 -> replaceFragment(
                    CategoriesFragment()
                )
                12 -> replaceFragment(
                    CurrenciesFragment()
                )
                13 -> replaceFragment(
                    SyncFragment.newInstance()
                )
                14 -> replaceFragment(
                    SettingsFragment()
                )
                15 -> replaceFragment(
                    AboutFragment()
                )
            }
            is OverviewViewModel.Event.NavigateByBottomItemAction -> when (event.bottomMenuItemId) {
                // Both bottom actions pass null to the factory, so each opens an editor for a new
                // account or a new planning.
                20 -> replaceFragment(
                    EditAccountFragment.newInstance(null)
                )
                22 -> replaceFragment(
                    EditTransactionFragment.newInstancePlanning(null)
                )
            }
            is OverviewViewModel.Event.NavigateByAdvice -> when (event.adviceAction) {
                // The analytics source is recorded before BillingUtils navigates to the price
                // screen, so the request is logged even if that navigation leaves this activity.
                AdviceAction.GoToPro -> {
                    AnalyticsOld.onSubsReqSource(AnalyticsOld.SubsReqSource.SubsReqSource_MainScreenAdvice)
                    BillingUtils.goToPrice(requireActivity(), Analytics.SubsSource.MainScreenAdvice)
                }
            }
            is OverviewViewModel.Event.NavigateByWarning -> when (event.warningAction) {
                WarningAction.GoToSynchronization -> replaceFragment(SyncFragment.newInstance(true))
                // The interrupted flag is cleared before opening sync, so the warning's source
                // condition is reset once the user acts on it; this branch opens SyncFragment with
                // false, while GoToSynchronization passes true.
                WarningAction.AutoSyncWasDisabled -> {
                    Prefs.setAutoSyncInterrupted(MyApplication.getInstance(), false)
                    replaceFragment(SyncFragment.newInstance(false))
                }
            }
            is OverviewViewModel.Event.NavigateToOverviewConfiguration -> replaceFragment(
                OverviewConfigFragment.newInstance()
            )
            is OverviewViewModel.Event.NavigateToCreateBudget -> replaceFragment(
                EditBudgetFragment.newInstance(
                    limitDataType = event.limitDataType,
                    context = requireContext()
                )
            )
            // This event is matched by identity (no is-check), so it is an object, and it reports
            // the Default subscription source.
            OverviewViewModel.Event.SubscriptionIsRequired ->
                UiHelper.showOrGoSubscriptionRequired(requireActivity(), Analytics.SubsSource.Default)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs each time the view is rebuilt, such as when returning from a
        // back-stack entry, so the overview screen event can be sent several times per fragment
        // instance.
        Analytics.sendEvent(Analytics.ScreenEvent.Overview)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including returning from any screen that handleEvent replaced
        // this one with, so changes made there show up when the overview is shown again.
        viewModel.refreshOnResume()
    }

    companion object {
        @JvmStatic
        fun newInstance(): OverviewFragment {
            return OverviewFragment()
        }
    }
}
