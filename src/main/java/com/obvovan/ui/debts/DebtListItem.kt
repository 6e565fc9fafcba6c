package com.obvovan.ui.debts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.obvovan.domain.Debt
import com.obvovan.ui.list.items.DebtItem

/**
 * One row of the debts list: the debt as [DebtItem] shows it, with the row's action buttons at
 * its end.
 */
@Composable
internal fun DebtListItem(
    item: Debt,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.weight(1f)) {
            DebtItem(debt = item, onClick = { onClick() })
        }
        actions()
    }
}
