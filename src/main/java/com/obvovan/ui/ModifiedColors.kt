/*
 * Composable getters that read the screen and dialog background colors from AppTheme.colors in the
 * current composition.
 */
package com.obvovan.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.obvovan.theme.AppTheme

@Composable
fun customBackgroundColor(): Color {
    val colors = AppTheme.colors
    return  colors.backgroundColor
}

@Composable
fun customDialogBackgroundColor(): Color {
    val colors = AppTheme.colors
    return colors.backgroundDialogColor
}
