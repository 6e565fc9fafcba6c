package com.obvovan.ui.list.currencies

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.prilarix.R
import com.obvovan.data.mapper.CurrencyMapper
import com.obvovan.presentation.Textable
import com.obvovan.theme.AppTheme
import com.obvovan.ui.edit.EditScreen
import com.obvovan.ui.edit.EditScreenButtons
import com.obvovan.ui.edit.EditScreenItem
import com.obvovan.ui.edit.EditScreenState

/**
 * With a null model, field edits and button clicks are dropped, so the screen renders purely from
 * screenState.
 */
@Composable
fun EditCurrencyScreen(
    screenState: EditCurrencyScreenState,
    model: EditCurrencyViewModel?
) {
    // Every item uses an EditCurrencyFieldId, which the onValueChanged cast depends on; an item
    // with another id type would throw ClassCastException there. A field shows as an error only
    // while its Field is listed in fields.
    EditScreen(
        state = EditScreenState(
            title = Textable.fromResource(R.string.Currency),
            items = listOf(
                EditScreenItem.BaseNameValue(
                    id = EditCurrencyFieldId.Name,
                    title = Textable.fromResource(R.string.Name),
                    value = Textable.plain(screenState.currency.name),
                    isError = screenState.fields
                        .contains(CurrencyMapper.ValidationError.Field.Name),
                    // The name can only be edited for a currency that is not saved yet
                    isEnabled = screenState.currency.id == 0
                ), EditScreenItem.BaseNameValue(
                    id = EditCurrencyFieldId.ShortName,
                    title = Textable.fromResource(R.string.ShortName),
                    value = Textable.plain(screenState.currency.symbol),
                    isError = screenState.fields
                        .contains(CurrencyMapper.ValidationError.Field.ShortName)
                )
            ),
            buttons = listOf(
                EditScreenButtons.Save
            )
        ),
        onFieldValueChanged = { fieldId, value ->
            model?.onFieldValueChanged(fieldId as EditCurrencyFieldId, value)
        },
        onButtonClicked = { button -> model?.onButtonClicked(button) }
    )
}

@Preview
@Composable
private fun ViewCurrencyScreenPreview() {
    AppTheme {
    }
}
