/*
 * Renders one account as a tappable list row showing its icon, its name and, at the end, either
 * the formatted balance with the currency symbol or, in sorting mode, a drag handle. All content
 * comes from AccountItemData: inactive accounts are dimmed, the default account gets a highlighted
 * background, and `compact` shrinks the spacing. `reorderButtonModifier` reaches only the drag
 * icon, so whatever the caller passes in affects that handle and not the row. Two previews render
 * the normal and compact variants with a placeholder account.
 */
package com.obvovan.ui.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.prilarix.R
import com.obvovan.domain.Account
import com.obvovan.domain.Currency
import com.obvovan.presentation.AmountFormatter
import com.obvovan.theme.AppTheme

@Composable
fun AccountItem(
    accountItemData: AccountItemData,
    onItemClicked: (Account) -> Unit,
    compact: Boolean = false,
    sorting: Boolean = false,
    reorderButtonModifier: Modifier = Modifier
) {
    // Modifier order matters here: the alpha comes first so it dims everything drawn after it,
    // including the default-account highlight.
    Row(
        modifier = Modifier
            .then(
                if (!accountItemData.isActivated) {
                    // Inactive rows stay clickable; they are only drawn at 40% opacity.
                    Modifier.alpha(0.4f)
                } else {
                    Modifier
                }
            )
            .fillMaxWidth()
            .then(
                if (accountItemData.account.isDefault) Modifier.background(
                    AppTheme.colors.selectorColor
                ) else Modifier
            )
            .clickable {
                // Because clickable comes before padding, the padded margins are part of the tap
                // target. The whole Account is handed back, not just an id.
                onItemClicked(accountItemData.account)
            }
            .padding(
                horizontal = if (compact) AppTheme.dimens.gridStep * 1.25f else AppTheme.dimens.screenMargin,
                vertical = AppTheme.dimens.gridStep * (if (compact) 0.25f else 0.8f)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so screen readers rely on the name text beside it.
        Image(
            painter = painterResource(id = accountItemData.account.iconResId),
            contentDescription = null,
            modifier = Modifier.size(AppTheme.dimens.accountIconSize)
        )
        // weight(1F) lets the name take all the leftover width, which pushes the balance or handle
        // to the far end. With a gridStep of 8.dp, the start gap is 8.dp when compact and 11.2.dp
        // otherwise.
        Column(
            modifier = Modifier
                .padding(
                    start = if (compact) AppTheme.dimens.gridStep * 1.0f else AppTheme.dimens.gridStep * 1.4f,
                    end = AppTheme.dimens.gridStep
                )
                .weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = accountItemData.account.name,
                style = AppTheme.textStyles.main
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            // While sorting, the balance is hidden and the drag icon takes its place.
            if (sorting) {
                Icon(
                    imageVector = Icons.Default.DragIndicator,
                    contentDescription = null,
                    modifier = reorderButtonModifier,
                    tint = AppTheme.colors.onBackgroundColor,
                )
            } else {
                // The number is formatted first and the symbol is then appended after a space, so
                // the symbol always follows the amount.
                Text(
                    text = "${AmountFormatter.format(accountItemData.balance)} ${accountItemData.account.currency.symbol}",
                    fontWeight = FontWeight.W500,
                    style = AppTheme.textStyles.main
                )
            }
        }
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
private fun AccountItemPreview() {
    AppTheme {
        // Leaves `compact` and `sorting` at their defaults, so this shows the full-size balance
        // layout.
        AccountItem(
            AccountItemData(
                account = defaultAccountForPreview(),
                balance = 10012.45,
                isActivated = true
            ),
            {}
        )
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
private fun AccountItemCompactPreview() {
    AppTheme {
        AccountItem(
            AccountItemData(
                account = defaultAccountForPreview(),
                balance = 10012.45,
                isActivated = true
            ),
            {},
            compact = true
        )
    }
}

/**
 * Supplies a fixed placeholder account with a "$" symbol, used by both previews.
 */
@Composable
fun defaultAccountForPreview() = Account(
    0,
    "Account name",
    0,
    R.drawable.walletdarkbrown,
    Currency(0, "", "\$"),
    false
)
