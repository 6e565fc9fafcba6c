/*
 * Options for a pie chart overview item, with last7Days on by default.
 */
package com.obvovan.ui.overview.config

data class PieChartOverviewConfig(
    val last7Days: Boolean = true
)
