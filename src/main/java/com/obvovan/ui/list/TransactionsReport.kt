/*
 * Chooses how a category report is shown: as categories or as a pie chart.
 */
package com.obvovan.ui.list

enum class TransactionsReport {
    Categories,
    PieChart
}
