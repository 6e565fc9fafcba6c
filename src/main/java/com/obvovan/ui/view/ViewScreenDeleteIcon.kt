/*
 * Draws the delete-forever icon tinted with the Material 3 color scheme's onError color, not the
 * app theme colors the sibling icons use, and gives it no content description.
 */
package com.obvovan.ui.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun ViewScreenDeleteIcon() {
    Icon(
        imageVector = Icons.Default.DeleteForever,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onError
    )
}
