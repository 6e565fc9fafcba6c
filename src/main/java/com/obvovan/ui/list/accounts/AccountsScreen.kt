/*
 * Builds the accounts list screen in Compose, plus a modifier that paints the system bar areas and
 * pads content inside them. The modifier stores the last positive status and navigation bar
 * heights in the shared LocalPersistentInsets holder, so a frame in which the system reports zero
 * insets still gets the earlier padding. The screen keeps its own copy of the active accounts,
 * which drag reordering changes in place. That copy is reloaded from screenState only when
 * updateListCounterKey changes, and it is handed to the view model when sorting is confirmed. A
 * floating add button measures its own height so that the list can pad its bottom past it.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.LocalPersistentInsets
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.list.items.AccountItemData
import kotlin.math.max
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * Wraps the receiver in three colored layers: barColor fills the whole area, insetsColor fills the
 * part below the top inset, and backgroundColor fills the part above the bottom inset. Each inset
 * uses the live system value, or the remembered one when the system reports zero.
 */
@Composable
fun Modifier.windowInsetsPaddingWithStatusBarColor(
    backgroundColor: Color = customBackgroundColor(),
    barColor: Color = AppTheme.colors.systemBarColor,
    insetsColor: Color = backgroundColor,
): Modifier {
    // The holder comes from a composition local, so every caller under the same provider reads and
    // writes the same remembered insets.
    val persistentInsets = LocalPersistentInsets.current
    val density = LocalDensity.current
    val topInsetPx = WindowInsets.statusBars.getTop(density)
    val bottomInsetPx = WindowInsets.navigationBars.getBottom(density)

    // Remember the last non-zero insets so they survive moments when the system reports none
    LaunchedEffect(topInsetPx, bottomInsetPx) {
        // Only positive values that differ from the stored one are written, so a zero inset never
        // erases a height seen earlier. For example, if 63 px was seen before and 0 px is reported
        // now, the holder keeps 63.
        if (topInsetPx > 0 && persistentInsets.topInsetPx.intValue != topInsetPx) {
            persistentInsets.topInsetPx.intValue = topInsetPx
        }
        if (bottomInsetPx > 0 && persistentInsets.bottomInsetPx.intValue != bottomInsetPx) {
            persistentInsets.bottomInsetPx.intValue = bottomInsetPx
        }
    }

    // Takes the larger of the live and remembered top inset before converting to dp. With a live
    // value of 0 px and a remembered value of 63 px, 63 px is used.
    val topHeightDp = with(density) {
        topInsetPx.coerceAtLeast(persistentInsets.topInsetPx.intValue).toDp()
    }
    val bottomHeightDp = with(density) {
        bottomInsetPx.coerceAtLeast(persistentInsets.bottomInsetPx.intValue).toDp()
    }

    // Order matters: each background paints only the area left after the paddings before it, so
    // the bars keep barColor while the content area gets backgroundColor.
    return this
        // 1. Закрашиваем всё (включая физическое место под ухом)
        .background(barColor)
        // 2. Отступаем сверху на безопасную зону (под статус бар)
        .windowInsetsPadding(
            insets =
                WindowInsets.systemBars
                    .only(WindowInsetsSides.Top)
                    .let {
                        // When the system top inset is zero but a height is remembered, fixed
                        // insets of that height stand in, so the content does not jump under the
                        // status bar.
                        if (it.getTop(density) == 0 && topHeightDp != 0.dp) {
                            WindowInsets(top = topHeightDp)
                        } else {
                            it
                        }
                    },
        ).background(insetsColor)
        // 3. Отступаем снизу на безопасную зону
        .windowInsetsPadding(
            insets =
                WindowInsets.systemBars
                    .only(WindowInsetsSides.Bottom)
                    .let {
                        // The bottom side follows the same fallback as the top, using the
                        // remembered navigation bar height.
                        if (it.getBottom(density) == 0 && bottomHeightDp != 0.dp) {
                            WindowInsets(bottom = bottomHeightDp)
                        } else {
                            it
                        }
                    },
        ).background(backgroundColor)
}

/**
 * A null viewModel is allowed: every click handler uses a safe call, so the buttons then do
 * nothing.
 */
@Composable
fun AccountsScreen(
    screenState: AccountsScreenState,
    viewModel: AccountsViewModel?,
) {
    // This is the floating button row's height in pixels. It survives recreation through
    // rememberSaveable and only ever grows (see the onSizeChanged handler below).
    var bottomBarHeight: Int by rememberSaveable { mutableIntStateOf(0) }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .windowInsetsPaddingWithStatusBarColor(
                    backgroundColor = customBackgroundColor(),
                ),
    ) {
        Box(
            modifier = Modifier.weight(1f),
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The list is remembered with no keys, so it starts from the first
                // screenState.accounts it sees. After that it changes only through drag reordering
                // or when updateListCounterKey changes. A new accounts list that arrives with the
                // same counter is not shown.
                val accounts = remember { mutableStateOf(screenState.accounts) }
                LaunchedEffect(screenState.updateListCounterKey) {
                    accounts.value = screenState.accounts
                }
                TopAppBar(
                    title = {
                    },
                    modifier =
                        Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                    actions = {
                        if (screenState.sortingInProgress == false) {
                            // Outside sorting mode, the bar shows a sort button and an add button.
                            // In sorting mode it shows only the Done button.
                            IconButton(
                                onClick = { viewModel?.onSortingClicked() },
                                modifier = Modifier.align(alignment = Alignment.CenterVertically),
                            ) {
                                Icon(
                                    Icons.AutoMirrored.Filled.List,
                                    contentDescription = null,
                                )
                            }

                            IconButton(
                                onClick = { viewModel?.onCreateAccountClicked() },
                                modifier = Modifier.align(alignment = Alignment.CenterVertically),
                            ) {
                                Icon(
                                    Icons.Default.Add,
                                    contentDescription = null,
                                )
                            }
                        }
                        if (screenState.sortingInProgress == true) {
                            // Done sends the locally reordered copy, not screenState.accounts, so
                            // the view model receives the order the user dragged into.
                            IconButton(
                                onClick = { viewModel?.onSortingCompletedClicked(accounts.value) },
                                modifier = Modifier.align(alignment = Alignment.CenterVertically),
                            ) {
                                Text(text = stringResource(R.string.done), color = AppTheme.colors.onPrimaryColor)
                            }
                        }
                    },
                    colors =
                        TopAppBarDefaults.topAppBarColors(
                            containerColor = AppTheme.colors.primaryColor,
                            titleContentColor = AppTheme.colors.onPrimaryColor,
                        ),
                )
                val density = LocalDensity.current
                // Converts the button row height to dp and adds one gridStep. For example, 168 px
                // at density 2.625 becomes 64 dp plus gridStep.
                val listBottomPadding: Dp = with(density) { bottomBarHeight.toDp() } + AppTheme.dimens.gridStep
                val listState = rememberLazyListState()
                // The move callback works on list indices. Because the accounts are the first
                // items in the LazyColumn, an item's lazy index equals its position in the
                // accounts list. For example, [A, B, C] with from 0 and to 2 first removes A to
                // give [B, C], then inserts it at index 2 to give [B, C, A]. runCatching drops any
                // exception, which leaves the list unchanged.
                val reorderableState =
                    rememberReorderableLazyListState(listState) { from, to ->
                        runCatching {
                            val list = accounts.value.toMutableList()
                            list.add(to.index, list.removeAt(from.index))
                            accounts.value = list
                        }
                    }
                // The empty state appears only when there are no active and no inactive accounts.
                // This checks screenState, not the local copy.
                if (screenState.accounts.isEmpty() && screenState.nonActiveAccounts.isEmpty()) {
                    // Two weighted spacers, one above and one below, center the icon and the hint
                    // vertically.
                    Spacer(
                        modifier = Modifier.weight(1f),
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_menu_ic_accounts),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .alpha(0.1f)
                                .padding(8.dp)
                                .height(80.dp)
                                .fillMaxWidth(),
                        alignment = Alignment.Center,
                        colorFilter =
                            ColorFilter.tint(
                                AppTheme.colors.onBackgroundColor.copy(alpha = 0.6f),
                            ),
                    )

                    Text(
                        text = stringResource(R.string.create_your_first_account),
                        modifier =
                            Modifier
                                .alpha(0.5f)
                                .fillMaxWidth()
                                .padding(AppTheme.dimens.screenMargin),
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center,
                        style = AppTheme.textStyles.main,
                    )
                    Spacer(
                        modifier = Modifier.weight(1f),
                    )
                } else {
                    // The bottom content padding is gridStep plus listBottomPadding, which is two
                    // gridSteps plus the button row height. This lets the last item scroll clear
                    // of the floating button.
                    LazyColumn(
                        modifier = if (screenState.sortingInProgress == true) Modifier else Modifier,
                        state = listState,
                        contentPadding =
                            PaddingValues(
                                top = AppTheme.dimens.gridStep,
                                bottom = AppTheme.dimens.gridStep + listBottomPadding,
                            ),
                    ) {
                        // Keys are account ids, so Compose keeps each row's identity while it is
                        // being dragged. The ids must be unique, because a LazyColumn rejects
                        // duplicate keys.
                        accounts.value.let { accounts ->
                            itemsIndexed(
                                accounts,
                                key = { _: Int, item: AccountItemData -> item.account.id },
                            ) { index, item ->
                                AccountItemContent(accounts, reorderableState, screenState, viewModel)(this, index)
                            }
                        }
                        // Totals and inactive accounts are left out while sorting, so only the
                        // draggable accounts remain and the lazy indices stay aligned with the
                        // local list.
                        if (screenState.sortingInProgress == false) {
                            // One totals row is emitted for each element of screenState.totals.
                            screenState.totals.let { totals ->
                                itemsIndexed(totals) { index, _ ->
                                    TotalsItemContent(totals, screenState)(this, index)
                                }
                            }
                            // The divider and the inactive accounts section appear only when at
                            // least one inactive account exists.
                            if (screenState.nonActiveAccounts.isNotEmpty()) {
                                item {
                                    AccountsDividerItem(screenState)(this)
                                }
                                screenState.nonActiveAccounts.let { nonActiveAccounts ->
                                    itemsIndexed(nonActiveAccounts) { index, _ ->
                                        AccountsItemsItemContent(nonActiveAccounts, viewModel)(this, index)
                                    }
                                }
                            }
                        }
                    }
                }
                // This fixed spacer below the list or empty state reserves 1.5 screen margins plus
                // the button row height.
                Spacer(
                    modifier =
                        Modifier.fillMaxWidth().height(
                            height = AppTheme.dimens.screenMargin * 1.5f + with(density) { bottomBarHeight.toDp() },
                        ),
                )
            } //  Column
            // The floating add button is hidden in sorting mode. It overlays the list at the
            // bottom end of the Box.
            if (!screenState.sortingInProgress) {
                Row(
                    Modifier
                        .padding(AppTheme.dimens.screenMargin)
                        .align(Alignment.BottomEnd)
                        .onSizeChanged {
                            // The handler keeps the maximum height ever measured, so the padding
                            // does not shrink when the row gets smaller or is removed during
                            // sorting.
                            bottomBarHeight = max(bottomBarHeight, it.height)
                        },
                ) {
                    ExtendedFloatingActionButton(
                        text = {},
                        icon = {
                            Icon(
                                Icons.Default.Add,
                                contentDescription = "",
                            )
                        },
                        onClick = {
                            viewModel?.onCreateAccountClicked()
                        },
                        containerColor = AppTheme.colors.primaryColor,
                        contentColor = AppTheme.colors.onPrimaryColor,
                    )
                }
            } // if (!sortingInProgress)
        } //  Box
    } // Column
} // AccountsScreen

/**
 * The preview renders only an empty AppTheme, in light, dark and font scale variants.
 */
@PreviewLightDark()
@PreviewFontScale()
@Composable
fun AccountsScreenPreview() {
    AppTheme {
    }
}
