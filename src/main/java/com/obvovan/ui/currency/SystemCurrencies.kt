/*
 * Turns the platform's ICU currency data into domain Currency values with id 0 and a capitalized
 * display name. Both functions need API level 24 or later; on older devices they return null or an
 * empty list.
 */
package com.obvovan.ui.currency

import android.os.Build

import com.prilarix.vers2.ui.MyApplication
import com.obvovan.domain.Currency

import java.util.Locale

object SystemCurrencies {
    fun getPossibleDefaultCurrency(): Currency? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The currency comes from the default system locale held by MyApplication.
            val instance = android.icu.util.Currency.getInstance(MyApplication.defaultSystemLocale)

            return instance?.let {
                Currency(
                    0,
                    it.displayName.replaceFirstChar { it.uppercase(Locale.ROOT) },
                    it.symbol,
                    it.currencyCode
                )
            }
        }
        return null
    }

    fun getAllSystemCurrencies(): List<Currency> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Currencies whose display name equals their symbol are dropped; sorting runs before
            // capitalization, so order follows the raw names.
            return android.icu.util.Currency.getAvailableCurrencies()
                .sortedBy { it.displayName }
                .filter { it.displayName != it.symbol }
                .map {
                    Currency(
                        0,
                        it.displayName.replaceFirstChar { it.uppercase(Locale.ROOT) },
                        it.symbol,
                        it.currencyCode
                    )
                }
        }
        return emptyList()
    }
}
