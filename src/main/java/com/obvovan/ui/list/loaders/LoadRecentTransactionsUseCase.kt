/*
 * Returns the latest movements as one header-less section. It takes up to lastCount transactions
 * with source 0, adds transfers fetched with the same count, sorts the merged list newest first
 * and trims it to lastCount. The timing logs reuse the LoadMovementsUseCase text.
 */
package com.obvovan.ui.list.loaders

import android.util.Log
import com.prilarix.vers2.sqlite.DataSource
import com.obvovan.data.mapper.MovementsMapper
import com.obvovan.domain.Transaction
import com.obvovan.domain.Transfer
import com.obvovan.ui.list.Section
import com.obvovan.ui.list.transactions.TransactionsDelegate

class LoadRecentTransactionsUseCase(
    private val loadTransfersListUseCase: LoadTransfersListUseCase,
) {

    operator fun invoke(lastCount: Int = 3): TransactionsDelegate.RecentTransactionsResult {
        val time = System.currentTimeMillis()

        // LIMIT is appended to the order clause, so the database returns at most lastCount rows.
        val transactionsObjs =
            (DataSource.getInstance().getAllRecords(
                "table_transactions",
                null,
                "trsc_available = 1 and source = 0",
                "date desc, _id desc LIMIT $lastCount"
            ))
        Log.d("TimingResult ", "LoadMovementsUseCase step1, time: " + (System.currentTimeMillis() - time))

        val transactions = transactionsObjs!!.mapNotNull { MovementsMapper.mapFromEntity(it) }
        Log.d("TimingResult ", "LoadMovementsUseCase step2, time: " + (System.currentTimeMillis() - time))

        // A null filter is passed, so the transfer loader receives the count as its only
        // restriction.
        val transfers = loadTransfersListUseCase(null, lastCount)
        Log.d("TimingResult ", "LoadMovementsUseCase step3, time: " + (System.currentTimeMillis() - time))
        // The sort matches LoadMovementsUseCase: date, then id, both descending, with a Transfer
        // keyed by its transactionFrom.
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
        Log.d("TimingResult ", "LoadMovementsUseCase completed, time: " + (System.currentTimeMillis() - time))
        // Both sources can supply items, so the merged list is trimmed. For example, with
        // lastCount 3, three transactions plus two transfers give five items, and the newest three
        // are kept.
        return TransactionsDelegate.RecentTransactionsResult(Section(null, sortedTransactionsList.take(lastCount)))
    }
}
