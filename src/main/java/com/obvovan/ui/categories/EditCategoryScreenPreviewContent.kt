/*
 * Renders EditCategoryScreen with a fixed expense category with id 0 and no parent. It passes a
 * null model and an empty add callback, so the preview needs no data layer.
 */
package com.obvovan.ui.categories

import androidx.compose.runtime.Composable
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType

internal val EditCategoryScreenPreviewContent =
    @Composable {
        EditCategoryScreen(
            state = EditCategoryScreenState(
                category = Category(
                    id = 0,
                    name = "Category name",
                    parent = null,
                    type = TransactionType.Expense
                )
            ),
            model = null,
            onAddCategoryClucked = { }
        )
    }
