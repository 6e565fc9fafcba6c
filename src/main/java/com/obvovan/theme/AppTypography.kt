package com.obvovan.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle

/**
 * Text styles for the parts of Material components: h1 and title for top bar titles, fabText for
 * the label of an extended floating action button (it takes the button's content colour).
 */
data class AppTypography(
    val h1: TextStyle = TextStyle(),
    val title: TextStyle = TextStyle(),
    val fabText: TextStyle = TextStyle(),
)

val LocalAppTypography: ProvidableCompositionLocal<AppTypography> = staticCompositionLocalOf { AppTypography() }
