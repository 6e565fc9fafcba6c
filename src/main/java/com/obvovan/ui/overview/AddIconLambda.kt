/*
 * Draws the Material Add icon with no content description, tinted with the theme's onPrimaryColor,
 * as an object that can be passed wherever a composable slot is expected.
 */
package com.obvovan.ui.overview

import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import com.obvovan.theme.AppTheme

object AddIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Image(
            Icons.Default.Add,
            null,
            colorFilter = ColorFilter.tint(AppTheme.colors.onPrimaryColor)
        )
    }
}
