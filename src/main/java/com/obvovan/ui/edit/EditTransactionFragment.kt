/*
 * Hosts a Compose screen for creating or editing an income or expense, a transfer, a template or a
 * planned operation, with each fragment configured only by the argument bundle its companion
 * factories build through newInstance. The Koin-provided EditTransactionViewModel supplies
 * screenStateFlow, which onCreateView renders along with local account, category and date dialogs
 * driven by remembered flags. It also supplies eventsFlow, which onViewCreated observes to show
 * validation and removal dialogs, open photos and leave the screen after saving. Firebase
 * performance traces time the first open separately from later opens. onResume refreshes the view
 * model, and onActivityResult reloads the photo after a folder-access request.
 */
package com.obvovan.ui.edit

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.R
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.sqlite.objects.SQLiteObject
import com.prilarix.vers2.io.FileAccessResolver
import com.prilarix.vers2.ui.CalcDialog
import com.prilarix.vers2.ui.MainActivityLegacy
import com.prilarix.vers2.ui.MainActivityNew
import com.prilarix.vers2.ui.MyDialog
import com.prilarix.vers2.ui.main1.ViewPhotoFragment
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.utils.DialogUtils
import com.prilarix.vers2.utils.OnActionCompleted
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.mapper.PlanningMapper
import com.obvovan.data.mapper.TransferMapper
import com.obvovan.domain.Analytics
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.DateFormatter
import com.obvovan.presentation.toCharSequence
import com.obvovan.theme.AppTheme
import com.obvovan.ui.UiHelper
import com.obvovan.ui.accounts.AccountsSelectionDialog
import com.obvovan.ui.accounts.AccountsSelectionDialogViewModel
import com.obvovan.ui.categories.CategoriesSelectionArgs
import com.obvovan.ui.categories.CategoriesSelectionDialog
import com.obvovan.ui.categories.CategoriesSelectionDialogViewModel
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.list.currencies.callOnResumeAfterStop
import com.obvovan.ui.list.transactions.TransactionsFragment
import com.obvovan.ui.view.ViewTransactionFragment
import com.google.firebase.Firebase
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.performance
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EditTransactionFragment : Fragment() {
    companion object {

        /**
         * Argument keys written by newInstance; KEY_ID carries either a transaction id or a
         * transfer id, and which one it means depends on KEY_ITEM_TO_CREATE.
         */
        const val KEY_TRANSACTION_TYPE = "KEY_TRANSACTION_TYPE"
        const val KEY_ID = "id"
        const val KEY_COPY_TRANSACTION_ID = "copyTransactionId"
        const val KEY_PLANNING_ID = "planningId"
        const val KEY_SOONEST_ID = "soonestId"
        const val KEY_PATTERN_ID = "patternId"
        const val KEY_ACCOUNT_ID = "accountId"
        const val KEY_AMOUNT = "summa"
        const val KEY_ITEM_TO_CREATE = "KEY_ITEM_TO_CREATE"
        const val KEY_IS_TEMPLATE = "KEY_IS_TEMPLATE"
        const val KEY_IS_PLANNING = "KEY_IS_PLANNING"

        /**
         * Lives in the companion, so it is shared by every instance in the process; once a
         * first-open trace has stopped it stays true, and later instances no longer create a
         * first-open trace.
         */
        var firstTraceCompleted = false

        /**
         * Passes the type alongside both ids so the planned operation opens as a transaction of
         * that type; itemToCreate keeps its default of Transaction.
         */
        @JvmStatic
        fun newInstanceByPlanningAndSoonestId(
            planningId: Long,
            soonestId: Long,
            transactionType: TransactionType
        ): EditTransactionFragment {
            return newInstance(planningId = planningId, soonestId = soonestId, transactionType = transactionType)
        }

        @JvmStatic
        fun newInstanceByPatternId(patternId: Long, transactionType: TransactionType): EditTransactionFragment {
            return newInstance(patternId = patternId, transactionType = transactionType)
        }

        @JvmStatic
        fun newInstanceByAccountId(accountId: Long, transactionType: TransactionType): EditTransactionFragment {
            return newInstance(accountId = accountId, transactionType = transactionType)
        }

        @JvmStatic
        fun newInstanceByAccountIdAndAmount(
            accountId: Long,
            amount: Double,
            transactionType: TransactionType
        ): EditTransactionFragment {
            return newInstance(accountId = accountId, amount = amount, transactionType = transactionType)
        }

        @JvmStatic
        fun newInstanceByType(type: TransactionType): EditTransactionFragment {
            return newInstance(transactionType = type)
        }

        /**
         * With a null transferId no KEY_ID is stored, so only KEY_ITEM_TO_CREATE = Transfer marks
         * the fragment as a transfer editor.
         */
        @JvmStatic
        fun newInstanceForTransfer(transferId: Long? = null): EditTransactionFragment {
            return newInstance(transferId = transferId, itemToCreate = ItemToCreate.Transfer)
        }

        @JvmStatic
        fun newInstanceForTransferByPatternId(patternId: Long): EditTransactionFragment {
            return newInstance(patternId = patternId, itemToCreate = ItemToCreate.Transfer)
        }

        @JvmStatic
        fun newInstanceForTransferByPlanningAndSoonestId(planningId: Long, soonestId: Long): EditTransactionFragment {
            return newInstance(planningId = planningId, soonestId = soonestId, itemToCreate = ItemToCreate.Transfer)
        }

        @JvmStatic
        fun newInstanceForTransferByAccountId(accountId: Long): EditTransactionFragment {
            return newInstance(accountId = accountId, itemToCreate = ItemToCreate.Transfer)
        }

        /**
         * Passes itemToCreate = null, so the bundle holds a null under KEY_ITEM_TO_CREATE and only
         * KEY_IS_TEMPLATE tells the template case apart; a null patternId leaves KEY_PATTERN_ID
         * absent.
         */
        @JvmStatic
        fun newInstanceTemplate(patternId: Long?): EditTransactionFragment {
            return newInstance(patternId = patternId, itemToCreate = null, isTemplate = true)
        }

        /**
         * Same pattern as newInstanceTemplate, but flagged with KEY_IS_PLANNING and keyed by an
         * optional planningId.
         */
        @JvmStatic
        fun newInstancePlanning(planningId: Long?): EditTransactionFragment {
            return newInstance(planningId = planningId, itemToCreate = null, isPlanning = true)
        }

        /**
         * Each nullable argument is written only when non-null, so a missing key means the value
         * was not given, not zero; itemToCreate and both flags are always written. All factories
         * above are thin wrappers over this.
         */
        fun newInstance(
            transactionToCopyId: Long? = null,
            transactionId: Long? = null,
            transferId: Long? = null,
            transactionType: TransactionType? = null,
            planningId: Long? = null,
            soonestId: Long? = null,
            patternId: Long? = null,
            accountId: Long? = null,
            amount: Double? = null,
            itemToCreate: ItemToCreate? = ItemToCreate.Transaction,
            isTemplate: Boolean = false,
            isPlanning: Boolean = false
        ): EditTransactionFragment {
            Log.d("EditTransactionFragment", "Performance: newInstance")
            val f = EditTransactionFragment()
            val b = bundleOf()

            // transactionId and transferId share KEY_ID, and transferId is written second, so when
            // both are passed the transfer id is the one stored.
            if (transactionId != null) {
                b.putLong(KEY_ID, transactionId)
            }

            if (transferId != null) {
                b.putLong(KEY_ID, transferId)
            }

            if (transactionType != null) {
                b.putSerializable(KEY_TRANSACTION_TYPE, transactionType)
            }

            if (transactionToCopyId != null) {
                b.putLong(KEY_COPY_TRANSACTION_ID, transactionToCopyId)
            }

            if (planningId != null) {
                b.putLong(KEY_PLANNING_ID, planningId)
            }

            if (soonestId != null) {
                b.putLong(KEY_SOONEST_ID, soonestId)
            }

            if (patternId != null) {
                b.putLong(KEY_PATTERN_ID, patternId)
            }

            if (accountId != null) {
                b.putLong(KEY_ACCOUNT_ID, accountId)
            }

            if (amount != null) {
                b.putDouble(KEY_AMOUNT, amount)
            }

            // Written even when null (from the template and planning factories); a reader gets
            // null back for the key, the same as when it is absent.
            b.putSerializable(KEY_ITEM_TO_CREATE, itemToCreate)
            b.putBoolean(KEY_IS_TEMPLATE, isTemplate)
            b.putBoolean(KEY_IS_PLANNING, isPlanning)

            f.arguments = b

            return f
        }
    }

    /**
     * Tells a regular transaction editor from a transfer editor when no template or planning flag
     * is set.
     */
    enum class ItemToCreate {
        Transaction,
        Transfer
    }

    /**
     * Created lazily by Koin on first access and scoped to this fragment, so the same instance
     * survives view recreation.
     */
    private val viewModel: EditTransactionViewModel by viewModel()

    /**
     * Decided once, at construction: a first-open trace is created only if neither this class nor
     * TransactionsFragment has finished its own first trace. A next-open trace is always created
     * alongside it, but it is only started when no first-open trace exists.
     */
    var editTransactionFirstOpen: Trace? =
        if (TransactionsFragment.firstTraceCompleted.not() && firstTraceCompleted.not())
            Firebase.performance.newTrace("editTransaction_firstOpen") else null
    var editTransactionNextOpen: Trace? = Firebase.performance.newTrace("editTransaction_nextOpens")


    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Log.d("EditTransactionFragment", "Performance: onCreateView")
        (editTransactionFirstOpen ?: editTransactionNextOpen)?.start()
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    Log.d("EditTransactionFragment", "Performance: AppTheme initialized")
                    // Runs each time this composable block recomposes, keeping the window
                    // background in step with the theme color.
                    requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())
                    val viewState by viewModel.screenStateFlow.collectAsState()
                    // Falls back from the transaction's date to the source side of a transfer, and
                    // then to today, so the picker always has an initial day.
                    val date = viewState.transaction?.date ?: viewState.transfer?.transactionFrom?.date ?: LocalDate.now()
                    // Converts the day to midnight in GMT because the Material3 date picker works
                    // with UTC-based millis; the result is the epoch day count times 86,400,000.
                    // The initial value is only used when the state is first remembered, so later
                    // changes to the screen date do not move the picker.
                    val datePickerState = rememberDatePickerState(
                        initialSelectedDateMillis = LocalDateTime.of(date, LocalTime.MIDNIGHT)
                            .atZone(ZoneId.of("GMT"))
                            .toInstant()
                            .toEpochMilli()
                    )
                    // Local dialog flags. accountSelection is three-valued: null keeps the dialog
                    // closed, while true or false records whether the pick is for the source side.
                    val datePickerOpened = remember { mutableStateOf(false) }
                    val accountSelection = remember { mutableStateOf<Boolean?>(null) }
                    val categorySelection = remember { mutableStateOf(false) }

                    EditTransactionScreen(
                        screenState = viewState,
                        viewModel = viewModel,
                        onAccountClicked = { isForSource ->
                            accountSelection.value = isForSource
                        },
                        onDateClicked = {
                            datePickerOpened.value = true
                        },
                        onCategoryClicked = {
                            categorySelection.value = true
                        },
                        onAmountCalculatorClicked = { isForSource ->
                            showCalculator(if (isForSource) viewState.amount2 else viewState.amount, isForSource)
                        },
                        onNameSelected = { name, isSubSuggest ->
                            if (isSubSuggest && !SubscriptionStateHelper.isProAvailable())
                                UiHelper.showOrGoSubscriptionRequired(
                                    requireActivity(),
                                    AnalyticsOld.SubsReqSource.SubsReqSource_NameAutoComplete
                                )
                            else viewModel.setName(name)
                        },
                        onDescriptionSelected = { description, isSubSuggest ->
                            if (isSubSuggest && !SubscriptionStateHelper.isProAvailable())
                                UiHelper.showOrGoSubscriptionRequired(
                                    requireActivity(),
                                    AnalyticsOld.SubsReqSource.SubsReqSource_DescriptionAutoComplete
                                )
                            else viewModel.setDescription(description)
                        },
                        onPhotoRemoveClicked = {
                            showRemovePhotoDialog()
                        }
                    )

                    Log.d("EditTransactionFragment", "Performance: drawing completed")

                    // Runs after EditTransactionScreen has been composed. Whichever trace exists
                    // is stopped once and its field set to null, so later recompositions skip
                    // this; stopping the first-open trace also sets the shared companion flag.
                    editTransactionFirstOpen?.let {
                        it.stop()
                        firstTraceCompleted = true
                        editTransactionFirstOpen = null
                    } ?: run {
                        editTransactionNextOpen?.let {
                            it.stop()
                            editTransactionNextOpen = null
                        }
                    }

                    // The account dialog's view model is obtained only while the dialog is shown.
                    // Its refresh goes through callOnResumeAfterStop because the add button leaves
                    // for another activity.
                    if (accountSelection.value != null) {
                        val dialogModel = koinViewModel<AccountsSelectionDialogViewModel>()
                        callOnResumeAfterStop {
                            dialogModel.refreshAccounts()
                        }
                        AccountsSelectionDialog(
                            viewModel = dialogModel,
                            onAccountSelected = { account ->
                                viewModel.setAccount(account, accountSelection.value ?: false)
                                accountSelection.value = null
                            },
                            onAddAccountClicked = {
                                val intent = Intent(context, MainActivityNew::class.java)
                                intent.putExtra("openFragment", MainActivityLegacy.OPEN_CREATE_ACCOUNT)
                                intent.putExtra("action", "create")
                                requireActivity().startActivity(intent)
                            },
                            onDismissRequest = {
                                accountSelection.value = null
                            }
                        )
                    }

                    if (categorySelection.value) {
                        // With no transaction in state, as for a transfer, categories are listed
                        // for Expense; the same type is passed to the create-category intent.
                        val transactionType = viewState.transaction?.type ?: TransactionType.Expense
                        val dialogModel = koinViewModel<CategoriesSelectionDialogViewModel> {
                            parametersOf(CategoriesSelectionArgs(transactionType, null, null, false))
                        }
                        callOnResumeAfterStop {
                            dialogModel.refreshCategories()
                        }
                        CategoriesSelectionDialog(
                            viewModel = dialogModel,
                            onCategorySelected = { category ->
                                viewModel.setCategory(category)
                                categorySelection.value = false
                            },
                            onAddCategoryClicked = {
                                val intent = Intent(activity, MainActivityNew::class.java)
                                intent.putExtra("openFragment", MainActivityLegacy.OPEN_CREATE_CATEGORY)
                                intent.putExtra("type", transactionType.id)
                                intent.putExtra("action", "create")
                                requireActivity().startActivity(intent)
                            },
                            onDismissRequest = {
                                categorySelection.value = false
                            }
                        )
                    }

                    // Confirm writes a date only when the picker has a selection, and both buttons
                    // and an outside dismiss close the dialog through the same flag.
                    if (datePickerOpened.value) {
                        val colors = DatePickerDefaults.colors(containerColor = AppTheme.colors.backgroundDialogColor)
                        DatePickerDialog(
                            onDismissRequest = {
                                datePickerOpened.value = false
                            },
                            confirmButton = {
                                TextButton(onClick = {
                                    datePickerState.selectedDateMillis?.let {
                                        // Turns the picker's UTC millis back into a LocalDate, the
                                        // reverse of the GMT conversion used for the initial
                                        // selection.
                                        viewModel.setDate(DateFormatter.convertMillisToLocalDate(it))
                                    }
                                    datePickerOpened.value = false
                                }) {
                                    Text(
                                        text = stringResource(
                                            R.string.Ok
                                        ),
                                        style = AppTheme.textStyles.main,
                                        color = AppTheme.colors.textButton,
                                    )
                                }
                            },
                            modifier = Modifier,
                            dismissButton = {
                                TextButton(onClick = { datePickerOpened.value = false }) {
                                    Text(
                                        text = stringResource(
                                            R.string.Cancel
                                        ),
                                        style = AppTheme.textStyles.main,
                                        color = AppTheme.colors.textButton,
                                    )
                                }
                            },
                            colors = colors,
                            content = {
                                DatePicker(
                                    state = datePickerState,
                                    colors = DatePickerDefaults.colors(
                                        containerColor = AppTheme.colors.backgroundDialogColor,
                                        weekdayContentColor = AppTheme.colors.onBackgroundColor,
                                        dayContentColor = AppTheme.colors.onBackgroundColor
                                    )
                                )
                            }
                        )
                    }
                }

            }
        }
    }

    /**
     * A null result from CalcDialog becomes an empty string before it reaches setAmount;
     * isForSource chooses which amount is updated.
     */
    fun showCalculator(amount: String, isForSource: Boolean) {
        CalcDialog(context, amount, object : OnActionCompleted<String> {
            override fun onCompleted(sum: String?) {
                viewModel.setAmount(sum.orEmpty(), true, isForSource)
            }
        }).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called on every view creation, so it runs again if the view is recreated while the
        // fragment instance is kept.
        viewModel.sendEventOnCreate()

        // ANALYTICS
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_EditTransaction)

        // Collection is tied to the view lifecycle, so events are only handled while the view is
        // at least started, and collection stops when the view is destroyed.
        viewModel.eventsFlow.observeWhenStarted(viewLifecycleOwner) { modelEvent ->
            when (modelEvent) {
                is EditTransactionViewModel.FieldValidationError -> {
                    // Each validation check is independent and maps a single field error to an
                    // info dialog; errors not matched here show nothing from this fragment.
                    if (modelEvent.error == TransferMapper.ValidationError.Field.SelectDifferentAccounts) {
                        Utils.showInfoDialog(requireActivity(), R.string.MessageInfoAccountsIsDuplicate)
                    }
                    if (modelEvent.error == PlanningMapper.ValidationError.Field.DateShouldNotBeInThePast) {
                        Utils.showInfoDialog(requireActivity(), R.string.MessageErroInfoDateIncorect)
                    }
                    if (modelEvent.error == PlanningMapper.ValidationError.Field.Interval) {
                        Utils.showInfoDialog(requireActivity(), R.string.enter_a_number_greate_than_zero)
                    }
                    if (modelEvent.error == PlanningMapper.ValidationError.Field.DayOfWeek) {
                        Utils.showInfoDialog(requireActivity(), R.string.select_at_least_one_day_of_the_week)
                    }
                    if (modelEvent.error == PlanningMapper.ValidationError.Field.DayOfMonth) {
                        Utils.showInfoDialog(requireActivity(), R.string.select_at_least_one_day_of_the_month)
                    }
                }

                is EditTransactionViewModel.RequestToRemoveSoonestOperation -> {
                    // The soonest operation is cast to SQLiteObject so that it can go through the
                    // same remove dialog as RequestToRemove.
                    Utils.showRemoveDialog(
                        requireActivity(),
                        R.string.MessageRemoveSoonestOperation,
                        modelEvent.soonestOperation as SQLiteObject
                    )
                }
                is EditTransactionViewModel.RequestToRemove -> {
                    Utils.showRemoveDialog(requireActivity(), modelEvent.messageResId, modelEvent.sqLiteObject)
                }
                is EditTransactionViewModel.OpenPhoto -> {
                    val photoUri = modelEvent.uri
                    // Document-provider URIs are shown in a dialog; any other URI opens
                    // ViewPhotoFragment full screen under the "uriSavedImage" argument.
                    if (DocumentFile.isDocumentUri(requireContext(), photoUri)) {
                        DialogUtils.showPhotoDialog(activity, photoUri)
                    } else {
                        replaceFragment(ViewPhotoFragment(), bundleOf("uriSavedImage" to photoUri))
                    }
                }
                is EditTransactionViewModel.SavingCompleted -> {
                    // The toast appears only when the view model supplies notification text;
                    // analytics and navigation run either way.
                    modelEvent.notificationText?.let {

                        Toast.makeText(requireActivity(), it.toCharSequence(requireContext()), Toast.LENGTH_SHORT).show()

                    }

                    // ANALYTICS
                    Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditTransactionCompleted)
                    if (modelEvent.popBackInclusiveViewFragment) {
                        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the stack is
                        // popped through the ViewTransactionFragment entry as well, and the user
                        // does not land back on the view screen of the saved item.
                        parentFragmentManager.popBackStackImmediate(ViewTransactionFragment::class.java.name, 1)
                    } else {
                        // Otherwise behaves like a back press, leaving only this screen.
                        requireActivity().onBackPressed()
                    }
                }


                is EditTransactionViewModel.SavingCompletedForPlanning -> {


                    // Sends the saved planning id to whichever fragment listens for this request
                    // key before this screen is removed with the asynchronous popBackStack.
                    parentFragmentManager.setFragmentResult(
                        "REQUEST_KEY_UPDATE_PLANNING_ID",
                        bundleOf("KEY_PLANNING_ID" to modelEvent.newPlanningId)
                    )

                    // ANALYTICS
                    Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditTransactionCompleted)


                    parentFragmentManager.popBackStack()
                }
                is EditTransactionViewModel.SubscriptionIsRequired -> {
                    // Shows the subscription prompt for the source named by the view model's
                    // event.
                    UiHelper.showOrGoSubscriptionRequired(requireActivity(), modelEvent.source)
                }
            }
        }

        // The first refresh may ask for folder access; after that request returns,
        // onActivityResult repeats the refresh with false, so it does not ask again.
        refreshPhotoUriByPathAndRefreshImage(true)
    }


    /**
     * Needs the activity because the view model may have to launch the folder-access request from
     * it.
     */
    private fun refreshPhotoUriByPathAndRefreshImage(requestOpenFolderTreeIfNeeded: Boolean) {
        viewModel.refreshImage(requireActivity(), requestOpenFolderTreeIfNeeded)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Back from the folder access request: reload the image without asking again
        if (requestCode == FileAccessResolver.REQUEST_CODE_OPEN_DOCUMENT_TREE) {
            refreshPhotoUriByPathAndRefreshImage(false)
        }
    }

    /**
     * Runs after onViewCreated and again on every resume, such as after returning from the account
     * or category creation activity, so the state is reloaded each time the user comes back.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    /**
     * Uses the legacy info-dialog layout with no title bar. OK removes the image through the view
     * model and then closes the dialog, while Cancel only closes it. The !! calls require the
     * layout to contain message, btn_ok and btn_cancel.
     */
    fun showRemovePhotoDialog() {
        val dialog = MyDialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.ver2_info_dialog)
        val message = dialog.findViewById<TextView>(R.id.message)!!
        message.setText(R.string.MessageRemoveQuestionPhoto)
        dialog.findViewById<View>(R.id.btn_ok)!!.setOnClickListener {
            viewModel.onRemoveImageClicked()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_cancel)!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
