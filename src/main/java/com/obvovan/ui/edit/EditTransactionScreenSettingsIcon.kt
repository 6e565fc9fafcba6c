/*
 * Supplies a white, filled settings gear icon as a reusable composable lambda.
 */
package com.obvovan.ui.edit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object EditTransactionScreenSettingsIcon {
    /**
     * The tint is fixed white rather than taken from the theme, so it does not change with the
     * color scheme.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Settings,
            contentDescription = null,
            tint = Color.White,
        )
    }
}
