/*
 * An immutable snapshot of one category and the names of the accounts that use it.
 */
package com.obvovan.ui.categories

import com.obvovan.domain.Category

data class ViewCategoryScreenState(
    val category: Category,
    val usedInAccountNames: List<String>
)
