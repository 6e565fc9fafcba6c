/*
 * Holds the colors, line and point sizes, on/off flags and zoom factors for drawing a graph in
 * Compose. As a data class, it gets value equality and copy() for making variants.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class GraphAppearance(
    val graphPathColor: Color,
    val graphAxisColor: Color,
    val graphThickness: Dp,
    val isColorAreaUnderChart: Boolean,
    val colorAreaUnderChart: Color,
    val isDrawPoints: Boolean,
    val circleColor: Color,
    val backgroundColor: Color,
    val pointRadius: Dp,
    val zoomX: Float = 1f,
    val zoomY: Float = 1f,
    val defaultItems: Int = 31,
    val defaultYSectionsCount: Int = 5
)
