/*
 * Holds an amount with its currency and renders it as formatted amount, space, currency.
 */
package com.obvovan.ui.overview

import com.obvovan.presentation.AmountFormatter

data class Balance(val currency: String, val amount: Double) {
    fun toDisplay() : String {
        return "${AmountFormatter.format(amount)} $currency"
    }
}
