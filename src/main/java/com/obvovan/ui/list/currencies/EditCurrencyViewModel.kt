/*
 * Keeps the editing state for one currency and turns user edits into a validated save. The first
 * state loads the currency named by the saved-state "id" argument, or builds a new one from the
 * "name" and "shortName" arguments. Each text change replaces the name or symbol and clears the
 * fields list. Save passes the edited currency through CurrencyMapper: a valid result is written
 * through DataHelper, logged to Analytics and announced as a SavingCompleted event, while a
 * validation error puts the failing fields into the screen state for the UI to show.
 */
package com.obvovan.ui.list.currencies

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prilarix.vers2.sqlite.DataHelper
import com.obvovan.data.DBHelper
import com.obvovan.data.mapper.CurrencyMapper
import com.obvovan.domain.Analytics
import com.obvovan.domain.Currency
import com.obvovan.ui.edit.EditScreenButtons

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class EditCurrencyViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val _screenState = MutableStateFlow(prepareDefaultScreenState())
    val screenState: StateFlow<EditCurrencyScreenState> = _screenState

    /**
     * One extra buffer slot lets tryEmit hand over an event without suspending while a collector
     * is still busy; with no collector at all, the event is dropped.
     */
    private val _events = MutableSharedFlow<Event>(
        extraBufferCapacity = 1
    )
    val events: SharedFlow<Event> = _events

    private fun prepareDefaultScreenState(): EditCurrencyScreenState {
        val id = savedStateHandle.get<Long?>("id")
        // A new currency with id 0 is built when id is absent or when the lookup finds nothing, so
        // a missing record opens as a blank form.
        val currency = id?.let(DBHelper::getCurrencyById) ?: Currency(
            id = 0,
            name = savedStateHandle["name"] ?: "",
            symbol = savedStateHandle["shortName"] ?: "",
        )
        return EditCurrencyScreenState(currency)
    }

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            // The database read runs inside update on the IO dispatcher, so it runs again if
            // another update races in; fields is cleared because this is a fresh load.
            _screenState.update { state ->
                val currency = DBHelper.getCurrencyById(state.currency.id)
                state.copy(currency = currency, fields = emptyList())
            }
        }
    }

    fun onFieldValueChanged(fieldId: EditCurrencyFieldId, text: String) {
        when (fieldId) {
            EditCurrencyFieldId.Name -> _screenState.update {
                // Clearing fields on every keystroke removes the validation marks until the next
                // Save checks again.
                it.copy(currency = it.currency.copy(name = text), fields = emptyList())
            }

            EditCurrencyFieldId.ShortName -> _screenState.update {
                it.copy(currency = it.currency.copy(symbol = text), fields = emptyList())
            }
        }
    }

    fun onButtonClicked(editScreenButtons: EditScreenButtons) {
        when (editScreenButtons) {
            EditScreenButtons.Save -> {
                val currency = screenState.value.currency
                when (val result = CurrencyMapper.mapToEntity(currency)) {
                    is CurrencyMapper.ValidationCompleted -> {
                        DataHelper.createOrUpdateCurrency(null, result.currency)
                        Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditCurrencyCompleted)
                        // The event carries the currency as edited in the screen state, not the
                        // entity produced by the mapper.
                        _events.tryEmit(Event.SavingCompleted(currency))
                    }

                    is CurrencyMapper.ValidationError -> {
                        _screenState.update { it.copy(fields = result.fields) }
                    }
                }
            }

            else -> {}
        }
    }

    sealed class Event {
        data class SavingCompleted(val currency: Currency) : Event()
    }
}
