/*
 * Adapts one category tree item to the reorderable list's item slot. It forwards the drag scope,
 * the dragging flag and the shared state to CategoryItemInner.
 */
package com.obvovan.ui.categories.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.obvovan.domain.Category
import com.obvovan.domain.CategoryTreeItem
import sh.calvin.reorderable.ReorderableCollectionItemScope

internal class CategoryReorderableItem(
    private val item: CategoryTreeItem,
    private val viewModel: CategoriesViewModel?,
    private val screenState: CategoriesScreenState,
    private val data: MutableState<Categories>,
    private val showTooMuchParentsForCategoryDialog: MutableState<Category?>,
) {
    @Composable
    operator fun invoke(
        scope: ReorderableCollectionItemScope,
        isDragging: Boolean,
    ) {
        // onStopped writes the category it receives into showTooMuchParentsForCategoryDialog,
        // replacing any category stored there before.
        CategoryItemInner(
            scope,
            isDragging,
            item,
            viewModel,
            screenState,
            data,
            onStopped = { category: Category ->
                showTooMuchParentsForCategoryDialog.value = category
            },
        )
    }
}
