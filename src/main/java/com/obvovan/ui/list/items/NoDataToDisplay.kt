/*
 * Shows a centered, pill-shaped "no data" message over whatever else sits in the enclosing Box.
 */
package com.obvovan.ui.list.items

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.prilarix.R
import com.obvovan.theme.AppTheme

@Composable
fun BoxScope.NoDataToDisplay() {
  // Modifier order matters here. align centers the row in the parent Box. The background is
  // painted next, and its 50 percent corner shape fully rounds the ends. Padding comes last, so it
  // sits inside the painted pill.
  Row(
    modifier = Modifier.align(Alignment.Center).background(
        color = AppTheme.colors.backgroundColor.copy(alpha = 0.65f),
        shape = RoundedCornerShape(50)
    ).padding(AppTheme.dimens.screenMargin),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The text color is the 40 percent on-background tint composited over the background color,
    // which gives an opaque muted color rather than a see-through one.
    Text(
        text = stringResource(R.string.no_data_to_display),
        color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.4f)
            .compositeOver(AppTheme.colors.backgroundColor),
        fontSize = 17.sp,
        fontWeight = FontWeight.W400,
        textAlign = TextAlign.Center,
        style = AppTheme.textStyles.main
    )
  }
}
