/*
 * Hosts the overview configuration screen as a Compose UI inside a fragment, using a view model
 * that Koin provides. The screen is drawn from the view model's state flow, and the fragment
 * paints the activity window with the theme's background color. The screen closes through the
 * activity's back dispatcher, either when the user closes it or when the view model emits a Saved
 * event. A screen analytics event is sent each time the view is created.
 */
package com.obvovan.ui.overview.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class OverviewConfigFragment : Fragment() {

    /**
     * Resolved lazily by Koin the first time it is read, so it is first created inside
     * onCreateView.
     */
    private val viewModel: OverviewConfigViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inside the apply block below, this refers to the ComposeView, so the fragment is
        // captured here for the close callback.
        val overviewConfigInputFragment = this

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Colors the activity's decor view so the area outside the composable matches
                    // the theme; it runs again whenever this content recomposes.
                    this@OverviewConfigFragment.requireActivity().window.decorView
                        .setBackgroundColor(
                            customBackgroundColor().toArgb()
                        )

                    ConfigurationScreen(
                        screenState = viewModel.screenState.collectAsState().value,
                        viewModel = viewModel,
                        onClose = {
                            overviewConfigInputFragment.requireActivity()
                                .onBackPressedDispatcher.onBackPressed()
                        }
                    )

                    // Close the screen once the view model reports that the settings were saved.
                    LaunchedEffect(key1 = Unit) {
                        // collectLatest cancels handling of an earlier event if a newer one
                        // arrives before it finishes.
                        viewModel.events.collectLatest { event ->
                            when (event) {
                                is OverviewConfigViewModel.Event.Saved ->
                                    requireActivity().onBackPressedDispatcher.onBackPressed()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent again whenever the view is recreated, for example on returning from the back stack.
        Analytics.sendEvent(Analytics.ScreenEvent.OverviewConfig)
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Lets Java callers use OverviewConfigFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): OverviewConfigFragment = OverviewConfigFragment()
    }
}
