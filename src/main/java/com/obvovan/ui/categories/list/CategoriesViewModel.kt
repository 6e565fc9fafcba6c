/*
 * Keeps the category list screen's state in a StateFlow and sends one-off navigation requests
 * through a SharedFlow of Event values. Category lists are read from DBHelper, regrouped by parent
 * and given fresh sequential order ids before they are placed in state. Switching the transaction
 * type is ignored while sorting is in progress, which onSortingClicked starts and
 * onSortingCompletedClicked ends. Finishing a sort writes only the categories that differ from the
 * database and then puts the submitted list into state. Nearly every state change increments
 * updateListCounterKey, which the view can use to tell that the list must be redrawn.
 */
package com.obvovan.ui.categories.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.sqlite.DataHelper
import com.obvovan.DebugLog
import com.obvovan.data.DBHelper
import com.obvovan.data.mapper.CategoryMapper
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CategoriesViewModel : ViewModel() {
    private val _screenState =
        MutableStateFlow<CategoriesScreenState>(prepareDefaultScreenState())
    val screenState: StateFlow<CategoriesScreenState> = _screenState

    /**
     * The single extra buffer slot lets the non-suspending tryEmit calls in the click handlers
     * hold one event for a collector that has not caught up yet; with no collector at all, the
     * event is dropped.
     */
    private val _events = MutableSharedFlow<CategoriesViewModel.Event>(
        extraBufferCapacity = 1
    )
    val events: SharedFlow<CategoriesViewModel.Event> = _events

    private fun prepareDefaultScreenState(): CategoriesScreenState {
        return CategoriesScreenState(
            selectedTransactionType = TransactionType.Income,
            categories = Categories(
                categories = listOf()
            ),
            sortingInProgress = false
        )
    }

    /**
     * The new category gets whichever transaction type is selected at the moment of the click.
     */
    fun onAddClicked() {
        _events.tryEmit(
            Event.CreateCategory(
                type = _screenState.value.selectedTransactionType
            )
        )
    }

    fun refreshItems() {
        // Reload categories in the background, keep expanded ids and bump the list key so the view updates
        viewModelScope.launch(Dispatchers.IO) {
            // update may run its lambda more than once if the state changes at the same time, so
            // the database read inside it can repeat.
            _screenState.update { state ->
                state.copy(
                    categories = Categories(
                        categories = getCategoriesForTreeWithFixedOrderId(state.selectedTransactionType),
                        expandedCategoryIds = state.categories.expandedCategoryIds
                    ),
                    updateListCounterKey = state.updateListCounterKey + 1
                )
            }
        }
    }

    fun onTransactionTypeSelected(transactionType: TransactionType) {
        _screenState.update {
            // Returning the same state keeps a reorder in progress from being replaced by another
            // type's list.
            if (it.sortingInProgress) {
                // skip updating view state when current mode is SortingInProgress
                it
            } else {
                it.copy(
                    selectedTransactionType = transactionType,
                    categories = Categories(
                        categories = getCategoriesForTreeWithFixedOrderId(transactionType),
                    ),
                    updateListCounterKey = it.updateListCounterKey + 1
                )
            }
        }
    }

    /**
     * Categories are grouped by parent id, with null for top-level ones. Each group is sorted by
     * stored orderId and then by name, and is renumbered from zero. For example, siblings B(5),
     * A(5) and C(9) become A=0, B=1 and C=2. Groups are joined in the order their parents are
     * first seen, so the result is a flat list ordered group by group.
     */
    private fun getCategoriesForTreeWithFixedOrderId(transactionType: TransactionType): List<Category> {
        val flatCategories = DBHelper.getCategoriesForTree(transactionType)

        val groupedByParent = flatCategories.groupBy { it.parent?.id }

        return groupedByParent
            .mapValues { (_, children) ->
                children
                    .sortedWith(compareBy({ it.orderId }, { it.name }))
                    .mapIndexed { index, category ->
                        category.copy(orderId = index)
                    }
            }
            .values
            .flatten()
    }

    fun onCategorySelected(category: Category) {
        _events.tryEmit(Event.ViewCategory(category))
    }

    /**
     * How the expansion toggles is decided by Categories.onExpandClicked; bumping the key makes
     * the view redraw.
     */
    fun onExpandButtonClicked(category: Category) {
        _screenState.update {
            it.copy(
                categories = it.categories.onExpandClicked(category),
                updateListCounterKey = it.updateListCounterKey + 1
            )
        }
    }

    fun onSortingClicked() {
        _screenState.update {
            it.copy(
                sortingInProgress = true
            )
        }
    }

    /**
     * The comparison relies on Category equality. A category that is missing from the submitted
     * list maps to null and is skipped, so it is never written.
     */
    fun onSortingCompletedClicked(categories: Categories) {
        val currentSavedStateInDB =
            DBHelper.getCategoriesForTree(transactionType = _screenState.value.selectedTransactionType)

        // Creating a map of current categories by ID for efficient comparison
        val currentCategoriesMap = categories.categories.associateBy { it.id }

        // Collecting categories that differ from those in the database
        val categoriesToUpdate = currentSavedStateInDB
            .mapNotNull { dbCategory ->
                val newCategory = currentCategoriesMap[dbCategory.id]
                // Determine which categories have changed
                if (dbCategory != newCategory) newCategory else null
            }

        DebugLog.d("Result", "categoriesToUpdate\n${categoriesToUpdate.joinToString("\n")}")

        DataHelper.updateCategories(
            categoriesToUpdate.map {
                // The cast throws if the mapper returns anything other than ValidationCompleted.
                val result = CategoryMapper.mapToEntity(it)
                (result as CategoryMapper.ValidationCompleted).category
            }
        )

        // State takes the submitted list as it stands rather than re-reading the database.
        _screenState.update {
            it.copy(
                categories = categories,
                sortingInProgress = false,
                updateListCounterKey = it.updateListCounterKey + 1
            )
        }
    }

    sealed class Event {
        data class ViewCategory(val category: Category) : Event()
        data class CreateCategory(val type: TransactionType) : Event()
    }
}
