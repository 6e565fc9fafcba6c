/*
 * Draws the debts screen: a top bar, a list of debt rows with optional total rows and a
 * collapsible archive section, and a floating create button layered over the list. All data comes
 * from the passed DebtsScreenState, and every user action is forwarded to the nullable
 * DebtsViewModel through safe calls, so a null model renders the screen with inert controls. The
 * button's measured height is fed back into the list's bottom padding so the last rows can scroll
 * clear of it. A local flag opens a quick settings dialog whose checkbox changes are routed to the
 * model together with a premium lock flag.
 */
package com.obvovan.ui.debts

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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.prilarix.R
import com.obvovan.presentation.Settings
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor
import com.obvovan.ui.settings.fast.FastSettings
import com.obvovan.ui.settings.fast.FastSettingsScreen

import kotlin.math.max

/**
 * Composes the whole screen from screenState. The outer Column applies system inset padding, and
 * its weighted Box stacks the list column under the bottom-end button row. The settings dialog is
 * composed after the Column only while its flag is set.
 */
@Composable
fun DebtsScreen(
    screenState: DebtsScreenState,
    model: DebtsViewModel?
) {
    // Largest measured FAB height, used to keep the last list items above the button.
    var fabHeightPx by rememberSaveable { mutableIntStateOf(0) }
    // Plain remember rather than rememberSaveable, so an open settings dialog is not restored
    // after the activity is recreated.
    val showFastSettings = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPaddingWithStatusBarColor()
    ) {
        // Box lets the button row overlap the list instead of taking its own layout space, which
        // is why the list needs the measured bottom padding.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // Top bar height is capped by the theme dimension. The overflow action is disabled
                // when model is null, so the preview cannot open a dialog whose callbacks would do
                // nothing.
                TopAppBar(
                    title = { Text(text = stringResource(id = R.string.debts)) },
                    modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = AppTheme.colors.primaryColor,
                        titleContentColor = AppTheme.colors.onPrimaryColor,
                    ),
                    actions = {
                        IconButton(
                            onClick = { showFastSettings.value = true },
                            enabled = model != null,
                            colors = IconButtonDefaults.iconButtonColors(
                                contentColor = AppTheme.colors.onPrimaryColor,
                                disabledContentColor = AppTheme.colors.onDisabledColor,
                            )
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_more_vert),
                                contentDescription = null
                            )
                        }
                    }
                )
                // Converts the stored pixel height to dp with the current density and adds the
                // screen margin. For example, 168 px at density 3.0 gives 56 dp plus screenMargin.
                val bottomPadding = with(LocalDensity.current) {
                    fabHeightPx.toDp() + AppTheme.dimens.screenMargin
                }
                // The empty hint appears only when there are no visible and no archived debts. If
                // only archived debts exist, the list branch still runs, so the archive section
                // stays reachable.
                if (screenState.visibleItems.isEmpty() && screenState.hiddenDebts.isEmpty()) {
                    // Equal weighted spacers above and below the hint center it vertically in the
                    // space left under the top bar.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = stringResource(id = R.string.create_your_first_debt),
                        modifier = Modifier
                            .alpha(0.5f)
                            .fillMaxWidth()
                            .padding(AppTheme.dimens.screenMargin),
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Normal,
                        style = AppTheme.textStyles.main
                    )
                    Spacer(modifier = Modifier.weight(1f))
                } else {
                    // The list state is remembered inside this branch, so it is dropped whenever
                    // the empty hint replaces the list, and scrolling restarts at the top when the
                    // list returns.
                    val listState = rememberLazyListState()
                    // Bottom content padding is gridStep plus the button allowance. The final row
                    // can therefore scroll above the floating button rather than remain hidden
                    // beneath it.
                    LazyColumn(
                        state = listState,
                        contentPadding = PaddingValues(
                            top = AppTheme.dimens.gridStep,
                            bottom = AppTheme.dimens.gridStep + bottomPadding
                        ),
                    ) {
                        // Rows are keyed by debt id so per-row state such as the open menu follows
                        // the right debt when the list changes. LazyColumn requires these ids to
                        // be unique within visibleItems.
                        itemsIndexed(
                            items = screenState.visibleItems,
                            key = { _, item -> item.id }
                        ) { index, item ->
                            DebtListItem(
                                item = item,
                                modifier = Modifier
                                    .padding(horizontal = AppTheme.dimens.screenMargin),
                                actions = {
                                    IconButton(
                                        onClick = { model?.onDebtClicked(item) },
                                        colors = IconButtonDefaults.iconButtonColors(
                                            contentColor = AppTheme.colors.primaryColor
                                        ),
                                    ) {
                                        // Edit icon. Its button and the row's own onClick both
                                        // call onDebtClicked with the same item.
                                        Icon(
                                            painterResource(id = R.drawable.ic_edit),
                                            null
                                        )
                                    }
                                    var menuExpanded by remember { mutableStateOf(false) }
                                    IconButton(
                                        onClick = { menuExpanded = true },
                                        colors = IconButtonDefaults.iconButtonColors(
                                            contentColor = AppTheme.colors.primaryColor
                                        ),
                                    ) {
                                        // Overflow icon. The menuExpanded flag above is remembered
                                        // per row, so opening one row's menu leaves the others
                                        // closed.
                                        Icon(
                                            painterResource(id = R.drawable.ic_more_vert),
                                            null
                                        )
                                    }
                                    DropdownMenu(
                                        expanded = menuExpanded,
                                        onDismissRequest = { menuExpanded = false },
                                    ) {
                                        // Archive entry. It closes the menu before calling
                                        // onArchiveRestore with archive = true, so the menu is
                                        // already dismissed when the model updates the state.
                                        DropdownMenuItem(
                                            onClick = {
                                                menuExpanded = false
                                                model?.onArchiveRestore(
                                                    id = item.id,
                                                    archive = true
                                                )
                                            },
                                            text = {
                                                Text(text = stringResource(id = R.string.archive))
                                            },
                                            leadingIcon = {
                                                Icon(
                                                    painterResource(R.drawable.ic_archive),
                                                    null
                                                )
                                            }
                                        )
                                        // Delete entry. It closes the menu, then asks the model to
                                        // remove the debt by id, with no confirmation step in this
                                        // composable.
                                        DropdownMenuItem(
                                            onClick = {
                                                menuExpanded = false
                                                model?.onRemove(id = item.id)
                                            },
                                            text = {
                                                Text(text = stringResource(id = R.string.delete))
                                            },
                                            leadingIcon = {
                                                Icon(painterResource(R.drawable.ic_delete), null)
                                            }
                                        )
                                    }
                                },
                                onClick = { model?.onDebtClicked(item) }
                            )
                        }
                        // Total rows appear only when showTotal is set. There is one lazy item per
                        // entry in totals, each rendered by DebtsPairItemContent for its index.
                        if (screenState.showTotal) {
                            // The first total row carries the separator and the "Total:" label.
                            items(screenState.totals.size) { index ->
                                DebtsPairItemContent(screenState.totals, screenState)(this, index, currentComposer, 0)
                            }
                        }
                        // The archive section exists only when hiddenDebts is non-empty, and it
                        // follows the visible rows and any totals.
                        if (screenState.hiddenDebts.isNotEmpty()) {
                            item {
                                // Toggle row built by HiddenDebtsToggle from the model and state,
                                // invoked with the current lazy item scope.
                                HiddenDebtsToggle(model, screenState)(this)
                            }
                            // The button calls onExpandHiddenClicked on the model. Whether the
                            // archived rows below are shown depends on hiddenDebtsExpanded in the
                            // next state.
                            item {
                                TextButton(
                                    onClick = { model?.onExpandHiddenClicked() },
                                    modifier = Modifier
                                        .padding(horizontal = AppTheme.dimens.screenMargin),
                                    colors = ButtonDefaults.textButtonColors(
                                        contentColor = AppTheme.colors.primaryColor
                                    )
                                ) {
                                    // Label is the archive string followed by the hidden count in
                                    // parentheses. With three hidden debts, it ends in " (3)".
                                    Text(
                                        text = "${stringResource(id = R.string.archive)} (${screenState.hiddenDebts.size})"
                                    )
                                }
                            }
                            // Archived rows are composed only while hiddenDebtsExpanded is true.
                            // Collapsing removes them, and with them each row's remembered menu
                            // flag.
                            if (screenState.hiddenDebtsExpanded) {
                                // These rows are passed without a key, so their item state is tied
                                // to position in hiddenDebts rather than to the debt id.
                                items(screenState.hiddenDebts) { debt ->
                                    DebtListItem(
                                        item = debt,
                                        modifier = Modifier
                                            .padding(horizontal = AppTheme.dimens.screenMargin),
                                        actions = {
                                            IconButton(
                                                onClick = {
                                                    model?.onArchiveRestore(
                                                        id = debt.id,
                                                        archive = false
                                                    )
                                                },
                                                colors = IconButtonDefaults.iconButtonColors(
                                                    contentColor = AppTheme.colors.primaryColor
                                                ),
                                            ) {
                                                // Restore icon. Its button calls onArchiveRestore
                                                // with archive = false, the counterpart of the
                                                // archive entry on visible rows.
                                                Icon(
                                                    painterResource(R.drawable.ic_restore),
                                                    null
                                                )
                                            }
                                            var menuExpanded by remember { mutableStateOf(false) }
                                            IconButton(
                                                onClick = { menuExpanded = true },
                                                colors = IconButtonDefaults.iconButtonColors(
                                                    contentColor = AppTheme.colors.primaryColor
                                                ),
                                            ) {
                                                // Overflow icon for an archived row. Its menu holds
                                                // only the delete entry, since restoring is already
                                                // a direct button.
                                                Icon(
                                                    painterResource(id = R.drawable.ic_more_vert),
                                                    null
                                                )
                                            }
                                            DropdownMenu(
                                                expanded = menuExpanded,
                                                onDismissRequest = { menuExpanded = false },
                                            ) {
                                                // Same removal call as for visible rows.
                                                DropdownMenuItem(
                                                    onClick = {
                                                        menuExpanded = false
                                                        model?.onRemove(id = debt.id)
                                                    },
                                                    text = {
                                                        Text(text = stringResource(id = R.string.delete))
                                                    },
                                                    leadingIcon = {
                                                        Icon(
                                                            painterResource(R.drawable.ic_delete),
                                                            null
                                                        )
                                                    }
                                                )
                                            }
                                        },
                                        onClick = {
                                            model?.onDebtClicked(debt)
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // onSizeChanged follows padding in the chain, so it reports the button row's own size
            // without the margin. bottomPadding adds screenMargin back for that reason.
            Row(
                modifier = Modifier
                    .padding(AppTheme.dimens.screenMargin)
                    .align(Alignment.BottomEnd)
                    .onSizeChanged {
                        // Keeping the maximum means the padding never shrinks. If the row measures
                        // 168 px and later 140 px, the value stays 168. Being saveable, it
                        // survives recreation without a first frame of zero padding.
                        fabHeightPx = max(fabHeightPx, it.height)
                    }
            ) {
                // The create button forwards to onCreateDebtClicked and does nothing when model is
                // null.
                ExtendedFloatingActionButton(
                    onClick = { model?.onCreateDebtClicked() },
                    containerColor = AppTheme.colors.primaryColor,
                    contentColor = AppTheme.colors.onPrimaryColor,
                    text = { Text(text = stringResource(id = R.string.create_debt)) },
                    icon = {
                        Icon(
                            painterResource(id = R.drawable.ic_add),
                            null
                        )
                    },
                )
            }
        }
    }
    // The dialog lists exactly two settings, with current values from screenState. A setting is
    // locked when Settings marks it premium and the user is not premium.
    if (showFastSettings.value) {
        // onDismiss only clears the local flag. Checkbox changes go straight to the model and are
        // not batched until the dialog closes.
        FastSettingsScreen(
            settings = listOf(
                FastSettings(
                    settings = Settings.ShowDebtsTotal,
                    value = screenState.showTotal,
                    locked = Settings.ShowDebtsTotal.premium() && !screenState.isPremium
                ),
                FastSettings(
                    settings = Settings.HideZeroDebts,
                    value = screenState.hideZero,
                    locked = Settings.HideZeroDebts.premium() && !screenState.isPremium
                )
            ),
            onCheckboxClicked = { it, checked ->
                when (it.settings) {
                    // Routes a hide-zero change to hideZeroBalance, passing the entry's locked
                    // flag so the model can decide how to treat a locked setting.
                    Settings.HideZeroDebts -> model?.hideZeroBalance(
                        checked = checked,
                        locked = it.locked
                    )

                    // Routes a show-total change to showTotalDebtsBalance with the same locked
                    // flag. Any other setting falls through to the no-op branch.
                    Settings.ShowDebtsTotal -> model?.showTotalDebtsBalance(
                        checked = checked,
                        locked = it.locked
                    )

                    else -> Unit
                }
            },
            onDismiss = {
                showFastSettings.value = false
            }
        )
    }
}

/**
 * Preview with a non-premium state, three totals in one currency and showTotal on, so total rows
 * can render when the list branch is taken.
 */
@Preview(name = "DebtsScreen")
@Composable
fun DebtsScreenPreview() {
    // AppTheme supplies the colors, dimensions and text styles that DebtsScreen reads from
    // AppTheme.
    AppTheme {
        // A null model turns every callback into a no-op through the safe calls and disables the
        // top bar's overflow button.
        DebtsScreen(
            screenState = DebtsScreenState(
                debts = emptyList(),
                showTotal = true,
                totals = listOf(
                    Pair(-1234.0, "$"),
                    Pair(5678.0, "$"),
                    Pair(3500.0, "$")
                ),
                compactMode = false,
                hideZero = false,
                hiddenDebtsExpanded = false,
                isPremium = false
            ),
            model = null
        )
    }
}
