/*
 * Renders the budgets screen from a BudgetsScreenState and forwards tab selections, item clicks
 * and add requests to an optional BudgetsViewModel. When the view model is null, as in the
 * preview, every callback does nothing. A tab row picks the BudgetGroup, and a lazy list draws
 * each budget with a layout chosen by its Type. An add button floats over the bottom end of the
 * list, and the list's bottom padding comes from that button row's measured height, which is kept
 * in shared remembered state. An optional total row sits below the list, and both add controls
 * open a type-selection dialog that hands the chosen type to the view model.
 */
package com.obvovan.ui.list.budgets

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.prilarix.R
import com.prilarix.vers2.utils.SelectTypeLimitCreateDialog
import com.obvovan.domain.Currency
import com.obvovan.domain.Type
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor
import com.obvovan.ui.list.items.BudgetAdditionalInfo
import com.obvovan.ui.list.items.BudgetItemData
import com.obvovan.ui.list.items.BudgetItemType1
import com.obvovan.ui.list.items.BudgetItemType2
import com.obvovan.ui.list.items.BudgetMainInfo
import com.obvovan.ui.list.items.defaultBudgetForPreview

@Composable
fun BudgetsScreen(screenState: BudgetsScreenState, viewModel: BudgetsViewModel?) {
    var bottomButtonsSize by rememberSaveable { mutableIntStateOf(0) }
    // Set to true by both the top bar action and the floating button. Either dialog callback
    // clears it.
    var selectBudgetTypeDialog by rememberSaveable { mutableStateOf(false) }
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPaddingWithStatusBarColor(),
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.Budgets), maxLines = 1) },
                modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                actions = {
                    IconButton(
                        onClick = { selectBudgetTypeDialog = true },
                        modifier = Modifier.align(Alignment.CenterVertically),
                        content = { Icon(imageVector = Icons.Default.Add, contentDescription = null) })
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor
                )
            )
        }
    ) { paddings ->

        val screenMargin = AppTheme.dimens.screenMargin
        Column(
            modifier = Modifier
                .background(AppTheme.colors.backgroundColor)
                .padding(paddings)
        ) {
            // weight(1f) gives this box whatever height the optional total row leaves free. The
            // total therefore stays pinned below, while the list scrolls inside the box.
            Box(modifier = Modifier.weight(1f)) {
                Column {
                    // Converts the measured pixel height to dp for contentPadding. For example,
                    // 168 px at density 2.0 gives 84 dp.
                    val bottomButtonsDp = with(LocalDensity.current) {
                        bottomButtonsSize.toDp()
                    }
                    // Tabs are emitted in BudgetGroup.entries order by forEachIndexed below, so
                    // this index lines up with the tab that should be shown as selected.
                    var selectedTabIndex = screenState.selectedGroup.let { selectedGroup ->
                        BudgetGroup.entries.indexOf(selectedGroup)
                    }
                    TabRow(
                        selectedTabIndex,
                        containerColor = AppTheme.colors.backgroundColor,
                        tabs = {
                            BudgetGroup.entries.forEachIndexed { index, item ->
                                Tab(
                                    selected = selectedTabIndex == index,
                                    onClick = { viewModel?.onBudgetGroupSelected(item) },
                                    text = {
                                        val stringId = when (item) {
                                            // This when is used as an expression, so it must cover
                                            // every BudgetGroup. A new group needs a string
                                            // mapping here or the code will not compile.
                                            BudgetGroup.All -> R.string.All
                                            BudgetGroup.Day -> R.string.Day
                                            BudgetGroup.Month -> R.string.Month
                                        }
                                        Text(
                                            stringResource(stringId),
                                            style = AppTheme.textStyles.textButton
                                        )
                                    }
                                )
                            }
                        }
                    )

                    val verticalContentPadding =
                        if (screenState.compactMode) AppTheme.dimens.gridStep else AppTheme.dimens.screenMargin
                    val contentMargin =
                        if (screenState.compactMode) 0.dp else AppTheme.dimens.gridStep
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        // The bottom padding keeps the last items visible above the floating button row.
                        contentPadding = PaddingValues(
                            top = verticalContentPadding,
                            bottom = verticalContentPadding + bottomButtonsDp
                        ),
                        verticalArrangement = Arrangement.spacedBy(contentMargin)
                    ) {
                        // Total budgets are drawn with BudgetItemType1 and OnCurrentDay budgets
                        // with BudgetItemType2. Both report the inner budget of the clicked item
                        // to the view model and receive false as their third argument.
                        items(screenState.budgets) { budget ->
                            when (budget.budget.type) {
                                Type.Total ->
                                    BudgetItemType1(
                                        budget,
                                        { viewModel?.onBudgetClicked(budget.budget) },
                                        false
                                    )

                                Type.OnCurrentDay ->
                                    BudgetItemType2(
                                        budget,
                                        { viewModel?.onBudgetClicked(budget.budget) },
                                        false
                                    )
                            }

                            // The divider follows every item, including the last one.
                            if (screenState.compactMode) {
                                HorizontalDivider(
                                    color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f)
                                )
                            }
                        }
                    }
                }
                // Aligned to the bottom end of the box, this row overlays the list. Because
                // onSizeChanged comes before padding in the chain, the reported height includes
                // the screenMargin padding on both sides, so the list clears the button and its
                // margins.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .onSizeChanged { sizePx ->
                            val height = sizePx.height
                            // Keeps the largest height ever reported. The list padding can grow
                            // but never shrinks, even if a later measurement is smaller.
                            if (height > bottomButtonsSize) {
                                bottomButtonsSize = height
                            }
                        }
                        .padding(screenMargin)
                ) {
                    // Opens the same dialog as the top bar's add action.
                    ExtendedFloatingActionButton(
                        text = { Text(stringResource(R.string.Add)) },
                        icon = { Icon(Icons.Default.Add, contentDescription = null) },
                        onClick = { selectBudgetTypeDialog = true },
                        containerColor = AppTheme.colors.primaryColor,
                        contentColor = AppTheme.colors.onPrimaryColor
                    )
                }
            }
            // The divider and sum row appear only when totalSum is non-null. They sit outside the
            // weighted box, so they take fixed space beneath the list instead of overlaying it.
            screenState.totalSum?.let { sum ->
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = screenMargin),
                    color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f)
                )
                // With horizontal scrolling, a sum too wide for the screen can be scrolled rather
                // than clipped. Arrangement.End right-aligns a sum that fits, and the paddings
                // after horizontalScroll apply to the scrolled content.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState())
                        .padding(horizontal = screenMargin)
                        .padding(top = AppTheme.dimens.gridStep * 1.5f, bottom = screenMargin),
                    horizontalArrangement = Arrangement.End,
                ) {
                    // toPlainString formats the sum for display, and the extra gridStep padding
                    // lines the text up inward from the divider's edges.
                    Text(
                        sum.toPlainString(),
                        modifier = Modifier.padding(horizontal = AppTheme.dimens.gridStep),
                        color = AppTheme.colors.textSecondary,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.End,
                        style = AppTheme.textStyles.main
                    )
                }
            }
        }
    }
    // The dialog is drawn outside the Scaffold. The first callback receives the chosen type,
    // closes the dialog and then forwards the type to the view model. The second callback only
    // closes the dialog.
    if (selectBudgetTypeDialog) {
        SelectTypeLimitCreateDialog(
            { type ->
                selectBudgetTypeDialog = false
                viewModel?.onAddClicked(type)
            },
            { selectBudgetTypeDialog = false })
    }
}

/**
 * Passes a null view model, so every click handler in the screen becomes a no-op through the safe
 * calls.
 */
@Preview
@Composable
private fun BudgetsScreenPreview() {
    // Wrapping in AppTheme is required because the screen reads colors, dimens and text styles
    // from it.
    AppTheme {
        BudgetsScreen(
            BudgetsScreenState(
                BudgetGroup.All,
                sampleOfBudgets(),
                false
            ),
            null
        )
    }

}

fun sampleOfBudgets() =
    listOf<BudgetItemData>(
        BudgetItemData(
            defaultBudgetForPreview(),
            BudgetMainInfo(5000.0, 3000.0, 3000.0, Currency(0, "Dollar", "$")),
            null
        ),
        BudgetItemData(
            defaultBudgetForPreview().copy(
                type = Type.OnCurrentDay
            ),
            BudgetMainInfo(5000.0, 2000.0, 3000.0, Currency(0, "Dollar", "$")),
            BudgetAdditionalInfo(123.0, 19, 31)
        )
    )
