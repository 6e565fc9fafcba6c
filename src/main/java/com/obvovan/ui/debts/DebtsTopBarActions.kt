/*
 * Places two icon buttons in the top app bar row. One sets the shared settings state to true, and
 * the other asks the view model to start creating a debt. Both buttons are vertically centered
 * through the row scope that is passed in.
 */
package com.obvovan.ui.debts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Actions of the debts top app bar: open the settings and create a new debt.
internal class DebtsTopBarActions(
    private val viewModel: DebtsViewModel?,
    private val showSettings: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(topAppBar: RowScope) {
        // Showing the settings only means setting the state to true; nothing in this class sets it
        // back to false.
        val onSettingsClick: () -> Unit = remember { { showSettings.value = true } }
        IconButton(
            onClick = onSettingsClick,
            modifier = with(topAppBar) { Modifier.align(Alignment.CenterVertically) }
        ) {
            Icon(Icons.Default.Settings, contentDescription = null)
        }
        // Keyed on the view model, so a new lambda is built when it changes; while the view model
        // is null, tapping the button does nothing.
        val onCreateDebtClick: () -> Unit = remember(viewModel) {
            {
                if (viewModel != null) {
                    viewModel.onCreateDebtClicked()
                }
            }
        }
        IconButton(
            onClick = onCreateDebtClick,
            modifier = with(topAppBar) { Modifier.align(Alignment.CenterVertically) }
        ) {
            Icon(Icons.Default.Add, contentDescription = null)
        }
    }
}
