/*
 * Wraps the list of pie-chart slices in a single value.
 */
package com.obvovan.ui.list

data class PieChartInfo(
    val pieChartDataItems: List<PieChartDataItem>
)
