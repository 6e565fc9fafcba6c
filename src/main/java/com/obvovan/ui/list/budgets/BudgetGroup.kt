/*
 * Grouping choices for the budgets list; All is the screen default.
 */
package com.obvovan.ui.list.budgets

enum class BudgetGroup {
    All,
    Day,
    Month
}
