/*
 * Shows a Compose screen for creating or editing an account and turns the view model's one-off
 * events into navigation, dialogs and the final save. The optional account id travels in the
 * fragment arguments, the view model supplies screen state for rendering, and its events flow is
 * observed only while the view is started. On a save event the fragment fixes the start balance
 * and builds a correction transaction when the balance moved by at least 0.01. It then either
 * hands off to a dialog or writes the account directly and goes back.
 */
package com.obvovan.ui.list.accounts

import android.content.Intent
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
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.ui.MainActivityLegacy
import com.prilarix.vers2.ui.MainActivityNew
import com.prilarix.vers2.utils.DialogActionsListener
import com.prilarix.vers2.utils.OnActionCompleted
import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.UiHelper
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditAccountFragment : Fragment() {

    companion object {

        const val KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID"

        @JvmStatic
        fun newInstance(accountId: Long?): EditAccountFragment {
            val fragment = EditAccountFragment()
            val args = bundleOf()
            // A null id leaves the key out, so isEdit later reads 0 and treats the screen as
            // account creation.
            if (accountId != null) {
                args.putLong(KEY_ACCOUNT_ID, accountId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var dialogActionListener: DialogActionsListener? = null

    private val viewModel by viewModel<EditAccountViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Each new screen state emitted by the view model recomposes the screen.
                    val screenState by viewModel.screenStateFlow.collectAsState()
                    EditAccountScreen(screenState, viewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditAccount, mapOf(Analytics.Params.isEdit to isEdit()))

        // Events are tied to the view lifecycle, so they are not handled while the view is stopped
        // or after it is destroyed.
        viewModel.eventsFlow.observeWhenStarted(viewLifecycleOwner) {
            when (it) {
                is EditAccountViewModel.NavigateToCreateCurrency -> {
                    // The text the user typed is passed on as the proposed currency name.
                    val intent = Intent(context, MainActivityNew::class.java)
                    intent.putExtra("openFragment", MainActivityLegacy.OPEN_CREATE_CURRENCY)

                    intent.putExtra("action", "create")
                    intent.putExtra("name", it.query)

                    requireActivity().startActivity(intent)
                }

                is EditAccountViewModel.SaveAccount -> saveAccountActions(it)

                EditAccountViewModel.NavigateToChooseIcon -> {
                    Utils.showSelectPurseImageDialog(requireActivity(), OnActionCompleted<Int> { iconTag ->
                        viewModel.onAccountIconSelected(iconTag!!)
                    })
                }

                EditAccountViewModel.SubscriptionIsRequired -> {
                    UiHelper.showOrGoSubscriptionRequired(requireActivity(), Analytics.SubsSource.DeactivateAccount)
                }
            }
        }
    }
    /**
     * getLong yields 0 for a missing key, so both a new account and an id of 0 count as not
     * editing.
     */
    private fun isEdit() = (arguments?.getLong(KEY_ACCOUNT_ID) ?: 0L) != 0L

    private fun saveAccountActions(it: EditAccountViewModel.SaveAccount) {
        val account = it.account
        val oldBalance = it.oldBalance
        val newBalance = it.balance
        // A new account takes the entered balance as its start balance, while an edited one keeps
        // its stored start balance and records the change as a transaction instead.
        if (oldBalance == null) {
            account.startBalance = newBalance
        } else {
            account.startBalance = it.oldStartBalance!!
        }

        // Changes under 0.01 count as none: 100.00 to 100.004 gives null, while 100 to 90 gives
        // 10.
        val difference = if (oldBalance != null && abs(oldBalance - newBalance) >= 0.01) abs(newBalance - oldBalance) else null

        val transaction = if (difference == null) null
        else Transaction().apply {
            name = account.name
            sum = abs(difference)
            accountId = account.id
            description = ""
            date = Utils.getTodayInMillis()
            source = 5
            // 1 when the balance grew, 2 when it shrank
            type = if (newBalance - oldBalance!! > 0) 1 else 2
        }

        // The dialog path is taken only when the balance changed and the currency stayed the same.
        // After that dialog completes, only the activated state is applied here, with no
        // completion event and no back navigation.
        if (transaction != null && it.oldCurrencyId != null && it.oldCurrencyId == account.currencyId) {
            Utils.showSelectTypeEditAccountDialog(requireActivity(), account, transaction, OnActionCompleted<Long> { accountId ->
                AccountsUtils.changeActivatedState(accountId!!, it.activated)
            })
        } else {
            // This branch also covers a changed currency, and the transaction passed may be null.
            val accountId = DataHelper.createOrUpdateAccount(requireActivity(), account, transaction)

            AccountsUtils.changeActivatedState(accountId!!, it.activated)

            Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditAccountCompleted, mapOf(Analytics.Params.isEdit to isEdit()))

            requireActivity().onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        dialogActionListener?.onResumeOwnerActivity()
        // Data is re-requested on every resume, including the return from the currency screen
        // started above.
        viewModel.refreshData()
    }

}
