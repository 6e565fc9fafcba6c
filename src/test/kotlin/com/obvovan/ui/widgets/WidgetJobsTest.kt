/*
 * Robolectric tests for two home-screen widgets. The first stores three accounts, registers a
 * WidgetListAccounts widget, binds StackWidgetService with that widget id and reads the factory's
 * row names and the row's click area. The second renders NewGlanceAppWidget to RemoteViews and
 * collects every clickable view. It clicks each one, checks the intents started, and checks that
 * the expense one opens the edit screen.
 */
package com.obvovan.ui.widgets

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.glance.appwidget.compose
import com.obvovan.ui.edit.EditTransactionFragment
import com.prilarix.AppStart
import com.prilarix.AppStart.screen
import com.prilarix.R
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.ui.widget.StackWidgetService
import com.prilarix.vers2.ui.widget.WidgetListAccounts
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home-screen widgets: the accounts list and the three start buttons. */
@RunWith(RobolectricTestRunner::class)
class WidgetJobsTest {
    @After fun tearDown() = AppStart.stop()

    @Test fun accountWidgetBuildsItsRowsFromStoredAccounts() {
        val app = AppStart.app
        val data = DataSource.getInstance(app)
        // An account needs a currency id; the first stored currency, present once the database is
        // created, is taken.
        val currencyId = data.getAllRecords("table_currency", null).first().objectId.toInt()
        data.createOrUpdateRecord(Account("Wallet", 0, 100.0, 1, 1, currencyId))
        data.createOrUpdateRecord(Account("Card", 0, 250.0, 1, 0, currencyId))
        // Only this account has 0 as its fourth argument, and it is the one the widget leaves out.
        data.createOrUpdateRecord(Account("Closed", 0, 5.0, 0, 0, currencyId))

        // The provider points the list at StackWidgetService; the host binds it for the rows.
        val widgetId = shadowOf(AppWidgetManager.getInstance(app))
            .createWidget(WidgetListAccounts::class.java, R.layout.widget_list_accounts)
        val intent = Intent(app, StackWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        // The service is built and created, and its factory is taken the way a widget host would
        // request it.
        val factory = Robolectric.buildService(StackWidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        factory.onCreate()
        // The rows are read only after onDataSetChanged, which is when the factory gets its data.
        factory.onDataSetChanged()
        val rows = (0 until factory.count).map {
            // Each RemoteViews is applied into a throwaway FrameLayout to inflate a real view tree
            // whose name text is read.
            factory.getViewAt(it).apply(app, FrameLayout(app)).findViewById<TextView>(R.id.name)!!.text.toString()
        }
        assertEquals(listOf("Wallet", "Card"), rows)
        // The row's click target (painted orange for the default account) is the row itself.
        val row = factory.getViewAt(0).apply(app, FrameLayout(app))
        // Applied views are not laid out; measuring at an exact width of 720 and an unbounded
        // height, then laying out, gives click_layout a real height.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        row.layout(0, 0, row.measuredWidth, row.measuredHeight)
        val click = row.findViewById<ViewGroup>(R.id.click_layout)!!
        assertTrue(click.height > 0 && click.findViewById<View>(R.id.name) != null)
    }

    @Test fun glanceWidgetButtonsStartTheAppForAnExpenseOrAnIncome() {
        val app = AppStart.app
        // compose renders the Glance widget to RemoteViews in a coroutine; runBlocking waits for
        // it.
        val views = runBlocking { NewGlanceAppWidget().compose(app) }.apply(app, FrameLayout(app))
        val buttons = mutableListOf<View>()
        // Depth-first walk that keeps views with click listeners in tree order, which fixes the
        // order of the three expected extras.
        fun collect(v: View) {
            if (v.hasOnClickListeners()) buttons += v
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(views)
        val started = buttons.map {
            it.performClick()
            // Each click records one started activity, read right after it so the list lines up
            // with the buttons.
            shadowOf(app).nextStartedActivity
        }
        val launcher = AppStart.launchIntent().component
        started.forEach { assertEquals(launcher, it.component) }
        // The first button starts the app with no startType; the other two carry the expense and
        // the income value.
        assertEquals(listOf(null, "startFromWidgetExpense", "startFromWidgetIncome"), started.map { it.getStringExtra("startType") })
        // The app started so opens straight on a new expense.
        assertTrue(AppStart.launch(started[1]).screen is EditTransactionFragment)
    }
}
