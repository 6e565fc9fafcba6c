/*
 * Holds one immutable set of screen margins, grid steps, font sizes, icon sizes, paddings and bar
 * height that a theme can provide and callers can copy with changes.
 */
package com.obvovan.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Margins, grid steps, divider size and all font sizes default to Unspecified and stay so unless
 * set; the shape radius, icon sizes, paddings and top bar height carry fixed dp defaults, such as
 * iconSize 32.dp.
 */
data class Dimens(
    val screenMargin: Dp = Dp.Unspecified,
    val screenMarginDecreased: Dp = Dp.Unspecified,

    val gridStep: Dp = Dp.Unspecified,
    val halfOfGridStep: Dp = Dp.Unspecified,
    val dividerSize: Dp = Dp.Unspecified,

    val fontSizeMain: TextUnit = TextUnit.Unspecified,
    val fontSizeSecondary: TextUnit = TextUnit.Unspecified,
    val fontSizeTopBar: TextUnit = TextUnit.Unspecified,
    val fontSizeLabel: TextUnit = TextUnit.Unspecified,
    val fontSizeTextFieldLabel: TextUnit = TextUnit.Unspecified,
    val fontSizeButton: TextUnit = TextUnit.Unspecified,
    val fontSizeDialogTitle: TextUnit = TextUnit.Unspecified,
    val fontSizeHeader: TextUnit = TextUnit.Unspecified,
    val fontSizeBigNumbers: TextUnit = TextUnit.Unspecified,

    val cornerShapeRadius: Dp = 12.dp,

    val iconSize: Dp = 32.dp,
    val accountIconSize: Dp = 28.dp,
    val smallIconsSize: Dp = 20.dp,
    val fabIconSize: Dp = 24.dp,
    val actionMenuIconSize: Dp = 48.dp,

    val superBigItemsPadding: Dp = 24.dp,

    val buttonVerticatalPadding: Dp = 11.dp,

    val topAppBarHeight: Dp = 56.dp,
)
