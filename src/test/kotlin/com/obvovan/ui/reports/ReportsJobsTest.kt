/*
 * Robolectric test that launches the app through AppStart, opens the reports list from the Reports
 * menu text, then clicks each report title in turn and checks which fragment lands in the
 * container. For the monthly and compare charts it also reads the transactionType argument from
 * that fragment. After each report it pops the back stack, so the next title is clicked on the
 * list again. AppStart.stop resets the shared state after the test.
 */
package com.obvovan.ui.reports

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.obvovan.ui.list.transactions.TransactionsFragment
import com.prilarix.AppStart
import com.prilarix.AppStart.screen
import com.prilarix.R
import com.prilarix.vers2.ui.chart.CompareChartFragment
import com.prilarix.vers2.ui.chart.CompareIncExpChartFragment
import com.prilarix.vers2.ui.chart.CompareIncExpChartFragmentOld
import com.prilarix.vers2.ui.chart.CustomReportFragment
import com.prilarix.vers2.ui.chart.MonthlyChartFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The reports list (menu item Reports) opens each report. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class ReportsJobsTest {
    /**
     * An empty rule launches no activity; AppStart.launch builds the activities, and the rule only
     * finds and clicks nodes in whatever is showing.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @After fun tearDown() = AppStart.stop()

    private fun click(textRes: Int) {
        // onFirst is used because a text can match several nodes, and a single-node lookup would
        // fail then; waitForIdle lets the fragment transaction settle before the caller reads
        // screen.
        compose.onAllNodesWithText(AppStart.app.getString(textRes)).onFirst().performClick()
        compose.waitForIdle()
    }

    @Test fun reportsListOpensEachReport() {
        val activity = AppStart.launch()
        compose.waitForIdle()
        click(R.string.Reports)
        assertTrue(activity.screen is ReportsFragment)
        // Report title, the screen it opens and the transaction type the monthly and compare
        // charts read (1 income, 2 expense).
        listOf(
            Triple(R.string.CustomReport, CustomReportFragment::class.java, null),
            Triple(R.string.ChartIncomesByCategory, TransactionsFragment::class.java, null),
            Triple(R.string.ChartExpensesByCategory, TransactionsFragment::class.java, null),
            Triple(R.string.ChartIncomesByMonth, MonthlyChartFragment::class.java, 1),
            Triple(R.string.ChartExpensesByMonth, MonthlyChartFragment::class.java, 2),
            Triple(R.string.PieIncome, TransactionsFragment::class.java, null),
            Triple(R.string.PieExpense, TransactionsFragment::class.java, null),
            Triple(R.string.CompareIncome, CompareChartFragment::class.java, 1),
            Triple(R.string.CompareExpense, CompareChartFragment::class.java, 2),
            Triple(R.string.CompareIncomeAndExpenses, CompareIncExpChartFragmentOld::class.java, null),
            Triple(R.string.CompareIncomeAndExpensesNew, CompareIncExpChartFragment::class.java, null),
        ).forEach { (title, report, type) ->
            click(title)
            // screen reads the fragment in fragmentContainer; the !! makes a title that opened
            // nothing fail here.
            val shown = activity.screen!!
            assertEquals(report, shown.javaClass)
            // Only rows with a non-null third value are checked; Bundle.getInt gives 0 for an
            // absent key, so a missing argument fails against 1 or 2.
            if (type != null) assertEquals(type, shown.requireArguments().getInt("transactionType"))
            // Returns to ReportsFragment synchronously; without it the next title would be looked
            // for on the report screen.
            activity.supportFragmentManager.popBackStackImmediate()
            compose.waitForIdle()
        }
    }
}
