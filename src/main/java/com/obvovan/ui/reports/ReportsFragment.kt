/*
 * Hosts the reports screen inside a ComposeView and turns taps on report types into fragment
 * navigation. Under AppTheme, onCreateView paints the activity window background and renders
 * ReportsScreen with a navigator created inline. Each tap first sends an analytics report event
 * carrying the constant's name. A when over ReportTypes then swaps in the matching chart or
 * transactions fragment through replaceFragment. Arguments reach that fragment through a factory
 * method or through a bundle.
 */
package com.obvovan.ui.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.prilarix.vers2.ui.chart.CompareChartFragment
import com.prilarix.vers2.ui.chart.CompareIncExpChartFragment
import com.prilarix.vers2.ui.chart.CompareIncExpChartFragmentOld
import com.prilarix.vers2.ui.chart.CustomReportFragment
import com.prilarix.vers2.ui.chart.MonthlyChartFragment
import com.prilarix.vers2.ui.replaceFragment
import com.obvovan.domain.Analytics
import com.obvovan.domain.TransactionType
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.list.transactions.TransactionsFragment
import com.obvovan.ui.list.transactions.TransactionsReport

class ReportsFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = ReportsFragment()
    }

    /**
     * inflater, container and savedInstanceState are not used; the view is created from the
     * activity context.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // A plain call inside the composable body, so it runs again on every recomposition
                // rather than once; the theme colour is converted to an ARGB int for the window
                // decor view.
                requireActivity().window.decorView.setBackgroundColor(customBackgroundColor()
                    .toArgb())
                // Only the navigator is passed by name, so the item list comes from the default
                // value of ReportsScreen's first parameter.
                ReportsScreen(
                    reportsNavigator = object : ReportsNavigator {
                        override fun onReportTypeItemClicked(reportType: ReportTypes) {
                            // The event goes out before navigation, and its value is the enum
                            // constant's name, for example "PieExpense", so renaming a constant
                            // changes what is logged.
                            Analytics.sendEvent(
                                Analytics.ScreenEvent.Report,
                                mapOf(Analytics.Params.reportItem to reportType.name)
                            )
                            // Each constant has its own branch; a new ReportTypes constant needs
                            // one here too to open anything.
                            when (reportType) {
                                // Opens the custom report with an empty bundle.
                                ReportTypes.Universal -> replaceFragment(
                                    CustomReportFragment(),
                                    bundleOf()
                                )
                                // Income and Expense share one factory and differ only in
                                // TransactionType; PieIncome and PieExpense below reuse it with
                                // TransactionsReport.PieChart in place of Categories.
                                ReportTypes.Income -> replaceFragment(
                                    TransactionsFragment.newInstanceForReport(TransactionType.Income, TransactionsReport.Categories)
                                )
                                ReportTypes.Expense -> replaceFragment(
                                    TransactionsFragment.newInstanceForReport(TransactionType.Expense, TransactionsReport.Categories)
                                )
                                ReportTypes.MonthlyIncome -> {
                                    // The chart direction is passed as the integer under the key
                                    // "transactionType": 1 here for income, 2 in the next branch
                                    // for expense.
                                    replaceFragment(
                                        MonthlyChartFragment(),
                                        bundleOf("transactionType" to 1)
                                    )
                                }
                                ReportTypes.MonthlyExpense -> {
                                    replaceFragment(
                                        MonthlyChartFragment(),
                                        bundleOf("transactionType" to 2)
                                    )
                                }
                                ReportTypes.PieIncome -> replaceFragment(
                                    TransactionsFragment.newInstanceForReport(TransactionType.Income, TransactionsReport.PieChart)
                                )
                                ReportTypes.PieExpense -> replaceFragment(
                                    TransactionsFragment.newInstanceForReport(TransactionType.Expense, TransactionsReport.PieChart)
                                )
                                // Uses the same key and the same 1 and 2 values as the monthly
                                // branches, here for CompareChartFragment.
                                ReportTypes.CompareIncome -> replaceFragment(
                                    CompareChartFragment(),
                                    bundleOf("transactionType" to 1)
                                )
                                ReportTypes.CompareExpense -> replaceFragment(
                                    CompareChartFragment(),
                                    bundleOf("transactionType" to 2)
                                )
                                // This branch and the V2 branch open two different classes,
                                // CompareIncExpChartFragmentOld and CompareIncExpChartFragment,
                                // both with empty bundles.
                                ReportTypes.CompareIncomeAndExpense -> {
                                    replaceFragment(
                                        CompareIncExpChartFragmentOld(),
                                        bundleOf()
                                    )
                                }
                                ReportTypes.CompareIncomeAndExpenseV2 -> {
                                    replaceFragment(
                                        CompareIncExpChartFragment(),
                                        bundleOf()
                                    )
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}
