/*
 * Draws the file-copy icon from the Filled set in the app theme's on-primary color, with no
 * content description.
 */
package com.obvovan.ui.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.obvovan.theme.AppTheme

@Composable
fun ViewScreenFileCopyFilledIcon() {
    Icon(
        imageVector = Icons.Filled.FileCopy,
        contentDescription = null,
        tint = AppTheme.colors.onPrimaryColor
    )
}
