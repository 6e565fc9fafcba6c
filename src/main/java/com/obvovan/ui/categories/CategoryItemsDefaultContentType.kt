/*
 * Returns null for every tree item, so all rows share one content type.
 */
package com.obvovan.ui.categories

import com.obvovan.domain.CategoryTreeItem

object CategoryItemsDefaultContentType : (CategoryTreeItem) -> Nothing? {
    override fun invoke(item: CategoryTreeItem): Nothing? = null
}
