/*
 * Holds one flag, show, which is true unless a caller passes false.
 */
package com.obvovan.ui.overview.config

data class BudgetsOverviewConfig(val show : Boolean = true)
