/*
 * Maps each Settings object to its localized display title for Compose UI.
 */
package com.obvovan.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.prilarix.R

@Composable
fun Settings<*>.title(): String =
    when (this) {
        Settings.AutocompleteForTransaction -> stringResource(R.string.autocomplete_for_text_fields_feature_name)
        Settings.HideNameFieldForTransaction -> stringResource(R.string.hide_name_field)
        Settings.HideZeroDebts -> stringResource(R.string.hide_debts_with_zero_balance)
        Settings.ShowDebtsTotal -> stringResource(R.string.show_total_debts_balance)
    }
