/*
 * Provides the settings list preview and the settings top-bar title as composable lambdas held by
 * an object, each created once and then shared.
 */
package com.obvovan.ui.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.prilarix.R
import com.obvovan.theme.AppTheme

// Shared composable lambdas used by the settings screen.
internal object ComposableSingletonsSettingsScreenKt {
    /**
     * Preview builds the item list from getDefaultSettingsItems(15) and passes an anonymous
     * SettingsNavigator, so the list renders without a real navigation target.
     */
    internal val settingsScreenPreview: @Composable () -> Unit = composableLambdaInstance(
        1180894822,
        false,
        @Composable { SettingsScreen(
            getDefaultSettingsItems(15),
            object : SettingsNavigator {
                // Empty on purpose: tapping an item in the preview does nothing.
                override fun onSettingsItemClicked(settingsItem: SettingsItem) {}
            }
        )}
    ) as @Composable () -> Unit
    /**
     * Title shows the Settings string in the shared top-bar style, on one line and ellipsized when
     * too long.
     */
    internal val settingsTitle: @Composable () -> Unit = composableLambdaInstance(
        -763607544,
        false,
        @Composable { Text(
            text = stringResource(id = R.string.Settings),
            modifier = Modifier.fillMaxSize().wrapContentHeight(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.textStyles.topBar
        )}
    ) as @Composable () -> Unit
}
