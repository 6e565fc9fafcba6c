/*
 * Draws one account row of a reorderable accounts list: a shadow animates while the row is lifted,
 * and dragging works only while sorting is in progress. The row itself is shown by AccountItem,
 * which gets compact mode from the screen state and passes its clicks to the view model.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.items.AccountItem
import com.obvovan.ui.list.items.AccountItemData
import sh.calvin.reorderable.ReorderableCollectionItemScope

class AccountRowContent(
    private val screenState: AccountsScreenState,
    private val item: AccountItemData,
    private val viewModel: AccountsViewModel?
) {

    @Composable
    operator fun invoke(reorderableScope: ReorderableCollectionItemScope, isElevated: Boolean) {
        // Elevation animates between 0 and 16 dp, so the shadow of a lifted row grows and fades
        // instead of jumping.
        val elevatedState = animateDpAsState(targetValue = if (isElevated) 16.dp else 0.dp, label = "")

        // Long-press dragging of the whole row works only while sorting is in progress.
        val reorderableModifier = with (reorderableScope) { Modifier.longPressDraggableHandle(enabled = screenState.sortingInProgress) }
        val modifier = reorderableModifier
            .shadow(elevatedState.value)
            .background(AppTheme.colors.backgroundColor)

        with (item) {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With no view model, a click does nothing.
                val onClick: (Any) -> Unit = { viewModel?.onAccountClicked(account) }
                // While sorting, the item's drag handle starts a drag at once, without a long
                // press; otherwise the item gets a plain Modifier.
                AccountItem(
                    accountItemData = this@with,
                    onItemClicked = onClick,
                    isCompact = screenState.compactMode,
                    showDragHandle = screenState.sortingInProgress,
                    // Drag handle
                    modifier = if (screenState.sortingInProgress) with(reorderableScope) { Modifier.draggableHandle(enabled = screenState.sortingInProgress) } else Modifier
                )
            }
        }
    }
}
