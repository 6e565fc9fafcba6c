/*
 * Shows the synchronization screen as Compose content inside a fragment, drawing SyncScreen from
 * SyncViewModel's screenState flow. The fragment also collects the view model's events for as long
 * as the composition lives, and opens the subscription prompt when one is required. A start flag
 * set through newInstance runs authAndSync once and is then removed from the arguments, so
 * recreating the view does not sync again. The screen is refreshed on every resume, and a screen
 * analytics event is sent after the view is created.
 */
package com.obvovan.ui.sync

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.ui.sync.AutorizationActivity
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.UiHelper
import com.obvovan.ui.customBackgroundColor
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class SyncFragment : Fragment() {
    private val viewModel by viewModel<SyncViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val rootView = ComposeView(context).apply {
            setContent {
                AppTheme {
                    // The activity's window background is set to the theme color from inside the
                    // composition, so it follows the theme each time this content recomposes.
                    requireActivity().window.decorView.setBackgroundColor(
                        customBackgroundColor().toArgb()
                    )

                    val screenState by viewModel.screenState.collectAsState()
                    SyncScreen(
                        screenState = screenState,
                        viewModel = viewModel,
                        goToUserSettings = {
                            requireActivity().startActivity(Intent(requireActivity(), AutorizationActivity::class.java))
                        },
                    )

                    // The collector is keyed on Unit, so it starts once per composition;
                    // collectLatest cancels handling of an earlier event when a newer one arrives.
                    LaunchedEffect(Unit) {
                        viewModel.event.collectLatest { event ->
                            when (event) {
                                is SyncViewModel.Event.SubscriptionIsRequired -> {
                                    UiHelper.showOrGoSubscriptionRequired(
                                        requireActivity(),
                                        AnalyticsOld.SubsReqSource.SubsReqSource_AutoSync
                                    )
                                }
                            }
                        }
                    }

                    LaunchedEffect(Unit) {
                        // Start the requested sync once and drop the flag from the arguments
                        val arguments = requireArguments()
                        if (arguments.getBoolean(ARG_SYNC_ON_START, false)) {
                            arguments.remove(ARG_SYNC_ON_START)
                            setArguments(arguments)

                            viewModel.authAndSync()
                        }
                    }
                }
            }
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.sendEvent(Analytics.ScreenEvent.Synchronization)
    }

    override fun onResume() {
        super.onResume()
        // Returning from AutorizationActivity resumes this fragment, so the screen is refreshed
        // after any login or settings change made there.
        viewModel.refreshScreen()
    }

    companion object {
        private const val ARG_SYNC_ON_START = "syncOnStart"

        /**
         * Create the fragment through this method, because the composition calls requireArguments,
         * which throws when no arguments were set.
         */
        @JvmStatic
        fun newInstance(syncOnStart: Boolean = false): SyncFragment {
            val fragment = SyncFragment()
            fragment.arguments = bundleOf(ARG_SYNC_ON_START to syncOnStart)
            return fragment
        }
    }
}
