/*
 * Requires each implementer to expose a read-only categories property of type Categories.
 */
package com.obvovan.ui.categories

import com.obvovan.ui.categories.list.Categories

interface CategoriesSelectionDialogBaseState {
    val categories: Categories
}
