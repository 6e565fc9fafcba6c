/*
 * Builds one summary string from a list of transactions: it groups them by currency id, sums each
 * group's amounts, puts groups with more transactions first and joins the formatted sums with
 * their currency symbols.
 */
@file:JvmName("LoadTransactionsUseCaseKt")

package com.obvovan.ui.list

import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Transaction

fun totalSumByMappedTransactions(mappedTransactions: List<Transaction>): String {
    val total = mappedTransactions.groupBy { it.account!!.currency.id }.map {
        val currency = it.value.first().account!!.currency
        // A null amount counts as 0.0, but it still adds to the group's count.
        val sum = it.value.sumOf { transaction -> transaction.amount ?: 0.0 }
        LoadTransactionsUseCase.TotalInfo(
            currency = currency,
            sum = sum,
            count = it.value.size
        )
    }
        .sortedByDescending { totalInfo -> totalInfo.count }
        .joinToString(",   ") {
            Utils
                .getDecimalFormat3Char()
                .format(it.sum) + " " + it.currency.symbol
        }
    // With no transactions the joined string is empty, so the placeholder "-.--" is shown instead.
    return total.ifEmpty { "-.--" }
}
