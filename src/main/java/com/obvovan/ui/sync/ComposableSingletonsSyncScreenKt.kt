/*
 * Holds composable lambdas as single stored values for the sync screen: the top bar title, two
 * button labels and two previews. The previews build a SyncScreenState by hand and pass a null
 * view model, so SyncScreen and RequiredActionDialog are drawn with no view model behind them.
 * Nothing here has state of its own. Each lambda reads text styles and colors from AppTheme when
 * it is composed, so it must run inside that theme.
 */
package com.obvovan.ui.sync

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.obvovan.domain.SyncRepository
import com.obvovan.theme.AppTheme
import com.prilarix.R

object ComposableSingletonsSyncScreenKt {
  /**
   * fillMaxSize takes the whole bar, and wrapContentHeight then centers the single line
   * vertically. maxLines of 1 with ellipsis keeps a long title on one line.
   */
  internal val topBarTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.SynchronizationTitle),
        modifier = Modifier.fillMaxSize().wrapContentHeight(),
        style = AppTheme.textStyles.topBar,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
  }

  /**
   * The RowScope receiver lets this lambda be passed as a button's row content. The label uses
   * onPrimaryColor rather than the default content color.
   */
  internal val interruptButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = "Interrupt",
        color = AppTheme.colors.onPrimaryColor,
        style = AppTheme.textStyles.main,
    )
  }

  /**
   * Size, weight and family are copied from the textButton style one by one instead of passing the
   * style, so the color and any other style fields fall back to Text's defaults.
   */
  internal val clearCloudButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.ClearCloud),
        fontSize = AppTheme.textStyles.textButton.fontSize,
        fontWeight = AppTheme.textStyles.textButton.fontWeight,
        fontFamily = AppTheme.textStyles.textButton.fontFamily,
    )
  }

  /**
   * Preview signed in, sync Idle and no view model.
   */
  internal val syncScreenPreview: @Composable () -> Unit = {
    SyncScreen(
        screenState = SyncScreenState(
            financePMAccount = "ners",
            isPremium = false,
            isAutoSyncActive = false,
            progress = SyncRepository.Progress.Idle,
        ),
        viewModel = null,
        goToUserSettings = {},
    )
  }

  /**
   * Preview of the update-required dialog without a view model.
   */
  internal val requiredActionDialogPreview: @Composable () -> Unit = {
    RequiredActionDialog(
        viewModel = null,
        requiredAction = SyncRepository.RequiredAction.UpdateAppRequired,
    )
  }
}
