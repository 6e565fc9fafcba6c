/*
 * Hosts a Compose screen that lists currencies and turns the view model's one-shot events into
 * fragment navigation. onCreateView builds a ComposeView whose content reads the view model's
 * screen state as Compose state, so each new state redraws the screen; the view model is also
 * passed in to receive user actions. onViewCreated then logs a screen analytics event and collects
 * navigation events with the view's lifecycle owner. A create event opens the edit screen with
 * prefilled arguments, and a view event opens the detail screen by id.
 */
package com.obvovan.ui.list.currencies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.toArgb
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.vers2.ui.replaceFragment
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.ui.platform.ComposeView

class CurrenciesFragment : Fragment() {

    private val viewModel: CurrenciesViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // This runs inside composable content, so the window background is set again
                    // on each recomposition of this block.
                    requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())
                    CurrenciesScreen(
                        viewModel.screenState.collectAsState().value,
                        viewModel
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.sendEvent(Analytics.ScreenEvent.Currencies)

        viewModel.events.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is CurrenciesViewModel.Event.CreateCurrency -> {
                    // CreateCurrency carries a nullable currency, so both the name and the short
                    // name may be null in the bundle.
                    replaceFragment(
                        EditCurrencyFragment.newInstance(),
                        bundleOf(
                            "action" to "create",
                            "name" to event.currency?.name,
                            "shortName" to event.currency?.symbol
                        )
                    )
                }
                is CurrenciesViewModel.Event.ViewCurrency -> {
                    // Only the id is passed on, not the whole currency.
                    replaceFragment(
                        ViewCurrencyFragment(),
                        bundleOf("id" to event.currency.id)
                    )
                }
            }
            
        }
    }
}
