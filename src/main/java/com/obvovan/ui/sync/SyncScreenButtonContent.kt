/*
 * Picks and draws the text of the sync screen's main button from the screen state.
 */
package com.obvovan.ui.sync

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obvovan.theme.AppTheme
import com.prilarix.R

@Composable
internal fun RowScope.SyncScreenButtonContent(
    screenState: SyncScreenState,
    isUserSettingsRelatedError: Boolean,
) {
    // The button offers a sync only when an account exists and there is no settings error, and it
    // shows the sync title with an ellipsis while a sync runs. Otherwise it leads to user
    // settings; for example, a null financePMAccount always gives the settings label.
    val syncButtonText = if (screenState.financePMAccount != null && !isUserSettingsRelatedError) {
        if (screenState.progress.syncInProgress()) {
            stringResource(R.string.SynchronizationTitle) + "..."
        } else {
            stringResource(R.string.Synchronize)
        }
    } else {
        stringResource(R.string.UserSetting)
    }
    Text(
        text = syncButtonText,
        color = AppTheme.colors.onPrimaryColor,
        style = AppTheme.textStyles.main,
    )
}
