/*
 * Kinds of overview item; justMenuItems treats MenuItem apart from the rest.
 */
package com.obvovan.ui.overview.config

enum class OverviewItemType {
    MenuItem,
    Accounts,
    Balance, PieChart, Bars, RecentTransactions, Budgets,
    SpecialLabelActiveItems,
    SpecialLabelNonActiveItems
}
