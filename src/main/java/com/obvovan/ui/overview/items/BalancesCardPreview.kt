package com.obvovan.ui.overview.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.obvovan.ui.overview.Balance
import com.obvovan.ui.overview.OverviewItem

@Preview
@Composable
private fun BalancesCardPreview() {
    // Sample data: one Balance, then a list of two in other currencies.
    BalancesCard(
        OverviewItem.Balances(Balance("$", 1234.56), listOf(Balance("€", 987.65), Balance("£", 432.10))),
    )
}
