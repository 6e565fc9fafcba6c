/*
 * Renders one debt row of a lazy list. It takes the Debt at the given index, shows it through
 * DebtItem with a click handler bound to the view model, and adds a faint divider in compact mode.
 */
package com.obvovan.ui.debts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.obvovan.domain.Debt
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.items.DebtItem

internal class DebtsItemContent(
    private val items: List<Debt>,
    private val viewModel: DebtsViewModel,
    private val screenState: DebtsScreenState,
) {

    @Suppress("LongMethod")
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        val debt = items[index]
        // Keyed on viewModel and debt, so the handler is rebuilt only when either changes.
        val onClick = remember(viewModel, debt) { DebtClickHandler(viewModel, debt) }
        DebtItem(
            debt = debt,
            onClick = onClick,
        )
        // Checks against visibleItems, so with five visible rows, index 4 gets no divider.
        if (screenState.compactMode && index != screenState.visibleItems.lastIndex) {
            HorizontalDivider(
                modifier = Modifier,
                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
            )
        }
    }
}
