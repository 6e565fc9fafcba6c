/*
 * Wraps a per-item key function so the lazy list can ask for a row's key by index in items.
 */
package com.obvovan.ui.categories

import com.obvovan.domain.CategoryTreeItem

class CategoryItemsKeyLambda(
    private val key: (item: CategoryTreeItem) -> Any,
    private val items: List<CategoryTreeItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
