/*
 * Makes ripples take the theme's secondaryContainer colour, with both the colour and the alphas
 * read from MaterialTheme at composition time.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.obvovan.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object SecondaryRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor(): Color = RippleTheme.defaultRippleColor(MaterialTheme.colorScheme.secondaryContainer, true)

    /**
     * The library chooses light-theme alphas based on the luminance of secondaryContainer.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleTheme.defaultRippleAlpha(MaterialTheme.colorScheme.secondaryContainer, true)
}
