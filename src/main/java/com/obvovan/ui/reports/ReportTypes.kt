/*
 * Lists the report kinds offered on the reports screen, each mapped to a destination in
 * ReportsFragment.
 */
package com.obvovan.ui.reports

enum class ReportTypes {
    Universal,
    Income,
    Expense,
    MonthlyIncome,
    MonthlyExpense,
    PieIncome,
    PieExpense,
    CompareIncome,
    CompareExpense,
    CompareIncomeAndExpense,
    CompareIncomeAndExpenseV2,
}
