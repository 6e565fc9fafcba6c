/*
 * Exposes the theme's colors, text styles, dimensions, typography and shapes through composable
 * getters, each reading its composition local, so callers get the nearest provided value.
 */
package com.obvovan.theme

import androidx.compose.runtime.Composable

object AppTheme {
    val colors
        @Composable
        get() = LocalExtendedColors.current
    val textStyles
        @Composable
        get() = LocalTextStyles.current
    val dimens
        @Composable
        get() = LocalExtendedDimens.current
    val typography
        @Composable
        get() = LocalAppTypography.current
    val shapes
        @Composable
        get() = LocalAppShapes.current
}
