/*
 * Builds the read-only view of one currency by mapping ViewCurrencyScreenState into generic
 * ViewScreenState rows and passing them to ViewScreen. Edit clicks, delete clicks and the refresh
 * trigger are routed to the optional view model. Previews pass a null view model, so every
 * callback then does nothing.
 */
package com.obvovan.ui.list.currencies

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.prilarix.R
import com.obvovan.domain.Currency
import com.obvovan.presentation.Textable
import com.obvovan.theme.AppTheme
import com.obvovan.ui.view.ListItem
import com.obvovan.ui.view.ViewScreen
import com.obvovan.ui.view.ViewScreenState

@Composable
fun ViewCurrencyScreen(
    screenState: ViewCurrencyScreenState,
    viewModel: ViewCurrencyViewModel?
) {
    // The refresh goes through the view model's refreshData, so a returning screen re-reads the
    // currency and its account usage; with a null view model nothing happens.
    callOnResumeAfterStop {
        viewModel?.refreshData()
    }

    // Account names are joined with a comma and space, so [Cash, Card] shows as "Cash, Card"; an
    // empty list shows the UsedNowhere text instead.
    val currencyDescription = if (screenState.usedInAccountNames.isEmpty()) {
        Textable.fromResource(R.string.UsedNowhere)
    } else {
        Textable.plain(screenState.usedInAccountNames.joinToString(", "))
    }

    val data = ViewScreenState(
        screenTitle = Textable.fromResource(R.string.Currency),
        dataRows = listOf(
            ListItem.BaseNameValue(
                name = Textable.fromResource(R.string.Name),
                value = Textable.plain(screenState.currency.name)
            ),
            ListItem.BaseNameValue(
                name = Textable.fromResource(R.string.ShortName),
                value = Textable.plain(screenState.currency.symbol)
            ),
            ListItem.BaseNameValue(
                name = Textable.fromResource(R.string.UsedInAccounts),
                value = currencyDescription
            )
        ),
        null,
        true,
        false,
        false,
    )

    ViewScreen(
        screenState = data,
        onEditClicked = { viewModel?.onEditClicked() },
        onDeleteClicked = { viewModel?.onDeleteClicked() },
    )
}

@Composable
@Preview
private fun ViewCurrencyScreenPreview() {
    AppTheme {
        ViewCurrencyScreen(
            screenState = ViewCurrencyScreenState(
                currency = Currency(id = 1, name = "Euro", symbol = "EUR"),
                usedInAccountNames = listOf("Cash")
            ),
            viewModel = null
        )
    }
}
