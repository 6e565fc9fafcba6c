/*
 * Shows a single option string as Text in the theme's main text style.
 */
package com.obvovan.ui.edit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.obvovan.theme.AppTheme

private class SelectionOptionText(
    val selectionOption: String,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = selectionOption, style = AppTheme.textStyles.main
        )
    }
}
