/*
 * Holds two composable lambdas as fields of one object, so each is built once and reused. The
 * first is a one-line top-bar title read from string resources, cut with an ellipsis when too
 * long. The second renders ReportsScreen with getDefaultReportItems() and a navigator whose click
 * handler does nothing.
 */
package com.obvovan.ui.reports

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.obvovan.theme.AppTheme
import com.prilarix.R

internal object ComposableSingletonsReportsScreenKt {
    // Single-line title of the reports top bar
    val reportsTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.Reports),
            modifier = Modifier.fillMaxSize().wrapContentHeight(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.textStyles.topBar
        )
    }

    // Reports screen with the default items and a navigator that ignores clicks
    val reportsScreenPreview: @Composable () -> Unit = {
        ReportsScreen(
            getDefaultReportItems(),
            object : ReportsNavigator {
                // Taps are dropped here, so this screen sends no analytics event and opens no
                // fragment, unlike the handler in ReportsFragment.
                override fun onReportTypeItemClicked(reportType: ReportTypes) {
                }
            }
        )
    }
}
