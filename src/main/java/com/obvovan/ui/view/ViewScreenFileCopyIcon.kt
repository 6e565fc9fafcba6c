/*
 * Draws the file-copy icon through Icons.Default, which is the same set as Icons.Filled. It is
 * tinted with the on-primary color and has no description.
 */
package com.obvovan.ui.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.obvovan.theme.AppTheme

@Composable
fun ViewScreenFileCopyIcon() {
    Icon(
        imageVector = Icons.Default.FileCopy,
        contentDescription = null,
        tint = AppTheme.colors.onPrimaryColor
    )
}
