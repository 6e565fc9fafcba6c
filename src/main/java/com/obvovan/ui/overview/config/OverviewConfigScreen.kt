/*
 * Shows a screen where the user drags overview items to reorder them and to move them between an
 * active and an inactive group, then saves the result through the view model. The working list is
 * built once from the saved settings: a heading is placed at index 0, and a divider is placed
 * before the first item whose on is false. Each drag moves one entry and sets its on flag by
 * whether it lands below the divider. A save row pinned to the bottom reports its measured height,
 * which feeds the list's bottom padding so the last rows stay clear of it.
 */
package com.obvovan.ui.overview.config

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.home.PageType
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor
import sh.calvin.reorderable.rememberReorderableLazyListState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfigurationScreen(
    screenState: ConfigurationScreenState,
    viewModel: OverviewConfigViewModel?,
    onClose: () -> Unit
) {
    // Height in pixels of the bottom save row, written by onSizeChanged below. It starts at 0, so
    // the first frame pads the list only by the fixed margins.
    var bottomHeightPx by remember { mutableIntStateOf(0) }
    val overviewConfig = screenState.overviewConfigSettings
    // remember has no key here, so later changes to screenState's items do not reset the user's
    // drag order. For example, [A on, B on, C off] becomes [ActiveHeading, A, B, Divider, C]. With
    // no inactive item the divider is appended at the end.
    val list = remember {
        mutableStateOf(
            overviewConfig.items.toMutableList().let { updatedList ->
                updatedList.add(
                    index =
                        updatedList
                            .indexOfFirst {
                                // Only an explicit false counts here, so an item whose on is null
                                // is not treated as the first inactive one.
                                it.on == false
                            }.let { if (it == -1) updatedList.size else it },
                    element = Item(OverviewItemType.SpecialLabelNonActiveItems, null, false)
                )

                // The heading is inserted after the divider position was found, so both labels
                // shift one place later together and the divider stays right before the first
                // inactive item.
                updatedList.add(0, Item(OverviewItemType.SpecialLabelActiveItems, null, false))

                updatedList.toList()
            }
        )
    }

    Box(Modifier.windowInsetsPaddingWithStatusBarColor().fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The top bar's save action passes the same working list to the view model as the
            // bottom button does.
            TopAppBar(
                title = {
                    Text(stringResource(R.string.overview_config_screen_title))
                },
                modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                actions = {
                    IconButton(
                        onClick = { viewModel?.onSaveClicked(list.value) },
                        modifier = Modifier.align(Alignment.CenterVertically),
                        content = {
                            Icon(Icons.Default.Save, contentDescription = stringResource(R.string.save))
                        }
                    )
                },
                colors =
                    TopAppBarDefaults.topAppBarColors(
                        containerColor = AppTheme.colors.primaryColor,
                        titleContentColor = AppTheme.colors.onPrimaryColor
                    )
            )

            val density = LocalDensity.current

            // Padding that clears the save row: its measured height converted to dp, plus one
            // gridStep. For example, a 120 px row at density 2 gives 60 dp plus gridStep.
            val bottomMarginDp =
                with(density) {
                    bottomHeightPx.toDp()
                } + AppTheme.dimens.gridStep

            val state: LazyListState = rememberLazyListState()
            // Called on each drag move. from.index and to.index are LazyColumn positions, and they
            // match list.value indices because the reorderable rows are emitted first.
            val reorderableState =
                rememberReorderableLazyListState(state) { from, to ->
                    try {
                        val updatedList = list.value.toMutableList()
                        // The entry is removed and then reinserted at the target index, so the
                        // indices of the entries in between shift by one.
                        val t = updatedList.removeAt(from.index)
                        updatedList.add(to.index, t)

                        // The divider's position is searched again after the move, because the
                        // move itself may have shifted it.
                        val indexOfSpecialLabel = updatedList.indexOfFirst { it.itemType == OverviewItemType.SpecialLabelNonActiveItems }

                        // Example: in [ActiveHeading, A, B, Divider, C], dragging A from 1 to 4
                        // gives [ActiveHeading, B, Divider, C, A]. The divider is now at 2, and 4
                        // > 2, so A is set off. A move that lands on the divider's own index takes
                        // the else branch.
                        if (to.index > indexOfSpecialLabel) { // set non-visible state
                            updatedList[to.index] = updatedList[to.index].copy(on = false)
                        } else { // set visible state
                            updatedList[to.index] = updatedList[to.index].copy(on = true)
                        }

                        // Assigning a new list, rather than mutating the old one, is what makes
                        // the state change and recomposes the LazyColumn.
                        list.value = updatedList
                    } catch (th: Throwable) {
                        // A failed move only prints the stack trace. The state is not reassigned,
                        // so the list stays as it was before the drag.
                        th.printStackTrace()
                    }
                }

            LazyColumn(
                modifier = Modifier,
                state = state,
                contentPadding =
                    PaddingValues(
                        top = AppTheme.dimens.gridStep,
                        bottom = AppTheme.dimens.screenMargin + bottomMarginDp
                    )
            ) {
                // Keys from item.key() keep each row's identity as rows change position, so
                // Compose can follow an item through a drag.
                itemsIndexed(
                    items = list.value,
                    key = { _, item -> item.key() }
                ) { index, _ ->
                    OverviewItemsContent(list.value, index, reorderableState, list, overviewConfig)
                }

                // The settings block comes after every reorderable row, so its index is always
                // past the end of list.value.
                item {
                    ConfigurationSettingsContent(overviewConfig, viewModel)
                }

                // These notes are built from the saved overviewConfig, not from the working list,
                // so they describe the state as it was before saving.
                item {
                    Text(
                        text =
                            buildString {
                                appendLine(stringResource(R.string.config_dialog_info_text))

                                with(overviewConfig) {
                                    // This note is added when no saved item has on equal to true.
                                    if (items.count { it.on == true } <= 0) {
                                        appendLine(stringResource(R.string.overview_config_info_no_active_items))
                                    }

                                    // This note is added when the default-budget flag is set but
                                    // no Budgets item exists in the saved items.
                                    if (showDefaultOnEmptyagerBudget && items.firstOrNull { it.itemType == OverviewItemType.Budgets } == null) {
                                        appendLine(stringResource(R.string.overview_config_info_because_set_default_budgets))
                                    }

                                    // This note is added when accountsIds is null or empty and no
                                    // Accounts item exists in the saved items.
                                    if (accountsIds.isNullOrEmpty() == true && items.firstOrNull { it.itemType == OverviewItemType.Accounts } == null) {
                                        appendLine(stringResource(R.string.overview_config_info_because_set_general_accounts))
                                    }
                                }
                            },
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(AppTheme.dimens.screenMargin)
                    )
                }
            }
        }

        // The save row overlays the bottom of the Box instead of sitting in the Column. Its
        // reported height is what keeps list content from being hidden behind it.
        Row(
            modifier =
                Modifier
                    .padding(AppTheme.dimens.screenMargin)
                    .align(Alignment.BottomStart)
                    .onSizeChanged {
                        bottomHeightPx = it.height
                    },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weighted spacer takes up the free width, which pushes the button to the end of
            // the row.
            Spacer(Modifier.weight(1f))

            ElevatedButton(
                onClick = { viewModel?.onSaveClicked(list.value) },
                modifier = Modifier.padding(start = AppTheme.dimens.screenMargin),
                content = {
                    Text(stringResource(R.string.save), style = MaterialTheme.typography.titleMedium)
                },
                shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = AppTheme.colors.primaryColor,
                        contentColor = AppTheme.colors.onPrimaryColor
                    ),
                contentPadding = PaddingValues(start = AppTheme.dimens.gridStep * 0.75f, end = AppTheme.dimens.gridStep * 0.75f)
            )
        }
    }
}

/**
 * Maps every item type to its label string without an else branch. MenuItem maps to an empty
 * string, and the two label types map to the group headings shown in the list.
 */
@Composable
internal fun displayName(type: OverviewItemType): String =
    when (type) {
        OverviewItemType.MenuItem -> ""
        OverviewItemType.Accounts -> stringResource(R.string.AccountsTitle)
        OverviewItemType.Balance -> stringResource(R.string.total_balance_by_general_accounts)
        OverviewItemType.PieChart -> stringResource(R.string.pie_chart_by_last_7_days)
        OverviewItemType.Bars -> stringResource(R.string.daily_trends_by_last_7_days)
        OverviewItemType.RecentTransactions -> stringResource(R.string.recent_transactions)
        OverviewItemType.Budgets -> stringResource(R.string.LimitsTitle)
        OverviewItemType.SpecialLabelActiveItems -> stringResource(R.string.active_items)
        OverviewItemType.SpecialLabelNonActiveItems -> stringResource(R.string.non_actve_items)
    }

/**
 * Maps each page type to its title string. Accounts and Budgets use the same strings as the
 * matching item types in displayName.
 */
@Composable
internal fun showName(type: PageType): String =
    when (type) {
        PageType.Accounts -> stringResource(R.string.AccountsTitle)
        PageType.Budgets -> stringResource(R.string.LimitsTitle)
        PageType.SoonestOperations -> stringResource(R.string.SoonestOperationTitle)
    }

/**
 * The preview renders only an empty AppTheme, so it shows no screen content.
 */
@Preview
@Composable
fun ConfigurationScreenPreview() {
    AppTheme {
    }
}
