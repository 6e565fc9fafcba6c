/*
 * Hosts the budgets list as a Compose screen and reacts to view model events by swapping in other
 * fragments. Screen state is collected from viewModel.screenState and passed to BudgetsScreen
 * together with the view model, so the screen can call back into it. Events are observed with the
 * view lifecycle owner: a create event opens the edit screen for the event's limit data type, and
 * a view event opens the detail screen with the budget id. The list is refreshed on every resume,
 * including when returning from either screen.
 */
package com.obvovan.ui.list.budgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.vers2.ui.replaceFragment
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.list.budgets.BudgetsViewModel.Event.CreateBudget
import com.obvovan.ui.list.budgets.BudgetsViewModel.Event.ViewBudget
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class BudgetsFragment : Fragment() {

    private val viewModel by viewModel<BudgetsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // Colors the whole activity window, not just this view, and is set again whenever
                // this content recomposes.
                requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())
                BudgetsScreen(
                    screenState = viewModel.screenState.collectAsState().value,
                    viewModel = viewModel,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner rather than the fragment, so observation ends with the view
        // while the fragment may live on.
        viewModel.events.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is CreateBudget -> replaceFragment(
                    EditBudgetFragment.newInstance(
                        limitDataType = event.limitDataType,
                        context = requireContext()
                    ),
                    null
                )

                is ViewBudget -> replaceFragment(
                    ViewBudgetFragment(),
                    bundleOf("id" to event.budget.id)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the list reloads after other fragments
        // return here.
        viewModel.refreshItems()
    }
}
