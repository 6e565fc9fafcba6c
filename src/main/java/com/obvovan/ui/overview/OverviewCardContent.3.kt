package com.obvovan.ui.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.prilarix.R
import com.obvovan.theme.AppTheme

class OverviewCardContent(
    private val viewModel: OverviewViewModel?,
    private val screenState: OverviewScreenState,
) {

    @Composable
    fun ColumnScope.invoke() {
        Box(Modifier, Alignment.TopStart) {
            // Clickable is applied before both paddings, so the whole row, padding included, is
            // one tap target. With a null viewModel the tap does nothing.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { viewModel?.onAdviceActionClicked(screenState.bottomAdviceItem.adviceAction) }
                    .padding(start = 1.5f * AppTheme.dimens.gridStep, end = 1.5f * AppTheme.dimens.gridStep)
                    .padding(vertical = 1.5f * AppTheme.dimens.gridStep),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1 lets the text take all the width the row has left.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = stringResource(R.string.premium_advice_line1),
                        style = AppTheme.textStyles.main,
                        fontWeight = FontWeight.W500,
                        color = AppTheme.colors.onPrimaryColor,
                    )
                    Text(
                        text = stringResource(R.string.premium_advice_line2),
                        style = AppTheme.textStyles.main,
                        modifier = Modifier.padding(top = 4.dp),
                        color = AppTheme.colors.onPrimaryColor,
                    )
                }
            }
            // Drawn after the Row inside the Box, so the icon sits on top and its own clickable
            // takes taps in its area instead of the row's advice action. Clickable comes before
            // padding, so the padded area is tappable too.
            Image(
                Icons.Default.Close, contentDescription = null,
                modifier = Modifier
                    .clickable { viewModel?.closeBottomAdvice() }
                    .align(Alignment.TopEnd)
                    .padding(AppTheme.dimens.gridStep)
                    .alpha(0.3f),
                colorFilter = ColorFilter.tint(AppTheme.colors.onPrimaryColor),
            )
        }
    }

}
