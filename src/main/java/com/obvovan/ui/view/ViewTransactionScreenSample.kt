/*
 * Builds a fixed ViewScreenState and hands it to ViewTransactionScreen with no model, so the whole
 * transaction view can be drawn from literal data. By position, the state carries a plain title,
 * five label-value rows, a null, and three true flags.
 */
package com.obvovan.ui.view

import androidx.compose.runtime.Composable
import com.obvovan.presentation.Textable
import com.obvovan.ui.UiHelper
import com.prilarix.R

@Composable
fun ViewTransactionScreenSample() {
    // Row labels come from string resources while values are plain literals. Only the account row
    // carries a drawable, and the category value first goes through
    // UiHelper.fullCategoryNameToDisplay with a three-level path.
    ViewTransactionScreen(
        screenState = ViewScreenState(
            Textable.plain("Название дохода"),
            listOf(ListItem.BaseNameValue(
                Textable.fromResource(R.string.Account),
                Textable.plain("My Wallet"),
                R.drawable.walletcyan
            ),
                ListItem.BaseNameValue(
                Textable.fromResource(R.string.Summa),
                Textable.plain("120$")
                ),
                ListItem.BaseNameValue(
                    Textable.fromResource(R.string.Date),
                    Textable.plain("05.04.2023")
                ),
                ListItem.BaseNameValue(
                    Textable.fromResource(R.string.Category),
                    Textable.plain(UiHelper.fullCategoryNameToDisplay("Коммунальные услуги > Кабельное телевидение > Cosmos"))
                ),
                ListItem.BaseNameValue(
                    Textable.fromResource(R.string.Description),
                    Textable.plain("Some description if needed")
                )
            ),
            null,
            true,
            true,
            true
        ),
        model = null,
    )
}
