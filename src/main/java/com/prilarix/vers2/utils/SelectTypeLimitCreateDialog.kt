package com.prilarix.vers2.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.budgets.EditBudgetViewModel

/**
 * Asks whether a new budget limits accounts or categories. onSelected gets the choice; a tap
 * outside calls onDismissRequest.
 */
@Composable
fun SelectTypeLimitCreateDialog(
    onSelected: (EditBudgetViewModel.LimitDataType) -> Unit,
    onDismissRequest: () -> Unit,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .background(
                    color = AppTheme.colors.backgroundDialogColor,
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                )
                .padding(AppTheme.dimens.screenMargin),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.CreateLimit),
                textAlign = TextAlign.Center,
                style = AppTheme.textStyles.main
            )
            Spacer(Modifier.height(AppTheme.dimens.screenMargin))
            Text(
                stringResource(R.string.Account),
                style = AppTheme.textStyles.main,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSelected(EditBudgetViewModel.LimitDataType.ByAccounts) }
                    .padding(AppTheme.dimens.screenMargin)
            )
            Text(
                stringResource(R.string.Category),
                style = AppTheme.textStyles.main,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSelected(EditBudgetViewModel.LimitDataType.ByCategory) }
                    .padding(AppTheme.dimens.screenMargin)
            )
        }
    }
}
