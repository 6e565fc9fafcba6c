/*
 * Lists the report types as tappable rows in a card below a top app bar, and hands the tapped type
 * to a ReportsNavigator. By default the rows come from ReportTypes.entries. Each row's label comes
 * from nameResId, and a click calls the navigator's onReportTypeItemClicked with that entry. The
 * preview at the end renders the screen inside AppTheme with a navigator that ignores clicks.
 */
package com.obvovan.ui.reports

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportsScreen(list: List<Any> = getDefaultReportItems(), reportsNavigator: ReportsNavigator) {
    // The whole screen sits inside a Box that applies window inset padding, painted with
    // underCardsColor as the background.
    Box(
        modifier = Modifier.windowInsetsPaddingWithStatusBarColor(backgroundColor = AppTheme.colors.underCardsColor),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The bar's height is capped at topAppBarHeight through heightIn(max), so it is never
            // taller than that.
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.Reports),
                        color = AppTheme.colors.onPrimaryColor
                    )
                },
                modifier = Modifier
                    .heightIn(max = AppTheme.dimens.topAppBarHeight),
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor,
                )
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The card's padding is gridStep scaled by 1.5. For example, a gridStep of 8.dp
                // gives a 12.dp margin on every side.
                Card(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(AppTheme.dimens.gridStep * 1.5f),
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                    colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardColor),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {
                    // The LazyColumn fills the card and adds gridStep of padding above the first
                    // row and below the last one.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(vertical = AppTheme.dimens.gridStep)
                    ) {
                        itemsIndexed(list) { index, item ->
                            when (item) {
                                is ReportTypes -> {
                                    // clickable comes before padding in the modifier chain, so the
                                    // tap target covers the whole full-width row, including its
                                    // screenMargin padding.
                                    Text(
                                        stringResource(item.nameResId()),
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable { reportsNavigator.onReportTypeItemClicked(item) }
                                            .padding(AppTheme.dimens.screenMargin),
                                        style = AppTheme.textStyles.main
                                    )
                                    // A faint divider follows every row, including the last one.
                                    // It uses onBackgroundColor at 10 percent alpha.
                                    HorizontalDivider(
                                        color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

fun getDefaultReportItems(): List<Any> {
    // The entries are returned in the enum's declaration order, so rows appear in that same order.
    return ReportTypes.entries
}

private fun ReportTypes.nameResId(): Int {
    // This when is used as an expression and has no else branch. A new ReportTypes constant will
    // therefore fail to compile until it is mapped to a string resource here.
    return when (this) {
        ReportTypes.Universal -> R.string.CustomReport
        ReportTypes.Income -> R.string.ChartIncomesByCategory
        ReportTypes.Expense -> R.string.ChartExpensesByCategory
        ReportTypes.MonthlyIncome -> R.string.ChartIncomesByMonth
        ReportTypes.MonthlyExpense -> R.string.ChartExpensesByMonth
        ReportTypes.PieIncome -> R.string.PieIncome
        ReportTypes.PieExpense -> R.string.PieExpense
        ReportTypes.CompareIncome -> R.string.CompareIncome
        ReportTypes.CompareExpense -> R.string.CompareExpense
        ReportTypes.CompareIncomeAndExpense -> R.string.CompareIncomeAndExpenses
        ReportTypes.CompareIncomeAndExpenseV2 -> R.string.CompareIncomeAndExpensesNew
    }
}



@Preview
@Composable
private fun SettingsScreenPreview() {
    AppTheme {
        // Only the navigator is passed, so the preview shows the default list of every ReportTypes
        // entry.
        ReportsScreen(
            reportsNavigator = object : ReportsNavigator {
                override fun onReportTypeItemClicked(reportType: ReportTypes) {

                }
            }
        )
    }
}
