/*
 * Loads planning records with plan_available = 1 from table_planning, newest date first with _id
 * breaking ties, and returns them as mapped items in a single section without a header.
 */
package com.obvovan.ui.list

import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.obvovan.data.PlanningMapper

class LoadPlanningsUseCase {

    operator fun invoke(): TransactionsDelegate.PlanningsResult {
        val dataSource = DataSource.getInstance()
        val whereCondition = "plan_available = 1"
        val sortCondition = "date desc, _id desc"
        // The !! throws if getAllRecords returns null; an empty result still yields one section
        // with no items.
        val sqliteObjectItems = dataSource.getAllRecords(
            "table_planning", null,
            whereCondition, sortCondition
        )!!
        val mappedItems = sqliteObjectItems.map { sqliteObject ->
            val planning = sqliteObject as PlanningOperation
            PlanningMapper.mapFromEntity(planning, null)
        }
        return TransactionsDelegate.PlanningsResult(
            listOf(Section(null, mappedItems))
        )
    }
}
