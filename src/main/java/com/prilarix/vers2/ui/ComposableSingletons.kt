/*
 * Holds one composable row-scoped lambda that shows the Continue string as text, with its font
 * size and padding taken from the app theme's dimensions.
 */
package com.prilarix.vers2.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prilarix.R
import com.obvovan.theme.AppTheme

object ComposableSingletons {
  internal val lambda: (@Composable RowScope.() -> Unit) = @Composable {
    val text = stringResource(R.string.Continue)
    val fontSize = AppTheme.dimens.fontSizeButton
    // The two padding calls add up: the horizontal screen margin first, then the vertical button
    // padding around that.
    Text(
        modifier = Modifier.padding(
            start = AppTheme.dimens.screenMargin,
            end = AppTheme.dimens.screenMargin,
        ).padding(
            vertical = AppTheme.dimens.buttonVerticatalPadding
        ),
        text = text,
        fontSize = fontSize
    )
  }
}
