/*
 * Holds the two preview composables as stored lambdas, each delegating to the single- or
 * multiple-selection preview content.
 */
package com.obvovan.ui.accounts

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAccountsSelectionDialogKt {
    internal val singleSelectionPreview: @Composable () -> Unit = {
        AccountsSelectionDialogPreviewContent()
    }

    internal val multipleSelectionPreview: @Composable () -> Unit = {
        MultipleAccountsSelectionDialogPreviewContent()
    }
}
