/*
 * Reads available pattern rows newest id first, casts each to PatternOperation, maps it with
 * TemplateMapper and returns the list as one section without a header.
 */
package com.obvovan.ui.list.loaders

import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.PatternOperation
import com.obvovan.data.mapper.TemplateMapper
import com.obvovan.ui.list.Section
import com.obvovan.ui.list.transactions.TransactionsDelegate

/**
 * Loads all templates without headers (flat list in one section).
 */
class LoadTemplatesUseCase {

    operator fun invoke(): TransactionsDelegate.TemplatesResult {
        // The !! throws if the query returns null, and the cast fails on any other record type.
        val items = DataSource.getInstance()
            .getAllRecords(
                "table_patterns",
                null,
                "pattern_available = 1",
                "_id desc"
            )!!
            .map { TemplateMapper.mapFromEntity(it as PatternOperation) }
        return TransactionsDelegate.TemplatesResult(listOf(Section(null, items)))
    }
}
