package com.obvovan.ui.edit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.obvovan.theme.AppTheme

private class SelectionOptionText(
    val selectionOption: String,
) : (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Uses the main text style so options match the suggestion rows.
        Text(
            text = selectionOption, style = AppTheme.getTextStyles().main
        )
    }
}
