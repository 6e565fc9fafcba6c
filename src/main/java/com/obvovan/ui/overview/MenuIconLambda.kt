/*
 * Draws the Material Menu icon with no content description, tinted through Icon's tint with the
 * theme's onPrimaryColor, as an object usable as a composable slot.
 */
package com.obvovan.ui.overview

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.obvovan.theme.AppTheme

object MenuIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            Icons.Default.Menu,
            null,
            tint = AppTheme.colors.onPrimaryColor
        )
    }

}
