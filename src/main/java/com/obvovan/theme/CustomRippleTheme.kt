/*
 * Defines a ripple for light surfaces: a black colour with fixed alphas for each interaction
 * state. It is exposed as a RippleTheme and, through getCustomRippleConfigurationLight, as a
 * Material3 RippleConfiguration.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.obvovan.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object CustomRippleTheme : RippleTheme {
    /**
     * Because lightTheme is true, the black colour passes through unchanged.
     */
    @Composable
    override fun defaultColor(): Color = RippleTheme.defaultRippleColor(Color.Black, true)

    /**
     * Each alpha applies to the black colour for one interaction state.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(
        pressedAlpha = 0.12f,
        focusedAlpha = 0.12f,
        draggedAlpha = 0.6f,
        hoveredAlpha = 0.04f
    )
}

/**
 * The colour and alphas of CustomRippleTheme as a RippleConfiguration, for LocalRippleConfiguration.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun getCustomRippleConfigurationLight(): RippleConfiguration =
    RippleConfiguration(CustomRippleTheme.defaultColor(), CustomRippleTheme.rippleAlpha())
