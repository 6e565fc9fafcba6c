/*
 * Defines a ripple for dark surfaces that uses half-transparent white with fixed alphas for each
 * interaction state. It is available both as a RippleTheme and, through
 * getCustomRippleConfigurationDark, as a Material3 RippleConfiguration. The file-wide suppression
 * lets the deprecated RippleTheme API compile.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.obvovan.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object CustomRippleDarkTheme : RippleTheme {
    /**
     * With lightTheme set to true, defaultRippleColor returns the given colour unchanged.
     */
    @Composable
    override fun defaultColor(): Color = RippleTheme.defaultRippleColor(Color.White.copy(alpha = .5f), true)

    /**
     * Pressed and focused share the strongest alpha, and hover gets the faintest.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(
        pressedAlpha = 0.18f,
        focusedAlpha = 0.18f,
        draggedAlpha = 0.12f,
        hoveredAlpha = 0.06f
    )
}

/**
 * The colour and alphas of CustomRippleDarkTheme as a RippleConfiguration, for LocalRippleConfiguration.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun getCustomRippleConfigurationDark(): RippleConfiguration =
    RippleConfiguration(CustomRippleDarkTheme.defaultColor(), CustomRippleDarkTheme.rippleAlpha())
