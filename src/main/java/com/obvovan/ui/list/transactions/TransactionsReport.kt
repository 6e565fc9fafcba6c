/*
 * Report kinds passed to newInstanceForReport and stored serialized under KEY_REPORT.
 */
package com.obvovan.ui.list.transactions

enum class TransactionsReport {
    Categories, PieChart
}
