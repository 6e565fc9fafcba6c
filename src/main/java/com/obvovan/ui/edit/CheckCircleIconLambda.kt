/*
 * Holds a composable lambda that draws the filled check-circle-outline icon tinted white.
 */
package com.obvovan.ui.edit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A null contentDescription marks the icon as decorative for accessibility services.
 */
internal val CheckCircleIconLambda: @Composable () -> Unit = {
  Icon(imageVector = Icons.Filled.CheckCircleOutline, contentDescription = null, tint =
      Color.White)
}
