/*
 * Turns the platform's ICU currency data into domain Currency objects with id 0, only on API level
 * N and above; older devices get null or an empty collection. getPossibleDefaultCurrency picks the
 * currency of the app's default system locale, and getAllSystemCurrencies lists every available
 * one. Both upper-case the first letter of the display name.
 */
package com.obvovan.data.currencies

import android.os.Build

import com.prilarix.vers2.ui.MyApplication
import com.obvovan.domain.Currency

object SystemCurrencies {

    fun getPossibleDefaultCurrency(): Currency? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val c = android.icu.util.Currency.getInstance(MyApplication.defaultSystemLocale)
            if (c != null) {
                var displayName = c.displayName
                if (displayName.isNotEmpty()) {
                    displayName =
                        displayName[0].toString().uppercase() + displayName.substring(startIndex = 1)
                }
                var symbol = c.symbol
                // For this code the ICU symbol is replaced by the code itself, so the default
                // currency shows its code as its symbol.
                if (c.currencyCode == "BYN") {
                    symbol = "BYN"
                }
                Currency(
                    id = 0,
                    name = displayName,
                    symbol = symbol,
                    code = c.currencyCode,
                )
            } else {
                null
            }
        } else {
            null
        }
    }

    fun getAllSystemAndroidCurrencies(): Set<android.icu.util.Currency> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            android.icu.util.Currency.getAvailableCurrencies()
        } else {
            emptySet()
        }
    }

    fun getAllSystemCurrencies(): List<Currency> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val availableCurrencies: Set<android.icu.util.Currency> =
                android.icu.util.Currency.getAvailableCurrencies()

            // Sorting uses the raw display name, before capitalization; entries whose display name
            // equals their symbol are dropped.
            availableCurrencies.sortedBy {
                it.displayName
            }.filter {
                it.displayName != it.symbol
            }.map {
                // Only the first character is upper-cased, e.g. "euro" becomes "Euro"; the rest
                // stays as is.
                var displayName = it.displayName
                if (displayName.isNotEmpty()) {
                    displayName =
                        displayName[0].toString().uppercase() + displayName.substring(startIndex = 1)
                }
                Currency(
                    id = 0,
                    name = displayName,
                    symbol = it.symbol,
                    code = it.currencyCode,
                )
            }
        } else {
            listOf()
        }
    }
}
