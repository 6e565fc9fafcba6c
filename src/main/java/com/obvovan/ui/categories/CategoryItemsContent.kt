/*
 * Renders one row of a lazy category tree list: the row is looked up by index, its highlight,
 * selection and lock flags are derived from the dialog's screen state, and a tap is routed by that
 * state. In the multiple-selection state a tap toggles the category through
 * onCategorySelectionChanged; in any other state it picks it through onCategorySelected.
 */
package com.obvovan.ui.categories

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.obvovan.domain.Category
import com.obvovan.domain.CategoryTreeItem
import com.obvovan.ui.list.items.CategoryItem

class CategoryItemsContent(
    private val items: List<CategoryTreeItem>,
    private val screenState: CategoriesSelectionDialogBaseState,
    private val onCategorySelectionChanged: (CategoryTreeItem) -> Unit,
    private val onCategorySelected: (CategoryTreeItem) -> Unit,
    private val onExpandButtonClicked: (Category) -> Unit,
    private val multiSelectionLockedForFree: Boolean,
    private val isPremiumUser: Boolean
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must be below items.size, or the lookup throws.
        val treeItem = items[index]
        // A row is highlighted only in the multiple-selection state, when an ancestor of its
        // category is among the selected categories.
        val selectAll = screenState is MultipleCategoriesSelectionDialogState &&
            treeItem.category.anyParentIsSelected(screenState.selectedCategories)

        // For isLocked with selectedCategories [A, B, C]: B (index 1) and C are locked, A (index
        // 0) is not, and a category that is not selected gives indexOf -1, so it is not locked.
        CategoryItem(
            Modifier,
            treeItem.category,
            false,
            hasChildren = treeItem.children.isNotEmpty(),
            isExpanded = treeItem.isExpanded,
            isHighlighted = selectAll,
            onSelected = remember(
                screenState,
                onCategorySelectionChanged,
                treeItem,
                onCategorySelected
            ) {
                {
                    // The state is read when the tap happens, and screenState is a remember key,
                    // so a changed state rebuilds this callback.
                    if (screenState is MultipleCategoriesSelectionDialogState) {
                        onCategorySelectionChanged(treeItem)
                    } else {
                        onCategorySelected(treeItem)
                    }
                }
            },
            onExpandButtonClicked = remember(onExpandButtonClicked) {
                { it: Category ->
                    onExpandButtonClicked(it)
                }
            },
            isSelected = screenState is MultipleCategoriesSelectionDialogState &&
                screenState.selectedCategories.contains(treeItem.category),
            // Free users keep only the first selected category when multi-selection is locked
            isLocked = multiSelectionLockedForFree && !isPremiumUser &&
                screenState is MultipleCategoriesSelectionDialogState &&
                screenState.selectedCategories.size > 1 &&
                screenState.selectedCategories.indexOf(treeItem.category) > 0
        )
    }
}
