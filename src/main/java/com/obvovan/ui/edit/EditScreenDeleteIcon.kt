/*
 * Supplies a delete-forever icon lambda tinted with the theme's onError color.
 */
package com.obvovan.ui.edit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object EditScreenDeleteIcon {
    /**
     * The tint is read from MaterialTheme at composition, so it follows whatever color scheme
     * encloses the call.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.DeleteForever,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onError,
        )
    }
}
