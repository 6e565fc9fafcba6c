/*
 * Runs the main screen on top of its parent activity and shows what its view model reports.
 * onCreate draws edge to edge and refreshes the button widgets. It asks the view model for
 * first-start work only when startApp is set, then collects the view model's events while the
 * activity is at least started. Every onResume clears initializeAdsOnResume and triggers the view
 * model's lazy initialization. Each lifecycle step is bracketed by timing log calls.
 */
package com.prilarix.vers2.ui

import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.R
import com.prilarix.vers2.utils.Utils
import com.obvovan.StartAppHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivityNew : MainActivityLegacy() {

    private companion object {
        @Deprecated("News dialog is disabled")
        const val SHOW_NEWS_DIALOG = false
    }

    private val viewModel by viewModel<MainActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityNew, onCreate before super.onCreate")
        super.onCreate(savedInstanceState)

        Utils.updateButtonsWidgets(baseContext)

        // startApp is checked only after super.onCreate has run, and it alone decides whether the
        // first-start work is requested.
        if (startApp) {
            viewModel.onStartAppAndMainActivityFirstTimeCreated()
        }

        // Collection is tied to the started state: ShowNewsDialog events are taken and dropped,
        // and only NewVersionIsAvailable has a visible effect.
        viewModel.events.observeWhenStarted(this) { event ->
            when (event) {
                is MainActivityViewModel.Event.ShowNewsDialog -> {
                    // News dialog is not shown
                }
                MainActivityViewModel.Event.NewVersionIsAvailable -> {
                    Toast.makeText(this, getString(R.string.NewVersionAvailable), Toast.LENGTH_SHORT).show()
                }
            }

        }

        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityNew onCreate completed")
    }

    override fun onResume() {
        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityNew onResume started")
        super.onResume()

        // With SHOW_NEWS_DIALOG set to false, this clears initializeAdsOnResume whenever it is
        // set.
        if (initializeAdsOnResume && !SHOW_NEWS_DIALOG) {
            initializeAdsOnResume = false
        }

        // This runs on every resume, not only the first, so each return to the screen repeats it.
        viewModel.lazyInitialization()

        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityNew onResume completed")
    }

    override fun onPostResume() {
        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityNew onPostResume")
        super.onPostResume()
        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityNew onPostResume completed")
    }
}
