/*
 * Options for a recent transactions item; count defaults to three.
 */
package com.obvovan.ui.overview.config

data class RecentTransactionsOverviewConfig(
    val count: Int = 3
)
