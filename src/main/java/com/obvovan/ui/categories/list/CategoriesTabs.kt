/*
 * Draws one tab per transaction type. The class implements the composable function type, so an
 * instance can be passed anywhere a composable lambda is expected.
 */
package com.obvovan.ui.categories.list

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prilarix.R
import com.obvovan.domain.TransactionType
import com.obvovan.theme.AppTheme

internal class CategoriesTabs(
    private val selectedTabIndex: Int,
    private val screenState: CategoriesScreenState,
    private val viewModel: CategoriesViewModel?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A tab's position is its entry's index in declaration order, so a selectedTabIndex of 0
        // highlights the first declared type, and reordering the enum changes which tab an index
        // means.
        TransactionType.entries.forEachIndexed { index, t ->
            Tab(
                selected = selectedTabIndex == index,
                onClick = { viewModel?.onTransactionTypeSelected(t) },
                enabled = !screenState.sortingInProgress,
                text = {
                    Text(
                        text = when (t) {
                            TransactionType.Income -> stringResource(R.string.IncomingsTitle)
                            TransactionType.Expense -> stringResource(R.string.OutgoingsTitle)
                        },
                        style = AppTheme.textStyles.textButton,
                    )
                },
            )
        }
    }
}
