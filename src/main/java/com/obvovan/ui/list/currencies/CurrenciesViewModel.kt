/*
 * Holds the currency list state and sends navigation events for the fragment to act on. On
 * creation it loads every currency on the IO dispatcher, and the screen stays in loading until
 * that load finishes. A query change stores the new text at once and then loads a filtered list in
 * the background. Events go through a shared flow with no replay, so an event sent while nothing
 * collects is not kept.
 */
package com.obvovan.ui.list.currencies

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvovan.data.currencies.CurrenciesInteractor
import com.obvovan.domain.Currency
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CurrenciesViewModel(
    private val currenciesInteractor: CurrenciesInteractor
) : ViewModel() {

    private val _screenState = MutableStateFlow(
        prepareDefaultScreenState()
    )
    val screenState: StateFlow<CurrenciesScreenState> = _screenState

    /**
     * The one extra buffer slot lets tryEmit accept an event without suspending when a collector
     * is slow.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val events: SharedFlow<Event> = _events

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val currencies = currenciesInteractor.getAllCurrencies()
            _screenState.update {
                // If the user has already typed a query, the query's own load supplies the list,
                // so only the loading flag is cleared here.
                if (it.query.isEmpty()) {
                    it.copy(
                        loading = false,
                        currencies = currencies
                    )
                } else {
                    it.copy(loading = false)
                }
            }
        }
    }

    private fun prepareDefaultScreenState() = CurrenciesScreenState(
        loading = true,
        query = "",
        currencies = emptyList(),
    )

    fun onAddClicked() {
        // Id 0 marks an unsaved currency, and the name is prefilled from the trimmed query, so "
        // euro " becomes "euro".
        _events.tryEmit(Event.CreateCurrency(
            Currency(
                id = 0,
                name = _screenState.value.query.trim(),
                symbol = ""
            )))
    }

    fun onCurrencyClicked(currency: Currency) {
        // Id 0 means the currency has not been saved, so it is opened for creation.
        if (currency.id == 0) {
            _events.tryEmit(Event.CreateCurrency(currency))
        } else {
            _events.tryEmit(Event.ViewCurrency(currency))
        }
    }

    fun onQueryChanged(query: String) {
        _screenState.update { it.copy(query = query) }
        viewModelScope.launch(Dispatchers.IO) {
            val currencies = currenciesInteractor.getAllCurrencies(query)
            _screenState.update {
                // Stale results are dropped: if "e" is typed and then "eu", a late result for "e"
                // finds the query "eu" and is ignored.
                if (it.query == query) it.copy(currencies = currencies) else it
            }
        }
    }

    fun refreshItems() {
        viewModelScope.launch(Dispatchers.IO) {
            // The fetch runs inside the update lambda, which update may call again if the state
            // changes meanwhile, so the fetch can repeat.
            _screenState.update {
                it.copy(
                    loading = false,
                    currencies = currenciesInteractor.getAllCurrencies(it.query)
                )
            }
        }
    }

    sealed class Event {

        data class CreateCurrency(val currency: Currency?): Event()
        data class ViewCurrency(val currency: Currency): Event()
    }
}
