package com.obvovan.ui.currency

import com.obvovan.domain.Currency

/**
 * Состояние экрана выбора валюты.
 *
 * - [loading] — показывать лоадер.
 * - [query] — текущий поисковый запрос.
 * - [currencies] — отфильтрованный список всех валют.
 */
data class CurrencySelectionState(
    val loading: Boolean,
    val query: String,
    val currencies: List<Currency>,
)
