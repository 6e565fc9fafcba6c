/*
 * Narrows a transaction filter to either incomes or expenses.
 */
package com.prilarix.vers2.adapters.filter

enum class FilterTransactionType {
    Incomes,
    Expenses
}
