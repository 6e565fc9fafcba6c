/*
 * Draws one transaction as a list row: an optional account icon, a text column that fills the
 * spare width, and an amount column when the transaction has an account. The text column chooses
 * its main and supporting lines from displayCategoryAboveTransaction. When the source is
 * debt-related, the name always leads and getDebRelatedSourceName supplies a debt-coloured label.
 * The compact flag shrinks the paddings, and the three previews vary the flags on the transaction
 * from defaultTransactionForPreview.
 */
package com.obvovan.ui.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.prilarix.R
import com.obvovan.domain.Account
import com.obvovan.domain.Category
import com.obvovan.domain.Currency
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.AmountFormatter
import com.obvovan.presentation.DateFormatter
import com.obvovan.theme.AppTheme

/**
 * Passing null for onItemClicked leaves the row without a click handler. hideNameField is passed
 * on unchanged to nameOrDescription for both text lines.
 */
@Composable
fun TransactionItem(
    transaction: Transaction,
    displayCategoryAboveTransaction: Boolean,
    onItemClicked: ((Transaction) -> Unit)?,
    compact:Boolean = false,
    showDate:Boolean = false,
    markDateAsPassed:Boolean = false,
    hideNameField:Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .let { modifier ->
                onItemClicked?.let {
                    modifier.clickable(onClick = { onItemClicked(transaction) })
                } ?: modifier
            }
            .padding(
                horizontal = if (compact) {
                    AppTheme.dimens.gridStep * 1.25f
                } else {
                    AppTheme.dimens.screenMargin
                },
                vertical = AppTheme.dimens.gridStep * if (compact) 0.25f else 0.8f,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A row without an account has no icon and no placeholder, so its text starts at the
        // padded left edge.
        transaction.account?.let {
            Image(
                painter = painterResource(it.iconResId),
                contentDescription = null,
                modifier = Modifier
                    .size(AppTheme.dimens.accountIconSize)
            )
        }

        Column(
            modifier = Modifier
                .padding(
                    start = if(compact) AppTheme.dimens.gridStep * 1f else AppTheme.dimens.gridStep * 1.4f,
                    end = AppTheme.dimens.gridStep
                )
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // mainInfo can be null only in the nameOrDescription branch, through takeIf. The other
            // branches use orEmpty, so a missing category still yields an empty but present main
            // line.
            val mainInfo = if (transaction.source.isDebtRelated()) {
                transaction.name.orEmpty()
            } else if (!displayCategoryAboveTransaction) {
                nameOrDescription(transaction, hideNameField).takeIf { !it.isNullOrBlank() }
            } else {
                transaction.category?.name.orEmpty()
            }

            // For example, with displayCategoryAboveTransaction true, category "Food" and a blank
            // name-or-description, mainInfo is "Food" and supportingInfo is null, so only one line
            // renders.
            val supportingInfo = if (transaction.source.isDebtRelated()) {
                getDebRelatedSourceName(transaction.source)
            } else if (!displayCategoryAboveTransaction) {
                transaction.category?.name.orEmpty()
            } else {
                nameOrDescription(transaction, hideNameField).takeIf { !it.isNullOrBlank() }
            }

            // Four outcomes: both lines, main only, supporting promoted to main style, or nothing
            // when both are null.
            if (mainInfo != null) {
                Text(
                    mainInfo,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTheme.textStyles.main
                )

                if (supportingInfo != null) {
                    Text(
                        text = supportingInfo,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTheme.textStyles.secondary.let { style ->
                            if (transaction.source.isDebtRelated()) {
                                style.copy(color = AppTheme.colors.debtText)
                            } else {
                                style
                            }
                        },
                    )
                }
            } else if (supportingInfo != null) {
                // Without a main line the supporting text takes the main style
                Text(
                    text = supportingInfo,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.textStyles.main
                )
            }
        }
        // The amount column is skipped without an account, because the currency symbol is read
        // from the account.
        if (transaction.account != null)
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    "${AmountFormatter.format(transaction.amount ?: 0.0)} ${transaction.account.currency.symbol}",
                    style = AppTheme.textStyles.main,
                    color = if (transaction.type == TransactionType.Expense) AppTheme.colors.sumFrom
                    else AppTheme.colors.sumTo,
                    fontWeight = FontWeight.W500
                )
                // markDateAsPassed has effect only when showDate is true. It bolds the date to
                // W500 and switches its colour to warning.
                if (showDate) {
                    Text(
                        DateFormatter.format(transaction.date),
                        style = AppTheme.textStyles.secondary.let{ style ->
                            if(markDateAsPassed) style.copy(fontWeight = FontWeight.W500)
                            else style
                        },
                        color = if(markDateAsPassed) AppTheme.colors.warning else AppTheme.colors.textSecondary
                    )
                }

            }
    }
}

/**
 * Maps the three arrears sources to string resources. Every other source gives an empty string,
 * which still renders as an empty supporting line.
 */
@Composable
private fun getDebRelatedSourceName(source: TransacrtionSource): String {
    return when (source) {
        TransacrtionSource.Arrears -> stringResource(R.string.Arrear)
        TransacrtionSource.ArrearsRepayment -> stringResource(R.string.RepaymentArrear)
        TransacrtionSource.ArrearsIncrease -> stringResource(R.string.IncreaseArrear)
        else -> ""
    }
}

/**
 * Default layout: the category is on top and no date is shown.
 */
@Preview
@Composable
private fun TransactionItemPreview() {
    AppTheme {
        TransactionItem(
            transaction = defaultTransactionForPreview(),
            displayCategoryAboveTransaction = true,
            onItemClicked = {},
            hideNameField = false
        )
    }
}

/**
 * Same data with compact padding.
 */
@Preview
@Composable
private fun TransactionItemCompactPreview() {
    AppTheme {
        TransactionItem(
            transaction = defaultTransactionForPreview(),
            displayCategoryAboveTransaction = true,
            onItemClicked = {},
            compact = true,
            hideNameField = false
        )
    }
}

/**
 * Compact layout with the date shown and not marked as passed.
 */
@Preview
@Composable
private fun TransactionItemCompactWithDatePreview() {
    AppTheme {
        TransactionItem(
            transaction = defaultTransactionForPreview(),
            displayCategoryAboveTransaction = true,
            onItemClicked = {},
            compact = true,
            showDate = true,
            hideNameField = false
        )
    }
}

/**
 * Builds a Simple expense with both a category and an account, so the previews show the icon and
 * the amount column but never the debt styling.
 */
@Composable
fun defaultTransactionForPreview() = Transaction(
    type = TransactionType.Expense,
    source = TransacrtionSource.Simple,
    category = Category(0, "Category name"),
    account = Account(
        0,
        "Account name",
        0,
        R.drawable.walletdarkbrown,
        Currency(0, "", "$"),
        false
    ),
    name = "Transaction name",
    amount = 100.45
)
