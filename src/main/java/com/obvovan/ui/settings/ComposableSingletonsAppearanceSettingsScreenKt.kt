/*
 * Holds ready-made composable lambdas for the appearance settings screen: a top-bar title, a white
 * check-circle icon, the save button's icon-and-label row, and two previews fed with fixed sample
 * data. Each value is wrapped by composableLambdaInstance and stored as a property of an object.
 * It is therefore built once, on first access, and every caller gets that same instance back. The
 * cast after each call gives the property the plain composable function type that screens and
 * buttons accept as content.
 */
package com.obvovan.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.theme.AppTheme

// Shared composable lambdas used by the appearance settings screen.
internal object ComposableSingletonsAppearanceSettingsScreenKt {
    /**
     * Top-bar title: fillMaxSize lets the text take all the space the bar gives it, and
     * wrapContentHeight then centers the single line vertically inside that space. Text that is
     * too long is cut off with an ellipsis instead of wrapping.
     */
    internal val appThemeTitle: @Composable () -> Unit = composableLambdaInstance(
        -1741845097,
        false,
        @Composable { Text(
            text = stringResource(id = R.string.SettingAppTheme),
            modifier = Modifier.fillMaxSize().wrapContentHeight(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.textStyles.topBar
        )}
    ) as @Composable () -> Unit
    /**
     * The null contentDescription makes accessibility services skip the icon, and the white tint
     * is fixed, so it does not follow theme colors.
     */
    internal val appearanceCheckCircleIcon: @Composable () -> Unit = composableLambdaInstance(
        -1411949499,
        false,
        @Composable { Icon(
            imageVector = Icons.Filled.CheckCircleOutline,
            contentDescription = null,
            tint = Color.White
        )}
    ) as @Composable () -> Unit
    /**
     * Typed with a RowScope receiver so it can be passed as a button's row content; the receiver
     * itself goes unused. The two padding calls add up: with a gridStep of 8.dp the icon would get
     * 8.dp at the sides and 10.dp above and below.
     */
    internal val appearanceSaveButtonContent: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -2029633621,
        false,
        @Composable { _: RowScope ->
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.padding(AppTheme.dimens.gridStep).padding(vertical = 2.dp),
                tint = AppTheme.colors.onPrimaryColor
            )
            // The label sits after the icon in the row, with screenMargin on both sides; fontSize
            // is set directly here rather than through a text style.
            Text(
                text = stringResource(R.string.save),
                modifier = Modifier
                    .padding(start = AppTheme.dimens.screenMargin, end = AppTheme.dimens.screenMargin)
                    .padding(vertical = AppTheme.dimens.buttonVerticatalPadding),
                fontSize = AppTheme.dimens.fontSizeButton
            )
        }
    ) as @Composable RowScope.() -> Unit
    /**
     * Preview of SettingsCheckBox with a no-op callback, a literal label and both flags set to
     * true.
     */
    internal val compactModeCheckBoxPreview: @Composable () -> Unit = composableLambdaInstance(
        756785753,
        false,
        @Composable { SettingsCheckBox({}, "Compact mode", true, true) }
    ) as @Composable () -> Unit
    /**
     * Preview that builds AppearanceSettingsScreenState from literal sample values with
     * DarkMode.LIGHT, and passes null as the second argument of AppearanceSettingsScreen.
     */
    internal val appearanceSettingsScreenPreview: @Composable () -> Unit = composableLambdaInstance(
        1957429350,
        false,
        @Composable { AppearanceSettingsScreen(
            AppearanceSettingsScreenState(1.0f, 0.15f, true, false, false, false, false, false, false, DarkMode.LIGHT, null, null),
            null
        )}
    ) as @Composable () -> Unit
}
