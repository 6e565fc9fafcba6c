/*
 * Gives text buttons and their labels the theme's textButton colour.
 */
package com.obvovan.ui.categories.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.obvovan.theme.AppTheme

/**
 * A text button in the theme's button text colour.
 */
@Composable
internal fun BlueTextButton(
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // Content that sets no colour of its own takes contentColor.
    TextButton(
        onClick = onClick,
        colors = ButtonDefaults.textButtonColors(contentColor = AppTheme.colors.textButton),
        content = content,
    )
}

/**
 * Sets the colour and the button font size itself, so it matches inside any button.
 */
@Composable
internal fun BlueTextButtonText(text: String) {
    Text(
        text = text,
        color = AppTheme.colors.textButton,
        fontSize = AppTheme.dimens.fontSizeButton,
    )
}
