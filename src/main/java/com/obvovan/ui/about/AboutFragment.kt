/*
 * Hosts the about screen as a fragment whose view is a ComposeView rather than an inflated layout.
 * Inside the theme, the content paints the activity window's decor view with the theme background
 * color, then shows AboutScreen. Tapping subscription records the about-screen request source in
 * AnalyticsOld, then opens the price screen through BillingUtils with the matching about-screen
 * source.
 */
package com.obvovan.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.utils.BillingUtils

class AboutFragment : Fragment() {
    /**
     * Builds a new ComposeView from the fragment's context on each call; inflater, container and
     * saved state go unused.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // This runs as a side effect of composition, so it repeats whenever this scope
                // recomposes, and requireActivity throws if the fragment is detached.
                requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())
                AboutScreen(
                    onSubscriptionClicked = {
                        AnalyticsOld.onSubsReqSource(AnalyticsOld.SubsReqSource.SubsReqSource_AboutScreen)
                        BillingUtils.goToPrice(requireActivity(), Analytics.SubsSource.AboutScreen)
                    }
                )
            }
        }
    }

    companion object {
        /**
         * Lets Java callers use AboutFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance() = AboutFragment()
    }
}
