/*
 * Draws one row of a transaction list: an optional account icon, a text column that fills the free
 * width, and an amount-and-date column at the end. The two text lines are picked from the
 * transaction's source and the caller's flags. Debt-related sources show the name above a
 * localized source label. Other sources place the name or description and the category name in an
 * order set by showCategoryAsTitle. The amount column, like the icon, appears only when the
 * transaction has an account. The previews render a sample built by defaultTransactionForPreview.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.times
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

@Suppress(
    "LongMethod",
    "ReturnCount",
)
@Composable
fun TransactionItem(
    transaction: Transaction,
    showCategoryAsTitle: Boolean,
    onItemClick: ((Transaction) -> Unit)?,
    compact: Boolean = false,
    showDate: Boolean = false,
    debtOverdue: Boolean = false,
    hideNameField: Boolean,
) {
    // The click handler is applied before the padding, so the padded area is clickable too. A null
    // onItemClick leaves the modifier unchanged and the row does not react to taps. Compact rows
    // use 1.25 grid steps of horizontal padding and 0.25 vertical, while regular rows use the
    // screen margin and 0.8 grid steps.
    val modifier = Modifier.fillMaxWidth()
        .run { onItemClick?.let { clickable { onItemClick(transaction) } } ?: this }
        .padding(
            horizontal = if (compact) 1.25f * AppTheme.dimens.gridStep else AppTheme.dimens.screenMargin,
            vertical = AppTheme.dimens.gridStep * (if (compact) 0.25f else 0.8f),
        )
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A transaction without an account gets neither this icon nor the amount column below, so
        // only its text is shown.
        if (transaction.account != null) {
            Image(
                painter = painterResource(transaction.account.iconResId),
                contentDescription = null,
                modifier = Modifier.size(AppTheme.dimens.accountIconSize),
            )
        }

        val leadedIndent = if (compact) {
            1.0f * AppTheme.dimens.gridStep
        } else {
            1.4f * AppTheme.dimens.gridStep
        }
        // weight is a RowScope modifier, which is why this is built inside the Row. It lets the
        // text column take all remaining width and pushes the amount column to the end.
        val titleModifier = Modifier.padding(start = leadedIndent, end = AppTheme.dimens.gridStep)
            .weight(1f)

        Column(
            modifier = titleModifier,
            verticalArrangement = Arrangement.Center,
        ) {
            val mainTextStyle = AppTheme.textStyles.main
            // Both values are declared without initializers, and every branch below assigns each
            // of them exactly once.
            val upperText: String?
            val bottomText: String?
            if (transaction.source.isDebtRelated()) {
                // orEmpty makes upperText non-null here, so debt rows always show the top line.
                upperText = transaction.name.orEmpty()
                bottomText = getDebRelatedSourceName(transaction.source)
            } else {
                if (!showCategoryAsTitle) {
                    // A blank or null name becomes null rather than an empty line. For example,
                    // with name "  " and category "Food", upperText is null and "Food" is drawn
                    // alone in the main style by the branch at the end.
                    upperText = transaction.nameOrDescription(hideNameField)?.takeIf { it.isNotBlank() }
                    bottomText = transaction.category?.name.orEmpty()
                } else {
                    bottomText = transaction.nameOrDescription(hideNameField)?.takeIf { it.isNotBlank() }
                    // The category here is never null after orEmpty, so the top line always
                    // renders, even as an empty string when there is no category.
                    upperText = transaction.category?.name.orEmpty()
                }
            }
            if (upperText != null) {
                Text(
                    text = upperText,
                    style = mainTextStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // The secondary style and the debt colour apply only when both lines are shown.
                if (bottomText != null) {
                    val secText = AppTheme.textStyles.secondary
                    Text(
                        text = bottomText,
                        style = if (transaction.source.isDebtRelated()) {
                            secText.copy(color = AppTheme.colors.debtText)
                        } else {
                            secText
                        },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
            } else if (bottomText != null) {
                // When only the bottom text exists, it is promoted to the main style so the row
                // still has a primary line.
                Text(
                    text = bottomText,
                    style = mainTextStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }

        if (transaction.account != null) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
            ) {
                // A null amount is shown as 0.0. The symbol comes from the account's currency.
                // Expenses use the sumFrom colour and every other type uses sumTo.
                Text(
                    text = "${AmountFormatter.format(
                        transaction.amount ?: 0.0,
                    )} ${transaction.account.currency.symbol}",
                    style = AppTheme.textStyles.main,
                    color = if (transaction.type == TransactionType.Expense) {
                        AppTheme.colors.sumFrom
                    } else {
                        AppTheme.colors.sumTo
                    },
                    fontWeight = FontWeight.W500,
                )
                if (showDate) {
                    Text(
                        DateFormatter.format(transaction.date, showYear = false),
                        style = AppTheme.textStyles.secondary.run {
                            // Overdue debts get a heavier weight and the warning colour so the
                            // date stands out.
                            if (debtOverdue) copy(fontWeight = FontWeight.W500) else this
                        },
                        color = if (debtOverdue) AppTheme.colors.warning else AppTheme.colors.textSecondary
                    )
                }
            }
        }
    }
}

/**
 * Maps the three arrears sources to localized labels, and any other source yields an empty string.
 */
@Composable
private fun getDebRelatedSourceName(source: TransacrtionSource): String =
    when (source) {
        TransacrtionSource.Arrears -> stringResource(R.string.Arrear)
        TransacrtionSource.ArrearsRepayment -> stringResource(R.string.RepaymentArrear)
        TransacrtionSource.ArrearsIncrease -> stringResource(R.string.IncreaseArrear)
        else -> ""
    }

/**
 * Picks the description when hideNameField is set and the name otherwise. Either can be null, and
 * callers above treat blank results as absent.
 */
fun Transaction.nameOrDescription(hideNameField: Boolean): String? {
    return if (hideNameField) {
        description
    } else {
        name
    }
}

@Preview
@Composable
private fun TransactionItemPreview() = AppTheme {
    val transaction = defaultTransactionForPreview()
    TransactionItem(
        transaction = transaction,
        hideNameField = false,
        showCategoryAsTitle = false,
        onItemClick = null,
    )
}

@Preview
@Composable
private fun TransactionItemCompactPreview() = AppTheme {
    val transaction = defaultTransactionForPreview()
    TransactionItem(
        transaction = transaction,
        hideNameField = false,
        showCategoryAsTitle = false,
        onItemClick = null,
        compact = true,
    )
}

/**
 * Shows the date line in its overdue styling under compact layout.
 */
@Preview(name = "Transactions list item with overdue")
@Composable
private fun TransactionItemCompactWithDatePreview() = AppTheme {
    val transaction = defaultTransactionForPreview()
    TransactionItem(
        transaction = transaction,
        hideNameField = false,
        showCategoryAsTitle = false,
        onItemClick = null,
        compact = true,
        showDate = true,
        debtOverdue = true,
    )
}

/**
 * Builds an Expense with the Simple source, so previews take the non-debt branch and show the name
 * above the category with a red-toned amount.
 */
fun defaultTransactionForPreview() = Transaction(
    name = "Transaction name",
    category = Category(name = "Category name", id = 0, type = TransactionType.Expense),
    account = Account(id = 0, name = "Account name", iconIndex = 0, iconResId = R.drawable.walletdarkbrown, currency = Currency(0, name = "", symbol = "$"), false),
    type = TransactionType.Expense,
    source = TransacrtionSource.Simple,
    amount = 100.45,
)
