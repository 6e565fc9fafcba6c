/*
 * Groups a theme's named colors into one immutable value that callers read by role. Most colors
 * default to Color.Unspecified, so an instance only carries what its creator passes in.
 */
package com.obvovan.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/**
 * The last two defaults are computed from earlier parameters when the object is built, so they
 * follow the passed colors unless given explicitly. For example, with an opaque white
 * primaryColor, systemBarColor becomes black at 10% alpha laid over white, an opaque light gray.
 * skeleton is onBackgroundColor at 5% alpha.
 */
data class ExtendedColors(
    val primaryColor: Color = Color.Unspecified,
    val onPrimaryColor: Color = Color.Unspecified,
    val primaryOptimized: Color = Color.Unspecified,
    val textPrimary: Color = Color.Unspecified,
    val textSecondary: Color = Color.Unspecified,
    val textLabel: Color = Color.Unspecified,
    val backgroundColor: Color = Color.Unspecified,
    val onBackgroundColor: Color = Color.Unspecified,
    val backgroundDialogColor: Color = Color.Unspecified,
    val lightLineBackground: Color = Color.Unspecified,
    val selectorColor: Color = Color.Unspecified,
    val textButton: Color = Color.Unspecified,
    val premiumOnBackground: Color = Color.Unspecified,
    val sumFrom: Color = Color.Unspecified,
    val sumTo: Color = Color.Unspecified,
    val warning: Color = Color.Unspecified,
    val warningBg: Color = Color.Unspecified,
    val cardColor: Color = Color.Unspecified,
    val underCardsColor: Color = Color.Unspecified,
    val debtText: Color = Color.Unspecified,
    val onDisabledColor: Color = Color.Unspecified,
    val specific: SpecificColors = SpecificColors(),
    val skeleton: Color = onBackgroundColor.copy(alpha = 0.05f),
    val systemBarColor: Color = Color.Black.copy(alpha = 0.1f).compositeOver(primaryColor),
)
