/*
 * Shows a Compose dialog asking which kind of budget to create: a title, then one tappable row per
 * EditBudgetViewModel.LimitDataType. A tap on a row hands that row's type to onSelect. Whether the
 * dialog is shown is decided by the caller.
 */
package com.prilarix.vers2.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.budgets.EditBudgetViewModel
import com.prilarix.R

/**
 * The Compose form of Utils.showSelectTypeLimitCreateDialog: a new budget counts either accounts
 * (limit type 1) or a category (limit type 2). onSelect gets the chosen type; the dialog itself
 * does not close, the caller does.
 */
@Composable
fun SelectTypeLimitCreateDialog(
    onSelect: (EditBudgetViewModel.LimitDataType) -> Unit,
    onDismiss: () -> Unit,
) {
    // A back press or a tap outside calls onDismiss, but the dialog stays in composition until the
    // caller removes it.
    Dialog(onDismissRequest = onDismiss) {
        // background comes before padding, so the rounded colour also covers the padded margin.
        Column(
            modifier = Modifier
                .background(
                    color = AppTheme.colors.backgroundDialogColor,
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                )
                .padding(AppTheme.dimens.screenMargin)
        ) {
            Text(stringResource(R.string.TypeLimit), style = AppTheme.textStyles.main)
            // The rows appear in list order, accounts first. clickable sits before the vertical
            // padding, so the padding is part of each row's touch area.
            listOf(
                R.string.Account to EditBudgetViewModel.LimitDataType.ByAccounts,
                R.string.Category to EditBudgetViewModel.LimitDataType.ByCategory,
            ).forEach { (textResId, type) ->
                Text(
                    stringResource(textResId),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(type) }
                        .padding(vertical = AppTheme.dimens.screenMargin),
                    style = AppTheme.textStyles.main
                )
            }
        }
    }
}
