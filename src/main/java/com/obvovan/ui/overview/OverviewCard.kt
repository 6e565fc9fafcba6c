/*
 * Wraps Material 3 Card in the shared overview styling: rounded theme corners, 2 dp elevation, a
 * themed container colour and margins around the card.
 */
package com.obvovan.ui.overview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme

/**
 * Callers can override the top and bottom gaps, the colour and the base modifier, but the
 * horizontal inset and the shape stay fixed.
 */
@Composable
fun OverviewCard(
    modifier: Modifier? = null,
    topPadding: Dp = AppTheme.dimens.screenMargin,
    bottomPadding: Dp = 0.dp,
    cardColor: Color = AppTheme.colors.cardColor,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(
        // Without a modifier the card fills the width and wraps its content height
        modifier = (modifier ?: Modifier
            .fillMaxWidth()
            .wrapContentHeight())
            .padding(horizontal = AppTheme.dimens.gridStep * 1.5f)
            .padding(top = topPadding, bottom = bottomPadding),
        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
        colors = CardDefaults.cardColors(containerColor = cardColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        content = content,
    )
}
