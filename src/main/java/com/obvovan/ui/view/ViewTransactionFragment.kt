/*
 * Shows a single transaction, transfer, template or planning item in a Compose screen backed by
 * ViewTransactionViewModel, and turns the view model's one-off events into navigation or removal
 * dialogs. Each companion factory stores exactly one id in the arguments under its own key. Screen
 * state flows from the view model's state flow into the composable, and user actions go back
 * through the view model passed as the screen's model. The photo URI is resolved again from its
 * stored path in onViewCreated, in onResume and after the folder-tree activity result, and the
 * result is pushed into the view model. A fragment result can swap in a new planning id while the
 * screen is open.
 */
package com.obvovan.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.R
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.io.FileAccessResolver
import com.prilarix.vers2.io.ImagesManager
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.utils.DialogUtils
import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Analytics
import com.obvovan.domain.TransactionType
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.edit.EditTransactionFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ViewTransactionFragment : Fragment() {

    /**
     * Koin's viewModel delegate creates the view model lazily on first access and scopes it to
     * this fragment, so it is kept across configuration changes.
     */
    private val viewModel by viewModel<ViewTransactionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the listener exists before any result arrives; the fragment
        // result API delivers results only while this fragment is at least started.
        setFragmentResultListener(REQUEST_KEY_UPDATE_PLANNING_ID) { _, bundle ->
            val planningId = bundle.getLong(KEY_PLANNING_ID)
            // getLong returns 0 when the key is absent, so a missing id and an explicit zero are
            // both ignored and leave the current item in place.
            if (planningId != 0L) {
                // Writing the new id into the arguments bundle means a recreated fragment keeps
                // the updated planning rather than the one it was opened with.
                arguments?.putLong(KEY_PLANNING_ID, planningId)
                arguments = arguments
                viewModel.refreshByPlanningId(planningId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // This runs inside the composition, so the window background is set to the
                    // theme's custom colour again on every recomposition of this block.
                    requireActivity().window.decorView.setBackgroundColor(
                        customBackgroundColor().toArgb()
                    )

                    // collectAsState makes the screen recompose on each emission of
                    // screenStateFlow; passing the view model as the model lets the screen send
                    // user actions back to it.
                    ViewTransactionScreen(
                        screenState = viewModel.screenStateFlow.collectAsState().value,
                        model = viewModel,
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both analytics systems get a screen event each time a view is created, including when
        // the fragment's view is rebuilt after returning from the back stack.
        Analytics.sendEvent(Analytics.ScreenEvent.ViewTransaction)
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_ViewTransaction)

        // Collection is tied to viewLifecycleOwner, so it follows the view's lifecycle rather than
        // the fragment's and is set up again with each new view.
        viewModel.eventsFlow
            .observeWhenStarted(viewLifecycleOwner) { event ->
                when (event) {
                    is ViewTransactionViewModel.EditTransaction ->
                        when (event.transactionType) {
                            // Income and Expense open the editor with identical arguments, and
                            // only the id is passed, so the type is not handed to the editor here,
                            // unlike in the copy case.
                            TransactionType.Income -> {
                                replaceFragment(
                                    EditTransactionFragment.newInstance(
                                        transactionId = event.id,
                                    )
                                )
                            }
                            TransactionType.Expense -> {
                                replaceFragment(
                                    EditTransactionFragment.newInstance(
                                        transactionId = event.id,
                                    )
                                )
                            }
                        }
                    is ViewTransactionViewModel.EditTransfer -> {
                        // Transfers use their own editor factory instead of the transaction one.
                        replaceFragment(EditTransactionFragment.newInstanceForTransfer(event.id))
                    }

                    is ViewTransactionViewModel.CopyTransaction -> {
                        // A copy passes the source id under transactionToCopyId together with the
                        // type, rather than the id of an item to edit.
                        replaceFragment(
                            EditTransactionFragment.newInstance(
                                transactionToCopyId = event.id,
                                transactionType = event.transactionType,
                            )
                        )
                    }
                    is ViewTransactionViewModel.CopyTransfer -> {
                        replaceFragment(
                            EditTransactionFragment.newInstance(
                                transactionToCopyId = event.id,
                                itemToCreate = EditTransactionFragment.ItemToCreate.Transfer,
                            )
                        )
                    }
                    is ViewTransactionViewModel.DeleteTransaction -> {
                        // The two branches differ only in the confirmation message resource.
                        when (event.transactionType) {
                            TransactionType.Income ->
                                Utils.showRemoveDialog(
                                    requireActivity(),
                                    R.string.MessageRemoveQuestionIncome,
                                    event.transaction,
                                )
                            TransactionType.Expense ->
                                Utils.showRemoveDialog(
                                    requireActivity(),
                                    R.string.MessageRemoveQuestionExpense,
                                    event.transaction,
                                )
                        }
                    }
                    is ViewTransactionViewModel.DeleteTransfer ->
                        Utils.showRemoveDialog(
                            requireActivity(),
                            R.string.MessageRemoveQuestionTransfer,
                            event.transfer,
                        )
                    is ViewTransactionViewModel.OpenPhoto ->
                        DialogUtils.showPhotoDialog(activity, event.uri)
                    is ViewTransactionViewModel.ApplyTemplate -> {
                        val template = event.template
                        when {
                            // The template is routed by its source and type: source 0 with type 1
                            // opens the income editor, source 0 with type 2 opens the expense
                            // editor, and source 1 opens the transfer editor. Any other pair, for
                            // example source 0 with type 3, matches no branch and nothing happens.
                            template.source == 0 && 1 == template.type -> {
                                replaceFragment(
                                    EditTransactionFragment.newInstanceByPatternId(
                                        template.id,
                                        TransactionType.Income,
                                    )
                                )
                            }
                            template.source == 0 && 2 == template.type -> {
                                replaceFragment(
                                    EditTransactionFragment.newInstanceByPatternId(
                                        template.id,
                                        TransactionType.Expense,
                                    )
                                )
                            }
                            1 == template.source -> {
                                replaceFragment(
                                    EditTransactionFragment.newInstanceForTransferByPatternId(
                                        template.id
                                    )
                                )
                            }
                        }
                    }
                    is ViewTransactionViewModel.DeleteTemplate ->
                        Utils.showRemoveDialog(
                            requireActivity(),
                            R.string.MessageRemoveQuestionPattern,
                            event.template,
                        )
                    is ViewTransactionViewModel.EditTemplate ->
                        replaceFragment(
                            EditTransactionFragment.newInstanceTemplate(event.id)
                        )
                    is ViewTransactionViewModel.DeletePlanning ->
                        Utils.showRemoveDialog(
                            requireActivity(),
                            R.string.MessageRemoveQuestionPlanning,
                            event.planning
                        )
                    is ViewTransactionViewModel.EditPlanning ->
                        replaceFragment(
                            EditTransactionFragment.newInstancePlanning(event.id)
                        )
                }
            }
        // Only this first resolution passes true for the folder-tree flag; onResume, which runs
        // right after, and the activity-result retry both pass false.
        refreshPhotoUriByPathAndRefreshImage(true)
    }

    /**
     * Reads the photo object from the view model. If it has a path, the path is resolved through
     * ImagesManager with the given flag; otherwise null is pushed, so a previous image URI is
     * always replaced.
     */
    private fun refreshPhotoUriByPathAndRefreshImage(
        requestOpenFolderTreeIfNeeded: Boolean
    ) {
        val photoObject = viewModel.getPhotoObject()
        if (photoObject != null && photoObject.path != null) {
            val uriFromFileName =
                ImagesManager.getUriByPath(
                    requireActivity(),
                    photoObject.path,
                    requestOpenFolderTreeIfNeeded,
                )
            viewModel.refreshByUri(uriFromFileName)
        } else {
            viewModel.refreshByUri(null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes other than the folder-tree one are ignored. When the folder-tree result
        // arrives, resolution runs again with the flag off.
        when (requestCode) {
            // result of the folder tree request started by ImagesManager
            FileAccessResolver.REQUEST_CODE_OPEN_DOCUMENT_TREE ->
                refreshPhotoUriByPathAndRefreshImage(false)
        }
    }

    /**
     * when we returned from additional screen - refresh view with possible changed item
     */
    override fun onResume() {
        super.onResume()

        viewModel.refresh()
        // The photo is resolved again after the refresh, with the flag off, so coming back from
        // another screen shows the current image or clears it.
        refreshPhotoUriByPathAndRefreshImage(false)
    }

    companion object {
        /**
         * KEY_TRANSACTION_ID uses the plain key "id", while the other keys repeat their constant
         * name; readers of the arguments must use these exact strings.
         */
        const val KEY_TRANSACTION_ID = "id"
        /**
         * Used both as the argument key and as the key read from the planning-update result
         * bundle.
         */
        const val KEY_PLANNING_ID = "KEY_PLANNING_ID"
        const val REQUEST_KEY_UPDATE_PLANNING_ID = "REQUEST_KEY_UPDATE_PLANNING_ID"


        const val KEY_TRANSFER_ID = "KEY_TRANSFER_ID"
        const val KEY_TEMPLATE_ID = "KEY_TEMPLATE_ID"


        /**
         * Each factory creates a fresh bundle holding one id, so an instance carries only one of
         * the four keys.
         */
        @JvmStatic
        fun newInstanceForTransaction(transactionId: Long): ViewTransactionFragment {
            return ViewTransactionFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_TRANSACTION_ID, transactionId)
                }
            }
        }

        @JvmStatic
        fun newInstanceForTransfer(transferId: Long): ViewTransactionFragment {
            return ViewTransactionFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_TRANSFER_ID, transferId)
                }
            }
        }

        @JvmStatic
        fun newInstanceForTemplate(templateId: Long): ViewTransactionFragment {
            return ViewTransactionFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_TEMPLATE_ID, templateId)
                }
            }
        }

        @JvmStatic
        fun newInstanceForPlanning(planningId: Long): ViewTransactionFragment {
            return ViewTransactionFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_PLANNING_ID, planningId)
                }
            }
        }
    }
}
