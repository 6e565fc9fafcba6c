/*
 * Builds a searchable currency list by merging platform currencies with currency rows from the
 * database, each group filtered by a case-insensitive match and sorted by name. The first empty
 * result for each distinct non-blank query is reported to analytics. Reported queries are kept in
 * instance state, so repeats are not sent again.
 */
package com.obvovan.ui.currency

import android.util.Log

import com.prilarix.vers2.sqlite.DataSource
import com.obvovan.data.CurrencyMapper
import com.obvovan.domain.Analytics
import com.obvovan.domain.Currency

class CurrenciesInteractor {

    /**
     * Holds queries already reported as not found; it belongs to this instance, so a new
     * interactor reports them again.
     */
    private val notFoundQueries = mutableSetOf<String>()

    val defaultCurrency: Currency?
        get() = SystemCurrencies.getPossibleDefaultCurrency()

    fun getAllCurrencies(query: String = "", selectedCurrency: Currency? = null): List<Currency> {
        Log.d("CurrenciesInteractor", "getAllCurrencies")

        // Keeps available rows plus the selected currency even if it is unavailable; with no
        // selection the id falls back to 0.
        val additionalSetup = "available = 1 or _id = ${selectedCurrency?.id ?: 0}"
        val customCurrencies = DataSource.getInstance().getAllRecords("table_currency", additionalSetup)
            .map { it as com.prilarix.vers2.sqlite.objects.Currency }
            .map(CurrencyMapper::mapFromEntity)
        Log.d("CurrenciesInteractor", "getAllCurrencies step1")

        val systemCurrencies = SystemCurrencies.getAllSystemCurrencies()
        Log.d("CurrenciesInteractor", "getAllCurrencies step2")

        val filteredSystemCurrencies = systemCurrencies.filter { filter(it, query) }.sortedBy { it.name }
        val filteredCustomCurrencies = customCurrencies.filter { filter(it, query) }.sortedBy { it.name }
        // System currencies come first, then custom ones, because each group is sorted on its own
        // before joining.
        val result = filteredSystemCurrencies + filteredCustomCurrencies
        Log.d("CurrenciesInteractor", "getAllCurrencies completed")

        if (result.isEmpty() && query.isNotBlank() && query !in notFoundQueries) {
            notFoundQueries.add(query)
            Analytics.sendEvent(
                Analytics.ScreenEvent.CurrencySelectionNotFound,
                mapOf(Analytics.Params.query to query)
            )
        }
        return result
    }

    private fun filter(currency: Currency, query: String): Boolean {
        // A blank query matches every currency, since contains("") is always true.
        return currency.name.contains(query, ignoreCase = true)
                || currency.code.contains(query, ignoreCase = true)
                || currency.symbol.contains(query, ignoreCase = true)
    }

    suspend fun saveCurrencyIfNeeded(currency: com.obvovan.domain.Currency) {
    }
}
