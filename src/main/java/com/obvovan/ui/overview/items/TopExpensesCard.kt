/*
 * Shows a card with a bold titled header over one category breakdown from an
 * OverviewItem.PieChartData. When the data carries pie chart info, a row sets the chart beside a
 * short legend column. When it carries none, only the header and a trailing margin show. The card
 * frame comes from OverviewCard, and the chart and legend lines come from PieChartItem and
 * PieChartLineItem.
 */
package com.obvovan.ui.overview.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.items.PieChartItem
import com.obvovan.ui.list.items.PieChartLineItem
import com.obvovan.ui.list.items.PieChartInfo
import com.obvovan.ui.overview.OverviewCard
import com.obvovan.ui.overview.OverviewItem

@Composable
fun TopExpensesCard(data: OverviewItem.PieChartData) {
    OverviewCard {
        Text(
            text = stringResource(R.string.top_expenses_by_category),
            modifier = Modifier.padding(top = AppTheme.dimens.screenMargin, start = AppTheme.dimens.screenMargin),
            style = AppTheme.textStyles.mainBold
        )
        val pieChartInfo = data.pieChartInfo
        // With no chart info, the spacer puts a screen-margin gap under the title, so the card
        // does not end flush against the text.
        if (pieChartInfo == null) {
            Spacer(Modifier.height(AppTheme.dimens.screenMargin))
        } else {
            // The weights 1f and 3f split the row width 1:3, so on a 400 dp row the chart gets
            // about 100 dp and the legend about 300 dp.
            Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                PieChartItem(
                    pieChartInfo = pieChartInfo,
                    modifier = Modifier
                        .padding(start = AppTheme.dimens.screenMargin)
                        .padding(vertical = AppTheme.dimens.screenMargin)
                        .weight(1f),
                    hideNoData = true,
                )
                Column(
                    modifier = Modifier.weight(3f).padding(vertical = AppTheme.dimens.gridStep),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // take(3) keeps the first three items in list order. It yields fewer lines
                    // when the list is shorter and none when it is empty.
                    for (pieChartDataItem in pieChartInfo.pieChartDataItems.take(3)) {
                        PieChartLineItem(
                            pieChartDataItem = pieChartDataItem
                        )
                    }
                }
            }
        }
    }
}
