/*
 * Shared border widths for text fields: thicker when focused than unfocused.
 */
package com.obvovan.presentation

import androidx.compose.ui.unit.dp

object TextFieldCustomizations {
    val focusedBorderThickness = 1.5.dp
    val unfocusedBorderThickness = 1.dp
}
