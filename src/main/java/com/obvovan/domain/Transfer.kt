/*
 * Pairs a source and a destination transaction into one transfer and derives the exchange rate
 * between their amounts.
 */
package com.obvovan.domain

import kotlin.math.roundToInt

data class Transfer(
    var id: Int? = null,
    val name: String? = null,
    val transactionFrom: Transaction? = null,
    val transactionTo: Transaction? = null,
    val state: TransactionState? = null
) {
    // Rate rounded to three decimals; null when an amount is missing or the divisor is zero.
    fun exchangeRate(reversed: Boolean): String? {
        // Reversed divides the destination amount by the source amount: from 100 and to 250 gives
        // 250/100, times 1000 is 2500, back to 2.5.
        if (reversed) {
            return transactionFrom?.amount
                ?.takeIf { it != 0.0 }
                ?.let { from ->
                    transactionTo?.amount
                        ?.let { to ->
                            ((to / from) * 1000).roundToInt() / 1000f
                        }
                }?.toString()
        }
        // The default direction divides from by to, so the same pair gives 0.4; the Float string
        // drops trailing zeros.
        return transactionTo?.amount
            ?.takeIf { it != 0.0 }
            ?.let { to ->
                transactionFrom?.amount
                    ?.let { from ->
                        ((from / to) * 1000).roundToInt() / 1000f
                    }
            }?.toString()
    }
}
