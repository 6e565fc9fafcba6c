/*
 * Shows the transactions list as a Compose screen inside a Fragment, drawing from
 * TransactionsViewModel's screenStateFlow and sending user actions back to the view model. A
 * Material3 date-picker dialog edits either the start or the end of the shown period. One-shot
 * events from eventsFlow are turned into fragment replacements or a filter dialog. Firebase
 * performance traces time the first open separately from later opens. The list is refreshed when
 * the fragment starts again after being stopped.
 */
package com.obvovan.ui.list

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.vers2.adapters.filter.FilterSaveType
import com.prilarix.vers2.adapters.filter.FilterSettings
import com.prilarix.vers2.adapters.filter.FilterTransactionType
import com.prilarix.vers2.adapters.filter.FilterType
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.ui.main2.ViewArrearFragment
import com.prilarix.vers2.ui.main2.ViewArrearRepaymentFragment
import com.prilarix.vers2.utils.DialogUtils
import com.obvovan.data.mapLocalDateToGmtTimestamp
import com.obvovan.domain.Analytics
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.DateFormatter
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.customDialogBackgroundColor
import com.obvovan.ui.edit.EditTransactionFragment
import com.obvovan.ui.view.ViewTransactionFragment
import com.google.firebase.Firebase
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.performance
import java.time.temporal.TemporalAdjusters
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransactionsFragment : Fragment() {

    /**
     * Resolved lazily through Koin on first access, so the same view model instance is used by the
     * composition, the event collector and the lifecycle callbacks.
     */
    val viewModel: TransactionsViewModel by viewModel()

    /**
     * Created only while neither this fragment's companion flag nor
     * EditTransactionFragment.firstTraceCompleted is set; both flags live in companions, so once
     * either is true every later instance gets null here.
     */
    var transactionsFirstOpen: Trace? = if (!firstTraceCompleted && !EditTransactionFragment.firstTraceCompleted) Firebase.performance.newTrace("transactions_firstOpen") else null
    /**
     * Built for every instance but only started when transactionsFirstOpen is null, so on a first
     * open this trace is never used.
     */
    var transactionsNextOpen: Trace? = Firebase.performance.newTrace("transactions_nextOpens")

    /**
     * Starts false so the first onStart does not refresh; only a stop followed by a start triggers
     * viewModel.refreshItems().
     */
    private var refreshOnStartRequired: Boolean = false

    companion object {
        const val KEY_TRANSACTION_TYPE: String = "KEY_TRANSACTION_TYPE"
        const val KEY_REPORT: String = "KEY_REPORT"
        const val KEY_SCREEN: String = "KEY_SCREEN"

        /**
         * Set to true when the first-open trace stops, and nothing here resets it, so the
         * first-open trace runs at most once per process.
         */
        var firstTraceCompleted = false

        @JvmStatic
        fun newInstance(transactionType: TransactionType? = null): TransactionsFragment {
            Log.d("TransactionsFragment", "Performance: newInstance")
            val fragment = TransactionsFragment()
            val bundle = bundleOf()
            transactionType?.let { bundle.putSerializable(KEY_TRANSACTION_TYPE, transactionType) }
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstanceForReport(transactionType: TransactionType? = null, report: TransactionsReport): TransactionsFragment {
            Log.d("TransactionsFragment", "Performance: newInstance")
            val fragment = TransactionsFragment()
            val bundle = bundleOf()
            transactionType?.let { bundle.putSerializable(KEY_TRANSACTION_TYPE, transactionType) }
            bundle.putSerializable(KEY_REPORT, report)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstanceForScreen(screen: Screen): TransactionsFragment {
            Log.d("TransactionsFragment", "Performance: newInstance")
            val fragment = TransactionsFragment()
            val bundle = bundleOf()
            bundle.putSerializable(KEY_SCREEN, screen)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d("TransactionsFragment", "Performance: onCreateView")

        (transactionsFirstOpen ?: transactionsNextOpen)?.start()

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    Log.d("TransactionsFragment", "Performance: AppTheme initialized")

                    // Runs inside the composition, so it is repeated on every recomposition of
                    // this scope and keeps the window background in step with the theme colour.
                    requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())

                    // Each new emission of screenStateFlow recomposes this block, and every read
                    // of screenState.value below sees the latest state.
                    val screenState = viewModel.screenStateFlow.collectAsState()

                    // Показана ли модалка с выбором даты
                    var showDatePicker = remember { mutableStateOf(false) }
                    // Если true, выбирается начальная дата периода, иначе — конечная
                    var firstDateSelection = remember { mutableStateOf(true) }
                    // Стейт для отображения DatePickerDialog
                    val datePickerState = rememberDatePickerState()

                    // Intercepts back only while the state asks for it; otherwise the system back
                    // behaviour runs as usual.
                    BackHandler(enabled = screenState.value.interruptBackNavigation) {
                        viewModel.onBackClicked()
                    }

                    // Each date callback records which end of the period is being edited, preloads
                    // the picker with that date and with the first day of its month (for example
                    // the 15th becomes the 1st of the same month), converts both to GMT millis,
                    // then opens the dialog.
                    TransactionsScreen(
                        state = screenState.value,
                        viewModel = viewModel,
                        onSelectDate1 = {
                            firstDateSelection.value = true

                            // Значение для пикера
                            datePickerState.selectedDateMillis = screenState.value.periodInfo.date1.mapLocalDateToGmtTimestamp()
                            datePickerState.displayedMonthMillis = screenState.value.periodInfo.date1.with(TemporalAdjusters.firstDayOfMonth()).mapLocalDateToGmtTimestamp()

                            showDatePicker.value = true
                        },
                        onSelectDate2 = {
                            firstDateSelection.value = false

                            // Значение для пикера
                            datePickerState.selectedDateMillis = screenState.value.periodInfo.date2!!.mapLocalDateToGmtTimestamp()
                            datePickerState.displayedMonthMillis = screenState.value.periodInfo.date2!!.with(TemporalAdjusters.firstDayOfMonth()).mapLocalDateToGmtTimestamp()

                            showDatePicker.value = true
                        },
                    )

                    Log.d("TransactionsFragment", "Performance: drawing completed")

                    // This block runs on every recomposition. The let returns Unit, so run
                    // executes only when the first-open trace is already null. Because each trace
                    // is set to null after stopping, only the first composition stops a trace, and
                    // that measures up to the end of composition.
                    transactionsFirstOpen?.let {
                        it.stop()
                        firstTraceCompleted = true
                        transactionsFirstOpen = null
                    } ?: run {
                        transactionsNextOpen?.let {
                            it.stop()
                            transactionsNextOpen = null
                        }
                    }

                    // Отображение DatePickerDialog
                    if (showDatePicker.value) DatePicker(showDatePicker, datePickerState, firstDateSelection)
                }
            }
        }
    }

    /**
     * The inner call passes only state, which matches Material3's DatePicker and not this member,
     * so it does not call itself.
     */
    @Composable
    fun DatePicker(showDatePicker: MutableState<Boolean>, datePickerState: DatePickerState, firstDateSelection: MutableState<Boolean>) {
        // Each way of closing sets showDatePicker to false, which removes the dialog at the if in
        // onCreateView. Confirming with no date selected closes the dialog without changing the
        // period.
        DatePickerDialog(
            onDismissRequest = {
                // Скрываем диалог при его закрытии
                showDatePicker.value = false
            },
            confirmButton = {
                TextButton(onClick = {
                    val selectedMillis = datePickerState.selectedDateMillis

                    if (selectedMillis != null) {
                        // Обрабатываем выбранную дату
                        if (firstDateSelection.value) {
                            // The millis come from the picker in GMT and are turned back into a
                            // LocalDate, which reverses the mapLocalDateToGmtTimestamp done when
                            // the picker was preloaded.
                            viewModel.setPeriodStartDate(DateFormatter.convertMillisToLocalDate(selectedMillis))
                        } else {
                            viewModel.setPeriodEndDate(DateFormatter.convertMillisToLocalDate(selectedMillis))
                        }
                    }

                    showDatePicker.value = false
                }) {
                    Text("Ok")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showDatePicker.value = false
                }) {
                    Text(stringResource(id = android.R.string.cancel))
                }
            },
            colors = DatePickerDefaults.colors(containerColor = customDialogBackgroundColor()) // Цвет фона
        ) {
            // Отображаем DatePicker
            DatePicker(state = datePickerState)
        }
    }

    /**
     * Both analytics calls fire each time a view is created, so returning from the back stack
     * counts as another screen view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.sendEvent(Analytics.ScreenEvent.Transactions)
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Transactions)

        // The collection is tied to viewLifecycleOwner, so a recreated view subscribes again. Each
        // event type maps to one destination, and unmatched events are ignored.
        viewModel.eventsFlow.observeWhenStarted(viewLifecycleOwner) {
            if (it is TransactionsViewModel.ViewTransaction) {
                when (it.transactionType) {
                    // Only Expense and Income open the transaction viewer; any other type in
                    // ViewTransaction does nothing.
                    TransactionType.Expense, TransactionType.Income -> replaceFragment(ViewTransactionFragment.newInstanceForTransaction(it.id))
                    else -> {}
                }
            } else if (it is TransactionsViewModel.ViewTransfer) {
                replaceFragment(ViewTransactionFragment.newInstanceForTransfer(it.id))
            } else if (it is TransactionsViewModel.CreateTransaction) {
                replaceFragment(EditTransactionFragment.newInstanceByType(it.transactionType))
            } else if (it is TransactionsViewModel.CreateTransfer) {
                replaceFragment(EditTransactionFragment.newInstanceForTransfer())
            } else if (it is TransactionsViewModel.ViewFilter) {
                showFilterDialog(it.filterSettings, it.filterTransactionType, it.filterSaveType, it.transactionsReport)
            } else if (it is TransactionsViewModel.ViewPlanning) {
                replaceFragment(ViewTransactionFragment.newInstanceForPlanning(it.id))
            } else if (it is TransactionsViewModel.ViewTemplate) {
                replaceFragment(ViewTransactionFragment.newInstanceForTemplate(it.id))
            } else if (it is TransactionsViewModel.ViewSoonest) {
                // A null transaction type marks the soonest item as a transfer, so the transfer
                // editor is opened instead.
                if (it.transactionType != null)
                    replaceFragment(EditTransactionFragment.newInstanceByPlanningAndSoonestId(it.planningId, it.soonestId, it.transactionType))
                else
                    replaceFragment(EditTransactionFragment.newInstanceForTransferByPlanningAndSoonestId(it.planningId, it.soonestId))
            } else if (it == TransactionsViewModel.CreateTemplate) {
                // CreateTemplate and CreatePlanning are compared with == rather than is, and each
                // opens the editor with a null argument.
                replaceFragment(EditTransactionFragment.newInstanceTemplate(null))
            } else if (it == TransactionsViewModel.CreatePlanning) {
                replaceFragment(EditTransactionFragment.newInstancePlanning(null))
            } else if (it is TransactionsViewModel.ViewArrear) {
                // The arrear fragments are built directly, with their ids passed under the plain
                // keys "arrearId" and "transactionId".
                replaceFragment(ViewArrearFragment(), bundleOf("arrearId" to it.debtId, "transactionId" to it.transactionId))
            } else if (it is TransactionsViewModel.ViewArrearChange) {
                replaceFragment(ViewArrearRepaymentFragment(), bundleOf("arrearId" to it.debtId, "transactionId" to it.transactionId))
            }
        }
    }

    override fun onStart() {
        super.onStart()

        if (refreshOnStartRequired) {
            refreshOnStartRequired = false
            viewModel.refreshItems()
        }
    }

    override fun onStop() {
        // Set before super.onStop so the flag is in place before any later onStart checks it.
        refreshOnStartRequired = true

        super.onStop()
    }

    private fun showFilterDialog(
        filterSettings: FilterSettings,
        filterTransactionType: FilterTransactionType?,
        saveType: FilterSaveType?,
        transactionsReport: TransactionsReport,
    ) {
        // Categories and PieChart reports get only dates and accounts, whatever the save type.
        // Other reports branch on saveType: MoneyMovements adds periods, saving and search;
        // Soonest adds the same without search; any other value, null included, also adds
        // categories and, when given, the transaction type and save target.
        val builder = when (transactionsReport) {
            TransactionsReport.Categories,
            TransactionsReport.PieChart -> FilterType.Builder()
                .dates()
                .accounts()
            else -> when (saveType) {
                FilterSaveType.MoneyMovements -> FilterType.Builder()
                    .dates()
                    .accounts()
                    .periods()
                    .couldSaveFor(saveType)
                    .searchText()
                FilterSaveType.Soonest -> FilterType.Builder()
                    .dates()
                    .accounts()
                    .periods()
                    .couldSaveFor(saveType)
                else -> FilterType.Builder()
                    .dates()
                    .accounts()
                    .categories()
                    .periods()
                    .run { filterTransactionType?.let { this.transactionType(it) } ?: this }
                    .run { saveType?.let { this.couldSaveFor(it) } ?: this }
                    .searchText()
            }
        }.build()

        // The dialog shows the current filterSettings, and whatever settings it returns are passed
        // straight to applyFilter.
        DialogUtils.showFilterDialog(requireActivity(), builder, filterSettings) {
            viewModel.applyFilter(it)
        }
    }

}
