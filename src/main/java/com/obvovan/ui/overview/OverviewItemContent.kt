/*
 * Draws the overview's settings footer and each row of a bottom pager page. OverviewFooter shows a
 * tappable settings row unless the screen state asks for menu items only. OverviewItemContent
 * chooses a row composable from the runtime type of items[index] and wires it to a remembered
 * click callback built by the action functions. In compact mode it adds a faint divider after
 * every row except the last. Items of any other type draw nothing.
 */
package com.obvovan.ui.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import com.obvovan.domain.Type
import com.obvovan.theme.AppTheme
import com.obvovan.ui.home.BottomPage
import com.obvovan.ui.list.items.AccountItem
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.BudgetItemData
import com.obvovan.ui.list.items.BudgetItemType1
import com.obvovan.ui.list.items.BudgetItemType2
import com.obvovan.ui.list.items.SoonestItem
import com.obvovan.ui.list.items.SoonestItemData
import com.prilarix.R

@Composable
fun OverviewFooter(
    screenState: OverviewScreenState,
    viewModel: OverviewViewModel?
) {
    // The footer appears only when justMenuItems is false; otherwise nothing is composed.
    if (!screenState.justMenuItems) OverviewCard {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // With a null view model the tap does nothing.
                    viewModel?.onConfigurationClicked()
                }
                .padding(AppTheme.dimens.screenMargin),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Decorative icon with no content description, tinted to the background-contrast
            // colour at half opacity.
            Image(
                imageVector = Icons.Default.Settings,
                contentDescription = null,
                colorFilter = ColorFilter.tint(
                    color = AppTheme.colors.onBackgroundColor.copy(
                        alpha = 0.5f
                    )
                )
            )
            // The label comes from the dashboard_configuration string and is indented one grid
            // step from the icon.
            Text(
                text = stringResource(R.string.dashboard_configuration),
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.gridStep
                    ),
                style = AppTheme.textStyles.main
            )
        }
    }
}

/**
 * One row of a bottom pager page: an account, a budget or a soonest operation.
 */
@Composable
fun LazyItemScope.OverviewItemContent(
    items: List<Any>,
    index: Int,
    viewModel: OverviewViewModel?,
    screenState: OverviewScreenState,
    bottomPage: BottomPage,
) = items[index].let { item ->
    when (item) {
        is AccountItemData -> {
            AccountItem(
                accountItemData = item,
                onItemClicked = remember(viewModel, item) { accountAction(viewModel, item) },
                isCompact = screenState.compactMode,
            )

            // lastIndex comes from bottomPage.list, not items: with three entries, indexes 0 and 1
            // get a divider and index 2 does not.
            if (screenState.compactMode && index != bottomPage.list.lastIndex)
                HorizontalDivider(
                    modifier = Modifier,
                    color = AppTheme.colors.onBackgroundColor
                        .copy(alpha = 0.1f)
                )
        }

        is BudgetItemData -> {
            // Type.Total and Type.OnCurrentDay pick different budget layouts, but both report
            // clicks through onBottomItemClicked.
            when (item.budget.type) {
                Type.Total -> BudgetItemType1(
                    budgetItemData = item,
                    onItemClicked = remember(viewModel) { budgetTotalAction(viewModel) },
                    compactVersion = screenState.compactMode,
                )
                Type.OnCurrentDay -> BudgetItemType2(
                    budgetItemData = item,
                    onItemClicked = remember(viewModel) { budgetCurrentDayAction(viewModel) },
                    compactVersion = screenState.compactMode,
                )
            }

            // Uses the same divider rule as the account branch, so compact lists get separators
            // whatever the row kind.
            if (screenState.compactMode && index != bottomPage.list.lastIndex)
                HorizontalDivider(
                    modifier = Modifier,
                    color = AppTheme.colors.onBackgroundColor
                        .copy(alpha = 0.1f)
                )
        }

        is SoonestItemData -> {
            SoonestItem(
                soonestItemData = item,
                onItemClicked = remember(viewModel) { soonestAction(viewModel) },
                compactMode = screenState.compactMode,
                hideNameField = screenState.hideNameField,
                displayCategoryAboveTransactionName = screenState.displayCategoryAboveTransactionNamePlanning,
            )

            if (screenState.compactMode && index != bottomPage.list.lastIndex)
                HorizontalDivider(
                    modifier = Modifier,
                    color = AppTheme.colors.onBackgroundColor
                        .copy(alpha = 0.1f)
                )
        }

        else -> {}
    }
}
