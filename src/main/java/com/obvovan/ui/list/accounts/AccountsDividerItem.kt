/*
 * Draws a 1dp line in the accounts list at 20% of the on-background colour. It always has a
 * vertical margin, but a horizontal one only outside compact mode, so compact dividers run edge to
 * edge.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme

class AccountsDividerItem(
    private val screenState: AccountsScreenState
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) = lazyItemScope.run {
        HorizontalDivider(
            modifier = Modifier.padding(
                vertical = AppTheme.dimens.screenMargin,
                horizontal = if (screenState.compactMode) 0.dp else AppTheme.dimens.screenMargin
            ),
            thickness = 1.dp,
            color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f)
        )
    }
}
