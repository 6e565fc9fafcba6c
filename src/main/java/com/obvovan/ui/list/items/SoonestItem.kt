/*
 * Shows an upcoming operation as a transaction or transfer row and marks it when its date has
 * already passed. Taps report the Soonest itself, not its planning operation.
 */
package com.obvovan.ui.list.items

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.obvovan.domain.PlanningOperation
import com.obvovan.domain.Soonest
import com.obvovan.theme.AppTheme
import java.time.LocalDate

@Composable
fun SoonestItem(
    soonestItemData: SoonestItemData,
    onItemClicked: (Any) -> Unit,
    compactMode: Boolean,
    hideNameField: Boolean,
    displayCategoryAboveTransactionName: Boolean,
) {
    // The transaction wins: let returns Unit, which is non-null, so the elvis branch runs only
    // when there is no transaction, and nothing is drawn if neither is set. Past means strictly
    // before today, and a transfer without transactionFrom is never highlighted.
    soonestItemData.soonest.planningOperation.transaction?.let { transaction ->
        TransactionItem(
            transaction = transaction,
            showCategoryAsTitle = displayCategoryAboveTransactionName,
            onItemClick = { onItemClicked(soonestItemData.soonest) },
            showDate = soonestItemData.showDate,
            compact = compactMode,
            debtOverdue = transaction.date.isBefore(LocalDate.now()),
            hideNameField = hideNameField,
        )
    } ?: soonestItemData.soonest.planningOperation.transfer?.let { transfer ->
        TransferItem(
            transfer = transfer,
            onClick = { onItemClicked(soonestItemData.soonest) },
            showDate = soonestItemData.showDate,
            isCompact = compactMode,
            highlighted = transfer.transactionFrom?.date?.isBefore(LocalDate.now()) == true,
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
private fun SoonestItemPreview() {
    AppTheme {
    }
}

/**
 * Preview sample: a Soonest with 0L numeric arguments that wraps defaultTransactionForPreview()
 * and has no transfer.
 */
internal fun defaultSoonestForPreview() = Soonest(
    0L,
    PlanningOperation(
        0L,
        defaultTransactionForPreview(),
        null,
    ),
)
