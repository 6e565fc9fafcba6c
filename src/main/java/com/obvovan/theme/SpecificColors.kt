package com.obvovan.theme

import androidx.compose.ui.graphics.Color

/** Colours of single kinds of items; categoryIconsColors are the colours a category icon can take. */
data class SpecificColors(
    val categoryIconsColors: List<Color> = listOf(),
)
