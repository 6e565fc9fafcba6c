/*
 * Loads transfers by querying transfer rows joined to their transactions and reading the matching
 * transaction rows separately. It then maps each transfer row to a domain Transfer, using those
 * transaction rows looked up by id. The filter's where clause and the optional row limit are
 * applied to both queries.
 */
package com.obvovan.ui.list.loaders

import com.prilarix.vers2.sqlite.DataSource
import com.obvovan.data.mapper.TransferMapper
import com.obvovan.domain.Transfer
import com.obvovan.ui.list.transactions.FilterData

class LoadTransfersListUseCase {
    /**
     * With a null filterData, no extra condition is added and only the availability flags filter
     * rows; lastCount limits how many rows are read.
     */
    operator fun invoke(filterData: FilterData?, lastCount: Int? = null): List<Transfer> {
        var query = ""
        val whereCondition = filterData?.whereCondition
        if (whereCondition != null) {
            // The joined query needs the name column qualified with the transfers alias
            query += " and " + whereCondition.replace(
                oldValue = "lower(name) like",
                newValue = "lower(transfers.name) like",
                ignoreCase = false
            )
        }

        val listTransfers = mutableListOf<Transfer>()
        // The join matches a transaction on either the source or the destination side, so the
        // filter condition can hit either transaction of a transfer.
        val transfersRaw = DataSource.getInstance().getAllRecords(
            "table_transfer",
            " transfers join table_transactions transactions on ( transfers.transaction_id_from = transactions._id or  transfers.transaction_id_to = transactions._id)",
            "trsf_available = 1$query",
            "transfers._id",
            " transactions.date desc, transfers._id desc" + if (lastCount != null) " limit $lastCount" else ""
        )

        // Transaction rows are keyed by objectId so the mapper can find each transfer's from and
        // to transactions; the filter is appended unchanged here because this query has no alias.
        val transactions = DataSource.getInstance().getAllRecords(
            "table_transactions",
            "source = 1${whereCondition?.let { " and $it" }.orEmpty()} and trsc_available = 1 order by date desc, _id desc" + if (lastCount != null) " limit ${
                lastCount * 4
            }" else ""
        ).associateBy { it.objectId }

        transfersRaw.mapTo(listTransfers) {
            // Each raw record is cast to the SQLite Transfer type, so a record of another type
            // throws a ClassCastException.
            val transfer = TransferMapper.mapFromEntity(it as com.prilarix.vers2.sqlite.objects.Transfer, transactions)
            transfer
        }

        return listTransfers
    }
}
