/*
 * Turns the transfer list into date-headed sections keyed by the date of each transfer's source
 * transaction. It logs the elapsed time and returns the sections in a TransfersResult.
 */
package com.obvovan.ui.list.loaders

import android.util.Log
import com.obvovan.ui.list.DateStickyHeader
import com.obvovan.ui.list.Section
import com.obvovan.ui.list.transactions.FilterData
import com.obvovan.ui.list.transactions.TransactionsDelegate

class LoadTransfersUseCase(
    private val loadTransfersListUseCase: LoadTransfersListUseCase
) {
    operator fun invoke(
        filterData: FilterData?
    ): TransactionsDelegate.TransfersResult {
        val now = System.currentTimeMillis()
        val list = loadTransfersListUseCase(filterData)
        // groupBy keeps the order in which keys first appear, so sections follow the list's
        // descending date order. A transfer without a source transaction throws.
        val time = list.groupBy {
            it.transactionFrom!!.date
        }.map {
            Section(
                DateStickyHeader(it.key),
                it.value
            )
        }

        Log.d("PerfTest", "loading time: ${System.currentTimeMillis() - now}")
        return TransactionsDelegate.TransfersResult(
            time
        )
    }
}
