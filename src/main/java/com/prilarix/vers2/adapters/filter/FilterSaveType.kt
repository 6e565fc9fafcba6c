/*
 * Names the categories under which filter settings are saved, from incomes to custom reports.
 */
package com.prilarix.vers2.adapters.filter

enum class FilterSaveType {
    Incomes,
    Expenses,
    Transfers,
    Soonest,
    MoneyMovements,
    CustomReports
}
