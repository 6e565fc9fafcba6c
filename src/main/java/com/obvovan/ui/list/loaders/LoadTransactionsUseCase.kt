/*
 * Loads every available transaction of one type that matches an optional filter. It returns them
 * grouped into date sections, together with a total from totalSumByMappedTransactions. The query
 * has no category restriction, and grouping keeps the query's row order.
 */
package com.obvovan.ui.list.loaders

import android.util.Log
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Transaction
import com.obvovan.data.mapper.TransactionMapper
import com.obvovan.domain.Currency
import com.obvovan.domain.TransactionType
import com.obvovan.ui.list.DateStickyHeader
import com.obvovan.ui.list.Section
import com.obvovan.ui.list.transactions.FilterData
import com.obvovan.ui.list.transactions.TransactionsDelegate.TransactionsResult

class LoadTransactionsUseCase() {

    /**
     * Holds a currency, a summed amount and a transaction count; as a data class, instances
     * compare and copy by value.
     */
    data class TotalInfo(
        val currency: Currency,
        val sum: Double,
        val count: Int
    )

    operator fun invoke(
        filterData: FilterData?,
        transactionType: TransactionType
    ): TransactionsResult {
        val timeStart = System.currentTimeMillis()
        /**
         * The filter's condition is prefixed with " and " so it chains onto the fixed clauses;
         * with no condition, nothing is added.
         */
        val filter = filterData?.whereCondition?.let { " and $it" } ?: ""
        /**
         * Rows come newest date first, then highest _id. The date sections below inherit this
         * order because groupBy keeps first-seen keys.
         */
        val dbTransactions = DataSource.getInstance().getAllRecords(
            "table_transactions",
            "type = ${transactionType.id} and source = 0$filter and trsc_available = 1 order by date desc, _id desc",
        )
        Log.d(
            "TimingResult ",
            "TimingResult - point 1 - " + javaClass.name + " " + (System.currentTimeMillis() - timeStart)
        )
        /**
         * Each record is cast to Transaction before mapping.
         */
        val transactions =
            dbTransactions.map { TransactionMapper.mapFromEntity(it as Transaction) }

        val totalInfo = totalSumByMappedTransactions(transactions)

        val sections =
            transactions.groupBy { it.date }.map {
                Section(
                    item = DateStickyHeader(it.key),
                    items = it.value
                )
            }
        Log.d(
            "TimingResult ",
            "LoadTransactionsUseCase completed, time: ${System.currentTimeMillis() - timeStart}"
        )
        /**
         * The total is passed positionally as the second constructor argument.
         */
        return TransactionsResult(
            sections = sections,
            totalInfo,
        )
    }
}
