/*
 * Loads a category and the names of accounts that use it when the view model is constructed, and
 * loads them again on refreshData. The id for each later read comes from the category already held
 * in screenState. Clicks become one-shot Event values on events, and something must collect those
 * events to act on them.
 */
package com.obvovan.ui.categories

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.sqlite.DataSource
import com.obvovan.data.DBHelper
import com.obvovan.domain.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ViewCategoryViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    private val _screenState = MutableStateFlow(prepareDefaultScreenState())
    val screenState: StateFlow<ViewCategoryScreenState> = _screenState

    /**
     * With no replay and a buffer of one, tryEmit never suspends, but events emitted while nothing
     * is collecting are lost.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val events: SharedFlow<Event> = _events

    private fun prepareDefaultScreenState(): ViewCategoryScreenState {
        // The "id" argument must be present as a Number; if it is missing, construction throws
        // here.
        val categoryId = savedStateHandle.get<Number>("id")!!.toLong()
        return ViewCategoryScreenState(
            category = DBHelper.getCategoryById(categoryId),
            usedInAccountNames = DataSource.getInstance().getCategoryUsedInAccountNames(categoryId.toInt())
        )
    }

    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            // update may run this block again if the state changed in the meantime, which repeats
            // the database reads.
            _screenState.update {
                val categoryId = it.category.id
                it.copy(
                    category = DBHelper.getCategoryById(categoryId),
                    usedInAccountNames = DataSource.getInstance().getCategoryUsedInAccountNames(categoryId)
                )
            }
        }
    }

    fun onEditClicked() {
        _events.tryEmit(Event.EditCategory(_screenState.value.category))
    }

    fun onDeleteClicked() {
        _events.tryEmit(Event.DeleteCategory(
            DBHelper.getCategoryByIdLegacy(_screenState.value.category.id)
        ))
    }

    sealed class Event {
        class DeleteCategory(val category: com.prilarix.vers2.sqlite.objects.Category) : Event()
        data class EditCategory(val category: Category) : Event()
    }
}
