/*
 * Robolectric tests that start `MainActivityNew` with `startApp` and open the older view-based
 * screens from whichever screen is shown. Each test drives a screen through taps, dialogs and
 * system-picker results, then checks what the screen shows, toasts, saved settings, written files
 * or database rows. `start` must run first, because it sets `activity`, which `current`, `open`,
 * `pick` and the assertions read. `idle` alternates looper drains with short sleeps so that
 * background work can post its results back. Test data goes straight into the database through
 * `DataHelper`. Folders and files for the pickers come from `TestDocumentsProvider` over a
 * `TemporaryFolder`.
 */
package com.prilarix.vers2.ui

import android.content.Intent
import androidx.core.os.bundleOf
import com.prilarix.vers2.ui.chart.*
import com.prilarix.vers2.sqlite.objects.Category
import com.prilarix.vers2.sqlite.objects.Transaction
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obvovan.ui.debts.DebtsFragment
import com.prilarix.R
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.sqlite.objects.Currency
import com.prilarix.vers2.adapters.connect.vh.CustomReportVH
import com.prilarix.vers2.adapters.filter.FilterPeriod
import com.prilarix.vers2.adapters.filter.FilterTransactionType
import com.prilarix.vers2.adapters.obj.CustomReport
import com.prilarix.vers2.adapters.obj.CustomReportEntry
import com.prilarix.vers2.adapters.obj.CustomReportSet
import com.github.mikephil.charting.charts.BarLineChartBase
import com.prilarix.vers2.ui.main2.CreateOrEditArrearFragment
import com.prilarix.vers2.ui.main2.CreateOrEditArrearRepaymentFragment
import com.prilarix.vers2.ui.main2.ViewArrearFragment
import com.prilarix.vers2.ui.main2.ViewArrearRepaymentFragment
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import com.prilarix.TestDocumentsProvider
import com.prilarix.vers2.backup.ExportDataFragment
import com.prilarix.vers2.backup.ExportDataToExcelFragment
import com.prilarix.vers2.backup.ImportDataFragment
import com.prilarix.vers2.backup.RemoveFragment
import com.example.sharedmodule.sdcard.createCSVFile
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The legacy view screens the Compose screens hand over to, each driven from MainActivityNew as
 * the app opens it, results read back from the screens and the database.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {

    /**
     * Set by `start`; the PIN test sets it again to the main activity the splash starts. Every
     * helper that looks at the shown screen or a picker request goes through it.
     */
    private lateinit var activity: MainActivityNew

    /**
     * Gives each test fresh folders that are deleted after the test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun closeDatabase() {
        DataSource.getInstance().close()
    }

    private fun start(): MainActivityNew {
        // `startApp = true` is the extra the splash adds when it starts the main activity, so the
        // app opens as it does after the launcher.
        activity = Robolectric.buildActivity(
            MainActivityNew::class.java,
            Intent(MyApplication.getInstance(), MainActivityNew::class.java).putExtra("startApp", true)
        ).setup().get()
        idle()
        return activity
    }

    /** Runs the main looper until the IO-dispatched view model work has come back. */
    private fun idle() {
        // Six rounds of drain-then-sleep give about 240 ms for work running off the main thread to
        // post back. The last drain below runs whatever was posted during the final sleep.
        repeat(6) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(40)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The `!!` makes a test fail at once when the container is empty.
     */
    private fun current(): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    /** Opens a screen from the one shown, as the app's screens do. */
    private fun <T : Fragment> open(fragment: T, args: android.os.Bundle? = null): T {
        // The new screen is opened through `replaceFragment` on the shown screen with the given
        // arguments, then the looper is drained so it has been created.
        current().replaceFragment(fragment, args)
        idle()
        return fragment
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /**
     * Looks only inside the fragment's own view; the `!!` fails when the id is not there.
     */
    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById<T>(id)!!

    private fun text(fragment: Fragment, id: Int) = fragment.v<TextView>(id)

    /** A view of the screen's own layout, outside the history rows that repeat its ids. */
    private fun header(fragment: Fragment, id: Int): TextView {
        // A depth-first search that returns the first view with the id. It skips the subtree of
        // `linear_layout_repayments`, whose rows carry the same ids as the header.
        fun find(view: View): View? = when {
            view.id == id -> view
            view is ViewGroup && view.id != R.id.linear_layout_repayments ->
                (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The cast fails if the first match is not a `TextView`.
        return find(fragment.requireView()) as TextView
    }

    /** Confirms the month the year-and-month dialog scrolled to; its wheels read their position as drawn. */
    private fun pickShownMonth() {
        val dialog = ShadowDialog.getLatestDialog()
        val decor = dialog.window!!.decorView
        // Drawing needs the dialog to be laid out already: a zero width or height makes
        // `createBitmap` throw.
        decor.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.width, decor.height, android.graphics.Bitmap.Config.ARGB_8888)))
        click(dialog.findViewById(R.id.done)!!)
    }

    /** Picks a row of the list dialog the screen opened last. */
    private fun pickInDialog(position: Int) {
        // `getView` builds the row for the position, and `performItemClick` calls the list's
        // item-click listener as a tap on that row would.
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.list_items)!!
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        idle()
    }

    /** The texts a screen shows, its lists' rows included (rows are built from the adapters). */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ListView -> view.adapter?.let { a -> (0 until a.count).flatMap { texts(a.getView(it, null, view)) } }.orEmpty()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Takes the first category of the given type; the tests use type 1 for income and type 2 for
     * expense, as the Excel signs and the expenses pie show. `[0]` throws when no such category
     * exists. The note is built from the sum, e.g. "t70.0".
     */
    private fun spend(account: Account, type: Int, sum: Double) {
        val category = (DataSource.getInstance().getAllRecords("table_category", "type = $type")[0] as Category).id
        val transaction = Transaction("", type, category, com.prilarix.vers2.utils.Utils.getTodayInMillis(), sum, account.id, "t$sum", 0)
        // `available = 1` is what the `trsc_available = 1` queries below count.
        transaction.available = 1
        DataHelper.createOrUpdateIncomeOrExpense(transaction, null)
    }

    /**
     * The view's actual text is the failure message.
     */
    private fun assertStarts(prefix: String, view: TextView) =
        assertTrue(view.text.toString(), view.text.startsWith(prefix))

    private fun account(name: String, balance: Double): Account {
        // Uses the first stored currency; the id that `createOrUpdateAccount` returns is kept on
        // the object so that `spend` can book against it.
        val currencyId = DataSource.getInstance().getAllRecords("table_currency", null)[0].objectId.toInt()
        val account = Account(name, 0, balance, 1, 1, currencyId)
        account.id = DataHelper.createOrUpdateAccount(MyApplication.getInstance(), account, null).toInt()
        return account
    }

    /** Taps the screen's path field and answers its system picker with [picked]. */
    private fun pick(screen: Fragment, picked: android.net.Uri) {
        // Tapping the path field starts the picker for a result. `receiveResult` answers that same
        // request with `RESULT_OK` and the picked URI as its data.
        click(screen.v(R.id.path))
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, Intent().setData(picked))
        idle()
    }

    /** Opens the export/import screen as the settings do, then one of its three screens. */
    private fun exportImport(button: Int): Fragment {
        // The tapped button replaces the export/import screen, so the screen shown afterwards is
        // the one returned.
        click(open(ExportImportFragment()).v(button))
        return current()
    }

    /**
     * Counts the rows of the table that match the SQL condition.
     */
    private fun count(table: String, where: String) = DataSource.getInstance().getAllRecords(table, where).size

    @Test
    fun backupExportedToPickedFolderRemovedAndImportedBack() {
        start()
        val folder = tmp.newFolder("backup")
        // The tree URI is what the folder picker would return for `folder`.
        val tree = TestDocumentsProvider.install(folder)
        // A 70 expense from a wallet that starts at 500.
        spend(account("Wallet", 500.0), 2, 70.0)

        val export = exportImport(R.id.export_data) as ExportDataFragment
        pick(export, tree)
        // Picking a folder saves its tree URI under `BACKUP_URI`.
        assertEquals(tree.toString(), com.prilarix.vers2.utils.Prefs.getPreference("BACKUP_URI"))
        click(export.v(R.id.export_data))
        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast())
        // `single` fails unless exactly one file was written. The name must have two digit groups,
        // eight then six, between `financePM_` and `.data`.
        val backup = folder.listFiles()!!.single()
        assertTrue(backup.name, backup.name.matches(Regex("financePM_\\d{8}_\\d{6}\\.data")))

        // Nothing picked, then a file that is no backup: the stored data stays
        val restore = exportImport(R.id.import_data) as ImportDataFragment
        // Importing with no file picked only shows the `SelectFile` toast.
        click(restore.v(R.id.import_data))
        assertEquals(activity.getString(R.string.SelectFile), ShadowToast.getTextOfLatestToast())
        java.io.File(folder, "notes.txt").writeText("not a backup")
        // `document` also registers the file's streams, so the import can read it through the
        // content resolver.
        pick(restore, TestDocumentsProvider.document("notes.txt"))
        click(restore.v(R.id.import_data))
        assertEquals(activity.getString(R.string.ImportError), ShadowToast.getTextOfLatestToast())
        // After the failed import the single expense is still there.
        assertEquals(1, count("table_transactions", "trsc_available = 1"))

        // Removed on the cleaning screen, which closes itself, then imported back
        val remove = open(RemoveFragment())
        assertEquals(activity.getString(R.string.transactions), text(remove, R.id.ch_transactions).text.toString())
        // Ticks the transactions and wallets groups, then confirms the removal in its dialog.
        for (box in listOf(R.id.ch_transactions, R.id.ch_wallets)) click(remove.v(box))
        click(remove.v(R.id.remove_data))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok)!!)
        assertEquals(0, count("table_account", "active = 1"))
        assertEquals(0, count("table_transactions", "trsc_available = 1"))
        // The same restore screen instance is shown again once the cleaning screen has closed
        // itself.
        assertTrue(current() === restore)
        pick(restore, TestDocumentsProvider.document(backup.name))
        click(restore.v(R.id.import_data))
        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast())
        // `single` fails unless the import restored exactly one active account and one available
        // transaction.
        val wallet = DataSource.getInstance().getAllRecords("table_account", "active = 1").single() as Account
        assertEquals("Wallet", wallet.name)
        val expense = DataSource.getInstance().getAllRecords("table_transactions", "trsc_available = 1").single() as Transaction
        assertEquals(70.0, expense.sum, 0.001)
    }

    @Test
    fun excelExportWritesTheMovementsIntoThePickedFolder() {
        start()
        val folder = tmp.newFolder("excel")
        val wallet = account("Wallet", 0.0)
        spend(wallet, 1, 40.0)
        spend(wallet, 2, 70.0)
        val excel = exportImport(R.id.export_data_to_excel) as ExportDataToExcelFragment
        pick(excel, TestDocumentsProvider.install(folder))
        click(excel.v(R.id.export_data))
        // Exactly one `.xls` file must be in the folder.
        val sheet = jxl.Workbook.getWorkbook(folder.listFiles()!!.single { it.name.endsWith(".xls") }).getSheet(0)
        // Three rows: the first row plus one row for each of the two movements.
        assertEquals(3, sheet.rows)
        // Maps column 5 (the amount) to column 2 (the account name) for rows 1 and 2. Income comes
        // out positive and the expense negative.
        val rows = (1..2).associate { sheet.getCell(5, it).contents to sheet.getCell(2, it).contents }
        assertEquals(mapOf("40.00" to "Wallet", "-70.00" to "Wallet"), rows)
    }

    @Test
    fun backupAfterReturningToItsScreenLeavesOutAnUncheckedGroup() {
        start()
        val folder = tmp.newFolder("backup")
        spend(account("Wallet", 500.0), 2, 70.0)
        val export = exportImport(R.id.export_data) as ExportDataFragment
        pick(export, TestDocumentsProvider.install(folder))
        // Going to the cleaning screen and back through the back stack, so the export screen's
        // views are the ones it has after returning.
        open(RemoveFragment())
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val movements = export.v<View>(R.id.check_box_other_movements)
        // Marked as pressed, as a finger leaves it, before the click unticks the other-movements
        // group.
        movements.isPressed = true
        click(movements)
        click(export.v(R.id.export_data))
        val backup = folder.listFiles()!!.single().readText()
        // The backup text keeps the `"accounts"` key and has no `"transactions"` key.
        assertTrue(backup, backup.contains("\"accounts\"") && !backup.contains("\"transactions\""))
    }

    @Test
    fun dayTappedAtTheCalendarsLeftEdgeIsPicked() {
        start()
        val remove = open(RemoveFragment())
        // The transactions box is ticked with a touch-like press before its start date field is
        // tapped.
        remove.v<View>(R.id.ch_transactions).isPressed = true
        click(remove.v(R.id.ch_transactions))
        click(remove.v(R.id.date_from))
        val dialog = ShadowDialog.getLatestDialog()
        // A depth-first search for the first `MyCalendarItem` in the date dialog.
        fun find(view: View): com.prilarix.vers2.myelements.MyCalendarItem? = view as? com.prilarix.vers2.myelements.MyCalendarItem
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val month = find(dialog.window!!.decorView)!!
        // The left edge of the first day row
        val y = month.height * 120f / 670
        // A down and an up event 50 ms apart at x = 0 and the same y make a tap on the leftmost
        // day cell.
        month.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0f, y, 0))
        month.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 0f, y, 0))
        idle()
        click(dialog.findViewById(R.id.done)!!)
        val picked = java.util.Calendar.getInstance()
        picked.timeInMillis = com.prilarix.vers2.utils.DateUtils.getDateFromString(text(remove, R.id.date_from).text.toString())
        // The leftmost column holds the locale's first day of the week, so the picked date must
        // fall on that weekday.
        assertEquals(picked.firstDayOfWeek, picked.get(java.util.Calendar.DAY_OF_WEEK))
    }

    @Test
    fun eachChartReportDrawsStoredDataForTheChosenPeriod() {
        start()
        val wallet = account("Wallet", 0.0)
        spend(wallet, 1, 40.0)
        spend(wallet, 2, 70.0)
        // The reports list is the screen each chart is opened from, and back returns to it.
        val reports = open(com.obvovan.ui.reports.ReportsFragment())
        // As the reports list opens them: fragment, arguments, the amounts it must show
        val charts = listOf(
            Triple(MonthlyChartFragment(), bundleOf("transactionType" to 1), listOf("40.00 €")),
            Triple(MonthlyChartFragment(), bundleOf("transactionType" to 2), listOf("70.00 €")),
            Triple(CompareChartFragment(), bundleOf("transactionType" to 1), listOf("40.00 €")),
            Triple(CompareChartFragment(), bundleOf("transactionType" to 2), listOf("70.00 €")),
            Triple(CompareIncExpChartFragmentOld(), bundleOf(), listOf("40.00 €", "70.00 €")),
            Triple(CompareIncExpChartFragment(), bundleOf(), listOf("-30.00 €")),
        )
        for ((chart, args, amounts) in charts) {
            reports.replaceFragment(chart, args)
            idle()
            val root = chart.requireView()
            // Only some charts have a by-month switch or a period field. Where a period field is
            // present, the month shown in its dialog is confirmed.
            root.findViewById<View>(R.id.by_month)?.let { click(it) }
            root.findViewById<View>(R.id.period)?.let {
                click(it)
                pickShownMonth()
            }
            // Collects every text on the chart screen, list rows included, and checks that the
            // expected amounts are among them.
            val shown = texts(root)
            assertTrue("${chart.javaClass.simpleName} $shown", shown.containsAll(amounts))
            // The first row's chart (a view that only draws in the height it is given) gets a height.
            val list = root.findViewById<ListView>(R.id.list_items)!!
            val row = list.adapter.getView(0, null, list)
            // A fixed width of 720 with an unspecified height lets the row take the height its own
            // content asks for.
            row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            row.layout(0, 0, row.measuredWidth, row.measuredHeight)
            // Monthly and compare rows put the chart in `chart_container`; the other layout uses
            // `compare_chart_lt`.
            val bars = (row.findViewById<ViewGroup>(R.id.chart_container) ?: row.findViewById<ViewGroup>(R.id.compare_chart_lt)!!).getChildAt(0)
            assertTrue("${chart.javaClass.simpleName} chart height", bars.height > 0)
            // Back to the reports list before the next chart replaces it.
            activity.onBackPressedDispatcher.onBackPressed(); idle()
        }
        // The expenses pie totals its rows
        reports.replaceFragment(PieChartFragment(), bundleOf("transactionType" to 2)); idle()
        // The pie total equals the one 70 expense.
        assertEquals("70.00 €", current().v<TextView>(R.id.total_sum).text.toString())

        // The monthly chart lists the expenses of its selected day (the 1st) as rows with their amount
        val category = (DataSource.getInstance().getAllRecords("table_category", "type = 2")[0] as Category).id
        // Goes back (day of month − 1) whole days from today. On the 15th, for example, 14 × 86
        // 400 000 ms are taken off, which lands on the 1st.
        val firstOfMonth = com.prilarix.vers2.utils.Utils.getTodayInMillis() -
            (com.prilarix.vers2.utils.Utils.getTodayCalendar().get(java.util.Calendar.DAY_OF_MONTH) - 1) * 86400000L
        DataHelper.createOrUpdateIncomeOrExpense(Transaction("", 2, category, firstOfMonth, 3.2, wallet.id, "Coffee", 0).apply { available = 1 }, null)
        reports.replaceFragment(MonthlyChartFragment(), bundleOf("transactionType" to 2)); idle()
        val list = current().v<ListView>(R.id.list_items)
        // Scrolls to the last row so that the rows of the selected day are laid out as children of
        // the list.
        list.setSelection(list.adapter.count - 1); idle()
        // Only laid-out children are searched; `single` fails unless exactly one of them is named
        // `Coffee`.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.name)?.text?.toString() == "Coffee" }
        val amount = row.findViewById<TextView>(R.id.summa)!!
        // The amount carries the minus sign and is visible with a nonzero height.
        assertTrue("${amount.text}", amount.text == "-3.20 €" && amount.isShown && amount.height > 0)
    }

    @Test
    fun customReportCardWithoutEntriesDropsTheChartOfTheReportShownBefore() {
        start()
        val currency = DataSource.getInstance().getAllRecords("table_currency", null)[0] as Currency
        // One expense set grouped by day, with one entry dated today for each sum given.
        fun report(vararg sums: Double) = CustomReport().apply {
            this.currency = currency
            customReportSets.add(CustomReportSet(FilterTransactionType.Expenses).apply {
                groupPeriod = FilterPeriod.Day
                sums.forEach { customReportEntries.add(CustomReportEntry(it, it, com.prilarix.vers2.utils.Utils.getTodayInMillis())) }
            })
        }
        // Inflated with no parent, as a recycled card would be.
        val card = CustomReportVH(activity.layoutInflater.inflate(R.layout.ver2_item_custom_report, null))
        // The same holder is bound first to a report with a 70 entry and then to one without
        // entries. The chart the second bind leaves must have no data.
        card.bind(report(70.0), 0)
        card.bind(report(), 0)
        val chart = card.itemView.findViewById<ViewGroup>(R.id.chart_container)!!.getChildAt(0)
        assertNull((chart as BarLineChartBase<*>).data)
    }

    @Test
    fun pinSetAskedAtRestartRefusedWhenWrongAndReset() {
        start()
        val pin = open(com.prilarix.vers2.ui.settings2.CreateOrEditPasswordFragment())
        // Turns the PIN on with 1234 typed twice and a security question and answer.
        pin.v<android.widget.CheckBox>(R.id.check_enable).isChecked = true
        text(pin, R.id.create_password).text = "1234"
        text(pin, R.id.confirm_password).text = "1234"
        text(pin, R.id.seq_question).text = "Pet?"
        text(pin, R.id.seq_answer).text = "Rex"
        click(pin.v(R.id.btn_check))

        // Restart: the launcher asks for the PIN
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        val enter = splash.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        // Typing 1235 and confirming must show the incorrect-PIN dialog and start nothing.
        for (digit in listOf(R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_5)) click(enter.v(digit))
        click(enter.v(R.id.btn_check))
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains(splash.getString(R.string.PasswordIncorrect)))
        assertEquals(null, shadowOf(splash).nextStartedActivity)

        // Forgotten PIN: the security answer sets a new one, then the launcher takes it
        click(enter.v(R.id.reset_password))
        val reset = splash.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        assertEquals("Pet?", text(reset, R.id.seq_question).text.toString())
        text(reset, R.id.create_password).text = "9999"
        text(reset, R.id.confirm_password).text = "9999"
        text(reset, R.id.seq_answer).text = "Rex"
        click(reset.v(R.id.btn_check))
        val again = splash.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        // Clears whatever digits are still in the field before the new PIN is typed.
        repeat(text(again, R.id.et_password).length()) { click(again.v(R.id.btn_del)) }
        // Four nines with no confirm start the main activity and finish the splash.
        repeat(4) { click(again.v(R.id.btn_9)) }
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivityNew::class.java.name, started.component!!.className)
        assertTrue(splash.isFinishing)
        // `activity` now points to the main activity the splash started, so `current` reads its
        // screen.
        activity = Robolectric.buildActivity(MainActivityNew::class.java, started).setup().get()
        idle()
        assertTrue(current() is com.obvovan.ui.overview.OverviewFragment)
    }

    @Test
    fun planningRepeatModeChangesAfterItsStateWasSavedInEverydayMode() {
        start()
        account("Wallet", 0.0)
        val plan = open(com.prilarix.vers2.ui.main2.CreateOrEditPlanningFragment.newInstance(false), bundleOf("action" to "create"))
        click(plan.v(R.id.everyday_check_box))
        // The state is saved while everyday mode is chosen; switching to weekly afterwards must
        // move the tag, which marks the chosen box, from everyday to weekly.
        plan.saveState(android.os.Bundle())
        click(plan.v(R.id.weekly_check_box))
        assertTrue(plan.v<View>(R.id.weekly_check_box).tag != null && plan.v<View>(R.id.everyday_check_box).tag == null)
    }

    @Test
    fun reminderTimePickedBeforeAStateRestoreIsTheOneSaved() {
        start()
        // Notification permission is granted before the reminder screen opens.
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // 2000 is stored beforehand, so a saved 0730 can only come from the pick.
        com.prilarix.vers2.utils.Prefs.saveReminderTime("2000")
        val first = open(com.prilarix.vers2.ui.settings2.ReminderFragment())
        click(first.v(R.id.time))
        ShadowDialog.getLatestDialog().findViewById<com.prilarix.vers2.myelements.MyTimePicker>(R.id.time_picker)!!
            .setTime(com.prilarix.vers2.utils.Utils.getTimeByDatabaseNumberString("0730"))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.done)!!)
        // The state is saved after 0730 has been picked. A fresh reminder screen restored from it
        // must save 0730 when confirmed.
        val state = android.os.Bundle().also { first.saveState(it) }
        val restored = open(com.prilarix.vers2.ui.settings2.ReminderFragment())
        restored.restoreState(state)
        click(restored.v(R.id.btn_check))
        assertEquals("0730", com.prilarix.vers2.utils.Prefs.loadReminderTime())
    }

    @Test
    fun calculatorResultGoesIntoTheAmount() {
        start()
        val edit = open(com.obvovan.ui.edit.EditTransactionFragment.newInstanceByType(com.obvovan.domain.TransactionType.Expense))
        // Scoped to the fragment, so this is the view model the screen itself uses.
        val model = androidx.lifecycle.ViewModelProvider(edit)[com.obvovan.ui.edit.EditTransactionViewModel::class.java]
        edit.showCalculator(model.screenStateFlow.value.amount, false)
        val calc = ShadowDialog.getLatestDialog() as CalcDialog
        assertEquals("7", calc.findViewById<TextView>(R.id.btn_7)!!.text.toString())
        // The keys enter 12 + 30 and then OK, so the amount becomes 42.
        for (key in listOf(R.id.btn_1, R.id.btn_2, R.id.btn_plus, R.id.btn_3, R.id.btn_0, R.id.btn_ok))
            click(calc.findViewById(key)!!)
        assertEquals("42", model.screenStateFlow.value.amount)
    }

    @Test
    fun storedPhotoOpensFullScreen() {
        start()
        // A 40 × 30 PNG written to the app's files directory and passed to the screen as a file
        // URI.
        val photo = java.io.File(activity.filesDir, "photo.png")
        photo.outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        val view = open(com.prilarix.vers2.ui.main1.ViewPhotoFragment(), bundleOf("uriSavedImage" to android.net.Uri.fromFile(photo)))
        assertEquals(activity.getString(R.string.Photo), text(view, R.id.title).text.toString())
        val shown = com.prilarix.vers2.ui.main1.BitmapCover.getBitmap()
        // The shown bitmap keeps the 4:3 ratio within 0.05, whatever scaling was applied.
        assertEquals(40.0 / 30.0, shown.width.toDouble() / shown.height, 0.05)
    }

    @Test
    fun privacyPolicyPageOpensFromAssets() {
        start()
        val page = "file:///android_asset/html/PrivacyPolicy.html"
        val web = open(com.prilarix.vers2.web.OpenUrlFragment.newInstance(page))
        fun find(v: View): android.webkit.WebView? = v as? android.webkit.WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        assertEquals(page, shadowOf(find(web.requireView())!!).lastLoadedUrl)
        // Reads the asset's first byte; a read of −1 would mean the file is empty.
        activity.assets.open("html/PrivacyPolicy.html").use { assertTrue(it.read() > 0) }
    }

    @Test
    fun debtCreatedRepaidViewedAndTotalled() {
        start()
        account("Wallet", 1000.0)
        val debts = open(DebtsFragment())
        // The debt list is empty before anything is created.
        assertTrue(debts.viewModel.screenStateFlow.value.debts.isEmpty())

        debts.viewModel.onCreateDebtClicked()
        idle()
        val create = current() as CreateOrEditArrearFragment
        text(create, R.id.name).text = "Bob"
        text(create, R.id.summa).text = "300"
        click(create.v<View>(R.id.type_arrear))
        // Picks the second debt type, which the status line below shows as owed to the user.
        pickInDialog(1)
        click(create.v<View>(R.id.btn_check))

        val list = current() as DebtsFragment
        val debt = list.viewModel.screenStateFlow.value.debts.single()
        assertEquals("Bob", debt.name)
        val totalsBefore = list.viewModel.screenStateFlow.value.totals
        list.viewModel.onDebtClicked(debt)
        idle()

        val view = current() as ViewArrearFragment
        assertEquals("Bob", text(view, R.id.title).text.toString())
        // The header's amount, found outside the repayment rows.
        assertStarts("300.00", header(view, R.id.summa))
        // the debt was given (Lend), so it is owed to the user
        assertEquals("Owed to you:", header(view, R.id.tv_status_arrear).text.toString())
        click(view.v<View>(R.id.btn_repayment_arrear))
        val repayment = current() as CreateOrEditArrearRepaymentFragment
        text(repayment, R.id.summa).text = "100"
        click(repayment.v<View>(R.id.btn_check))

        val back = current() as ViewArrearFragment
        // After repaying 100, 200 is left, and the history holds two rows: the debt and the
        // repayment.
        assertStarts("200.00", header(back, R.id.summa))
        val rows = back.v<ViewGroup>(R.id.linear_layout_repayments)
        assertEquals(2, rows.childCount)
        // The repayment is the row whose amount does not start with a minus sign; tapping it opens
        // the repayment screen.
        click((0 until 2).map { rows.getChildAt(it) }
            .single { !it.findViewById<TextView>(R.id.summa)!!.text.startsWith("-") })
        val repaid = current() as ViewArrearRepaymentFragment
        assertStarts("100", text(repaid, R.id.summa))

        // Two steps back lead through the debt screen to the list.
        activity.onBackPressedDispatcher.onBackPressed(); idle()
        activity.onBackPressedDispatcher.onBackPressed(); idle()
        val totalsAfter = (current() as DebtsFragment).viewModel.screenStateFlow.value.totals
        // Each total's first value goes from −300 to −200 after the repayment.
        assertEquals(-300.0, totalsBefore.single().first, 0.001)
        assertEquals(-200.0, totalsAfter.single().first, 0.001)
    }

    @Test
    fun fileThatIsNoBackupKeepsTheHiddenAccounts() {
        start()
        val folder = tmp.newFolder("backup")
        TestDocumentsProvider.install(folder)
        val wallet = account("Wallet", 500.0)
        // Deactivating the wallet stores its id in `DEACTIVATED_ACCOUNT_IDS`; a failed import must
        // leave exactly that id there.
        com.obvovan.ui.list.accounts.AccountsUtils.changeActivatedState(wallet.id.toLong(), false)
        java.io.File(folder, "notes.txt").writeText("not a backup")
        val restore = exportImport(R.id.import_data) as ImportDataFragment
        pick(restore, TestDocumentsProvider.document("notes.txt"))
        click(restore.v(R.id.import_data))
        assertEquals(activity.getString(R.string.ImportError), ShadowToast.getTextOfLatestToast())
        assertEquals("${wallet.id}", com.prilarix.vers2.utils.Prefs.getPreference("DEACTIVATED_ACCOUNT_IDS"))
    }

    @Test
    fun excelExportedInTheAfternoonDatesTheMovementsAtMidnight() {
        // The default zone is saved here and put back in `finally`, so later tests run in their
        // usual zone.
        val zone = java.util.TimeZone.getDefault()
        // a zone where it is now two in the afternoon
        val hour = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT")).get(java.util.Calendar.HOUR_OF_DAY)
        // Offsets GMT by 14 minus the GMT hour, so the local time is 14:00. At 09:00 GMT, for
        // example, `%+03d` gives "+05", that is GMT+05:00.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+03d:00", 14 - hour)))
        try {
            start()
            val folder = tmp.newFolder("excel")
            spend(account("Wallet", 0.0), 2, 70.0)
            val excel = exportImport(R.id.export_data_to_excel) as ExportDataToExcelFragment
            pick(excel, TestDocumentsProvider.install(folder))
            click(excel.v(R.id.export_data))
            val sheet = jxl.Workbook.getWorkbook(folder.listFiles()!!.single { it.name.endsWith(".xls") }).getSheet(0)
            // Column 7 of the first movement row holds a date at exact whole-day milliseconds.
            assertEquals(0L, (sheet.getCell(7, 1) as jxl.DateCell).date.time % 86_400_000)
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    /** A screen that keeps the request code its last result came back under. */
    class AnsweredScreen : Fragment() {
        /**
         * Stays −1 until a result arrives.
         */
        var answered = -1

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            answered = requestCode
        }
    }

    @Test
    fun csvFilePickerAnswersUnderItsOwnRequestCode() {
        start()
        val screen = AnsweredScreen()
        // Added with no container, so the screen only receives results.
        activity.supportFragmentManager.beginTransaction().add(screen, "csv").commitNow()
        screen.createCSVFile(android.net.Uri.EMPTY, "export.csv")
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, Intent())
        idle()
        // The picker's result reaches the fragment under the `CreateCSVFile` request code.
        assertEquals(com.example.sharedmodule.RequestCodes.CreateCSVFile.code, screen.answered)
    }

    @Test
    fun accountCreatedOnTheOlderScreenTakesTheIconPickedInItsDialog() {
        start()
        val create = open(com.prilarix.vers2.ui.main1.CreateOrEditPurseFragment.newInstance(false), bundleOf("action" to "create"))
        text(create, R.id.name).text = "Savings"
        text(create, R.id.balance).text = "50"
        click(create.v(R.id.currency))
        // The first currency from the dialog list, then the third icon in the first row of the
        // icon dialog.
        pickInDialog(0)
        click(create.v(R.id.type_purse))
        click(ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.row1)!!.getChildAt(2))
        click(create.v(R.id.btn_check))
        // Exactly one account named `Savings` is stored with icon value 2.
        assertEquals(1, count("table_account", "name = 'Savings' and icon = 2"))
    }

    @Test
    fun balanceEditedOnTheOlderAccountScreenIsSavedFromItsDialog() {
        start()
        val wallet = account("Wallet", 100.0)
        // Opens the older screen in edit mode; the account id is passed as a `Long`.
        val edit = open(com.prilarix.vers2.ui.main1.CreateOrEditPurseFragment.newInstance(false), bundleOf("action" to "edit", "id" to wallet.id.toLong()))
        text(edit, R.id.balance).text = "150"
        click(edit.v(R.id.btn_check))
        // Confirming the dialog that follows the save stores the new balance.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes)!!)
        val saved = com.prilarix.vers2.sqlite.DataSourceAccountsCover().getAccountById(wallet.id.toLong()) as Account
        // The balance the account shows is its start balance plus the change, which must come to
        // 150.
        assertEquals(150.0, saved.startBalance + saved.valueChanged, 0.001)
    }

    @Test
    fun newLimitWithDailyAnalysisIsAnalysedUnderItsStoredId() {
        start()
        account("Wallet", 0.0)
        // Opens the limit screen in create mode with `typeLimit` set to 1.
        val create = open(com.prilarix.vers2.ui.settings.CreateOrEditLimitFragment.newInstance(false), bundleOf("action" to "create", "typeLimit" to 1))
        text(create, R.id.name).text = "Food"
        text(create, R.id.summa).text = "300"
        click(create.v(R.id.purse))
        pickInDialog(0)
        // Closes the dialog that is still open after the account pick, so the type tap opens its
        // own dialog.
        ShadowDialog.getLatestDialog().dismiss()
        click(create.v(R.id.type))
        pickInDialog(1)
        create.v<android.widget.CheckBox>(R.id.check_box_daily_analysis).isChecked = true
        click(create.v(R.id.btn_check))
        val limit = DataSource.getInstance().getAllRecords("table_limits", null).single() as com.prilarix.vers2.sqlite.objects.Limit
        // The stored daily-analysis list holds exactly the id of the one saved limit.
        assertEquals(listOf(limit.id), com.prilarix.vers2.utils.Prefs.getLimitsWithDailyAnalysis())
    }

    /** A chart view as a screen has laid it out and drawn it. */
    private fun <T : View> shown(view: T): T = view.apply {
        // Laid out at a width of 720 and at most 150 high, then drawn into a bitmap, so the view
        // is clean before it is changed. A measured width or height of zero would make
        // `createBitmap` throw.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.AT_MOST))
        layout(0, 0, measuredWidth, measuredHeight)
        draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(measuredWidth, measuredHeight, android.graphics.Bitmap.Config.ARGB_8888)))
    }

    /** A monthly limit of 200 with 70 spent this month. */
    private fun monthLimit(): com.prilarix.vers2.sqlite.objects.Limit {
        // The expense is booked from a new wallet.
        spend(account("Wallet", 0.0), 2, 70.0)
        return com.prilarix.vers2.sqlite.objects.Limit().apply { name = "Food"; sum = 200.0; setTypeLimit("LimitForMonth") }
    }

    @Test
    fun budgetRingDrawnThenGivenItsLimitIsDrawnAgain() {
        start()
        val ring = shown(com.telronia.graphners.core.BudgetRingView(activity))
        ring.modifyView(monthLimit(), null, activity)
        // After `modifyView` the ring has invalidated itself and is marked for a new draw.
        assertTrue(ring.isDirty)
    }

    @Test
    fun ringDrawnThenGivenAnotherPercentIsDrawnAgain() {
        start()
        val ring = shown(com.telronia.graphners.core.RingView(activity))
        // `modifiedSettings` with new values must also leave the ring marked for a new draw.
        ring.modifiedSettings(150, "40%", 144f)
        assertTrue(ring.isDirty)
    }

    @Test
    fun budgetLineDrawnThenGivenItsLimitIsMeasuredAndDrawnAgain() {
        start()
        val line = shown(com.telronia.graphners.core.BudgetLineView(activity))
        line.modifyView(monthLimit(), null, activity)
        // After `modifyView` the line asks for a new layout as well as a new draw.
        assertTrue(line.isLayoutRequested && line.isDirty)
    }
}
