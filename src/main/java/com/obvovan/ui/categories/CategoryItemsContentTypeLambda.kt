/*
 * Wraps a per-item content-type function so the lazy list can ask for a row's type by index in
 * items.
 */
package com.obvovan.ui.categories

import com.obvovan.domain.CategoryTreeItem

class CategoryItemsContentTypeLambda(
    private val contentType: (CategoryTreeItem) -> Any?,
    private val items: List<CategoryTreeItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
