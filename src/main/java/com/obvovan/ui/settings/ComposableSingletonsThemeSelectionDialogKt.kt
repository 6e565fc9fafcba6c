package com.obvovan.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambdas used by the theme selection dialog.
internal object ComposableSingletonsThemeSelectionDialogKt {
    /**
     * Sample dialog called with only false as its argument.
     */
    internal val themeSelectionDialogPreview: @Composable () -> Unit = composableLambdaInstance(
        907905676,
        false,
        @Composable { ThemeSelectionDialog(false) }
    ) as @Composable () -> Unit
}
