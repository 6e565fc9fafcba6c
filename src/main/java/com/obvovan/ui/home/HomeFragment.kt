/*
 * Hosts the home screen as a Compose view and turns one-shot events from HomeViewModel into
 * fragment navigation. onCreateView builds a ComposeView that applies AppTheme, paints the
 * activity window background, collects the view model's screen state and renders HomeScreen with
 * that state and the view model, logging startup milestones through StartAppHelper along the way.
 * onViewCreated sends a screen analytics event, then observes viewModel.events with
 * viewLifecycleOwner and maps each event subtype, and for some subtypes an integer id, to a
 * destination opened with replaceFragment. onResume asks the view model to refresh its data every
 * time the fragment returns to the foreground.
 */
package com.obvovan.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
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
import com.obvovan.ui.about.AboutFragment
import com.obvovan.ui.categories.list.CategoriesFragment
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.debts.DebtsFragment
import com.obvovan.ui.edit.EditTransactionFragment
import com.obvovan.ui.list.accounts.AccountsFragment
import com.obvovan.ui.list.accounts.EditAccountFragment
import com.obvovan.ui.list.accounts.ViewAccountFragment
import com.obvovan.ui.list.budgets.BudgetsFragment
import com.obvovan.ui.list.budgets.EditBudgetFragment
import com.obvovan.ui.list.budgets.ViewBudgetFragment
import com.obvovan.ui.list.currencies.CurrenciesFragment
import com.obvovan.ui.list.transactions.Screen
import com.obvovan.ui.list.transactions.TransactionsFragment
import com.obvovan.ui.reports.ReportsFragment
import com.obvovan.ui.settings.SettingsFragment
import com.obvovan.ui.sync.SyncFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : Fragment() {

    /**
     * Koin delegate, resolved lazily on first access and scoped to this fragment, so the same
     * instance backs both the Compose content and the event observer below.
     */
    private val viewModel by viewModel<HomeViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Startup timing logs; the messages mark successive stages: view creation, ComposeView
        // setup, theme entry, state ready, composition.
        StartAppHelper.logMessageByTimestampIfNeeded(
            message = "HomeFragment, onCreateView"
        )

        val context = requireContext()
        // The fragment's whole UI is this single ComposeView; no XML layout is inflated, so the
        // returned view is never null.
        return ComposeView(context).apply {
            StartAppHelper.logMessageByTimestampIfNeeded(
                message = "HomeFragment ComposeView apply"
            )
            setContent {
                AppTheme {
                    // Not inside an effect, so this runs on every recomposition of the AppTheme
                    // block and keeps the activity's decor view background in step with the
                    // current theme color.
                    requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())
                    StartAppHelper.logMessageByTimestampIfNeeded(
                        message = "HomeFragment ComposeView AppTheme"
                    )
                    // collectAsState without an initial value only accepts a StateFlow, so the
                    // current state is available at once; reading .value below makes HomeScreen
                    // recompose whenever the flow emits.
                    val screenState = viewModel.screenStateFlow.collectAsState()
                    StartAppHelper.logMessageByTimestampIfNeeded(
                        message = "HomeFragment ComposeView screenState is ready"
                    )
                    HomeScreen(
                        screenState.value,
                        viewModel,
                    )
                    // SideEffect runs after every successful composition, so this log can be
                    // written many times, not just once.
                    SideEffect {
                        StartAppHelper.logMessageByTimestampIfNeeded(
                            message = "HomeFragment SideEffect composed"
                        )
                    }
                    // Keyed on Unit, this runs once each time this content enters composition,
                    // after the first frame is applied; sendNonFatal = true is passed only here,
                    // for the moment the screen is fully composed.
                    LaunchedEffect(key1 = Unit) {
                        StartAppHelper.logMessageByTimestampIfNeeded(
                            message = "HomeFragment composed",
                            sendNonFatal = true,
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent on every view creation, not once per fragment instance.
        Analytics.sendEvent(Analytics.ScreenEvent.Home)
        // Events are observed against viewLifecycleOwner rather than the fragment, so observation
        // is bound to the view's lifecycle and not to the longer-lived fragment.
        viewModel.events.observeWhenStarted(viewLifecycleOwner) {
            when (it) {
                is HomeViewModel.NavigateToMenuItemId -> {
                    // Side-menu ids; the when has no else, so an unmatched id such as 16 is
                    // silently ignored.
                    when (it.menuItem) {
                        1 -> replaceFragment(AccountsFragment())
                        2 -> replaceFragment(
                            TransactionsFragment.newInstance(
                                TransactionType.Income
                            )
                        )

                        3 -> replaceFragment(
                            TransactionsFragment.newInstance(
                                TransactionType.Expense
                            )
                        )

                        // Id 4 opens the transactions list with a null TransactionType, unlike ids
                        // 2 and 3, which pass Income or Expense.
                        4 -> replaceFragment(
                            TransactionsFragment.newInstance(
                                null
                            )
                        )

                        5 -> replaceFragment(
                            TransactionsFragment.newInstanceForScreen(
                                Screen.Plannings
                            )
                        )

                        6 -> replaceFragment(
                            TransactionsFragment.newInstanceForScreen(
                                Screen.Upcomings
                            )
                        )

                        7 -> replaceFragment(DebtsFragment())
                        8 -> {
                            replaceFragment(TransactionsFragment.newInstanceForScreen(
                                Screen.Movements
                            ))
                        }

                        9 -> {

                            // Opens reports first, then starts the reviews manager only when the
                            // host activity is a MyActivityNew; the safe cast makes other hosts
                            // skip it without error.
                            replaceFragment(ReportsFragment())
                            (activity as? MyActivityNew)?.initReviewsManager()
                        }

                        10 -> {
                            replaceFragment(BudgetsFragment())
                        }

                        11 -> replaceFragment(CategoriesFragment())
                        12 -> replaceFragment(CurrenciesFragment())
                        13 -> replaceFragment(SyncFragment.newInstance())

                        14 -> replaceFragment(SettingsFragment())
                        15 -> replaceFragment(AboutFragment())

                        17 -> replaceFragment(
                            TransactionsFragment.newInstanceForScreen(
                                Screen.Templates
                            )
                        )
                    }
                }

                is HomeViewModel.NavigateByBottomItemAction -> when (it.bottomMenuItemId) {
                    // Only bottom ids 20 (new account) and 22 (new planning) are handled; null
                    // arguments request a fresh, empty editor.
                    20 -> replaceFragment(
                        EditAccountFragment.newInstance(
                            null
                        )
                    )

                    22 -> replaceFragment(
                        EditTransactionFragment.newInstancePlanning(
                            null
                        )
                    )
                }

                is HomeViewModel.ActionByMenuItemId -> {
                    // Reuses ids 2 to 4 from the menu mapping, but opens the matching editor
                    // instead of the list: 2 a new income, 3 a new expense, 4 a new transfer.
                    when (it.menuItem) {
                        2 -> replaceFragment(
                            EditTransactionFragment.newInstanceByType(
                                TransactionType.Income
                            )
                        )

                        3 -> replaceFragment(
                            EditTransactionFragment.newInstanceByType(
                                TransactionType.Expense
                            )
                        )

                        4 -> replaceFragment(
                            EditTransactionFragment.newInstanceForTransfer(
                                null
                            )
                        )
                    }
                }

                is HomeViewModel.NavigateToSoonest -> {
                    // A null transactionType selects the transfer editor; otherwise the typed
                    // editor receives the planning id, the soonest id and the type.
                    if (it.transactionType != null) {
                        replaceFragment(
                            EditTransactionFragment.newInstanceByPlanningAndSoonestId(
                                it.planningId,
                                soonestId = it.soonestId,
                                transactionType = it.transactionType
                            )
                        )
                    } else {
                        replaceFragment(
                            EditTransactionFragment.newInstanceForTransferByPlanningAndSoonestId(
                                it.planningId,
                                soonestId = it.soonestId
                            )
                        )
                    }
                }

                is HomeViewModel.NavigateByAdvice -> {
                    when (it.adviceAction) {
                        AdviceAction.GoToPro -> {
                            // The source is recorded before the price screen opens, so the
                            // subscription request is attributed to the main-screen advice.
                            AnalyticsOld.onSubsReqSource(AnalyticsOld.SubsReqSource.SubsReqSource_MainScreenAdvice)
                            BillingUtils.goToPrice(
                                requireActivity(),
                                Analytics.SubsSource.MainScreenAdvice
                            )
                        }
                    }
                }

                is HomeViewModel.NavigateByWarning -> {
                    when (it.warningAction) {
                        WarningAction.GoToSynchronization -> replaceFragment(
                            SyncFragment.newInstance(
                                true
                            )
                        )

                        // Clears the auto-sync-interrupted preference before navigating; this case
                        // opens SyncFragment with false, while GoToSynchronization passes true.
                        WarningAction.AutoSyncWasDisabled -> {
                            Prefs.setAutoSyncInterrupted(MyApplication.getInstance(), false)
                            replaceFragment(
                                SyncFragment.newInstance(
                                    false
                                )
                            )
                        }
                    }
                }

                is HomeViewModel.NavigateToAccount -> {
                    // The account id is converted with toLong because
                    // ViewAccountFragment.newInstance takes a Long.
                    replaceFragment(
                        ViewAccountFragment.newInstance(
                            it.accountId.toLong()
                        )
                    )
                }

                is HomeViewModel.NavigateToBudget -> {
                    // Unlike the other destinations, the budget id goes in through a raw bundle
                    // under the key "id", so that string is the only link between the two
                    // fragments.
                    replaceFragment(
                        ViewBudgetFragment(),
                        bundleOf("id" to it.budgetId)
                    )
                }

                is HomeViewModel.NavigateToCreateBudget -> {
                    // The budget editor factory also takes a Context, so this requires the
                    // fragment to be attached when the event arrives.
                    replaceFragment(
                        EditBudgetFragment.newInstance(
                            limitDataType = it.limitDataType,
                            context = requireContext()
                        )
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first resume after creation, so data changed in other screens is
        // reloaded when the user returns here.
        viewModel.refreshData()
    }

    companion object {

        /**
         * JvmStatic exposes the factory as a static method for Java callers; it takes no arguments
         * and sets no bundle.
         */
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
