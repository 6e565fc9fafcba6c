package com.obvovan.ui.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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

import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme

/**
 * A null viewModel leaves the card inert, and both taps become no-ops.
 */
@Composable
private fun ColumnScope.OverviewCardContent(
    viewModel: OverviewViewModel?,
    screenState: OverviewScreenState,
) {
    // The Box lets the close icon sit over the top-end corner of the message row instead of taking
    // up row space.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier,
    ) {
        // Clickable comes before padding, so taps anywhere in the padded row open the item. The
        // inset is 1.5 gridSteps on every side.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = { viewModel?.onBottomMessageCenterActionClicked(screenState.bottomMessageCenterItem) }
                )
                .padding(
                    start = AppTheme.dimens.gridStep * 1.5f,
                    end = AppTheme.dimens.gridStep * 1.5f,
                )
                .padding(vertical = AppTheme.dimens.gridStep * 1.5f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width the row has left.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The end inset totals gridStep plus screenMargin, which keeps the text from
                // running under the overlaid close icon.
                Text(
                    text = screenState.bottomMessageCenterItem.message
                        .toPlainString(),
                    style = AppTheme.textStyles.main,

                    modifier = Modifier
                        .padding(all = AppTheme.dimens.gridStep)
                        .padding(
                            end = AppTheme.dimens.screenMargin,
                        ),
                )
            }
        }


        // Close button in the top-right corner that dismisses the warning
        Image(
            modifier = Modifier
                .clickable(
                    onClick = { viewModel?.closeBottomMessageCenterWarning() }
                )
                .align(Alignment.TopEnd)
                .padding(
                    all = AppTheme.dimens.gridStep
                )
                .alpha(.2f),
            imageVector = Icons.Default.Close,
            colorFilter = ColorFilter.tint(color = AppTheme.colors.textPrimary),
            contentDescription = null,
        )


    }

}
