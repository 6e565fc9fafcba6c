/*
 * Turns a tap on a category row into one of two callbacks, depending on the dialog state's type.
 */
package com.obvovan.ui.categories

import com.obvovan.domain.Category
import com.obvovan.domain.CategoryTreeItem

private class CategoryClickHandler(
    private val screenState: CategoriesSelectionDialogBaseState,
    private val onCategorySelectionChanged: (Category) -> Unit,
    private val categoryTreeItem: CategoryTreeItem,
    private val onCategorySelected: (Category) -> Unit
) : () -> Unit {

    override fun invoke() {
        // The state is captured when the handler is built, so a stale handler keeps its old mode.
        if (screenState is MultipleCategoriesSelectionDialogState) {
            onCategorySelectionChanged(categoryTreeItem.category)
        } else {
            onCategorySelected(categoryTreeItem.category)
        }
    }

}
