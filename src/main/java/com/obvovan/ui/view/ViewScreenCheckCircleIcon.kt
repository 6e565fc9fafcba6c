/*
 * Draws the filled check-circle-outline icon in the app theme's on-primary color. With a null
 * content description, accessibility services treat it as decorative.
 */
package com.obvovan.ui.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.obvovan.theme.AppTheme

@Composable
fun ViewScreenCheckCircleIcon() {
    Icon(
        imageVector = Icons.Filled.CheckCircleOutline,
        contentDescription = null,
        tint = AppTheme.colors.onPrimaryColor
    )
}
