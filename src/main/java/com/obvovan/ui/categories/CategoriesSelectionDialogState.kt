/*
 * Dialog state carrying only the categories, which stay empty unless supplied.
 */
package com.obvovan.ui.categories

import com.obvovan.ui.categories.list.Categories

data class CategoriesSelectionDialogState(
    override val categories: Categories = Categories(emptyList()),
) : CategoriesSelectionDialogBaseState
