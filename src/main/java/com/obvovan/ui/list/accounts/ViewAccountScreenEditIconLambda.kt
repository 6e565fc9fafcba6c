/*
 * Provides a composable that emits the filled edit icon tinted with the theme's onPrimaryColor and
 * with no content description.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.obvovan.theme.AppTheme

val editIconLambda: @Composable () -> Unit
    @Composable
    get() =
        {
            Icon(Icons.Filled.Edit, null, tint = AppTheme.colors.onPrimaryColor)
        }
