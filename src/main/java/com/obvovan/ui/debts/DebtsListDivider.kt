/*
 * Draws a one-dp divider as a lazy list item. It reads the compact flag from the shared screen
 * state on each composition to pick its side inset.
 */
package com.obvovan.ui.debts

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme

// Divider between debt list sections; no horizontal margin in compact mode.
internal class DebtsListDivider(
    private val screenState: DebtsScreenState
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val verticalMargin = AppTheme.dimens.screenMargin
        // The vertical gap stays at the screen margin in both modes; only the side inset changes.
        val horizontalMargin =
            if (screenState.compactMode) 0.dp else AppTheme.dimens.screenMargin
        // A 20% alpha on the on-background color keeps the line faint.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = horizontalMargin, vertical = verticalMargin),
            color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f),
            thickness = 1.dp
        )
    }
}
