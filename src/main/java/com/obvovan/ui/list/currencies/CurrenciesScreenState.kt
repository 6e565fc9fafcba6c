/*
 * Immutable snapshot of the list screen: loading flag, search text and results.
 */
package com.obvovan.ui.list.currencies

import com.obvovan.domain.Currency

data class CurrenciesScreenState(
    val loading: Boolean,
    val query: String,
    val currencies: List<Currency>
)
