/*
 * Loads every available transaction of one type with source 0, optionally narrowed by the filter's
 * where condition, newest date first. It maps them to domain transactions and returns totals
 * together with sections grouped by date. Unlike the category use case, it applies no category
 * restriction and builds no per-category rows.
 */
package com.obvovan.ui.list

import android.util.Log
import com.prilarix.vers2.adapters.filter.FilterSettings
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Transaction
import com.obvovan.data.TransactionMapper
import com.obvovan.domain.Currency
import com.obvovan.domain.TransactionType

class LoadTransactionsUseCase {

    operator fun invoke(
        activeFilter: FilterSettings?,
        transactionType: TransactionType,
    ): TransactionsDelegate.TransactionsResult {
        val startTime = System.currentTimeMillis()
        val dataSource = DataSource.getInstance()
        val typeWhere = "type = ${transactionType.id}"
        val sourceWhere = "source = 0"
        val datesFilterValue = activeFilter?.whereCondition
        // A null filter or a null condition adds nothing; otherwise the condition is joined with
        // "and", so it must be a bare SQL expression.
        val datesFilterCondition = datesFilterValue?.let { " and " + it } ?: ""
        val availableCondition = "trsc_available = 1"
        val whereConditions =
            "$typeWhere and $sourceWhere$datesFilterCondition and $availableCondition"
        val sortCondition = "date desc, _id desc"

        // set date filter
        val sqliteObjectItems = dataSource.getAllRecords(
            "table_transactions", "$whereConditions order by $sortCondition"
        )
        Log.d(
            "TimingResult ",
            "TimingResult - point 1 - ${javaClass.name} ${System.currentTimeMillis() - startTime}"
        )
        // The !! throws if the query returns null, and the cast throws on any record that is not a
        // Transaction.
        val mappedTransactions = sqliteObjectItems!!.map { sqliteObject ->
            sqliteObject as Transaction
            TransactionMapper.mapFromEntity(sqliteObject)
        }
        val totalInfo = totalSumByMappedTransactions(mappedTransactions)

        // Sections follow the query's date-descending order because groupBy keeps first-seen key
        // order; an empty result gives no sections.
        val groups = mappedTransactions
            .groupBy { it.date }
            .map { group ->
                Section(
                    DateStickyHeader(group.key),
                    group.value
                )
            }
        Log.d(
            "TimingResult ",
            "LoadTransactionsUseCase completed, time: ${System.currentTimeMillis() - startTime}"
        )

        return TransactionsDelegate.TransactionsResult(dateGroups = groups, totalInfo = totalInfo)
    }

    /**
     * Pairs a currency with a summed amount and a transaction count.
     */
    data class TotalInfo(
        val currency: Currency,
        val sum: Double,
        val count: Int,
    )
}
