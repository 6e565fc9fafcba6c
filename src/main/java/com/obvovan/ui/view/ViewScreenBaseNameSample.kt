/*
 * Renders one base name-value row from two plain texts, leaving out the drawable that the wallet
 * sample passes as a third argument.
 */
package com.obvovan.ui.view

import androidx.compose.runtime.Composable
import com.obvovan.presentation.Textable

@Composable
fun ViewScreenBaseNameSample() {
    BaseNameToValueSelectorRow(
        ListItem.BaseNameValue(
            Textable.plain("Название дохода"),
            Textable.plain("My Wallet")
        )
    )
}
