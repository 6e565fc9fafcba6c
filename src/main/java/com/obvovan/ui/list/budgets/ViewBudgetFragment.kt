/*
 * Hosts the budget detail screen in a ComposeView and routes the view model's one-off events to
 * navigation or dialogs. Screen state flows from the view model into ViewBudgetScreen through
 * collectAsState, and the same view model is passed down so UI actions reach it. Events are
 * observed only after the view exists, and each one either opens the edit screen for the budget's
 * id or shows a removal confirmation for that budget.
 */
package com.obvovan.ui.list.budgets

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
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import org.koin.androidx.viewmodel.ext.android.viewModel

class ViewBudgetFragment : Fragment() {
    /**
     * Resolved through Koin's viewModel delegate, so the instance belongs to this fragment and
     * survives configuration changes.
     */
    private val viewModel: ViewBudgetViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // This runs inside composition, so the window background is set again on every
                    // recomposition of this content.
                    requireActivity().window.decorView.setBackgroundColor(
                        customBackgroundColor().toArgb()
                    )
                    // Calling collectAsState with no initial value needs a StateFlow, and each new
                    // value recomposes the screen.
                    val state = viewModel.screenState.collectAsState().value
                    ViewBudgetScreen(screenState = state, model = viewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.sendEvent(Analytics.ScreenEvent.ViewBudget)

        // Using viewLifecycleOwner ties the observation to the view, not the fragment, so it stops
        // when the view is destroyed.
        viewModel.events.observeWhenStarted(viewLifecycleOwner) {
            when (it) {
                is ViewBudgetViewModel.Event.EditBudget -> {
                    // The budget id is widened to Long because that is what newInstance takes
                    // here.
                    replaceFragment(
                        EditBudgetFragment.newInstance(it.budget.id.toLong(), context = this.requireContext()),
                    )
                }

                is ViewBudgetViewModel.Event.DeleteBudget -> {
                    Utils.showRemoveDialog(
                        requireActivity(),
                        R.string.MessageRemoveQuestionLimit,
                        it.budget
                    )
                }
            }
        }
    }
}
