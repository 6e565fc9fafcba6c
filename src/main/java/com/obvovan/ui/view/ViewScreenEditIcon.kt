/*
 * Draws the filled edit pencil icon in the app theme's on-primary color, with no content
 * description.
 */
package com.obvovan.ui.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.obvovan.theme.AppTheme

@Composable
fun ViewScreenEditIcon() {
    Icon(
        imageVector = Icons.Filled.Edit,
        contentDescription = null,
        tint = AppTheme.colors.onPrimaryColor
    )
}
