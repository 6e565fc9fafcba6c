/*
 * Describes each transaction list or chart that a filter can belong to, and which filter controls
 * each one offers. `byScreen` picks a place from the current screen, transaction type and report.
 * `possibleFilters` then limits the filter options for that place. `saveName` builds the key a
 * saved filter is stored under, from `baseNamePart` and an optional custom name.
 */
package com.obvovan.ui.list.transactions

import com.obvovan.domain.TransactionType

sealed class FilterPlace {
    data object Expenses : FilterPlace()
    data object Incomes : FilterPlace()
    data object Transfers : FilterPlace()
    data object Soonest : FilterPlace()
    data object MoneyMovements : FilterPlace()

    data class PieChart(
        val transactionType: TransactionType
    ) : FilterPlace()

    data class ByCategoriesChart(
        val transactionType: TransactionType
    ) : FilterPlace()

    /**
     * Only Expenses and Incomes allow category filtering; Soonest and both chart places allow just
     * Accounts and Period.
     */
    fun possibleFilters(): Set<PossibleFilters> =
        when (this) {
            Expenses, Incomes ->
                setOf(PossibleFilters.Accounts, PossibleFilters.Categories, PossibleFilters.Period, PossibleFilters.Text)

            Transfers, MoneyMovements ->
                setOf(PossibleFilters.Accounts, PossibleFilters.Period, PossibleFilters.Text)

            Soonest ->
                setOf(PossibleFilters.Accounts, PossibleFilters.Period)

            is PieChart, is ByCategoriesChart ->
                setOf(PossibleFilters.Accounts, PossibleFilters.Period)
        }

    enum class PossibleFilters {
        Accounts, Categories, Period, Text
    }

    /**
     * Chart places include the transaction type id, so pie charts for expenses and for incomes get
     * separate names.
     */
    fun baseNamePart(): String =
        when (this) {
            Expenses -> "Expenses"
            Incomes -> "Incomes"
            Transfers -> "Transfers"
            Soonest -> "Soonest"
            MoneyMovements -> "MoneyMovements"

            is PieChart -> "PieChart-${transactionType.id}"
            is ByCategoriesChart -> "ByCategoriesChart-${transactionType.id}"
        }

    /**
     * For example, Expenses with a null name gives "Expenses_Default", and with "Work" gives
     * "Expenses_Work".
     */
    fun saveName(customName: String?): String = baseNamePart() + "_" + (customName ?: "Default")

    companion object {
        // Checks run in order: report first, then screen, then type, so a report wins over any
        // screen. Chart places default to Expense when the type is null. Transfers is chosen only
        // when all three inputs are null, and any other combination returns null.
        fun byScreen(screen: Screen?, transactionType: TransactionType?, transactionsReport: TransactionsReport?): FilterPlace? =
            when {
                transactionsReport == TransactionsReport.PieChart -> PieChart(transactionType ?: TransactionType.Expense)
                transactionsReport == TransactionsReport.Categories -> ByCategoriesChart(transactionType ?: TransactionType.Expense)
                screen == Screen.Upcomings -> Soonest
                screen == Screen.Movements -> MoneyMovements

                transactionType == TransactionType.Income -> Incomes
                transactionType == TransactionType.Expense -> Expenses
                transactionType == null && transactionsReport == null && screen == null -> Transfers

                else -> null
            }

    }
}
