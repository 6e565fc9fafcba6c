/*
 * Builds the currency list for a searchable picker from two sources: currencies stored in the
 * database and those SystemCurrencies reads from the platform. getAllCurrencies filters both lists
 * with the same case-insensitive search and drops system entries that duplicate a database entry.
 * A search that finds nothing is reported to Analytics once for each interactor instance.
 */
package com.obvovan.data.currencies

import android.util.Log

import com.prilarix.vers2.sqlite.DataSource
import com.obvovan.data.mapper.CurrencyMapper
import com.obvovan.domain.Analytics
import com.obvovan.domain.Currency

class CurrenciesInteractor {

    /**
     * Queries already reported as not found; kept for the life of this instance and never cleared.
     */
    private val notFoundQueries = mutableSetOf<String>()

    fun getDefaultCurrency(): Currency? {
        return SystemCurrencies.getPossibleDefaultCurrency()
    }

    fun getAllCurrencies(
        query: String = "",
        selectedCurrency: Currency? = null
    ): List<Currency> {
        Log.d("CurrenciesInteractor", "getAllCurrencies")

        // Loads available rows plus the selected currency's row even when it is unavailable; with
        // no selection the clause becomes _id = 0.
        val currenciesInDB = DataSource.getInstance().getAllRecords(
            "table_currency",
            "available = 1" +
                    " or _id = ${selectedCurrency?.id ?: 0}"
        )
            .map {
                CurrencyMapper.mapFromEntity(it as com.prilarix.vers2.sqlite.objects.Currency)
            }

        Log.d("CurrenciesInteractor", "getAllCurrencies step1")

        val systemCurrencies = SystemCurrencies.getAllSystemCurrencies()

        Log.d("CurrenciesInteractor", "getAllCurrencies step2")

        val filteredInDBCurrencies = currenciesInDB.filter { filter(it, query) }.sortedBy { it.name }
        val filteredSystemCurrencies = systemCurrencies.filter { filter(it, query) }.sortedBy { it.name }

        // DB currencies come first, followed by system currencies whose name and symbol
        // are not already present among the DB currencies

        val filteredInDBCurrenciesPairs = filteredInDBCurrencies.map {
            it.name to it.symbol
        }.toSet()
        // Matching is on the exact name and symbol pair, so database (Euro, €) hides system (Euro,
        // €) but not a system Euro with another symbol.
        val filteredSystemCurrenciesFiltered = filteredSystemCurrencies.filter {
            !filteredInDBCurrenciesPairs.contains(
                it.name to it.symbol
            )
        }

        val mutableList = filteredInDBCurrencies.toMutableList()
        mutableList.addAll(filteredSystemCurrenciesFiltered)

        val ret = mutableList.toList()

        Log.d("CurrenciesInteractor", "getAllCurrencies completed")
        if (ret.isEmpty() && query.isNotBlank() && !notFoundQueries.contains(query)) {
            notFoundQueries.add(query)
            Analytics.sendEvent(
                Analytics.ScreenEvent.CurrencySelectionNotFound,
                mapOf(Analytics.Params.query to query)
            )
        }

        return ret
    }

    /**
     * Case-insensitive substring match on name, code or symbol; an empty query matches every
     * currency.
     */
    private fun filter(currency: Currency, query: String): Boolean {
        return currency.name.contains(query, true)
                || currency.code.contains(query, true)
                || currency.symbol.contains(query, true)
    }

    suspend fun saveCurrencyIfNeeded(currency: Currency) {

    }
}
