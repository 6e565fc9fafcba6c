/*
 * Shows a single currency on a Compose screen and reacts to one-off events from its view model.
 * onCreateView draws ViewCurrencyScreen from the collected screenState and passes the view model
 * in to handle user actions. onViewCreated logs the screen view and then observes events. An
 * EditCurrency event swaps in EditCurrencyFragment with the action "edit" and the currency id. A
 * DeleteCurrency event opens a removal confirmation dialog.
 */
package com.obvovan.ui.list.currencies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.R
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor

class ViewCurrencyFragment : Fragment() {

    internal val viewModel: ViewCurrencyViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Setting the window background inside AppTheme lets customBackgroundColor
                    // read the theme; this runs again whenever that block recomposes.
                    requireActivity().window.decorView.setBackgroundColor(
                        customBackgroundColor().toArgb()
                    )
                    val screenState by viewModel.screenState.collectAsState()
                    ViewCurrencyScreen(screenState, viewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.sendEvent(Analytics.ScreenEvent.ViewCurrency)

        // The view lifecycle owner is passed so that observing is bound to the fragment's view
        // rather than to the fragment instance.
        viewModel.events.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is ViewCurrencyViewModel.Event.EditCurrency -> {
                    // The id is converted with toLong to match the Long that EditCurrencyViewModel
                    // reads under the "id" key.
                    replaceFragment(
                        fragment = EditCurrencyFragment.newInstance(),
                        args = bundleOf(
                            "action" to "edit",
                            "id" to event.currency.id.toLong()
                        ),
                    )
                }

                is ViewCurrencyViewModel.Event.DeleteCurrency -> {
                    // The confirmation dialog gets the currency together with the removal question
                    // string.
                    Utils.showRemoveDialog(
                        requireActivity(),
                        R.string.MessageRemoveQuestionCurrency,
                        event.currency
                    )
                }
            }
        }
    }
}
