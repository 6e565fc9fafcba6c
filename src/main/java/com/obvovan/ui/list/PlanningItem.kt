/*
 * Renders one planned operation as a clickable column that reports the planning itself to the
 * click callback. The body is drawn by the transfer or transaction item composable, using list
 * customization for compact mode and name hiding. Repeating plannings get a right-aligned rule
 * line underneath. The preview only sets up the theme.
 */
package com.obvovan.ui.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import com.obvovan.domain.PlanningOperation
import com.obvovan.domain.RepeatType
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.view.getRepeatRule

@Composable
fun PlanningItem(
    planning: PlanningOperation,
    customization: BaseListCustomization,
    onItemClicked: (Any?) -> Unit
) {
    Column(
        modifier = Modifier.clickable { onItemClicked(planning) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The transfer is checked first, so a planning holding both a transfer and a transaction
        // is drawn as a transfer. With neither, only the repeat line can appear.
        if (planning.transfer != null) {
            TransferItem(
                planning.transfer,
                null,
                compactModePlusTwo = customization.compactMode,
                canEdit = false,
                hideNameField = customization.hideNameField,
            )
        } else if (planning.transaction != null) {
            // The fifth argument is true only for plannings that do not repeat.
            TransactionItem(
                planning.transaction,
                customization.displayCategoryAboveTransactionNamePlanning,
                null,
                customization.compactMode,
                planning.repeatType == RepeatType.NoRepeat,
                hideNameField = customization.hideNameField,
            )
        }

        // Plain-text repeat rule with line breaks turned into ". " separators. Compact mode uses
        // 0.6 grid steps of bottom padding and 1.25 grid steps at the sides; otherwise 1.2 grid
        // steps and the screen margin.
        if (planning.repeatType != RepeatType.NoRepeat) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = AppTheme.dimens.gridStep * (if (customization.compactMode) 0.6f else 1.2f))
                    .padding(horizontal = if (customization.compactMode) AppTheme.dimens.gridStep * 1.25f else AppTheme.dimens.screenMargin),
                text = getRepeatRule(planning.id, planning).toPlainString()
                    .replace("\n", ". "),
                style = AppTheme.textStyles.secondary,
                textAlign = TextAlign.End,
            )
        }
    }
}

@Composable
@Preview(
    name = "Template item preview",
    showSystemUi = false,
    showBackground = false,
    device = Devices.PIXEL_7,

    )
private fun TemplatePreview() {
    AppTheme {
    }
}
