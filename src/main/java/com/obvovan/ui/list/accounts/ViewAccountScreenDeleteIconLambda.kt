/*
 * Provides a composable that draws the filled delete-forever icon tinted with the Material onError
 * color, with a null content description so it carries no accessibility label.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

val deleteIconLambda: @Composable () -> Unit
    @Composable
    get() =
        {
            Icon(
                Icons.Default.DeleteForever, null,
                tint = MaterialTheme.colorScheme.onError
            )
        }
