/*
 * Loads one currency and the names of accounts using it, exposes them as a state flow, and turns
 * edit and delete clicks into one-shot events. The first state is read synchronously during
 * construction from the saved "id"; refreshData later re-reads both values by that id on the IO
 * dispatcher.
 */
package com.obvovan.ui.list.currencies

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.sqlite.DataSource
import com.obvovan.data.DBHelper
import com.obvovan.domain.Currency
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ViewCurrencyViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val _screenState = MutableStateFlow(
        value = prepareDefaultScreenState()
    )

    val screenState: StateFlow<ViewCurrencyScreenState> = _screenState

    /**
     * The one extra buffer slot lets tryEmit succeed without suspending while a collector is still
     * handling an event; with no collector the event is dropped.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val events: SharedFlow<Event> = _events


    /**
     * Runs from the _screenState initializer, so the constructing thread blocks on two database
     * reads. A missing "id" throws through !!; the id may be stored as any Number and is read as
     * Long.
     */
    private fun prepareDefaultScreenState(): ViewCurrencyScreenState {
        // prepare initial data
        val currencyId = savedStateHandle.get<Number>("id")!!.toLong()

        val currency = DBHelper.getCurrencyById(currencyId)
        val usedInAccountNames: List<String> =
            DataSource.getInstance().getCurrencyUsedInAccountNames(currencyId.toInt())

        return ViewCurrencyScreenState(
            currency = currency,
            usedInAccountNames = usedInAccountNames,
        )

    }

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            // update may re-run this lambda if the state changes concurrently, so both reads use
            // the id of whichever state is current then.
            _screenState.update {
                it.copy(
                    currency = DBHelper.getCurrencyById(it.currency.id),
                    usedInAccountNames = DataSource.getInstance()
                        .getCurrencyUsedInAccountNames(it.currency.id),
                )
            }
        }
    }

    fun onEditClicked() {
        _events.tryEmit(
            value = Event.EditCurrency(_screenState.value.currency)
        )
    }

    fun onDeleteClicked() {
        // The delete event carries the sqlite objects Currency, looked up again by id on the
        // calling thread, not the domain Currency held in state.
        _events.tryEmit(
            value = Event.DeleteCurrency(DBHelper.getCurrencyByIdLegacy(_screenState.value.currency.id))
        )
    }

    sealed class Event {
        data class EditCurrency(val currency: Currency) : Event()
        class DeleteCurrency(val currency: com.prilarix.vers2.sqlite.objects.Currency) : Event()
    }
}
