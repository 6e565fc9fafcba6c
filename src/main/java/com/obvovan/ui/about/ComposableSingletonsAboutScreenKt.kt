/*
 * Keeps three composable lambdas as fields of one object, so each lambda is a single instance that
 * callers can reuse. One shows AboutScreen with an empty subscription callback, which suits a
 * preview or a host where paying does nothing. One draws the one-line top bar title, and one is a
 * row-scoped label for the payment button.
 */
package com.obvovan.ui.about

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.prilarix.R
import com.obvovan.theme.AppTheme

/**
 * The title fills the available space, then wrapContentHeight centres it vertically there and cuts
 * overflow with an ellipsis. The button label adds the horizontal screen margin and the vertical
 * button padding together.
 */
object ComposableSingletonsAboutScreenKt {
  // About screen with a no-op pay action
  internal val lambda1748344394: @Composable () -> Unit = {
    AboutScreen(onSubscriptionClicked = {})
  }

  // Top bar title
  internal val lambda341131300: @Composable () -> Unit = {
    Text(
        text = stringResource(
            id = R.string.AboutApp
        ),
        modifier = Modifier.fillMaxSize().wrapContentHeight(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = AppTheme.textStyles.topBar
    )
  }

  // Content of the payment button
  internal val lambda740052792: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(
            id = R.string.Payment
        ),
        modifier = Modifier.padding(
                start = AppTheme.dimens.screenMargin,
                end = AppTheme.dimens.screenMargin
            ).padding(vertical = AppTheme.dimens.buttonVerticatalPadding),
        fontSize = AppTheme.dimens.fontSizeButton
    )
  }
}
