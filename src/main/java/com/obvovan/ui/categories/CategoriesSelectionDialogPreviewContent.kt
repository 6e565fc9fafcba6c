/*
 * Shows CategoriesSelectionDialog in a preview with sample categories.
 */
package com.obvovan.ui.categories

import androidx.compose.runtime.Composable

/**
 * Preview with sample categories and no-op callbacks.
 */
internal val CategoriesSelectionDialogPreviewContent =
    @Composable {
        // The second argument is true and four no-op lambdas are passed by position; only
        // onCategorySelectionChanged is named.
        CategoriesSelectionDialog(
            CategoriesSelectionDialogState(categoriesForPreview()),
            true,
            { },
            { },
            { },
            { },
            onCategorySelectionChanged = { }
        )
    }
