/*
 * Lays out the home screen's top items in a vertically scrolling column with vertical grid-step
 * padding, one TopHomeItem per list entry in list order. Each row's clicks go to the view model's
 * item handler and its action clicks go to the action handler; without a view model both are
 * dropped. Compact mode also moves the divider inset from 54dp to 48dp.
 */
package com.obvovan.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme

@Composable
internal fun ColumnScope.HomeScreenColumnContent(
    screenState: HomeScreenState,
    viewModel: HomeViewModel?,
) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(vertical = AppTheme.dimens.gridStep),
    ) {
        screenState.topItemDataList.forEachIndexed { index, data ->
            val compactMode = screenState.customization.compactMode
            val usePrimaryColorForIcons =
                screenState.customization.usePrimaryColorForIcons
            // New lambdas are built for each row, and each forwards the item argument the row
            // passes back.
            val onClick: (TopItemData) -> Unit = { item ->
                viewModel?.onItemClicked(item)
            }
            val onActionClick: (TopItemData) -> Unit = { item ->
                viewModel?.onItemActionClicked(item)
            }

            // The action handler is wired to onAddClick, so the row's add control calls
            // onItemActionClicked.
            TopHomeItem(
                topItemData = data,
                isCompact = compactMode,
                useThemeColor = usePrimaryColorForIcons,
                onClick = onClick,
                onAddClick = onActionClick,
            )

            // Separator between items, none after the last one
            if (index != screenState.topItemDataList.lastIndex) HorizontalDivider(
                modifier = Modifier.padding(
                    start = if (compactMode) 48.dp else 54.dp,
                    end = AppTheme.dimens.gridStep * 1.5f,
                ),
                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.12f),
            )
        }
    }
}
