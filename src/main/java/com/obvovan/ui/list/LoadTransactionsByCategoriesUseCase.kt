/*
 * Builds the per-category breakdown of one transaction type. It queries table_transactions for
 * available transactions of that type with source 0, limited to the category subtree and an
 * optional filter condition. It then groups them first by account currency and then by the
 * category directly under parentCategory. For the Categories report each currency section holds
 * rows scaled against the largest category; otherwise it holds pie slices, with small ones folded
 * into one. The same mapped list also yields the totals and the date-grouped sections, and all
 * three are returned together.
 */
package com.obvovan.ui.list

import android.util.Log
import com.prilarix.vers2.adapters.filter.FilterSettings
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Transaction
import com.obvovan.data.TransactionMapper
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType
import com.obvovan.ui.list.items.pieChartColorByIndex

class LoadTransactionsByCategoriesUseCase {

    operator fun invoke(
        activeFilter: FilterSettings?,
        transactionType: TransactionType,
        transactionsReport: TransactionsReport,
        parentCategory: Category? = null,
    ): TransactionsDelegate.TransactionsByCategoriesResult {
        val dataSource = DataSource.getInstance()
        // A null parentCategory passes id 0; the returned string is placed inside the in( ) clause
        // below, so it has to be valid SQL list text.
        val categoryChildsIds = dataSource
            .getCategoryChildsIdsWithCurrentToString(parentCategory?.id ?: 0, true)
        val startTime = System.currentTimeMillis()
        val typeWhere = "type = ${transactionType.id}"
        val sourceWhere = "source = 0"
        val datesFilterValue = activeFilter?.whereCondition
        // With no filter or a null condition this is empty, so only type, source, category and
        // availability constrain the query.
        val datesFilterCondition = datesFilterValue?.let { " and " + it } ?: ""
        val availableCondition = "trsc_available = 1"
        val categoryCondition = "category_id in( $categoryChildsIds)"
        val whereConditions =
            "$typeWhere and $sourceWhere and $categoryCondition$datesFilterCondition and $availableCondition"
        val sortCondition = "date desc, _id desc"

        // set date and parentCategory filter
        val sqliteObjectItems = dataSource.getAllRecords(
            "table_transactions",
            "$whereConditions order by $sortCondition"
        )
        // Logs the milliseconds spent on the query alone; the log near the end covers the whole
        // method.
        Log.d(
            "TimingResult ",
            "TimingResult - point 1 - ${javaClass.name} ${System.currentTimeMillis() - startTime}"
        )
        // The !! throws if the query returns null, and the cast throws on any record that is not a
        // Transaction.
        val mappedTransactions = sqliteObjectItems!!.map { sqliteObject ->
            sqliteObject as Transaction
            TransactionMapper.mapFromEntity(sqliteObject)
        }

        // The outer key is the account currency. A transaction whose account or currency is null
        // forms a null key, and the !! on that key below then throws. Finished sections are sorted
        // so the currencies with the most rows come first.
        val allSections = mappedTransactions
            .groupBy { transaction -> transaction.account?.currency }
            .map { currencyTransactions ->
                val groupedTransactions = currencyTransactions.value
                    .groupBy { transaction ->
                        transaction.category?.parentCategoryAbove(parentCategory)
                    }
                    .map { categorySum ->
                        val category = categorySum.key
                        // Keys come from parentCategoryAbove, so transactions in deeper
                        // subcategories add to their ancestor right under parentCategory. A
                        // transaction without a category gives a null key and category!! throws.
                        // Both percent fields are filled in further down.
                        CategoryInfo(
                            category = category!!,
                            currency = currencyTransactions.key!!,
                            amountType = transactionType,
                            total = categorySum.value.sumOf { it.amount ?: 0.0 },
                            totalPercent = 0.0,
                            relativeTotalPercent = 0.0,
                        )
                    }
                    .sortedByDescending { it.total }
                // This sum is the denominator for totalPercent. groupBy never yields an empty
                // group, so maxOf below always has at least one value.
                var categoriesWithParentsTotal = 0.0
                for (item in groupedTransactions) categoriesWithParentsTotal += item.total
                val maxParentCategorySum = groupedTransactions.maxOf { it.total }
                // small slices are merged later, so they all share the color of the first small slice
                var firstSmallItemIndex = -1
                // Rows are sorted by total descending, so with positive totals, once one slice
                // falls below the threshold, the rest do too. With totals 50, 45, 3 and 2, the
                // percents are 50, 45, 3 and 2. firstSmallItemIndex becomes 2, and both small
                // slices take color index 2.
                val mappedItems = groupedTransactions.mapIndexed { i, item ->
                    val totalPercent = item.total / categoriesWithParentsTotal * 100
                    // The resulting list holds CategoryInfo rows for the Categories report and
                    // PieChartDataItem rows for any other report.
                    if (transactionsReport == TransactionsReport.Categories) {
                        // Each row gets its total relative to the largest category. With totals
                        // 60, 30 and 10, they get 100, 50 and about 16.7.
                        val relativeTotalPercent = item.total / maxParentCategorySum * 100
                        item.copy(
                            totalPercent = totalPercent,
                            relativeTotalPercent = relativeTotalPercent
                        )
                    } else {
                        if (totalPercent < MIN_PERCENT_TO_DISPLAY && firstSmallItemIndex == -1) {
                            firstSmallItemIndex = i
                        }
                        val colorIndex = if (totalPercent < MIN_PERCENT_TO_DISPLAY) firstSmallItemIndex else i
                        PieChartDataItem(
                            color = pieChartColorByIndex(colorIndex),
                            category = item.category,
                            currency = item.currency,
                            total = item.total,
                            percent = totalPercent,
                        )
                    }
                }
                currencyTransactions.key!! to mappedItems
            }
            .map { pair ->
                if (transactionsReport == TransactionsReport.PieChart) {
                    // slices below MIN_PERCENT_TO_DISPLAY are merged into a single one
                    val pieChartItems = mutableListOf<PieChartDataItem>()
                    var otherItem: PieChartDataItem? = null
                    for (item in pair.second.filterIsInstance<PieChartDataItem>()) {
                        if (item.percent >= MIN_PERCENT_TO_DISPLAY) {
                            pieChartItems.add(item)
                            continue
                        }
                        // The merged slice is a copy of the first small slice, so it keeps that
                        // slice's category, total and color, and only percent accumulates. Slices
                        // of 3 and 2 percent become one 5 percent slice carrying the 3 percent
                        // slice's category.
                        otherItem = if (otherItem == null) {
                            item
                        } else {
                            otherItem.copy(percent = otherItem.percent + item.percent)
                        }
                    }
                    if (otherItem != null) {
                        pieChartItems.add(otherItem)
                    }
                    // The chart summary comes first, then every row including the small ones
                    // listed individually, then a strong divider.
                    Section(
                        CurrencyStickyHeader(pair.first),
                        listOf(PieChartInfo(pieChartItems)) + pair.second + Divider.Strong
                    )
                } else {
                    Section(
                        CurrencyStickyHeader(pair.first), pair.second + Divider.Strong
                    )
                }
            }.sortedByDescending { it.items.size }

        val totalInfo = totalSumByMappedTransactions(mappedTransactions)

        // groupBy keeps first-seen key order and the query sorts by date descending, so date
        // sections run newest first, each in _id-descending order.
        val groups = mappedTransactions
            .groupBy { it.date }
            .map { group ->
                Section(
                    DateStickyHeader(group.key),
                    group.value
                )
            }
        Log.d(
            "TimingResult",
            "LoadTransactionsByCategoriesUseCase completed, time: ${System.currentTimeMillis() - startTime}"
        )

        return TransactionsDelegate.TransactionsByCategoriesResult(
            items = allSections, dateGroups = groups, totalInfo = totalInfo
        )
    }

    companion object {
        /**
         * Percent of a currency's total below which a pie slice is folded into the merged slice.
         */
        private const val MIN_PERCENT_TO_DISPLAY = 4.0
    }
}
