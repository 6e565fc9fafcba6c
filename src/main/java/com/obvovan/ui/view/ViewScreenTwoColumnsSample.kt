/*
 * Renders one two-column name-value row from a label and two plain values, plus two wallet
 * drawables. The third argument is null, and the second value is much longer than the first.
 */
package com.obvovan.ui.view

import androidx.compose.runtime.Composable
import com.obvovan.presentation.Textable
import com.prilarix.R

@Composable
fun ViewScreenTwoColumnsSample() {
    TwoColumnsNameToValueSelectorRow(
        ListItem.TwoColumnNameValue(
            Textable.plain("Кошельки"),
            Textable.plain("My Wallet"),
            null,
            Textable.plain("My Wallet 2 very long name"),
            R.drawable.walletcyan,
            R.drawable.walletblue
        )
    )
}
