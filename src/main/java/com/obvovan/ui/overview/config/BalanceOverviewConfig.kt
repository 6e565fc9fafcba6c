/*
 * Holds one flag, allCurrencies, which defaults to true when omitted.
 */
package com.obvovan.ui.overview.config

data class BalanceOverviewConfig(val allCurrencies : Boolean = true)
