/*
 * Renders one debt as a list row, with the name and a direction label on the left and the unsigned
 * balance, currency symbol and optional date on the right. The sign of resultBalance picks both
 * the label and the amount color, so the two always agree. A preview draws the row with a sample
 * debt from defaultDebtForPreview.
 */
package com.obvovan.ui.list.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.prilarix.R
import com.obvovan.domain.Account
import com.obvovan.domain.Currency
import com.obvovan.domain.Debt
import com.obvovan.presentation.AmountFormatter
import com.obvovan.presentation.DateFormatter
import com.obvovan.theme.AppTheme

import java.time.LocalDate

import kotlin.math.abs

@Composable
internal fun DebtItem(
    debt: Debt,
    onClick: ((Debt) -> Unit)? = null,
    highlighted: Boolean = false,
    showDate: Boolean = true
) {
    // Both branches fill the width, so adding or dropping onClick changes only whether taps are
    // handled, never the layout.
    val clickableModifier = if (onClick != null) Modifier
        .fillMaxWidth()
        .clickable { onClick(debt) }
    else Modifier
        .fillMaxWidth()

    // Highlighted rows get vertical padding of a quarter gridStep instead of 0.8 of it, which
    // makes them more compact.
    val spaceAboveCoefficient = if (highlighted) 0.25f else 0.8f

    // Highlighted rows swap the screen margin for 1.25 gridSteps horizontally.
    val horizontalPadding = if (highlighted) AppTheme.dimens.gridStep * 1.25f
    else AppTheme.dimens.screenMargin

    Row(
        modifier = clickableModifier.padding(
            horizontal = horizontalPadding, vertical = AppTheme.dimens.gridStep * spaceAboveCoefficient
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column all width left after the amount column is measured, so long
        // names wrap or ellipsize instead of pushing the amount off screen.
        Column(
            modifier = Modifier.padding(end = AppTheme.dimens.gridStep)
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = debt.name, overflow = TextOverflow.Ellipsis, maxLines = 2, style = AppTheme.textStyles.main)
            // A zero balance gets an empty label, but the Text below is still emitted, so the row
            // keeps its two-line height.
            val description = if (debt.resultBalance == 0.0)
                ""
            else if (debt.resultBalance > 0.0)
                stringResource(R.string.FromYouNeed)
            else stringResource(R.string.ToYouNeed)

            Text(
                text = description,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTheme.textStyles.secondary.copy(color = AppTheme.colors.debtText)
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // The sign is dropped because the label and color already show direction, so a balance
            // of -50.0 shows the same digits as 50.0, followed by a space and the symbol.
            val sumText = AmountFormatter.format(abs(debt.resultBalance)) + " " + debt.account.currency.symbol
            var sumSpanStyle = AppTheme.textStyles.main
            // A balance of exactly zero matches neither branch and keeps the plain main style
            // color.
            if (debt.resultBalance > 0.0) {
                sumSpanStyle = sumSpanStyle.copy(color = AppTheme.colors.sumFrom)
            }
            else if (debt.resultBalance < 0.0) {
                sumSpanStyle = sumSpanStyle.copy(color = AppTheme.colors.sumTo)
            }
            Text(text = sumText, fontWeight = FontWeight.W500, style = sumSpanStyle)
            if (showDate) {
                // The year is left out, so dates from different years can look the same.
                val dateText = DateFormatter.format(debt.date, showYear = false)
                Text(
                    text = dateText,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.textStyles.secondary
                )
            }
        }
    }
}

@Preview
@Composable
private fun TransactionItemCompactWithDatePreview() {
    AppTheme {
        DebtItem(
            debt = defaultDebtForPreview(),
            onClick = {},
            showDate = true
        )
    }
}

/**
 * Builds the sample with today's date, so the preview's date column changes from day to day.
 */
internal fun defaultDebtForPreview(): Debt {
    val nowDate = LocalDate.now()
    val currency = Currency(
        id = 0,
        name = "",
        symbol = "$",
    )
    val account = Account(
        id = 0,
        name = "Account name",
        iconIndex = 0,
        iconResId = R.drawable.walletdarkbrown,
        currency = currency,
        isDefault = false
    )
    val debt = Debt(
        id = 0L,
        name = "Debt name",
        date = nowDate,
        description = "Debt description",
        initialBalance = 100.45,
        account = account,
        valueChanged = 50.0
    )
    return debt
}
