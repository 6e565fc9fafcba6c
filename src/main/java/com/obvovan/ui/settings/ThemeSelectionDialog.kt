/*
 * Shows a modal dialog where the user picks a main theme color, either from a fixed grid of twelve
 * named swatches or through a custom color picker. Each swatch's fill comes from
 * OldThemeUtils.getMainColorByTheme, whose result is read with colorResource. Tapping a swatch
 * passes the same name to onThemeSelected and then closes the dialog through onDismissRequest. The
 * custom swatch closes the dialog first and then calls goToCustomColorPicker. isPremiumUser only
 * decides whether a lock icon is drawn on that custom swatch.
 */
package com.obvovan.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.theme.OldThemeUtils

/**
 * The dialog keeps no state of its own, and its visibility belongs to the caller. Dialog calls
 * onDismissRequest on a back press or an outside tap, and the swatch taps call it as well, so the
 * caller should stop composing this function when that callback fires. Every callback defaults to
 * a no-op, so only isPremiumUser has to be given.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ThemeSelectionDialog(
    isPremiumUser: Boolean,
    onThemeSelected: (mainColorThemeName: String) -> Unit = {
    },
    goToCustomColorPicker: () -> Unit = {},
    onDismissRequest: () -> Unit = {},
) {

    Dialog(onDismissRequest = onDismissRequest) {

        Column(
            modifier = Modifier
                .background(
                    color = AppTheme.colors.backgroundDialogColor,
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                )
                .padding(AppTheme.dimens.screenMargin),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                stringResource(R.string.select_main_color_for_the_theme),
                textAlign = TextAlign.Center,
                style = AppTheme.textStyles.main
            )
            Spacer(Modifier.height(AppTheme.dimens.screenMargin))

            // With twelve names and at most six per row, a wide enough dialog shows two rows of
            // six. If six 40dp boxes plus their gridStep gaps don't fit, FlowRow wraps sooner and
            // makes more, shorter rows.
            FlowRow(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(space = AppTheme.dimens.gridStep),
                verticalArrangement = Arrangement.spacedBy(space = AppTheme.dimens.gridStep),
                maxItemsInEachRow = 6,
            ) {

                // Each string is used twice: once to look up the swatch color and once as the
                // value reported to onThemeSelected. Because of this, the color shown always
                // matches the name reported. The order of the list sets each swatch's place in the
                // grid.
                listOf(
                    "themeColorGreen",
                    "themeColorRed",

                    "themeColorPink",
                    "themeColorBlue",
                    "themeColorYellow",
                    "themeColorBlack",
                    "themeColorBrown",
                    "themeColorBiruz",
                    "themeColorOlive",
                    "themeColorPurpe",
                    "themeColorWhite",
                    "themeColorSupbl",
                ).forEach {
                    Box(
                        modifier = Modifier
                            .width(40.dp)
                            .height(32.dp)
                            .border(
                                1.dp,
                                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f),
                                RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                            )
                            .background(
                                color = colorResource(
                                    OldThemeUtils.getMainColorByTheme(
                                        selectedTheme = it
                                    )
                                ),
                                RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                            )
                            .clickable { onThemeSelected.invoke(it)
                                // The selection is reported before the dismiss request. The caller
                                // therefore receives the chosen name before it is asked to hide
                                // the dialog.
                                onDismissRequest.invoke() }
                    )
                }
            }

            Spacer(Modifier.height(AppTheme.dimens.screenMargin))

            Text(
                stringResource(R.string.or_select_custom_color_using_color_picker),
                textAlign = TextAlign.Center,
                style = AppTheme.textStyles.main
            )
            Spacer(Modifier.height(AppTheme.dimens.screenMargin))

            // The custom swatch uses the same size, border and corner shape as the named swatches.
            // Its sweep gradient begins and ends with Red, so the hue wheel closes without a seam.
            // The second background then lays a 10% black tint over the gradient.
            Box(
                modifier = Modifier
                    .width(40.dp)
                    .height(32.dp)
                    .border(
                        1.dp,
                        color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f),
                        RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                    )
                    .background(
                        brush = Brush.sweepGradient(
                            listOf(
                                Color.Red,
                                Color.Yellow,
                                Color.Green,
                                Color.Cyan,
                                Color.Blue,
                                Color.Magenta,
                                Color.Red
                            )
                        ),
                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                    )
                    .background(
                        color = Color.Black.copy(alpha = 0.1f),
                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                    )
                    .clickable {
                        // In this swatch, dismissal happens before navigation, which is the
                        // reverse of the named swatches.
                        onDismissRequest.invoke()
                        goToCustomColorPicker.invoke()
                    }
            ) {
                // The 16dp white lock is centered on the custom swatch only for non-premium users.
                // The click handler above runs the same way whatever isPremiumUser is.
                if (!isPremiumUser)
                    Icon(
                        Icons.Default.Lock,
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.Center),
                        tint = Color.White,
                    )
            }
        }
    }
}

/**
 * The preview passes false so the lock icon is visible. The other callbacks keep their no-op
 * defaults, so taps in the preview have no effect.
 */
@Preview
@Composable
fun ColorSelectionDialogPreview() {
    AppTheme(
        content = {
            ThemeSelectionDialog(
                false,
            )

        })
}
