/*
 * Shows the appearance settings as a Compose screen and handles the view model's save result. The
 * screen collects viewModel.screenStateFlow and passes user actions to the view model. A local
 * flag opens the theme dialog, and its theme and custom color choices also go to the view model.
 * After a save, the fragment either pops itself or finishes the activity and starts the package's
 * launch intent.
 */
package com.obvovan.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.obvovan.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppearanceSettingsFragment : Fragment() {
    private val viewModel: AppearanceSettingsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val state by viewModel.screenStateFlow.collectAsState()
                    // Held only in the composition through remember and not in the view model
                    // state, so the dialog closes again whenever the view is recreated.
                    var isThemeDialogVisible by remember { mutableStateOf(false) }
                    AppearanceSettingsScreen(
                        screenState = state,
                        viewModel = viewModel,
                        onColorPaletteClick = { isThemeDialogVisible = true },
                    )
                    if (isThemeDialogVisible) {
                        ThemeSelectionDialog(
                            isPremiumUser = SubscriptionStateHelper.isProAvailable(),
                            onThemeSelected = { theme -> viewModel.onThemeSelected(theme) },
                            goToCustomColorPicker = {
                                ColorPickerFragment.open(
                                    this@AppearanceSettingsFragment,
                                ) { argb ->
                                    viewModel.onCustomColorSelected(argb)
                                }
                            },
                            onDismissRequest = { isThemeDialogVisible = false },
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The event observation is bound to viewLifecycleOwner rather than the fragment itself.
        viewModel.eventsFlow.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is AppearanceSettingsViewModel.SaveCompleted -> {
                    // A theme change needs a full restart, while any other completed save just
                    // returns to the previous back stack entry.
                    if (event.themeChanged) {
                        onApplyIfThemeChanged()
                    } else {
                        parentFragmentManager.popBackStack()
                    }
                }
            }
        }
    }

    fun onApplyIfThemeChanged() {
        // Both app states are registered before the activity is finished and relaunched below.
        AnalyticsOld.addIgnoreNextAppState(AnalyticsOld.AppState.MainActivity_onStart)
        AnalyticsOld.addIgnoreNextAppState(AnalyticsOld.AppState.MainActivity_onStop)
        // Relaunch the app so the new theme is applied everywhere
        requireActivity().packageManager.getLaunchIntentForPackage(requireActivity().packageName)
            ?.apply {
                // CLEAR_TOP removes activities above an existing instance of the launch activity
                // in the task.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                startActivity(this)
            }
        // Runs even when getLaunchIntentForPackage returns null, in which case the activity closes
        // without a restart.
        requireActivity().finish()
    }
}
