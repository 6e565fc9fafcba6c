package com.prilarix.vers2.utils

import androidx.compose.runtime.Composable

/**
 * This object has no members. The file holds the preview sample below.
 */
object NewUtils

// Shows the limit type selection dialog with no-op callbacks
internal val selectTypeLimitCreateDialogSample: @Composable () -> Unit = {
    SelectTypeLimitCreateDialog(
        {},
        {}
    )
}
