/*
 * Renders ViewCategoryScreen with a fixed expense category with id 1, no parent, an empty list and
 * a null second argument, so the screen shows without loaded data.
 */
package com.obvovan.ui.categories

import androidx.compose.runtime.Composable
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType

internal val ViewCategoryScreenPreviewContent =
    @Composable {
        ViewCategoryScreen(
            screenState = ViewCategoryScreenState(
                Category(
                    id = 1,
                    name = "Category name",
                    parent = null,
                    type = TransactionType.Expense
                ),
                emptyList()
            ),
            null
        )
    }
