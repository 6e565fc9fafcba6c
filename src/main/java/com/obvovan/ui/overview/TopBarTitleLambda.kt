/*
 * Draws the fixed top bar title "Overview" as an object usable wherever a @Composable () -> Unit
 * slot is expected.
 */
package com.obvovan.ui.overview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.obvovan.theme.AppTheme

object TopBarTitleLambda : @Composable  () -> Unit {
    @Composable
    override fun invoke() {
        // fillMaxSize takes all the space the bar offers, then wrapContentHeight centres the
        // single line vertically within it. Text wider than the bar is cut off with an ellipsis.
        Text(
            "Overview",
            modifier = Modifier
                .fillMaxSize()
                .wrapContentHeight(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.textStyles.topBar,
        )
    }
}
