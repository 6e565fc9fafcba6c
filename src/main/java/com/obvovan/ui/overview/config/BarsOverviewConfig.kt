/*
 * Holds one flag, last7Days, which defaults to true when omitted.
 */
package com.obvovan.ui.overview.config

data class BarsOverviewConfig(val last7Days : Boolean = true)
