/*
 * Loads pattern records with pattern_available = 1 from table_patterns, highest _id first, and
 * returns them as mapped template items in one section without a header.
 */
package com.obvovan.ui.list

import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.PatternOperation
import com.obvovan.data.TemplateMapper

class LoadTemplatesUseCase {

    operator fun invoke(): TransactionsDelegate.TemplatesResult {
        val dataSource = DataSource.getInstance()
        val whereCondition = "pattern_available = 1"
        val sortCondition = "_id desc"
        // The !! throws on a null result; the cast below throws on any record that is not a
        // PatternOperation.
        val sqliteObjectItems = dataSource.getAllRecords(
            "table_patterns", null,
            whereCondition, sortCondition
        )!!
        val mappedItems = sqliteObjectItems.map { sqliteObject ->
            val pattern = sqliteObject as PatternOperation
            TemplateMapper.mapFromEntity(pattern)
        }
        return TransactionsDelegate.TemplatesResult(
            listOf(Section(null, mappedItems))
        )
    }
}
