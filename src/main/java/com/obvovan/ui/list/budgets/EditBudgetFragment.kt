/*
 * Shows the budget create-or-edit screen as Compose content hosted in a fragment. A view model
 * provided by Koin exposes screen state, which is collected into EditBudgetScreen, and one-off
 * events, which are observed after the view exists. A SavingCompleted event triggers a back press.
 * newInstance packs the fragment arguments before the fragment is created.
 */
package com.obvovan.ui.list.budgets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.R
import com.prilarix.vers2.utils.BillingUtils
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditBudgetFragment : Fragment() {

    private val viewModel: EditBudgetViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // This runs on every recomposition, so the window behind the Compose view
                    // keeps the current theme's custom background colour.
                    requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())
                    // collectAsState recomposes EditBudgetScreen each time the view model's state
                    // flow emits.
                    val screenState = viewModel.screenState.collectAsState().value
                    EditBudgetScreen(
                        screenState = screenState,
                        viewModel = viewModel,
                        onSubsSource = { subsSource -> BillingUtils.goToPrice(requireActivity(), subsSource) }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditBudget)
        // The observer is tied to viewLifecycleOwner, so events are handled only while the view is
        // at least started.
        viewModel.events.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is EditBudgetViewModel.Event.SavingCompleted -> requireActivity().onBackPressed()
            }
        }
    }

    companion object {
        fun newInstance(
            id: Long? = null,
            limitDataType: EditBudgetViewModel.LimitDataType? = null,
            context: Context
        ): EditBudgetFragment {
            return EditBudgetFragment().apply {
                val args = Bundle()
                // The arguments carry exactly one of "id" or a default "name" string. A null
                // limitDataType leaves "typeLimit" absent.
                if (id != null) {
                    args.putLong("id", id)
                } else {
                    args.putString("name", context.getString(R.string.budget))
                }
                if (limitDataType != null) {
                    args.putSerializable("typeLimit", limitDataType)
                }
                arguments = args
            }
        }
    }

}
