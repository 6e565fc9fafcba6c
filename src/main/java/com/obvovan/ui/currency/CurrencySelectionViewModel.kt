/*
 * Holds the currency picker's state in one StateFlow that starts in the loading state with no
 * query and an empty list. The init block loads the full list once. After that, onQueryChanged and
 * refresh replace the list with the interactor's result for a query. Every change goes through
 * update, which builds the new state from the latest one.
 */
package com.obvovan.ui.currency

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvovan.data.currencies.CurrenciesInteractor
import com.obvovan.domain.Currency
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CurrencySelectionViewModel(
    private val selectedCurrency: Currency? = null,
    private val currenciesInteractor: CurrenciesInteractor,
) : ViewModel() {

    private val _selectionState = MutableStateFlow(
        CurrencySelectionState(
            loading = true,
            query = "",
            currencies = emptyList(),
        )
    )
    /**
     * Read-only view for observers; only this class writes through _selectionState.
     */
    val selectionState = _selectionState.asStateFlow()

    init {
        Log.d("Test", "Init viewModel by koin")
        // The first fetch runs off the main thread; it clears loading and fills the list unless a
        // query has already filtered it.
        viewModelScope.launch(Dispatchers.IO) {
            val currencies = currenciesInteractor.getAllCurrencies()
            _selectionState.update {
                it.copy(loading = false, currencies = if (it.query.isEmpty()) currencies else it.currencies)
            }
        }
    }

    fun onQueryChanged(query: String) {
        _selectionState.update {
            it.copy(
                query = query,
                currencies = currenciesInteractor.getAllCurrencies(query)
            )
        }
    }

    /**
     * Re-runs the stored query, so a refresh after a search keeps the filtered list instead of
     * showing every currency.
     */
    fun refresh() {
        _selectionState.update {
            it.copy(
                currencies = currenciesInteractor.getAllCurrencies(it.query)
            )
        }
    }
}
