/*
 * Renders one base name-value row like the base-name sample, but passes the walletcyan drawable as
 * the third argument.
 */
package com.obvovan.ui.view

import androidx.compose.runtime.Composable
import com.obvovan.presentation.Textable
import com.prilarix.R

@Composable
fun ViewScreenWalletSample() {
    BaseNameToValueSelectorRow(
        ListItem.BaseNameValue(
            Textable.plain("Название дохода"),
            Textable.plain("My Wallet"),
            R.drawable.walletcyan
        )
    )
}
