/*
 * Draws one transfer as a list row: the source account icon, then an arrow and the destination
 * account icon, then a name and date column that takes the spare width, and a right-aligned column
 * of source and destination amounts. Each leg of the transfer (transactionFrom, transactionTo) is
 * drawn only when it and its account are non-null, so a one-sided transfer shows only that side.
 * The isCompact, showDate, highlighted and hideNameField flags change only padding, the date line,
 * the date styling and which name is chosen. The previews render the row through
 * defaultTransferForPreview in full and compact forms.
 */
package com.obvovan.ui.list.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.prilarix.R
import com.obvovan.domain.Account
import com.obvovan.domain.Category
import com.obvovan.domain.Currency
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionType
import com.obvovan.domain.Transfer
import com.obvovan.presentation.AmountFormatter
import com.obvovan.presentation.DateFormatter
import com.obvovan.theme.AppTheme

/**
 * A null onClick leaves the row not clickable; hideNameField has no default, so every caller must
 * decide whether the transfer's own name may be shown.
 */
@Composable
fun TransferItem(
    transfer: Transfer,
    onClick: ((Transfer) -> Unit)?,
    isCompact: Boolean = false,
    showDate: Boolean = false,
    highlighted: Boolean = false,
    hideNameField: Boolean
) {
    // Compact rows use a horizontal padding of gridStep times 1.25 and a vertical padding of
    // gridStep times 0.25; other rows use screenMargin and gridStep times 0.8. If gridStep were
    // 8.dp, a compact row would get 10.dp by 2.dp of padding.
    Row(modifier = Modifier
        .fillMaxWidth()
        .run {
            // The clickable modifier is added only when a callback exists, so rows without one get
            // no ripple or click semantics. It comes before padding, so the padded area is part of
            // the touch target.
            if (onClick != null) {
                clickable { onClick(transfer) }
            } else {
                this
            }
        }
        .padding(
            horizontal = if (isCompact) AppTheme.dimens.gridStep * 1.25f else AppTheme.dimens.screenMargin,
            vertical = AppTheme.dimens.gridStep * if (isCompact) 0.25f else 0.8f,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The source icon is skipped when either transactionFrom or its account is null.
        transfer.transactionFrom?.account?.let { account ->
            Image(
                painter = painterResource(id = account.iconResId),
                contentDescription = null,
                modifier = Modifier.size(AppTheme.dimens.accountIconSize)
            )
        }

        // The arrow and the destination icon appear together and only when the destination account
        // exists, so a source-only transfer shows one icon with no arrow.
        transfer.transactionTo?.account?.let { account ->
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(AppTheme.dimens.gridStep * 2),
                tint = AppTheme.colors.onBackgroundColor
            )

            Image(
                painter = painterResource(id = account.iconResId),
                contentDescription = null,
                modifier = Modifier.size(AppTheme.dimens.accountIconSize)
            )
        }

        // weight(1f) gives this column all the width the icons and amounts leave, which pushes the
        // amounts column to the row's end.
        Column(
            modifier = Modifier
                .padding(
                    start = if (isCompact) AppTheme.dimens.gridStep * 1.0f else AppTheme.dimens.gridStep * 1.4f,
                    end = AppTheme.dimens.gridStep
                )
                .weight(1f)
        ) {
            // Name fallback order: the transfer's own name unless it is blank or hideNameField is
            // set, then the source transaction's non-blank description, then the default string
            // resource.
            Text(
                text = transfer.name
                    .takeIf { !it.isNullOrBlank() && !hideNameField }
                    ?: transfer.transactionFrom?.description?.takeIf { !it.isNullOrBlank() }
                    ?: stringResource(R.string.DefaultTransferName),
                style = AppTheme.textStyles.main
            )
            // The date is taken from the source transaction, so showDate has no effect when
            // transactionFrom is null.
            if (showDate) {
                transfer.transactionFrom?.let {
                    Text(
                        text = DateFormatter.format(it.date, withTime = false),
                        style = AppTheme.textStyles.secondary
                            .run {
                                // copy changes only the font weight and keeps every other property
                                // of the secondary style.
                                if (highlighted) {
                                    copy(fontWeight = FontWeight.W500)
                                } else {
                                    this
                                }
                            },
                        color = if (highlighted) {
                            AppTheme.colors.warning
                        } else {
                            AppTheme.colors.textSecondary
                        }
                    )
                }
            }
        }


        // This column has no weight, so it sizes to its widest amount line.
        Column(
            horizontalAlignment = Alignment.End
        ) {
            // Each line is the AmountFormatter output, a space, and that leg's own currency
            // symbol, so a transfer between two currencies shows each amount in its own unit. With
            // the sample data this is the formatted 100.45 followed by " $".
            transfer.transactionFrom?.account?.let { account ->
                Text(
                    text = "${AmountFormatter.format(transfer.transactionFrom?.amount ?: 0.0)} ${account.currency.symbol}",
                    style = AppTheme.textStyles.main,
                    fontWeight = FontWeight.W500,
                    color = AppTheme.colors.sumFrom
                )
            }

            // The destination line uses the sumTo color so it can be told apart from the sumFrom
            // source line above it.
            transfer.transactionTo?.account?.let { account ->
                Text(
                    text = "${AmountFormatter.format(transfer.transactionTo?.amount ?: 0.0)} ${account.currency.symbol}",
                    style = AppTheme.textStyles.main,
                    fontWeight = FontWeight.W500,
                    color = AppTheme.colors.sumTo
                )
            }
        }
    }
}

/**
 * Default layout: not compact, no date, not highlighted.
 */
@Preview
@Composable
private fun TransferItemItemPreview() {
    AppTheme {
        Column {
            TransferItem(
                transfer = defaultTransferForPreview(),
                onClick = {},
                hideNameField = false
            )
        }
    }
}

@Preview
@Composable
private fun TransferItemItemCompactPreview() {
    AppTheme {
        Column {
            TransferItem(
                transfer = defaultTransferForPreview(),
                onClick = {},
                isCompact = true,
                hideNameField = false
            )
        }
    }
}

/**
 * Compact layout with the date line shown and not highlighted.
 */
@Preview
@Composable
private fun TransferItemItemCompactWithDatePreview() {
    AppTheme {
        Column {
            TransferItem(
                transfer = defaultTransferForPreview(),
                onClick = {},
                isCompact = true,
                showDate = true,
                hideNameField = false
            )
        }
    }
}

/**
 * Both legs use the same account, currency symbol and amount of 100.45. A preview therefore shows
 * two icons, the arrow and two identical amount lines. The transfer's name is not blank, so it
 * wins the name fallback unless hideNameField is set.
 */
fun defaultTransferForPreview(): Transfer {
    return Transfer(
        name = "Transfer name",
        transactionFrom = Transaction(
            type = TransactionType.Expense,
            source = TransacrtionSource.Simple,
            name = "Transaction name",
            category = Category(0, name = "Category name", type = TransactionType.Expense),
            account = Account(
                0,
                name = "Account name",
                iconIndex = 0,
                iconResId = R.drawable.walletdarkbrown,
                currency = Currency(0, "", symbol = "$"),
                isDefault = false
            ),
            amount = 100.45
        ),
        transactionTo = Transaction(
            type = TransactionType.Expense,
            source = TransacrtionSource.Simple,
            name = "Transaction name",
            category = Category(0, name = "Category name", type = TransactionType.Expense),
            account = Account(
                0,
                name = "Account name",
                iconIndex = 0,
                iconResId = R.drawable.walletdarkbrown,
                currency = Currency(0, "", symbol = "$"),
                isDefault = false
            ),
            amount = 100.45
        )
    )
}
