/*
 * Shows one account as a Compose screen and turns the view model's one-off events into navigation
 * or a removal dialog. The view model comes from Koin and holds all state. The Compose content
 * collects its screen state flow, and onViewCreated subscribes to its event flow and reacts to
 * each event type. onResume asks the view model to refresh, and newInstance puts the account id
 * into the arguments.
 */
package com.obvovan.ui.list.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.R
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Analytics
import com.obvovan.domain.TransactionType
import com.obvovan.theme.AppTheme
import com.obvovan.ui.edit.EditTransactionFragment
import com.obvovan.ui.list.transactions.Screen
import com.obvovan.ui.list.transactions.TransactionsFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ViewAccountFragment : Fragment() {
    private val viewModel by viewModel<ViewAccountViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {

                AppTheme {
                    // collectAsState recomposes the screen each time the flow emits a new state,
                    // and reading it inside AppTheme means the screen is drawn with that theme.
                    val screenState by viewModel.screenStateFlow.collectAsState()
                    ViewAccountScreen(screenState = screenState, viewModel = viewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.sendEvent(Analytics.ScreenEvent.ViewAccount)

        // This observer is bound to viewLifecycleOwner, the view's lifecycle rather than the
        // fragment's, so it follows the view when the view is destroyed and recreated.
        viewModel.eventsFlow.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is ViewAccountViewModel.NavigateTo -> {
                    // Every target gets the event's account id, so the next screen opens for the
                    // same account; income and expense share one factory and differ only by
                    // transaction type.
                    when (event.navigation) {
                        ViewAccountViewModel.Navigation.CreateIncome -> {
                            replaceFragment(
                                EditTransactionFragment.newInstanceByAccountId(
                                   accountId = event.accountId,
                                    transactionType = TransactionType.Income
                                )
                            )
                        }

                        ViewAccountViewModel.Navigation.CreateExpense -> {
                            replaceFragment(
                                EditTransactionFragment.newInstanceByAccountId(
                                    accountId = event.accountId,
                                    transactionType = TransactionType.Expense
                                )
                            )
                        }

                        ViewAccountViewModel.Navigation.CreateTransfer -> {
                            replaceFragment(
                                EditTransactionFragment.newInstanceForTransferByAccountId(
                                    accountId = event.accountId
                                )
                            )
                        }

                        ViewAccountViewModel.Navigation.History -> {
                            replaceFragment(TransactionsFragment.newInstanceForScreen(Screen.Movements, event.accountId))
                        }
                    }
                }

                is ViewAccountViewModel.DeleteAccount -> {
                    // Nothing is deleted here; the account is passed to a shared confirmation
                    // dialog along with the account removal question.
                    Utils.showRemoveDialog(
                        requireActivity(),
                        R.string.MessageRemoveQuestionAccount,
                        event.account
                    )
                }
                is ViewAccountViewModel.EditAccount -> {
                    replaceFragment(EditAccountFragment.newInstance(event.accountId))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so changes made on screens opened from
        // here appear on return.
        viewModel.refreshData()
    }

    companion object {
        const val KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID"

        @JvmStatic
        fun newInstance(accountId: Long) = ViewAccountFragment().apply {
            // The id is stored under KEY_ACCOUNT_ID in the arguments bundle, which survives
            // fragment recreation.
            arguments = bundleOf(KEY_ACCOUNT_ID to accountId)
        }
    }

}
