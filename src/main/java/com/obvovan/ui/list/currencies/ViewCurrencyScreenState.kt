/*
 * Holds one currency and the names of accounts using it.
 */
package com.obvovan.ui.list.currencies

import com.obvovan.domain.Currency

data class ViewCurrencyScreenState(
    val currency: Currency,
    val usedInAccountNames: List<String>
)
