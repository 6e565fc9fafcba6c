/*
 * Holds the categories listed in a multi-select dialog and the ones currently chosen; both default
 * to empty.
 */
package com.obvovan.ui.categories

import com.obvovan.domain.Category
import com.obvovan.ui.categories.list.Categories

data class MultipleCategoriesSelectionDialogState(
    override val categories: Categories = Categories(emptyList()),
    val selectedCategories: List<Category> = emptyList(),
) : CategoriesSelectionDialogBaseState
