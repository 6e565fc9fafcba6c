/*
 * Chart input: ordered slice items plus a flag for skeleton rendering.
 */
package com.obvovan.ui.list.items

data class PieChartInfo(
    val pieChartDataItems: List<PieChartDataItem>,
    val empty: Boolean = false,
)
