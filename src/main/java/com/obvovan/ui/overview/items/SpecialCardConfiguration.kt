/*
 * Draws the given text in the main text style, with one gridStep of vertical padding and no
 * horizontal padding of its own.
 */
package com.obvovan.ui.overview.items

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.obvovan.theme.AppTheme

@Composable
fun SpecialCardConfiguration(
    text: String
) {
    Text(
        text = text,
        style = AppTheme.textStyles.main,
        modifier = Modifier.padding(vertical = AppTheme.dimens.gridStep)
    )
}
