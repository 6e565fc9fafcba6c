/*
 * Keeps the state of a screen that creates or edits one category and exposes it as a StateFlow.
 * The state starts from the saved-state arguments. Name edits and the parent choice replace the
 * category copy held in that state. Save validates the category through CategoryMapper. On success
 * it stores the result, sends an analytics event and emits a one-shot SavingCompleted event. On
 * failure it writes the returned fields into the state, and the next name edit clears them.
 */
package com.obvovan.ui.categories

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.sqlite.DataHelper
import com.obvovan.data.DBHelper
import com.obvovan.data.mapper.CategoryMapper
import com.obvovan.domain.Analytics
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType
import com.obvovan.ui.edit.EditScreenButtons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class EditCategoryViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val _screenState: MutableStateFlow<EditCategoryScreenState> = MutableStateFlow(prepareDefaultScreenState())
    val screenState = _screenState as StateFlow<EditCategoryScreenState>

    private fun prepareDefaultScreenState(): EditCategoryScreenState {
        // An existing category is looked up only when an id argument was passed.
        val id: Long? = savedStateHandle.get<Long>("id")

        // Falls back to a new category when there is no id or it is not found
        val category: Category = id?.let { DBHelper.getCategoryById(it) } ?: run {
            val name: String = savedStateHandle.get<String>("name") ?: ""
            // The type argument is an Int id turned into a TransactionType by byId. If it is
            // missing, or byId yields null, the type is Expense.
            val type: TransactionType = savedStateHandle.get<Int>("type")?.let { TransactionType.byId(it) } ?: TransactionType.Expense

            // A category built here has id 0 and takes its name from the arguments, or an empty
            // string.
            Category(0, name, null, type)
        }

        return EditCategoryScreenState(category = category)

    }

    fun refreshData() {
        // The reload runs on the IO dispatcher. It replaces the category with the stored one for
        // the current id and drops any validation fields.
        viewModelScope.launch(Dispatchers.IO) {
            _screenState.update { oldState ->
                oldState.copy(category = DBHelper.getCategoryById(oldState.category.id), fields = emptyList())
            }
        }
    }

    fun onFieldValueChanged(fieldId: EditCategoryFieldId, text: String) {
        when (fieldId) {
            EditCategoryFieldId.Name -> {
                _screenState.update {
                    // Clearing fields here hides earlier validation errors as soon as the user
                    // types.
                    it.copy(category = it.category.copy(name = text), fields = emptyList())
                }
            }
            // Parent text input is ignored; the parent changes only through setParentCategory.
            EditCategoryFieldId.Parent -> {}
        }
    }

    fun onButtonClicked(editScreenButtons: EditScreenButtons) {
        // Every button other than Save is ignored.
        if (editScreenButtons == EditScreenButtons.Save) {
            val category: Category = screenState.value.category

            // mapToEntity both validates and converts. Only a ValidationCompleted result carries a
            // category that can be stored.
            when (val validationResult = CategoryMapper.mapToEntity(category)) {
                is CategoryMapper.ValidationCompleted -> {
                    DataHelper.createOrUpdateCategory(null, validationResult.category)

                    Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditCategoryCompleted)

                    // The event carries the category from screen state, not the mapped entity.
                    // tryEmit never suspends, so this non-suspending handler can send it.
                    _events.tryEmit(Event.SavingCompleted(category))
                }
                is CategoryMapper.ValidationError -> {
                    _screenState.update { it.copy(fields = validationResult.fields) }
                }
            }
        }
    }

    fun setParentCategory(category: Category?) {
        // Unlike a name edit, setting the parent leaves the validation fields as they are.
        _screenState.update { it.copy(category = it.category.copy(parent = category)) }
    }

    /**
     * Single events such as save completion
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    /**
     * The one-slot extra buffer lets tryEmit succeed while a collector is still handling the
     * previous event.
     */
    val events = _events as SharedFlow<Event>

    sealed class Event {
        data class SavingCompleted(val category: Category) : Event()
    }
}
