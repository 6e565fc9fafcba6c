/*
 * Value range for the vertical axis of a graph.
 */
package com.obvovan.ui.list.accounts.graph

data class VerticalGraphData(
    val minValue: Float,
    val maxValue: Float,
) {
    /**
     * Computed on construction, so copy recalculates it; negative if maxValue is below minValue.
     */
    val valuesHeight = maxValue - minValue
}
