/*
 * Hosts the currency edit screen in a ComposeView. Inside AppTheme it collects the view model's
 * screenState and passes that state, with the view model, to EditCurrencyScreen, which sends field
 * and button input back to the view model. Once the view exists, it logs a screen analytics event
 * and listens for view model events, leaving the screen when saving completes.
 */
package com.obvovan.ui.list.currencies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditCurrencyFragment : Fragment() {

    private val viewModel: EditCurrencyViewModel by viewModel()

    companion object {
        fun newInstance() = EditCurrencyFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Runs on each composition, setting the window background to the theme's
                    // custom color as an ARGB int.
                    requireActivity().window.decorView.setBackgroundColor(
                        customBackgroundColor()
                            .toArgb()
                    )
                    // collectAsState makes the screen recompose on every new screenState emission.
                    val state = viewModel.screenState.collectAsState().value
                    EditCurrencyScreen(screenState = state, model = viewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.sendEvent(
            Analytics.ScreenEvent.CreateOrEditCurrency
        )
        // Observation is bound to viewLifecycleOwner, so it follows the view's lifecycle rather
        // than the fragment's.
        viewModel.events
            .observeWhenStarted(viewLifecycleOwner) {
                // SavingCompleted closes the screen through the activity's back handling.
                when (it) {
                    is EditCurrencyViewModel.Event.SavingCompleted -> requireActivity().onBackPressed()
                }
            }
    }
}
