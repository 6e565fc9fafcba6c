/*
 * Supplies a white, filled check-circle-outline icon as a reusable composable lambda.
 */
package com.obvovan.ui.edit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object EditScreenCheckCircleIcon {
    /**
     * A null contentDescription means accessibility services get no label for this icon.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.CheckCircleOutline,
            contentDescription = null,
            tint = Color.White,
        )
    }
}
