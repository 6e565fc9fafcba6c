/*
 * Renders one upcoming planned operation as a list row by handing its planned transaction or
 * transfer to TransactionItem or TransferItem. Clicks report the wrapping Soonest, not the inner
 * transaction or transfer. Rows whose date is before today are dimmed.
 */
package com.obvovan.ui.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.obvovan.domain.PlanningOperation
import com.obvovan.domain.Soonest
import com.obvovan.theme.AppTheme
import java.time.LocalDate

@Composable
fun SoonestItem(
    soonestItemData: SoonestItemData,
    onItemClicked: (BaseListItem) -> Unit,
    compact: Boolean,
    hideNameField: Boolean,
    displayCategoryAboveTransaction: Boolean,
) {
    // The transaction is tried first and the transfer only when it is null; when both are null
    // nothing is drawn.
    soonestItemData.soonest.planningOperation.transaction?.run {
        TransactionItem(
            transaction = this,
            displayCategoryAboveTransactionName = displayCategoryAboveTransaction,
            onClick = { onItemClicked(soonestItemData.soonest) },
            compact = compact,
            showDate = soonestItemData.showDate,
            // Operations whose date has already passed are dimmed
            displayItemAsDimmed = date.isBefore(LocalDate.now()),
            hideNameField = hideNameField,
        )
    } ?: soonestItemData.soonest.planningOperation.transfer?.run {
        // Dimmed only when transactionFrom and its date exist and fall before today, so a null
        // sender counts as not dimmed.
        TransferItem(
            transfer = this,
            onClick = { onItemClicked(soonestItemData.soonest) },
            compact = compact,
            showDate = soonestItemData.showDate,
            displayItemAsDimmed = transactionFrom?.date?.isBefore(LocalDate.now()) == true,
            hideNameField = hideNameField,
        )
    }
}

@Preview
@Composable
private fun AccountItemPreview() {
    AppTheme {
    }
}

@Preview
@Composable
private fun AccountItemCompactPreview() {
    AppTheme {
    }
}

/**
 * With both transaction and transfer null, SoonestItem draws nothing for this value.
 */
@Composable
fun defaultSoonestForPreview() = Soonest(
    id = 0,
    planningOperation = PlanningOperation(
        id = 0L,
        transaction = null,
        transfer = null,
    ),
)
