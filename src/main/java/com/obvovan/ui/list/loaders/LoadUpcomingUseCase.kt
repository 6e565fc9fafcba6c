/*
 * Reads pending soonest operations joined with their planning rows, optionally narrowed by account
 * and date range, and maps them to domain objects. It then computes a per-currency total string
 * and groups the operations into sections by date. The related-data upload runs on the raw records
 * before mapping, and the total is taken from the flat list before grouping.
 */
package com.obvovan.ui.list.loaders

import android.util.Log
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.SoonestOperation
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.mapLocalDateToGmtTimestamp
import com.obvovan.data.mapper.SoonestMapper
import com.obvovan.domain.Currency
import com.obvovan.ui.list.DateStickyHeader
import com.obvovan.ui.list.Section
import com.obvovan.ui.list.transactions.FilterData
import com.obvovan.ui.list.transactions.TransactionsDelegate
import java.time.LocalDate

class LoadUpcomingUseCase {
    operator fun invoke(filterData: FilterData?): TransactionsDelegate.TransactionsResult {
        val now = System.currentTimeMillis()

        val where = StringBuilder()
        if (filterData != null) {
            val listAccounts = filterData.accounts
            if (listAccounts.isNotEmpty()) {
                // Clauses are joined with " and " only when something is already in the builder.
                if (where.isNotEmpty()) {
                    where.append(" and ")
                }
                // The same id list is used for both account columns, so a planning matches if
                // either its first or second account is selected.
                val objectsToString = Utils.getObjectsToString(listAccounts.map { it.id })
                val objectsToString2 = Utils.getObjectsToString(listAccounts.map { it.id })
                where.append("(pla.account_id in($objectsToString) or pla.account_id2 in($objectsToString2))")
            }
            if (filterData.periodInfo != null) {
                if (where.isNotEmpty()) {
                    where.append(" and ")
                }
                val timestampFrom = filterData.periodInfo.date1.mapLocalDateToGmtTimestamp()
                // Without an end date the range collapses to one day, with from equal to to.
                val timestampTo = filterData.periodInfo.date2?.mapLocalDateToGmtTimestamp() ?: timestampFrom
                where.append("date_modified >= $timestampFrom and date_modified <= $timestampTo")
            }
        }


        // An empty builder becomes null, so no stray " and " is appended to the status condition.
        val whereCondition = where.toString().ifEmpty { null }
        val soonestsRaw = DataSource.getInstance().getAllRecords(
            "table_soonest",
            " son join table_planning pla on son.planning_id = pla._id",
            " son.status in(0)${whereCondition?.let { " and $it" }.orEmpty()}",
            " son.date_modified,  son.planning_id"
        )
        // This fills related currency, planning and account data into the raw records in place,
        // before the mapper reads them.
        DataSource.getInstance().uploadingCurrencyAndPlanningAndAccountForSoonest(soonestsRaw, null)
        val soonestsDB = soonestsRaw.map {
            SoonestMapper.mapFromEntity(it as SoonestOperation)
        }

        val totalSum = totalSumByMappedSoonests(soonestsDB)

        // The section date is the transfer's source date, else the transaction date, else today.
        val soonests = soonestsDB.groupBy {
            (it.planningOperation.transfer?.transactionFrom?.date ?: it.planningOperation.transaction?.date) ?: LocalDate.now()
        }.map {
            Section(
                DateStickyHeader(it.key),
                it.value
            )
        }

        Log.d("TimingResult ", "LoadUpcomingUseCase completed, time: ${System.currentTimeMillis() - now}")
        return TransactionsDelegate.TransactionsResult(
            soonests,
            totalSum
        )
    }

    /**
     * Holds one currency's total and its operation count; the count orders the entries in the
     * total string.
     */
    data class TotalInfo(val currency: Currency, val sum: Double, val count: Int)
}
