/*
 * Hosts the reminder settings screen as a Compose view inside a Fragment. It gets a
 * ReminderViewModel through Koin. It renders ReminderScreen from the view model's state flow and
 * passes the view model itself down for user actions. One-off events come back through the view
 * model's event flow, and NavigateBack pops this fragment off the back stack.
 */
package com.obvovan.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.obvovan.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReminderFragment : Fragment() {

    private val viewModel: ReminderViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                ReminderScreen(
                    screenState = viewModel.screenStateFlow.collectAsState().value,
                    viewModel = viewModel,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to viewLifecycleOwner rather than the fragment, so it follows the
        // Compose view's lifetime.
        viewModel.eventsFlow.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is ReminderViewModel.Event.NavigateBack -> parentFragmentManager.popBackStack()
            }
        }
    }
}
