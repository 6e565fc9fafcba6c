/*
 * Hosts the language picker. A Compose view draws the screen from the view model's state, and this
 * fragment handles the view model's one-shot events. Choosing a different locale saves its code
 * under the language preference key and relaunches the app. Choosing the current locale just goes
 * back. The items are reloaded on each resume.
 */
package com.obvovan.ui.list.languages

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.utils.Prefs
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import org.koin.androidx.viewmodel.ext.android.viewModel

class LanguagesFragment: Fragment() {

    private val viewModel: LanguagesViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // This runs inside AppTheme, so the window background follows the theme's
                    // custom background color rather than a fixed value.
                    requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())

                    LanguagesScreen(
                        screenState = viewModel.screenState.collectAsState().value,
                        viewModel = viewModel
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.events.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is LanguagesViewModel.Event.ChangeLocale -> {
                    onLocaleClicked(event.localeObject)
                }

                LanguagesViewModel.Event.OnSameLocaleClicked -> {
                    requireActivity().onBackPressed()
                }
            }
        }
    }

    private fun onLocaleClicked(localeObject: LocaleObject) {
        // The main activity's next start and stop are flagged to be ignored by analytics, because
        // the relaunch below triggers both.
        AnalyticsOld.addIgnoreNextAppState(AnalyticsOld.AppState.MainActivity_onStart)
        AnalyticsOld.addIgnoreNextAppState(AnalyticsOld.AppState.MainActivity_onStop)
        Prefs.savePreference("language_key", localeObject.localeCode, requireContext())

        // If no launch intent is found, nothing restarts, but the new language preference has
        // already been saved.
        val i= requireActivity().packageManager.getLaunchIntentForPackage(requireActivity().packageName)
        i?.let {
            // CLEAR_TOP removes activities above the launched one, and this activity is then
            // finished, so the app comes back up from its entry point.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(it)
            requireActivity().finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // The list is refreshed on every resume, not only on first creation.
        viewModel.refreshItems()
    }
}
