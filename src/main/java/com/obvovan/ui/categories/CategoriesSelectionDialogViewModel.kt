/*
 * Holds the state of the category selection dialog, which is single or multiple selection
 * depending on the args, and exposes it read-only as screenState. Construction loads candidate
 * parent categories through refreshCategories. That step drops the edited category with its
 * descendants and any category too deep to stay within maxLevels. Expand clicks, selection toggles
 * and clearing each replace the state with a modified copy. Selection changes and clearing only
 * act on the multiple-selection state and return any other state unchanged.
 */
package com.obvovan.ui.categories

import androidx.lifecycle.ViewModel
import com.obvovan.data.DBHelper
import com.obvovan.domain.Category
import com.obvovan.domain.flattenCategoriesTreeIncludeThis
import com.obvovan.domain.maxChildrenLevelsIncludeThisOne
import com.obvovan.domain.parentsCount
import com.obvovan.ui.categories.list.Categories
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CategoriesSelectionDialogViewModel(
    private val args: CategoriesSelectionArgs
) : ViewModel() {

    /**
     * The concrete state type is fixed here, so each update below branches on it and keeps it.
     */
    private val _screenState: MutableStateFlow<CategoriesSelectionDialogBaseState> =
        MutableStateFlow(
            if (args.multipleSelection) {
                MultipleCategoriesSelectionDialogState()
            } else {
                CategoriesSelectionDialogState()
            }
        )

    val screenState: StateFlow<CategoriesSelectionDialogBaseState> = _screenState.asStateFlow()

    init {
        refreshCategories()
    }

    /**
     * Only reports the premium flag from the args and does not change the state.
     */
    fun isMultiSelectionLocked(): Boolean = args.multipleSelectionIsPremiumOnly

    fun refreshCategories() = _screenState.update { state ->
        val categories = DBHelper.getCategoriesForTree(args.transactionType)
        val categoriesSet = categories.map { it.id }.toSet()
        // The flattened tree is built from every category and is only used to find the edited
        // category's node and its subtree.
        val flatTree = Categories(categories, categoriesSet).flattenCategoriesTree

        val currentCategoryInFlatTree = args.forCategory
            ?.let { forCategory -> flatTree.firstOrNull { it.category.id == forCategory.id } }

        // The edited category and its descendants can't be chosen as its parent
        val childIdsToRemove = currentCategoryInFlatTree
            ?.flattenCategoriesTreeIncludeThis
            ?.map { it.category.id }
            ?.toSet()
            ?: emptySet()

        // A missing category or a non-positive id gives 0. A category found in the tree gives the
        // depth of its subtree including itself. One that is not found counts as a single level.
        val currentCategoryLevel = if (args.forCategory?.let { it.id > 0 } == true) {
            if (currentCategoryInFlatTree != null) {
                currentCategoryInFlatTree.maxChildrenLevelsIncludeThisOne()
            } else {
                1
            }
        } else {
            0
        }

        // Keeps the resulting tree depth within maxLevels
        val maxParentsCount = args.maxLevels
            ?.let { maxLevels -> (maxLevels - currentCategoryLevel).coerceAtLeast(0) }
            ?: Int.MAX_VALUE

        // For example, maxLevels 3 and a currentCategoryLevel of 2 give maxParentsCount 1, so only
        // categories with no parents remain. A null maxLevels disables the depth filter.
        val categoriesForSelection = categories
            .filterNot { childIdsToRemove.contains(it.id) }
            .filter { it.parentsCount() < maxParentsCount }

        // Any other state subtype passes through without new categories.
        when (state) {
            is CategoriesSelectionDialogState -> {
                state.copy(
                    categories = Categories(categoriesForSelection)
                )
            }

            is MultipleCategoriesSelectionDialogState -> {
                state.copy(
                    categories = Categories(categoriesForSelection)
                )
            }

            else -> state
        }
    }

    fun onExpandButtonClicked(category: Category) = _screenState.update { state ->
        when (state) {
            is CategoriesSelectionDialogState -> {
                state.copy(
                    categories = state.categories.onExpandClicked(category)
                )
            }

            is MultipleCategoriesSelectionDialogState -> {
                state.copy(
                    categories = state.categories.onExpandClicked(category)
                )
            }

            else -> state
        }
    }

    fun onCategorySelectionChanged(category: Category) =
        _screenState.update { state ->
            when (state) {
                is MultipleCategoriesSelectionDialogState -> {
                    // Toggles by equality on Category, so a second call with the same category
                    // undoes the first.
                    val newSelectedCategories = state.selectedCategories.toMutableList().apply {
                        if (contains(category)) {
                            remove(category)
                        } else {
                            add(category)
                        }
                    }
                    state.copy(
                        selectedCategories = newSelectedCategories
                    )
                }

                else -> state
            }
        }

    /**
     * Only empties the multiple selection; a single-selection state stays as it is.
     */
    fun clearSelection() = _screenState.update { state ->
        when (state) {
            is MultipleCategoriesSelectionDialogState -> {
                state.copy(
                    selectedCategories = emptyList()
                )
            }

            else -> state
        }
    }
}
