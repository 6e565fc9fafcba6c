package com.obvovan.ui.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.home.TopHomeItem

class OverviewCardContent(
    private val screenState: OverviewScreenState,
    private val item: OverviewItem,
    private val viewModel: OverviewViewModel
) {

    /**
     * Declared as a ColumnScope extension, so it can only be invoked with a ColumnScope receiver.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Only in justMenuItems mode does this column scroll by itself; otherwise it takes its
        // full content height.
        Column(
            modifier = (if (screenState.justMenuItems)
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .verticalScroll(rememberScrollState())
            else Modifier
                .fillMaxWidth()
                .wrapContentHeight())
                .padding(vertical = AppTheme.dimens.gridStep),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The cast throws ClassCastException unless item is OverviewItem.MenuItems; after it,
            // item is smart-cast so topItemDatas can be read.
            item as OverviewItem.MenuItems

            item.topItemDatas.forEachIndexed { index, data ->
                TopHomeItem(
                    topItemData = data,
                    compactMode = screenState.compactMode,
                    usePrimaryColorFoIcons = screenState.usePrimaryColorFoIcons,
                    onClick = { viewModel.onItemClick(data) },
                    onLongClick = { viewModel.onItemLongClick(data) }
                )
                // A divider follows every entry except the last. In justMenuItems mode the last
                // entry also gets one, because the settings row comes after it.
                if (index != item.topItemDatas.lastIndex
                    || screenState.justMenuItems) {
                    HorizontalDivider(
                        modifier = Modifier.padding(
                            start = if (screenState.compactMode) 48.dp else 54.dp,
                            end = AppTheme.dimens.gridStep * 1.5f
                        ),
                        color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.12f)
                    )
                }
            }

            if (screenState.justMenuItems) {
                // The settings entry appears only in justMenuItems mode and calls onSettingsClick
                // on tap.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = { viewModel.onSettingsClick() })
                        .padding(
                            horizontal = AppTheme.dimens.screenMargin,
                            vertical = AppTheme.dimens.screenMargin
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // No content description, since the text beside it already names the row.
                    Image(
                        imageVector = Icons.Default.Settings,
                        contentDescription = null,
                        modifier = Modifier.padding(start = 3.dp, end = 4.dp),
                        colorFilter = ColorFilter.tint(
                            AppTheme.colors.onBackgroundColor.copy(
                                alpha = 0.5f
                            )
                        )
                    )
                    Text(
                        text = stringResource(R.string.dashboard_configuration),
                        modifier = Modifier.padding(
                            start = AppTheme.dimens.gridStep
                        ),
                        style = AppTheme.textStyles.main,
                    )
                }
            }
        }
    }
}
