/*
 * Defines the Material 3 typography and the composition local that carries TextStyles.
 */
package com.obvovan.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Only bodyLarge is set, and every other role keeps Material 3's default.
 */
val Typography = Typography(
    bodyLarge =  TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.5.sp
    )
)

/**
 * Without a provider, readers get all-empty styles.
 */
val LocalTextStyles: ProvidableCompositionLocal<TextStyles> = staticCompositionLocalOf { TextStyles() }
