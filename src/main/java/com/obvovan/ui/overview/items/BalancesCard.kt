/*
 * Shows a card of balances: a header row with a "total balance" label on the left and the main
 * balance on the right, then one right-aligned line per extra balance beneath it. When there is no
 * main balance, nothing is drawn at all, not even an empty card, even if extra balances exist. A
 * preview renders a sample with one main and two extra balances.
 */
package com.obvovan.ui.overview.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.overview.Balance
import com.obvovan.ui.overview.OverviewCard
import com.obvovan.ui.overview.OverviewItem

@Composable
fun BalancesCard(
    data: OverviewItem.Balances
) {
    // Nothing to show without a main balance
    if (data.mainBalance == null) {
        return
    }

    OverviewCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(AppTheme.dimens.screenMargin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // SpaceBetween pushes the label to the start and the amount to the end, and Bottom
            // alignment lines up the bottom edges of the two differently sized text styles.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    modifier = Modifier,
                    text = stringResource(R.string.total_balance),
                    style = AppTheme.textStyles.mainBold,
                )
                Text(
                    modifier = Modifier,
                    text = data.mainBalance.toDisplay(),
                    style = AppTheme.textStyles.header,
                )
            }
            // Each extra balance gets its own line, aligned to the column's end so it sits under
            // the main amount, with gridStep spacing above it; an empty list leaves only the
            // header row.
            data.extraBalances.forEach { balance ->
                Text(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(top = AppTheme.dimens.gridStep),
                    text = balance.toDisplay(),
                    style = AppTheme.textStyles.main.copy(fontWeight = FontWeight.W400),
                )
            }
        }
    }
}

/**
 * Sample data: a dollar main balance of 1234.56 with euro and pound extras, which gives two lines
 * under the header.
 */
@Preview
@Composable
fun BalancesCardPreview() {
    AppTheme {
        BalancesCard(
            data = OverviewItem.Balances(
                mainBalance = Balance(
                    amount = 1234.56,
                    currency = "$"
                ),
                extraBalances = listOf(
                    Balance(
                        amount = 987.65,
                        currency = "€"
                    ),
                    Balance(
                        amount = 432.10,
                        currency = "£"
                    ),
                )
            )
        )
    }
}
