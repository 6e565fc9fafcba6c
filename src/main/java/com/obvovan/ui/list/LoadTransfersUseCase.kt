/*
 * Loads the transfers that match the active filter, maps them to domain objects and groups them
 * into date sections. It makes two DataSource queries: one for transfer records joined to their
 * transactions, and one for available transactions keyed by id. The mapper uses that map to
 * resolve each transfer's linked transactions.
 */
package com.obvovan.ui.list

import android.util.Log
import com.prilarix.vers2.adapters.filter.FilterSettings
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Transfer
import com.obvovan.data.TransferMapper

class LoadTransfersUseCase {
    operator fun invoke(activeFilter: FilterSettings?): TransactionsDelegate.TransfersResult {
        val start = System.currentTimeMillis()
        val additionalWhere = activeFilter?.whereCondition
        val transfers = DataSource.getInstance().getAllRecords(
                "table_transfer",
                " transfers join table_transactions transactions on ( transfers.transaction_id_from = transactions._id or  transfers.transaction_id_to = transactions._id)",
                "trsf_available = 1${additionalWhere?.let {
                    " and ${
                        additionalWhere.replace(
                            "lower(name) like",
                            "lower(transfers.name) like"
                        )
                    }"
                } ?: ""}",
                "transfers._id",
                " transactions.date desc, transfers._id desc"
            )
        // Here the filter text is used unchanged, because this query reads table_transactions
        // alone.
        val transactionsMap =
            DataSource.getInstance().getAllRecords(
                "table_transactions",
                "source = 1${additionalWhere?.let { " and $it" } ?: ""} and trsc_available = 1 order by date desc, _id desc"
            ).associateBy { it.objectId }
        val mappedTransfers = transfers!!.map { TransferMapper.mapFromEntity(it as Transfer, transactionsMap) }
        // Sections follow the order in which each date first appears in the mapped list, because
        // groupBy keeps insertion order.
        val result = mappedTransfers.groupBy { it.transactionFrom!!.date }.map {
            Section(DateStickyHeader(it.key), it.value)
        }
        // Logs the time both queries and the mapping took, in milliseconds.
        Log.d("PerfTest", "loading time: ${System.currentTimeMillis() - start}")
        return TransactionsDelegate.TransfersResult(result)
    }
}
