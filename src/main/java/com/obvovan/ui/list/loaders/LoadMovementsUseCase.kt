/*
 * Builds the date-grouped movements list by reading available transactions from the database with
 * an optional filter and mapping them to domain objects. It then adds transfers from
 * LoadTransfersListUseCase, sorts everything newest first and buckets the items into one Section
 * per date. Elapsed time is logged after each stage.
 */
package com.obvovan.ui.list.loaders

import android.util.Log
import com.prilarix.vers2.sqlite.DataSource
import com.obvovan.data.mapper.MovementsMapper
import com.obvovan.domain.Transaction
import com.obvovan.domain.Transfer
import com.obvovan.ui.list.DateStickyHeader
import com.obvovan.ui.list.Section
import com.obvovan.ui.list.transactions.FilterData
import com.obvovan.ui.list.transactions.TransactionsDelegate
import java.time.LocalDate

/**
 * Loads transactions and transfers, sorts them newest first and groups them by date.
 */
class LoadMovementsUseCase(
    private val loadTransfersListUseCase: LoadTransfersListUseCase,
) {

    operator fun invoke(filterData: FilterData?): TransactionsDelegate.MovementsResult {
        val time = System.currentTimeMillis()

        val whereCondition = filterData?.whereCondition
        // The filter's whereCondition is joined into the SQL text with "and". For example, "amount
        // > 0" becomes "amount > 0 and trsc_available = 1"; a null filter keeps only the
        // availability check.
        val transactionsFrom =
            if (whereCondition != null) "$whereCondition and trsc_available = 1" else "trsc_available = 1"
        val transactionsObjs =
            (DataSource.getInstance().getAllRecords(
                "table_transactions",
                null,
                "$transactionsFrom and source <> 5 and source <> 1",
                "date desc, _id desc"
            ))
        Log.d("TimingResult ", "LoadMovementsUseCase step1, time: " + (System.currentTimeMillis() - time))

        // The !! throws if the query returns null, and mapNotNull drops records the mapper turns
        // into null.
        val transactions = transactionsObjs!!.mapNotNull { MovementsMapper.mapFromEntity(it) }
        Log.d("TimingResult ", "LoadMovementsUseCase step2, time: " + (System.currentTimeMillis() - time))

        val transfers = loadTransfersListUseCase(filterData)
        Log.d("TimingResult ", "LoadMovementsUseCase step3, time: " + (System.currentTimeMillis() - time))
        // Items sort by date, then by id, both descending. A Transfer uses its transactionFrom's
        // date and id, and items with a null key sort after all others.
        val sortedTransactionsList = (transactions + transfers)
            .sortedWith(
                compareByDescending<Any?> {
                    when (it) {
                        is Transaction -> it.date
                        is Transfer -> it.transactionFrom?.date
                        else -> null
                    }
                }.thenByDescending {
                    when (it) {
                        is Transaction -> it.id
                        is Transfer -> it.transactionFrom?.id
                        else -> null
                    }
                }
            )
        Log.d("TimingResult ", "LoadMovementsUseCase step4, time: " + (System.currentTimeMillis() - time))
        // A linked map keeps insertion order, so sections come out in the sorted, newest-first
        // order.
        val sections = linkedMapOf<LocalDate, MutableList<Any>>()
        // A Transfer without a transactionFrom date is filed under today's date. It joins today's
        // section if one already exists; otherwise a new section is appended wherever it is first
        // met.
        sortedTransactionsList.forEach { item ->
            val key = when (item) {
                is Transaction -> item.date
                is Transfer -> item.transactionFrom?.date ?: LocalDate.now()
                else -> LocalDate.now()
            }
            sections.getOrPut(key) { mutableListOf() }.add(item)
        }
        // Each date bucket becomes one Section headed by a DateStickyHeader.
        val result = sections.map { (date, items) ->
            Section(DateStickyHeader(date), items)
        }
        Log.d("TimingResult ", "LoadMovementsUseCase completed, time: " + (System.currentTimeMillis() - time))
        return TransactionsDelegate.MovementsResult(result)
    }
}
