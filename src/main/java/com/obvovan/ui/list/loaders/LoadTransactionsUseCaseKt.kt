/*
 * Adds up transaction amounts per currency and formats each total with its currency symbol into
 * one display string. Currencies with more transactions come first, and "-.--" is returned for an
 * empty list.
 */
@file:JvmName("LoadTransactionsUseCaseKt")

package com.obvovan.ui.list.loaders

import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Transaction

fun totalSumByMappedTransactions(mappedTransactions: List<Transaction>): String {
    val mappedByCurrency: MutableMap<Int?, MutableList<Transaction>> = mutableMapOf()
    for (transfer in mappedTransactions) {
        // The account is non-null asserted, so a transaction without an account throws here rather
        // than being skipped.
        mappedByCurrency.getOrPut(transfer.account!!.currency.id) { mutableListOf() }.add(transfer)
    }
    return mappedByCurrency.values.map {
        val currency = it.first().account!!.currency
        // A null amount counts as zero, so it still adds to the count but not to the sum.
        val sum = it.sumOf { soonest ->
            soonest.amount ?: 0.0
        }
        LoadTransactionsUseCase.TotalInfo(currency, sum, it.size)
    }.sortedByDescending { it.count }.joinToString(",   ") {
        "${Utils.getDecimalFormat3Char().format(it.sum)} ${it.currency.symbol}"
    }.ifEmpty {
        "-.--"
    }
}
