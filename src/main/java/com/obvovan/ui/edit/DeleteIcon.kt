/*
 * Draws the filled DeleteForever icon, tinted with the current theme's onError color and given no
 * content description, so accessibility services skip it.
 */
package com.obvovan.ui.edit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun DeleteIcon() {
    Icon(
        imageVector = Icons.Filled.DeleteForever,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onError
    )
}
