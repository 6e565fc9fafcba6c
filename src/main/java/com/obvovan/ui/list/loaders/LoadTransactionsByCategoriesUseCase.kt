/*
 * Builds a per-currency category breakdown of the transactions of one type, either as category
 * rows with percentages or as pie-chart data, plus a by-date list of the same transactions. invoke
 * queries the transactions table once through DataSource and maps the rows to domain transactions.
 * It groups them by account currency, then by the category just below parentCategory, which
 * parentCategoryAbove finds. Category totals are sorted largest first and turned into percentages
 * of the currency total. The pie-chart path also folds small or surplus slices into one. When
 * nothing matches, Categories and PieChart reports get fixed hard-coded sections flagged empty
 * instead of empty lists.
 */
package com.obvovan.ui.list.loaders

import android.util.Log
import androidx.compose.ui.graphics.Color
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Transaction
import com.obvovan.data.mapper.TransactionMapper
import com.obvovan.domain.Category
import com.obvovan.domain.Currency
import com.obvovan.domain.TransactionType
import com.obvovan.ui.list.CategoryInfo
import com.obvovan.ui.list.CurrencyStickyHeader
import com.obvovan.ui.list.DateStickyHeader
import com.obvovan.ui.list.Divider
import com.obvovan.ui.list.Section
import com.obvovan.ui.list.items.PieChartDataItem
import com.obvovan.ui.list.items.PieChartInfo
import com.obvovan.ui.list.items.pieChartColorByIndex
import com.obvovan.ui.list.transactions.FilterData
import com.obvovan.ui.list.transactions.TransactionsDelegate.TransactionsByCategoriesResult
import com.obvovan.ui.list.transactions.TransactionsReport
import com.google.firebase.crashlytics.FirebaseCrashlytics

class LoadTransactionsByCategoriesUseCase {

    private companion object {
        /**
         * Default slice threshold in percent. In the pie-chart path, any category below this share
         * takes a shared color and is folded into the final slice.
         */
        private const val MIN_PERCENT_TO_DISPLAY = 4.0
    }

    /**
     * Each call runs the query again. A null parentCategory passes id 0 to the child-id lookup and
     * groups by top-level category. A null itemsToDisplay puts no limit on the number of slices.
     */
    operator fun invoke(
        filterData: FilterData?,
        transactionType: TransactionType,
        transactionsReport: TransactionsReport,
        parentCategory: Category? = null,
        minPercentToDisplay: Double = MIN_PERCENT_TO_DISPLAY,
        itemsToDisplay: Int? = null,
    ): TransactionsByCategoriesResult {
        // The returned string is interpolated directly inside the SQL in( ) clause of the query
        // below.
        val categoryIds = DataSource.getInstance().getCategoryChildsIdsWithCurrentToString(
            parentCategory?.id ?: 0,
            true,
        )
        val timeStart = System.currentTimeMillis()
        // The filter's condition is prefixed with " and " so it chains onto the fixed clauses.
        // With no filter or no whereCondition, nothing is added.
        val filter = filterData?.whereCondition?.let { " and $it" } ?: ""
        // Rows come newest date first, then highest _id. groupBy keeps first-seen order, so this
        // ordering is what makes date sections and currency ties come out newest first.
        val dbTransactions = DataSource.getInstance().getAllRecords(
            "table_transactions",
            "type = ${transactionType.id} and source = 0 and category_id in( $categoryIds)$filter and trsc_available = 1 order by date desc, _id desc"
        )
        Log.d(
            "TimingResult ",
            "TimingResult - point 1 - " + javaClass.name + " " + (System.currentTimeMillis() - timeStart)
        )
        // Every record is cast to Transaction before mapping, so getAllRecords must yield only
        // that type for this table.
        val transactions = dbTransactions.map { TransactionMapper.mapFromEntity(it as Transaction) }
        val sections =
            transactions.groupBy { it.account?.currency }.map { (currency, transactions) ->
                val allYieldTransactions = transactions.groupBy { it.category?.parentCategoryAbove(parentCategory) }
                    .map { (category, transactions) ->
                        CategoryInfo(
                            category = category!!,
                            currency = currency!!,
                            transactionType = transactionType,
                            percent = 0.0,
                            total = transactions.sumOf { it.amount ?: 0.0 },
                            maxPercent = 0.0
                        )
                    }
                // Largest total comes first, so index 0 is the biggest category. The color indices
                // and the itemsToDisplay cutoff both rely on this order.
                val sortedAllYieldTransactions = allYieldTransactions.sortedByDescending { it.total }
                val allYieldTransactionsTotal = sortedAllYieldTransactions.sumOf { it.total }
                // groupBy never yields an empty group, so each currency has at least one category
                // and maxOf always has a value.
                val maxValue = sortedAllYieldTransactions.maxOf { it.total }
                // Holds the index of the first category under minPercentToDisplay. The list is
                // sorted descending, so later items are under it too, and all of them reuse this
                // index for their color. Example with threshold 4: percents 50, 30, 15, 3, 2 set
                // it to 3, so the 3% and 2% items both take color 3.
                var indexOfFirstMinValue = -1

                val reportedItems = sortedAllYieldTransactions.mapIndexed { index, cat ->
                    when (transactionsReport) {
                        TransactionsReport.Categories -> {
                            // Example: totals 60, 30 and 10 give 60%, 30% and 10%. All three items
                            // get maxPercent 60. A zero sum gives 0% instead of dividing.
                            val percent = if (allYieldTransactionsTotal == 0.0) {
                                0.0
                            } else {
                                cat.total / allYieldTransactionsTotal * 100
                            }

                            cat.copy(
                                percent = percent,
                                maxPercent = if (allYieldTransactionsTotal == 0.0) {
                                    0.0
                                } else {
                                    maxValue / allYieldTransactionsTotal * 100
                                },
                            )
                        }
                        else -> {
                            // This branch serves PieChart and any other report type. Zero divided
                            // by a zero total gives NaN, which is reported to Crashlytics and
                            // replaced by 0 so the chart gets a finite value.
                            var percent = cat.total / allYieldTransactionsTotal * 100
                            if (percent.isNaN()) {
                                FirebaseCrashlytics.getInstance().recordException(
                                    IllegalArgumentException(
                                        "PieChartDataItem percent is NaN, totalOfTotals: $allYieldTransactionsTotal, " +
                                            "total: ${cat.total}"
                                    )
                                )
                                percent = 0.0
                            }
                            if (percent < minPercentToDisplay && indexOfFirstMinValue == -1) {
                                indexOfFirstMinValue = index
                            }
                            // All items below the threshold share the color of the first such item
                            PieChartDataItem(
                                color = pieChartColorByIndex(
                                    if (percent < minPercentToDisplay) indexOfFirstMinValue else index
                                ),
                                percent = percent,
                                category = cat.category,
                                currency = cat.currency,
                                total = cat.total,
                            )
                        }
                    }
                }
                // The currency is paired with its rows so the next map can build the section
                // header from it.
                Pair(currency!!, reportedItems)
            }.map { section ->
                when {
                    // Reports other than PieChart list the rows followed by a strong divider, with
                    // no chart item.
                    transactionsReport != TransactionsReport.PieChart -> Section(
                        item = CurrencyStickyHeader(section.first),
                        items = section.second + Divider.Strong,
                    )
                    else -> {
                        // Keeps slices that reach the threshold and lie within the first
                        // itemsToDisplay positions. Every other slice is folded into one: the
                        // first rejected item, with its percent raised by each later rejected
                        // percent. Its category, color and total stay those of that first item.
                        // Example: percents 50, 30, 15, 3, 2 with threshold 4 and itemsToDisplay 2
                        // keep 50 and 30, and fold the rest into the 15% item at 20%.
                        var biggieDataItem: PieChartDataItem? = null
                        val filteredChartItems = mutableListOf<PieChartDataItem>()
                        section.second.filterIsInstance<PieChartDataItem>().forEachIndexed { index, dataItem ->
                            if (dataItem.percent >= minPercentToDisplay
                                && index < itemsToDisplay ?: Int.MAX_VALUE) {
                                filteredChartItems.add(dataItem)
                            } else {
                                biggieDataItem = biggieDataItem?.copy(percent = biggieDataItem!!.percent + dataItem.percent)
                                    ?: dataItem
                            }
                        }
                        // The folded slice, if any, goes last so the chart ends with it.
                        biggieDataItem?.let {
                            filteredChartItems.add(it)
                        }
                        val chart = PieChartInfo(
                            pieChartDataItems = filteredChartItems,
                        )
                        // The chart comes first, then the full unfolded list of rows, then the
                        // divider.
                        Section(
                            item = CurrencyStickyHeader(section.first),
                            items = listOf(chart) + section.second + Divider.Strong,
                        )
                    }
                }
            }.sortedByDescending {
                // Currencies with more rows come first. The sort is stable, so equal sizes keep
                // their query order.
                it.items.size
            }

        val totalInfo = totalSumByMappedTransactions(transactions)

        // Date groups follow the query's order, newest first, and hold the transactions themselves
        // rather than category rows.
        val dateSections =
            transactions.groupBy { it.date }.map {
                Section(
                    item = DateStickyHeader(it.key),
                    items = it.value
                )
            }

        Log.d(
            "TimingResult",
            "LoadTransactionsByCategoriesUseCase completed, time: ${System.currentTimeMillis() - timeStart}"
        )
        // Both section lists come from the same transactions, so they are empty together only when
        // the query found nothing. Other report types fall through to the last branch with empty
        // lists and empty = false.
        return if (sections.isEmpty() && dateSections.isEmpty() &&
            transactionsReport == TransactionsReport.PieChart
        ) {
            // One hard-coded item is reused for every slice; only its percent changes in the
            // copies below.
            val biggiePieDataItem = PieChartDataItem(
                Color.Black,
                50.0,
                Category(
                    21,
                    "Еда",
                    null,
                    TransactionType.Expense
                ),
                Currency(
                    13,
                    "Российский рубль",
                    "₽",
                    ""
                ),
                123.0,
                true,
            )
            // The six percents add up to 100, and the same items are listed again after the chart.
            val pieItems = listOf(
                biggiePieDataItem.copy(percent = 35.0),
                biggiePieDataItem.copy(percent = 25.0),
                biggiePieDataItem.copy(percent = 15.0),
                biggiePieDataItem.copy(percent = 10.0),
                biggiePieDataItem.copy(percent = 10.0),
                biggiePieDataItem.copy(percent = 5.0),
            )
            val demoSection = Section(
                item = CurrencyStickyHeader(
                    currency = Currency(
                        13,
                        "Российский рубль",
                        "₽",
                        ""
                    ),
                    empty = true,
                ),
                items = listOf(
                    PieChartInfo(
                        pieChartDataItems = pieItems,
                        empty = true,
                    )
                ) + pieItems
            )
            // The pie-chart fallback shows the literal "-.--" total instead of totalInfo.
            TransactionsByCategoriesResult(
                categoriesByCurrencySections = listOf(demoSection),
                sections = emptyList(),
                total = "-.--",
                empty = true,
            )
        } else if (sections.isEmpty() && dateSections.isEmpty() &&
            transactionsReport == TransactionsReport.Categories
        ) {
            val demoCategorySection = Section(
                item = CurrencyStickyHeader(
                    currency = Currency(
                        13,
                        "Российский рубль",
                        "₽",
                        ""
                    ),
                    empty = true,
                ),
                items = listOf(
                    CategoryInfo(
                        category = Category(21, "Еда", null, TransactionType.Expense),
                        currency = Currency(13, "Российский рубль", "₽", ""),
                        transactionType = TransactionType.Expense,
                        percent = 50.0,
                        total = 123.0,
                        maxPercent = 50.0,
                        empty = true,
                    ),
                    Divider.Strong,
                ),
            )
            // Unlike the pie-chart case, the total here still comes from
            // totalSumByMappedTransactions.
            TransactionsByCategoriesResult(
                categoriesByCurrencySections = listOf(demoCategorySection),
                sections = emptyList(),
                total = totalInfo,
                empty = true,
            )
        } else {
            TransactionsByCategoriesResult(
                categoriesByCurrencySections = sections,
                sections = dateSections,
                total = totalInfo,
                empty = false,
            )
        }
    }
}

/**
 * Climbs the parent chain until it reaches a category whose parent equals the given one, or a
 * root. Example with A > B > C: C with parent A gives B, and C with parent null gives A. A parent
 * that is not on the chain also yields the root A, and passing C itself returns C.
 */
fun Category.parentCategoryAbove(parent: Category?): Category = when {
    this == parent -> this
    this.parent == parent -> this
    this.parent == null -> this
    else -> this.parent!!.parentCategoryAbove(parent)
}
