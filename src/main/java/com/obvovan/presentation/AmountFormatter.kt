/*
 * Formats amounts with exactly two decimals, a dot for the decimal point and spaces grouping
 * thousands, so 1234567.891 becomes "1 234 567.89".
 */
package com.obvovan.presentation

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object AmountFormatter {
    @JvmStatic
    fun format(amount: Double): String {
        val decimalFormatSymbols = DecimalFormatSymbols(Locale.US).apply {
            groupingSeparator = ' '
        }
        return DecimalFormat("#,##0.00", decimalFormatSymbols).format(amount)
    }
}
