/*
 * Draws an 18 dp lock icon tinted with the premium-on-background theme colour when built with
 * locked true, and draws nothing otherwise. The icon has no content description.
 */
package com.obvovan.ui.edit

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvovan.theme.AppTheme

private class SelectionLockIcon(
    private val locked: Boolean
) {
    @Composable
    operator fun invoke() {
        // An unlocked instance emits nothing, so a trailing slot that hosts it stays empty.
        if (locked) {
            Icon(
                imageVector = Icons.Default.Lock,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = AppTheme.colors.premiumOnBackground
            )
        }
    }
}
