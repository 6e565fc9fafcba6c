/*
 * Draws a saved template as a list row by reusing the transfer or transaction row composable,
 * depending on which item the template carries. Both branches take compact mode and name hiding
 * from the list customization and never show the date. The click hands the whole template, not the
 * inner item, to the callback.
 */
package com.obvovan.ui.list.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.obvovan.domain.Template
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.BaseListCustomization

@Composable
fun TemplateItem(
    template: Template,
    baseListCustomization: BaseListCustomization,
    onItemClicked: (Any) -> Unit,
) {
    val currentTransfer = template.transfer
    // A transfer takes precedence, so if a template has both a transfer and a transaction, only
    // the transfer row is shown.
    if (currentTransfer != null) {
        TransferItem(
            transfer = currentTransfer,
            onClick = { onItemClicked.invoke(template) },
            isCompact = baseListCustomization.compactMode,
            showDate = false,
            hideNameField = baseListCustomization.hideNameField
        )
    } else {
        val currentTransaction = template.transaction
        // If the template has neither a transfer nor a transaction, the row emits nothing.
        if (currentTransaction != null) {
            TransactionItem(
                transaction = currentTransaction,
                showCategoryAsTitle = baseListCustomization.displayCategoryAboveTransactionNameTemplate,
                onItemClick = { onItemClicked.invoke(template) },
                compact = baseListCustomization.compactMode,
                showDate = false,
                hideNameField = baseListCustomization.hideNameField
            )
        }
    }
}

@Preview
@Composable
private fun TemplatePreview() {
    AppTheme {

    }
}
