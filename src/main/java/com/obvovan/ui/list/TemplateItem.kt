/*
 * Renders a saved template as a list row through TransferItem or TransactionItem, with no date
 * shown. Compact mode and name hiding come from the list customization, and clicks report the
 * template itself.
 */
package com.obvovan.ui.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.obvovan.domain.Template
import com.obvovan.theme.AppTheme

@Composable
fun TemplateItem(
    template: Template,
    baseListCustomization: BaseListCustomization,
    onItemClicked: (BaseListItem) -> Unit,
) {
    // The transfer is checked before the transaction, the reverse of SoonestItem, so a transfer
    // wins when both are set.
    template.transfer?.run {
        TransferItem(
            transfer = this,
            onClick = { onItemClicked(template) },
            showDate = false,
            hideNameField = baseListCustomization.hideNameField,
            compact = baseListCustomization.compactMode,
        )
    } ?: template.transaction?.run {
        TransactionItem(
            transaction = this,
            displayCategoryAboveTransactionName = baseListCustomization.displayCategoryAboveTransactionNameTemplate,
            onClick = { onItemClicked(template) },
            showDate = false,
            hideNameField = baseListCustomization.hideNameField,
            compact = baseListCustomization.compactMode,
        )
    }
}

@Preview
@Composable
private fun TemplatePreview() {
    AppTheme {
    }
}
