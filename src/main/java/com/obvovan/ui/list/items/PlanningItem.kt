/*
 * Renders a planned operation as one clickable row: its transfer or transaction row, plus a
 * right-aligned repeat-rule line for repeating plans. Inner rows get no click handler, so taps
 * reach the Column, which reports the whole PlanningOperation.
 */
package com.obvovan.ui.list.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.obvovan.domain.PlanningOperation
import com.obvovan.domain.RepeatType
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.BaseListCustomization
import com.obvovan.ui.view.getRepeatRule

@Composable
fun PlanningItem(
    planning: PlanningOperation,
    customization: BaseListCustomization,
    onItemClicked: (Any) -> Unit,
) {
    Column(
        modifier = Modifier.clickable { onItemClicked(planning) },
    ) {
        // A transfer takes precedence: when both transfer and transaction are set, only the
        // transfer is drawn, and when neither is set, only the repeat line can appear.
        if (planning.transfer != null) {
            TransferItem(
                transfer = planning.transfer,
                onClick = null,
                isCompact = customization.compactMode,
                showDate = false,
                hideNameField = customization.hideNameField,
            )
        } else if (planning.transaction != null) {
            // Dates are shown only for one-off plans, because a repeating plan's timing is given
            // by the rule text below; transfers never show a date here.
            TransactionItem(
                transaction = planning.transaction,
                showCategoryAsTitle = customization.displayCategoryAboveTransactionNamePlanning,
                onItemClick = null,
                compact = customization.compactMode,
                showDate = planning.repeatType == RepeatType.NoRepeat,
                hideNameField = customization.hideNameField,
            )
        }

        if (planning.repeatType != RepeatType.NoRepeat) {
            // Rule text is flattened to one line, so "A\nB" reads "A. B". Compact mode halves the
            // bottom gap (0.6 vs 1.2 grid steps) and narrows the side padding.
            Text(
                text = getRepeatRule(planning.id, planning).toPlainString()
                    .replace("\n", ". "),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = AppTheme.dimens.gridStep * (if (customization.compactMode) 0.6f else 1.2f),
                    )
                    .padding(horizontal = if (customization.compactMode) AppTheme.dimens.gridStep * 1.25f else AppTheme.dimens.screenMargin),
                textAlign = TextAlign.End,
                style = AppTheme.textStyles.secondary,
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
