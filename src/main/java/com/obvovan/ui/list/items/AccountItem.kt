/*
 * Draws one account as a clickable list row: icon, name, and on the right either a formatted
 * balance with the currency symbol or a drag handle. The row can be dimmed, tinted, marked with a
 * selection badge and given a bottom divider. A Box stacks the row with these overlays and takes
 * the row's intrinsic minimum height, so overlays can fill and align to the row's edges. Tapping
 * passes the row's account to the caller. Previews render it in four states with a fixed sample
 * account.
 */
package com.obvovan.ui.list.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DragIndicator
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.domain.Account
import com.obvovan.domain.Currency
import com.obvovan.presentation.AmountFormatter
import com.obvovan.theme.AppTheme

/**
 * The caller's modifier is applied only to the drag-handle icon, not to the row or the outer Box,
 * so sizing or padding passed in has no effect unless showDragHandle is true.
 */
@Composable
fun AccountItem(
    accountItemData: AccountItemData,
    onItemClicked: (account: Account) -> Unit,
    isCompact: Boolean = false,
    showDragHandle: Boolean = false,
    modifier: Modifier = Modifier,
    hideDefaultHighlight: Boolean = false,
    isSelected: Boolean = false,
    isLocked: Boolean = false,
    highlightColor: Color? = null,
    needDivider: Boolean = false,
) {
    // IntrinsicSize.Min bounds the Box to the row's natural height, which gives the fillMaxHeight
    // gradient strip a finite height equal to the row.
    Box(modifier = Modifier.height(IntrinsicSize.Min)) {
        // Keyed on both the callback and the data, so the click lambda is rebuilt only when either
        // changes and clickable gets a stable instance across recompositions.
        val onClick = remember(onItemClicked, accountItemData) {
            {
                onItemClicked.invoke(accountItemData.account)
            }
        }
        // Modifier order matters here: alpha comes first so dimming covers the background tint
        // too, and background comes before clickable and padding so the tint and the ripple fill
        // the padded area. With a gridStep of 8.dp, compact vertical padding is 2.dp against
        // 6.4.dp otherwise.
        Row(
            modifier = Modifier
                .then(if (!accountItemData.isActivated) Modifier.alpha(0.4f) else Modifier)
                .fillMaxWidth()
                .then(
                    if (accountItemData.account.isDefault && !hideDefaultHighlight) Modifier.background(
                        AppTheme.colors.selectorColor
                    ) else Modifier
                )
                .clickable(onClick = onClick)
                .padding(
                    horizontal = if (isCompact) AppTheme.dimens.gridStep * 1.25f else AppTheme.dimens.screenMargin,
                    vertical = AppTheme.dimens.gridStep * if (isCompact) 0.25f else 0.8f
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            Image(
                painter = painterResource(id = accountItemData.account.iconResId),
                contentDescription = null,
                modifier = Modifier.size(AppTheme.dimens.accountIconSize)
            )

            // weight(1f) gives the name column all remaining width, which pushes the balance or
            // handle column to the far end.
            Column(
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.gridStep * if (isCompact) 1f else 1.4f,
                        end = AppTheme.dimens.gridStep
                    )
                    .weight(1f),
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
                horizontalAlignment = Alignment.End
            ) {
                // The drag handle replaces the balance, so a row never shows both.
                if (showDragHandle) {
                    Icon(
                        imageVector = Icons.Filled.DragIndicator,
                        contentDescription = null,
                        modifier = modifier,
                        tint = AppTheme.colors.onBackgroundColor
                    )
                } else {
                    // The balance is formatted by AmountFormatter, then a space and the currency
                    // symbol are appended; the preview currency therefore renders a balance ending
                    // in " $".
                    Text(
                        text = "${AmountFormatter.format(accountItemData.balance)} ${accountItemData.account.currency.symbol}",
                        fontWeight = FontWeight.W500,
                        style = AppTheme.textStyles.main
                    )
                }
            }
        }
        // The overlays are declared after the Row, so they draw on top of it and cover its right
        // end, including the balance.
        if (isSelected) {
            // Only the two left corners get this half radius; the right corners stay square so the
            // badge sits flush against the row's right edge.
            val cornerRadius = (AppTheme.dimens.cornerShapeRadius / 2)
            if (highlightColor != null) {
                // A 72.dp strip fades from fully transparent at its left edge to 95% alpha at its
                // midpoint and stays at 95% to the right edge. The infinite end offset stretches
                // the gradient across the strip's whole width. It is drawn before the badge, which
                // sits on top of it.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(72.dp)
                        .background(
                            Brush.linearGradient(
                                0.0f to highlightColor.copy(alpha = 0f),
                                0.5f to highlightColor.copy(alpha = 0.95f),
                                1.0f to highlightColor.copy(alpha = 0.95f),
                                start = Offset(0f, 0f),
                                end = Offset(Float.POSITIVE_INFINITY, 0f)
                            )
                        )
                        .align(Alignment.CenterEnd)
                )
            }
            // The badge is 32.dp square. A locked row uses the premium colour with a lock icon,
            // and any other selected row uses the primary colour at 95% alpha with a check.
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .width(32.dp)
                    .background(
                        if (isLocked) AppTheme.colors.premiumOnBackground
                        else AppTheme.colors.primaryColor.copy(alpha = 0.95f),
                        RoundedCornerShape(
                            topStart = cornerRadius,
                            bottomStart = cornerRadius,
                            bottomEnd = 0.dp,
                            topEnd = 0.dp
                        )
                    )
                    .align(Alignment.CenterEnd),
            ) {
                Icon(
                    imageVector = if (isLocked) Icons.Filled.Lock else Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.Center),
                    tint = AppTheme.colors.onPrimaryColor
                )
            }
        }
        // The divider lies along the bottom edge of the row, inside its height.
        if (needDivider) {
            // The divider is inset by the screen margin on both sides and uses the background's
            // contrast colour at 10% alpha.
            HorizontalDivider(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = AppTheme.dimens.screenMargin),
                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f)
            )
        }
    }
}


/**
 * Preview of the default state: not compact, not selected, with the balance shown.
 */
@Composable
@Preview
private fun AccountItemPreview() {
    AppTheme {
        AccountItem(
            AccountItemData(account = defaultAccountForPreview(), starBalance = 40.1, balance = 40.1),
            onItemClicked = {},
            modifier = Modifier
        )
    }
}

/**
 * Preview with compact padding, to compare spacing against the default row.
 */
@Composable
@Preview
private fun AccountItemCompactPreview() {
    AppTheme {
        AccountItem(
            AccountItemData(account = defaultAccountForPreview(), starBalance = 40.1, balance = 40.1),
            onItemClicked = {},
            isCompact = true,
            modifier = Modifier
        )
    }
}

/**
 * Preview of a selected, unlocked row, which shows the check badge. No highlightColor is passed,
 * so no gradient strip is drawn.
 */
@Composable
@Preview
private fun AccountSelectedItemPreview() {
    AppTheme {
        AccountItem(
            AccountItemData(account = defaultAccountForPreview(), starBalance = 40.1, balance = 40.1),
            onItemClicked = {},
            modifier = Modifier,
            isSelected = true
        )
    }
}

/**
 * Preview with both isSelected and isLocked set, which shows the lock badge in the premium colour.
 */
@Composable
@Preview
private fun AccountSelectedButLockedItemPreview() {
    AppTheme {
        AccountItem(
            AccountItemData(account = defaultAccountForPreview(), starBalance = 40.1, balance = 40.1),
            onItemClicked = {},
            modifier = Modifier,
            isSelected = true,
            isLocked = true,
        )
    }
}

/**
 * Builds the fixed sample account that every preview uses, with the walletdarkbrown drawable as
 * its icon and the sample currency below.
 */
@Composable
fun defaultAccountForPreview(): Account {
    return Account(
        0,
        "Account name",
        0,
        R.drawable.walletdarkbrown,
        defaultCurrencyForPreview(),
        false
    )
}

/**
 * The "$" symbol is what the previews show after the formatted balance.
 */
fun defaultCurrencyForPreview() = Currency(0, "", "$")
