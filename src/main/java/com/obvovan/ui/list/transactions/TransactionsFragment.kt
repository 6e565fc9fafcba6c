/*
 * Hosts the transactions list as a Compose screen inside a Fragment. The Koin view model supplies
 * both the screen state and a stream of one-shot navigation events. The factory methods pack an
 * optional transaction type, report kind, screen and account id into the arguments bundle under
 * the companion keys. Construction creates Firebase performance traces, onCreateView starts one of
 * them, and the composition stops it. onViewCreated turns each event into a fragment replacement
 * or the billing screen, while onStop and onStart together trigger a list refresh whenever the
 * fragment restarts after being stopped.
 */
package com.obvovan.ui.list.transactions

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.ui.main2.ViewArrearFragment
import com.prilarix.vers2.ui.main2.ViewArrearRepaymentFragment
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.utils.BillingUtils
import com.obvovan.domain.Analytics
import com.obvovan.domain.TransactionType
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.edit.EditTransactionFragment
import com.obvovan.ui.view.ViewTransactionFragment
import com.google.firebase.Firebase
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.performance
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransactionsFragment : Fragment() {

    /**
     * Koin's delegate resolves the view model lazily on first access, which happens only after the
     * fragment is attached.
     */
    private val viewModel by viewModel<TransactionsViewModel>()

    /**
     * Created only while neither this screen nor EditTransactionFragment has finished a first-open
     * trace in this process; set back to null once stopped.
     */
    var transactionsFirstOpen: Trace? = null
    /**
     * Created for every instance, but started in onCreateView only when transactionsFirstOpen is
     * null.
     */
    var transactionsNextOpen: Trace? = null

    /**
     * Starts as false, so the first onStart of a new instance does not refresh; onStop sets it and
     * the next onStart consumes it.
     */
    private var refreshOnStartRequired = false

    companion object {
        /**
         * This companion flag is shared by every instance in the process; once it is true, later
         * instances skip the first-open trace.
         */
        var firstTraceCompleted = false

        /**
         * These are the argument keys written by the factory methods below.
         */
        const val KEY_TRANSACTION_TYPE = "KEY_TRANSACTION_TYPE"
        const val KEY_REPORT = "KEY_REPORT"
        const val KEY_SCREEN = "KEY_SCREEN"
        const val KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID"

        @JvmStatic
        fun newInstance(transactionType: TransactionType? = null): TransactionsFragment {
            Log.d("TransactionsFragment", "Performance: newInstance")
            return TransactionsFragment().also {
                it.arguments = bundleOf().apply {
                    // A null type leaves the key absent instead of storing null.
                    if (transactionType != null)
                        this.putSerializable(KEY_TRANSACTION_TYPE, transactionType)
                }
            }
        }

        @JvmStatic
        fun newInstanceForReport(
            transactionType: TransactionType? = null, report: TransactionsReport
        ): TransactionsFragment {
            Log.d("TransactionsFragment", "Performance: newInstance")
            return TransactionsFragment().also {
                it.arguments = bundleOf().apply {
                    if (transactionType != null)
                        this.putSerializable(KEY_TRANSACTION_TYPE, transactionType)
                    // The report is required here, so this bundle always carries KEY_REPORT, which
                    // the plain factory never writes.
                    this.putSerializable(KEY_REPORT, report)
                }
            }
        }

        @JvmStatic
        fun newInstanceForScreen(screen: Screen, accountId: Long? = null): TransactionsFragment {
            Log.d("TransactionsFragment", "Performance: newInstance")
            return TransactionsFragment().also {
                it.arguments = bundleOf().apply {
                    this.putSerializable(KEY_SCREEN, screen)
                    // Without an account id the key is simply missing; no sentinel number is
                    // stored.
                    if (accountId != null)
                        this.putLong(KEY_ACCOUNT_ID, accountId)
                }
            }
        }
    }

    /**
     * This runs at construction, before onCreateView, so the traces already exist when one is
     * started. For example, the first instance in a process gets both traces; after it draws,
     * firstTraceCompleted is true and the next instance gets only the next-open trace.
     */
    init {
        transactionsFirstOpen =
            if (!firstTraceCompleted && !EditTransactionFragment.firstTraceCompleted)
                Firebase.performance.newTrace("transactions_firstOpen")
            else null
        transactionsNextOpen = Firebase.performance.newTrace("transactions_nextOpens")
    }

    ///////////////////////////////////////////////////////////////////
    // onCreateView должен быть очень быстрым, тяжелую работу тут делать нельзя
    ///////////////////////////////////////////////////////////////////
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("TransactionsFragment", "Performance: onCreateView")

        // The first-open trace takes precedence over the next-open one
        (transactionsFirstOpen ?: transactionsNextOpen)?.start()

        // The activity context is required here; requireContext throws if the fragment has no
        // host.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    Log.d("TransactionsFragment", "Performance: AppTheme initialized")
                    // This sits inside the composable body, so the window background is set again
                    // each time this scope recomposes.
                    @Suppress("DEPRECATION")
                    requireActivity().window.decorView.setBackgroundColor(
                        customBackgroundColor().toArgb()
                    )

                    // The state flow is collected as Compose state, so each new screen state
                    // recomposes the content below.
                    val screenState by viewModel.screenStateFlow.collectAsState()

                    // Back presses are taken over only while the state sets
                    // interruptBackNavigation. The lambda is remembered with the fragment as its
                    // key, so recompositions reuse the same instance.
                    BackHandler(
                        enabled = screenState.interruptBackNavigation,
                        onBack = remember(this@TransactionsFragment) { { viewModel.onBackClicked() } }
                    )

                    TransactionsScreen(screenState, viewModel)
                    Log.d("TransactionsFragment", "Performance: drawing completed")
                    // The first-open trace is checked first, matching the start order in
                    // onCreateView. Stopping it also sets the shared flag and clears the field, so
                    // later instances skip the first-open trace.
                    transactionsFirstOpen?.let {
                        it.stop()
                        firstTraceCompleted = true
                        transactionsFirstOpen = null
                    } ?: transactionsNextOpen?.let {
                        it.stop()
                        transactionsNextOpen = null
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view creation reports the screen to both the current and the older analytics
        // objects.
        Analytics.sendEvent(Analytics.ScreenEvent.Transactions)
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Transactions)

        // Every event opens another fragment through replaceFragment, except GoToSubscription,
        // which opens the billing price screen.
        viewModel.eventsFlow.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is TransactionsViewModel.ViewTransaction -> {
                    // Only Expense and Income lead to the transaction view; for any other type
                    // nothing happens.
                    when (event.transactionType) {
                        TransactionType.Expense, TransactionType.Income -> {
                            replaceFragment(
                                ViewTransactionFragment.newInstanceForTransaction(transactionId = event.id)
                            )
                        }
                    }
                }

                is TransactionsViewModel.ViewTransfer -> {
                    replaceFragment(
                        ViewTransactionFragment.newInstanceForTransfer(transferId = event.id)
                    )
                }

                is TransactionsViewModel.CreateTransaction -> {
                    replaceFragment(
                        EditTransactionFragment.newInstanceByType(event.transactionType)
                    )
                }

                is TransactionsViewModel.CreateTransfer -> {
                    replaceFragment(
                        EditTransactionFragment.newInstanceForTransfer()
                    )
                }

                is TransactionsViewModel.ViewPlanning -> {
                    replaceFragment(
                        ViewTransactionFragment.newInstanceForPlanning(event.id)
                    )
                }

                is TransactionsViewModel.ViewTemplate -> {
                    replaceFragment(
                        ViewTransactionFragment.newInstanceForTemplate(event.id)
                    )
                }

                is TransactionsViewModel.ViewSoonest -> {
                    // A null transaction type makes the soonest entry go to the transfer editor
                    // instead of the typed one.
                    if (event.transactionType != null) {
                        replaceFragment(
                            EditTransactionFragment
                                .newInstanceByPlanningAndSoonestId(
                                    planningId = event.planningId,
                                    soonestId = event.soonestId,
                                    transactionType = event.transactionType
                                )
                        )
                    } else {
                        replaceFragment(
                            EditTransactionFragment
                                .newInstanceForTransferByPlanningAndSoonestId(
                                    planningId = event.planningId, soonestId = event.soonestId
                                )
                        )
                    }
                }

                // This and CreatePlanning are matched by value rather than with is-checks, and
                // both pass null to their factories.
                TransactionsViewModel.CreateTemplate -> {
                    replaceFragment(
                        EditTransactionFragment.newInstanceTemplate(null)
                    )
                }

                TransactionsViewModel.CreatePlanning -> {
                    replaceFragment(
                        EditTransactionFragment.newInstancePlanning(null)
                    )
                }

                is TransactionsViewModel.ViewArrear -> {
                    // Both arrear screens get their ids through a plain bundle with string keys,
                    // so these names must match what those fragments read.
                    replaceFragment(
                        ViewArrearFragment(),
                        bundleOf(
                            "arrearId" to event.debtId,
                            "transactionId" to event.transactionId
                        )
                    )
                }

                is TransactionsViewModel.ViewArrearChange -> {
                    replaceFragment(
                        ViewArrearRepaymentFragment(),
                        bundleOf(
                            "arrearId" to event.debtId,
                            "transactionId" to event.transactionId
                        )
                    )
                }

                is TransactionsViewModel.GoToSubscription -> {
                    // requireActivity throws IllegalStateException if the fragment is detached
                    // when the event arrives.
                    val activity = requireActivity()
                    BillingUtils.goToPrice(activity, event.subsSource)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // After any stop, the next start reloads the items exactly once; the very first start
        // after creation skips this.
        if (refreshOnStartRequired) {
            refreshOnStartRequired = false
            viewModel.refreshItems()
        }
    }

    override fun onStop() {
        refreshOnStartRequired = true
        super.onStop()
    }
}
