/*
 * Holds one flag, showFirst3, which is true unless a caller passes false.
 */
package com.obvovan.ui.overview.config

data class AccountOverviewConfig (val showFirst3 : Boolean = true)
