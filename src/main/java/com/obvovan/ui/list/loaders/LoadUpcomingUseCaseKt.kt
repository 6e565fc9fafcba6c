/*
 * Totals planned soonest amounts per currency, with expenses counted as negative, and sorts
 * currencies by operation count. The totals are joined into one display string, and "-.--" is
 * returned when nothing remains.
 */
@file:JvmName("LoadUpcomingUseCaseKt")

package com.obvovan.ui.list.loaders

import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Soonest
import com.obvovan.domain.TransactionType

fun totalSumByMappedSoonests(mappedSoonests: List<Soonest>): String {
    val mappedByCurrency: MutableMap<Int?, MutableList<Soonest>> = mutableMapOf()
    for (transfer in mappedSoonests) {
        // The key can be null: soonests without a transaction or currency, such as transfer-only
        // plans, all share the null group.
        mappedByCurrency.getOrPut(transfer.planningOperation.transaction?.account?.currency?.id) { mutableListOf() }.add(transfer)
    }
    return mappedByCurrency.values.map {
        // The group without a currency is dropped here and removed by filterNotNull, so it never
        // appears in the string.
        val currency = it.first().planningOperation.transaction?.account?.currency ?: return@map null
        val sum = it.sumOf { soonest ->
            val sum = soonest.planningOperation.transaction?.amount ?: 0.0
            // For example, a 50 expense and a 20 income in one currency give a total of -30.
            if (soonest.planningOperation.transaction?.type == TransactionType.Expense) -sum else sum
        }
        LoadUpcomingUseCase.TotalInfo(currency, sum, it.size)
    }.filterNotNull().sortedByDescending { it.count }.joinToString(",   ") {
        "${Utils.getDecimalFormat3Char().format(it.sum)} ${it.currency.symbol}"
    }.ifEmpty {
        "-.--"
    }
}
