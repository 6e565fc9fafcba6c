/*
 * Shows a full-width dialog that lists accounts, offers an "add account" row and, for
 * multi-selection state, a Done button that either returns the chosen accounts or opens the
 * subscription flow. The first two overloads collect a view model's screen state and hand it to
 * the third, which does all the drawing. Selection is driven from outside: each tap goes through
 * onAccountSelected, the state that comes back decides which rows are selected or locked, and the
 * Done button reads the same selectedAccounts list. Whether more than one account may be used
 * comes from allowMultipleSelection, which defaults to SubscriptionStateHelper.isProAvailable().
 */
package com.obvovan.ui.accounts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.rounded.AddCircleOutline
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.prilarix.R
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.obvovan.domain.Account
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.items.AccountItem

/**
 * Single-selection entry point: allowMultipleSelection and onAccountSelectionReady are not passed,
 * so the renderer's defaults apply, namely isProAvailable() and a no-op callback.
 */
@Composable
fun AccountsSelectionDialog(
    viewModel: AccountsSelectionDialogViewModel,
    onAccountSelected: (Account) -> Unit,
    onAddAccountClicked: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // Reading .value of the collected State inside composition makes this function recompose
    // whenever the view model emits a new screen state.
    val state = viewModel.screenState.collectAsState().value
    AccountsSelectionDialog(
        screenState = state,
        onAccountSelected = onAccountSelected,
        onAddAccountClicked = onAddAccountClicked,
        onDismissRequest = onDismissRequest
    )
}

/**
 * Multi-selection entry point: taps toggle the selection in the view model instead of reaching the
 * caller, and the caller only hears about the final list through onAccountSelectionReady.
 */
@Composable
fun AccountsSelectionDialog(
    viewModel: MultipleAccountsSelectionDialogViewModel,
    allowMultipleSelection: Boolean,
    onAddAccountClicked: () -> Unit,
    onDismissRequest: () -> Unit,
    onAccountSelectionReady: (List<Account>) -> Unit = {},
    goToSubscription: () -> Unit = {},
    showCreateButton: Boolean = true
) {
    val state = viewModel.screenState.collectAsState().value
    // The caller's flag is OR-ed with isProAvailable(), so a pro user always gets multi-selection
    // even when the caller passes false.
    AccountsSelectionDialog(
        screenState = state,
        allowMultipleSelection = allowMultipleSelection || SubscriptionStateHelper.isProAvailable(),
        onAccountSelected = remember(viewModel) {
            { viewModel.onAccountSelectionChanged(it) }
        },
        onAddAccountClicked = onAddAccountClicked,
        onDismissRequest = onDismissRequest,
        onAccountSelectionReady = onAccountSelectionReady,
        goToSubscription = goToSubscription,
        showCreateButton = showCreateButton
    )
}

/**
 * Renders whichever state it is given; the parts specific to MultipleAccountsSelectionDialogState
 * (selected and locked rows, Done button) appear only when screenState is that subclass.
 */
@Composable
fun AccountsSelectionDialog(
    screenState: AccountsSelectionDialogBaseState,
    allowMultipleSelection: Boolean = SubscriptionStateHelper.isProAvailable(),
    onAccountSelected: (Account) -> Unit,
    onAddAccountClicked: () -> Unit,
    onDismissRequest: () -> Unit,
    onAccountSelectionReady: (List<Account>) -> Unit = {},
    goToSubscription: () -> Unit = {},
    showCreateButton: Boolean = true
) {
    // usePlatformDefaultWidth = false lets the Surface below span the whole window width, so its
    // own margins control the dialog's inset.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // clickable comes before the padding modifiers, so its hit area includes the side and top
        // margins; a tap in that empty margin calls onDismissRequest, while the inner Column
        // swallows taps on the content.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDismissRequest
                )
                .padding(horizontal = AppTheme.dimens.screenMargin)
                .padding(top = AppTheme.dimens.topAppBarHeight + AppTheme.dimens.screenMargin),
            shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
            color = AppTheme.colors.backgroundDialogColor
        ) {
            // Consumes clicks on the content so they don't reach the dismissing Surface
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
                    .background(color = AppTheme.colors.backgroundDialogColor)
            ) {
                // weight(1f, fill = false) lets the list shrink to its content but never grow past
                // the space left in the Column, so a long list scrolls and the Done button below
                // stays on screen.
                LazyColumn(
                    modifier = Modifier.weight(1f, fill = false),
                    contentPadding = PaddingValues(vertical = AppTheme.dimens.gridStep)
                ) {
                    // Items are addressed by index with no key, so rows are matched by position
                    // when the account list changes.
                    items(screenState.accounts.size) { index ->
                        val data = screenState.accounts[index]
                        // Keyed on both the callback and the row data so a reused row slot never
                        // calls back with the previous account; the click argument is ignored.
                        val onSelected = remember(onAccountSelected, data) {
                            { _: Any -> onAccountSelected(data.account) }
                        }
                        // For a row to be locked it must be in the selection but not first in it,
                        // and multi-selection must be off. With selectedAccounts = [A, B] and
                        // allowMultipleSelection false, A has index 0 and stays unlocked, B has
                        // index 1 and is locked, and an unselected C has index -1 and is not
                        // locked.
                        AccountItem(
                            accountItemData = data,
                            onItemClicked = onSelected,
                            false,
                            isSelected = screenState is MultipleAccountsSelectionDialogState && screenState.selectedAccounts.contains(
                                data.account
                            ),
                            needDivider = true,
                            isLocked = screenState is MultipleAccountsSelectionDialogState && screenState.selectedAccounts.indexOf(
                                data.account
                            ) > 0 && !allowMultipleSelection,
                            highlightColor = AppTheme.colors.backgroundDialogColor
                        )
                    }
                    // The add row and its divider are left out when the caller hides the create button.
                    if (showCreateButton) item {
                        Column(

                        ) {
                            // The separator is drawn only when there are account rows above it, so
                            // an empty list shows the add row with no divider on top.
                            if (screenState.accounts.isNotEmpty()) {
                                HorizontalDivider(
                                    color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                                    modifier = Modifier
                                        .padding(
                                            horizontal = AppTheme.dimens.screenMargin,
                                            vertical = AppTheme.dimens.gridStep
                                        )
                                )
                            }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(onClick = onAddAccountClicked)
                                    .padding(start = AppTheme.dimens.gridStep / 2),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // The icon box is 40dp, but the inner padding of gridStep + 2dp on
                                // every side shrinks the drawn glyph inside it.
                                Icon(
                                    imageVector = Icons.Rounded.AddCircleOutline,
                                    contentDescription = null,
                                    tint = AppTheme.colors.onBackgroundColor,
                                    modifier = Modifier
                                        .size(40.dp)
                                        .padding(AppTheme.dimens.gridStep + 2.dp)
                                )
                                Text(
                                    stringResource(id = R.string.AddAccount),
                                    modifier = Modifier.padding(start = AppTheme.dimens.gridStep / 2),
                                    style = AppTheme.textStyles.main
                                )
                            }
                        }
                    }
                }

                // The bottom divider and Done button exist only for multi-selection state; the
                // single-selection overload never shows them.
                if (screenState is MultipleAccountsSelectionDialogState) {
                    // More than one account selected without multi-selection requires a subscription
                    val showUpdate = allowMultipleSelection == false
                            && screenState.selectedAccounts.size > 1
                    HorizontalDivider(
                        color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                        modifier = Modifier
                            .padding(horizontal = AppTheme.dimens.screenMargin)
                            .padding(bottom = AppTheme.dimens.gridStep)
                    )
                    // screenState is one of the remember keys, so each new state rebuilds the
                    // lambda and Done always passes the current selectedAccounts rather than a
                    // stale list.
                    FilledTonalButton(
                        onClick = remember(showUpdate, goToSubscription, onAccountSelectionReady, screenState) {
                            {
                                // With showUpdate true, onAccountSelectionReady is not called at
                                // all, so the caller receives no selection until multi-selection
                                // is allowed.
                                if (showUpdate) goToSubscription() else {
                                    onAccountSelectionReady(screenState.selectedAccounts)
                                }
                            }
                        },
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(horizontal = AppTheme.dimens.screenMargin)
                            .padding(
                                top = AppTheme.dimens.gridStep,
                                bottom = AppTheme.dimens.screenMargin
                            ),
                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                        colors = ButtonDefaults.filledTonalButtonColors().copy(
                            containerColor = if (showUpdate) AppTheme.colors.premiumOnBackground else AppTheme.colors.primaryColor,
                            contentColor = AppTheme.colors.onPrimaryColor
                        )
                    ) {
                        // This uses the same condition as showUpdate, so the lock icon appears
                        // exactly when the button is tinted with premiumOnBackground and leads to
                        // the subscription flow.
                        if (allowMultipleSelection == false && screenState.selectedAccounts.size > 1) {
                            Icon(
                                imageVector = Icons.Filled.Lock,
                                contentDescription = null,
                                tint = AppTheme.colors.onPrimaryColor,
                                modifier = Modifier
                                    .padding(end = AppTheme.dimens.screenMargin)
                                    .size(24.dp)
                            )
                        }
                        // Label and icon both use onPrimaryColor, which matches the contentColor
                        // set on the button in both the premium and the primary case.
                        Text(
                            stringResource(id = R.string.done),
                            style = AppTheme.textStyles.mainBold.copy(color = AppTheme.colors.onPrimaryColor)
                        )
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun AccountsSelectionDialogPreview() {
    AppTheme {
    }
}

@Preview(showBackground = true)
@Composable
fun MultipleAccountsSelectionDialogPreview() {
    AppTheme {
    }
}
