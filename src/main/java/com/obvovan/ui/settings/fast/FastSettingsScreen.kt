/*
 * Shows the given settings in a modal bottom sheet, with one checkbox for each entry whose value
 * is a Boolean. Tapping a row calls onCheckboxClicked with that entry and the inverse of its
 * value. No state is kept here, so the caller must supply an updated list for the box to change.
 */
package com.obvovan.ui.settings.fast

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.obvovan.presentation.title
import com.obvovan.theme.AppTheme
import com.obvovan.ui.settings.SettingsCheckBox

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> FastSettingsScreen(
    settings: List<FastSettings<T>>,
    onCheckboxClicked: (FastSettings<T>, Boolean) -> Unit,
    onDismiss: () -> Unit = {},
) {
    ModalBottomSheet(
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppTheme.colors.backgroundDialogColor,
        onDismissRequest = onDismiss
    ) {
        Column(
            modifier = Modifier.padding(bottom = AppTheme.dimens.gridStep)
        ) {
            settings.forEach {
                // Only boolean settings are shown as checkboxes
                if (it.value is Boolean) {
                    SettingsCheckBox(
                        onClick = { onCheckboxClicked(it, !it.value) },
                        text = it.settings.title(),
                        checked = it.value,
                        premium = it.locked,
                    )
                }
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
fun FastSettingsScreenPreview() {
    AppTheme {
        // The list is empty, so only the bare sheet is previewed.
        FastSettingsScreen<Boolean>(
            settings = emptyList(),
            onCheckboxClicked = { _, _ -> },
            onDismiss = {},
        )
    }
}
