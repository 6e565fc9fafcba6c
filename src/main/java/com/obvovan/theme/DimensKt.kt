/*
 * Declares the composition local behind AppTheme.dimens; its lambda builds the Dimens used
 * whenever no provider above the caller supplies one.
 */
@file:JvmName("DimensKt")

package com.obvovan.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * With staticCompositionLocalOf, changing the provided value recomposes the whole provided subtree
 * rather than only its readers.
 */
val LocalExtendedDimens = staticCompositionLocalOf {
    // Every argument matches the Dimens constructor default, so this equals Dimens(); changing a
    // default in one place alone makes the two differ.
    Dimens(
        screenMargin = Dp.Unspecified,
        screenMarginDecreased = Dp.Unspecified,
        gridStep = Dp.Unspecified,
        halfOfGridStep = Dp.Unspecified,
        dividerSize = Dp.Unspecified,
        fontSizeMain = TextUnit.Unspecified,
        fontSizeSecondary = TextUnit.Unspecified,
        fontSizeTopBar = TextUnit.Unspecified,
        fontSizeLabel = TextUnit.Unspecified,
        fontSizeTextFieldLabel = TextUnit.Unspecified,
        fontSizeButton = TextUnit.Unspecified,
        fontSizeDialogTitle = TextUnit.Unspecified,
        fontSizeHeader = TextUnit.Unspecified,
        fontSizeBigNumbers = TextUnit.Unspecified,

        cornerShapeRadius = 12.dp,

        iconSize = 32.dp,
        accountIconSize = 28.dp,
        smallIconsSize = 20.dp,
        fabIconSize = 24.dp,
        actionMenuIconSize = 48.dp,

        superBigItemsPadding = 24.dp,

        buttonVerticatalPadding = 11.dp,

        topAppBarHeight = 56.dp,
    )
}
