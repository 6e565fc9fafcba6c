/*
 * Builds the top bar's trailing actions: a settings button that only sets the caller-owned
 * showSettings flag, and, when the screen state enables the fast flow, a check button that asks
 * the view model to save.
 */
package com.obvovan.ui.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun RowScope.TopBarActions(
    screenState: EditTransactionScreenState,
    viewModel: EditTransactionViewModel?,
    showSettings: MutableState<Boolean>,
) {
    IconButton(
        onClick = { showSettings.value = true },
        modifier = Modifier.align(Alignment.CenterVertically),
    ) {
        // A null content description gives the icon no spoken label for accessibility services.
        Icon(Icons.Filled.Settings, contentDescription = null)
    }
    if (screenState.displayFastFlowOnTopBar) {
        IconButton(
            onClick = { viewModel?.onSaveClicked() },
            modifier = Modifier.align(Alignment.CenterVertically),
        ) {
            Icon(Icons.Filled.Check, contentDescription = null)
        }
    }
}
