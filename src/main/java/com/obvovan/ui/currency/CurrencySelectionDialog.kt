/*
 * Shows a searchable currency picker inside a modal bottom sheet. CurrencySelectionDialog reads a
 * selection state (loading flag, query, currencies) from its view model and hands it to
 * CurrenciesList. CurrenciesList keeps no data of its own: text edits go back through
 * onQueryChanged to the model, which emits a new state that flows back down. Taps on a currency
 * row or on the add row go straight to the caller's callbacks. Stopping and resuming the screen
 * makes the dialog ask the model to refresh.
 */
package com.obvovan.ui.currency

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.obvovan.domain.Currency
import com.obvovan.presentation.TextFieldEditableSimple
import com.obvovan.theme.AppTheme
import com.prilarix.R
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The view model comes from Koin under the given key, so different keys get separate models, and
 * the nullable currency is passed as a creation parameter. The dialog never closes itself: it only
 * reports selection, create and dismiss events to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CurrencySelectionDialog(
    currency: Currency?,
    key: String,
    model: CurrencySelectionViewModel = koinViewModel(key = key, parameters = { parametersOf(currency) }),
    onCreateCurrencyCLicked: (String) -> Unit,
    onCurrencySelected: (Currency) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Each new selection state recomposes the sheet. The create lambda reads dialogState.value
    // when it is clicked, so it sees the current query rather than the one from the last
    // composition.
    val dialogState = model.selectionState.collectAsState()
    // With partial expansion skipped, the sheet has no half-height stop and opens fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val backgroundColor = AppTheme.colors.backgroundColor
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = backgroundColor,
    ) {
        // Reload the currencies when the screen resumes after having been stopped
        val screenWasStopped = remember { mutableStateOf(false) }
        // This flag separates a real stop from the first ON_RESUME, which also fires when the
        // sheet first reaches the resumed state.
        LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
            screenWasStopped.value = true
        }
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            if (screenWasStopped.value) {
                model.refresh()
            }
        }
        // The add row is always enabled here and no extra bottom padding is added. The query is
        // trimmed before it reaches onCreateCurrencyCLicked, so "  Euro " is passed as "Euro".
        CurrenciesList(
            loading = dialogState.value.loading,
            query = dialogState.value.query,
            currencies = dialogState.value.currencies,
            showAddCurrency = true,
            bottomPadding = 0.dp,
            requestFocus = true,
            onQueryChanged = model::onQueryChanged,
            onCurrencySelected = onCurrencySelected,
            onCreateCurrencyCLicked = { onCreateCurrencyCLicked(dialogState.value.query.trim()) },
        )
    }
}

/**
 * Shows a search field above a lazy list of currencies. It has no state beyond focus, so the
 * caller owns the query and the list and must feed each onQueryChanged result back in as query. An
 * optional row to create a currency is added at the end.
 */
@Composable
fun CurrenciesList(
    loading: Boolean,
    query: String,
    currencies: List<Currency>,
    showAddCurrency: Boolean,
    bottomPadding: Dp,
    requestFocus: Boolean,
    onQueryChanged: (String) -> Unit,
    onCurrencySelected: (Currency) -> Unit,
    onCreateCurrencyCLicked: () -> Unit,
) {
    Column {
        val focusRequester = remember { FocusRequester() }
        // Keyed on Unit, so this runs once per entry into composition: it waits 200 ms, then
        // focuses the field.
        if (requestFocus) LaunchedEffect(Unit) {
            delay(200)
            focusRequester.requestFocus()
        }
        TextFieldEditableSimple(
            label = stringResource(id = R.string.Name),
            value = query,
            modifier = Modifier
                .focusRequester(focusRequester)
                .padding(horizontal = AppTheme.dimens.screenMargin),
            icon = if (query.isNotEmpty()) Icons.Rounded.Clear else Icons.Rounded.Search,
            onIconClick = { if (query.isNotEmpty()) onQueryChanged("") else focusRequester.requestFocus() },
            iconTint = AppTheme.colors.onBackgroundColor.copy(alpha = .4f).compositeOver(
                AppTheme.colors.primaryColor.copy(alpha = .2f)
            ),
            onValueChange = { onQueryChanged(it) },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
            ),
        )
        // The caller's bottomPadding is added on top of one grid step. The dialog passes 0.dp, so
        // both top and bottom get one grid step.
        val contentPadding =
            PaddingValues(top = AppTheme.dimens.gridStep, bottom = bottomPadding + AppTheme.dimens.gridStep)
        // The weight lets the list fill whatever height the column has left below the search
        // field.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = contentPadding,
        ) {
            // The divider goes above the first currency with id 0, the header above the first saved one
            val divider = currencies.indexOfFirst { it.id == 0 }
            // indexOfFirst returns -1 when nothing matches, and no index equals -1, so a missing
            // group draws no divider or header. For ids [0, 0, 5, 7], the divider is at index 0
            // and the header at index 2. For ids [3, 0], the header is at 0 and the divider at 1.
            val header = currencies.indexOfFirst { it.id != 0 }
            itemsIndexed(currencies) { index, currency ->
                if (index == divider)
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(vertical = AppTheme.dimens.screenMargin),
                        color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                    )
                if (index == header) {
                    Text(
                        stringResource(id = R.string.saved_currencies),
                        Modifier.padding(horizontal = AppTheme.dimens.screenMargin)
                            .padding(top = AppTheme.dimens.gridStep * 3, bottom = AppTheme.dimens.screenMargin),
                        style = AppTheme.textStyles.secondary,
                    )
                }
                // clickable comes before padding, so the padded area is also part of the touch
                // target.
                Row(
                    modifier = Modifier
                        .clickable { onCurrencySelected(currency) }
                        .padding(horizontal = AppTheme.dimens.screenMargin)
                        .padding(vertical = AppTheme.dimens.screenMargin),
                ) {
                    // The name takes all the spare width, which pushes the symbol to the row's
                    // end.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = currency.name,
                        style = AppTheme.textStyles.main,
                    )
                    Text(
                        text = currency.symbol,
                        modifier = Modifier.padding(start = AppTheme.dimens.screenMargin),
                        style = AppTheme.textStyles.main,
                    )
                }
            }
            // The add row stays hidden while loading is true, so it only appears once the list has
            // finished loading.
            if (!loading && showAddCurrency)
                item {
                    Row(
                        modifier = Modifier
                            .clickable { onCreateCurrencyCLicked() }
                            .padding(horizontal = AppTheme.dimens.screenMargin)
                            .padding(vertical = AppTheme.dimens.screenMargin),
                    ) {
                        // The icon has no content description; the text beside it gives the label.
                        Icon(
                            imageVector = Icons.Default.AddCircleOutline,
                            contentDescription = null,
                            tint = AppTheme.colors.onBackgroundColor,
                        )
                        Text(
                            text = stringResource(R.string.AddCurrency),
                            modifier = Modifier
                                .padding(start = AppTheme.dimens.screenMargin)
                                .weight(1f),
                            textAlign = TextAlign.Start,
                        )
                    }
                }
        }
    }
}
