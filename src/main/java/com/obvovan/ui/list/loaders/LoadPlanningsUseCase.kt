/*
 * Reads every available planning row, ordered by date and then id, both descending. Each record is
 * cast to PlanningOperation, mapped with a null second argument, and put into a single section
 * without a header.
 */
package com.obvovan.ui.list.loaders

import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.obvovan.data.mapper.PlanningMapper
import com.obvovan.ui.list.Section
import com.obvovan.ui.list.transactions.TransactionsDelegate

/**
 * Loads all planned operations without headers (flat list in one section).
 */
class LoadPlanningsUseCase {

    operator fun invoke(): TransactionsDelegate.PlanningsResult {
        // The !! throws if the query returns null, and the cast throws on any other record type.
        val items = DataSource.getInstance()
            .getAllRecords(
                "table_planning",
                null,
                "plan_available = 1",
                "date desc, _id desc"
            )!!
            .map { PlanningMapper.mapFromEntity(it as PlanningOperation, null) }
        return TransactionsDelegate.PlanningsResult(listOf(Section(null, items)))
    }
}
