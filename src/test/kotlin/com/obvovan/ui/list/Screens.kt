/*
 * Builds the main activity under Robolectric, opens screens from its overview, reads a fragment's
 * view model and stores records through the app's data layer. Queued main-looper work runs only
 * when idle() is called, so start, menu and waitUntil run it before callers read the screen. menu
 * needs the overview to be the current fragment, and the record helpers need at least one stored
 * currency and category.
 */
package com.obvovan.ui.list

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.prilarix.R
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.sqlite.objects.Category
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.ui.MainActivityNew
import com.prilarix.vers2.ui.MyApplication
import com.obvovan.data.mapLocalDateToGmtTimestamp
import com.obvovan.ui.overview.OverviewFragment
import java.time.LocalDate
import com.obvovan.ui.overview.OverviewViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test support: MainActivityNew as the app starts it, the screens its overview opens, stored data. */
object Screens {

    fun start(): MainActivityNew =
        Robolectric.buildActivity(MainActivityNew::class.java).setup().get().also { idle() }

    fun current(activity: FragmentActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    /** Opens the screen of an overview menu id as the overview does. */
    fun menu(activity: FragmentActivity, id: Int): Fragment {
        (current(activity) as OverviewFragment).handleEvent(OverviewViewModel.Event.NavigateToMenuItemId(id))
        idle()
        return current(activity)
    }

    /**
     * Each pass runs the main looper's pending tasks; the extra passes reach tasks that earlier
     * tasks posted.
     */
    fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    /** Waits for the view models' IO work, running the main looper meanwhile. */
    fun waitUntil(condition: () -> Boolean) {
        // The deadline is ten seconds ahead. A condition that already holds returns at once
        // without running the looper, and one still false at the deadline throws "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            idle()
        }
    }

    /** The view model a fragment holds in its `by viewModel()` delegate. */
    @Suppress("UNCHECKED_CAST")
    fun <T> viewModel(fragment: Fragment): T {
        // Kotlin keeps a delegated property's delegate in a field named after the property plus
        // $delegate, and getDeclaredField searches only the fragment's own class.
        val field = fragment.javaClass.getDeclaredField("viewModel\$delegate")
        field.isAccessible = true
        // Reading value creates the view model if the fragment had not yet done so; the cast is
        // unchecked, so a wrong T fails only where the result is used.
        return (field.get(fragment) as Lazy<*>).value as T
    }

    fun firstCurrency(): Int = DataSource.getInstance().getAllRecords("table_currency", null)[0].objectId.toInt()

    fun firstCategory(type: Int): Category =
        DataSource.getInstance().getAllRecords("table_category", "type = $type")[0] as Category

    fun account(name: String, startBalance: Double): Account =
        Account(name, 0, startBalance, 1, 0, firstCurrency()).also {
            // The stored id is written back so that transactions built from this account refer to
            // its row.
            it.id = DataHelper.createOrUpdateAccount(MyApplication.getInstance(), it, null).toInt()
        }

    fun transaction(account: Account, type: Int, source: Int, sum: Double, categoryId: Int,
                    name: String, date: Long = LocalDate.now().mapLocalDateToGmtTimestamp()): Transaction =
        Transaction("", type, categoryId, date, sum, account.id, name, source).also { it.available = 1 }

    fun incomeOrExpense(account: Account, type: Int, sum: Double, categoryId: Int, name: String,
                        date: Long = LocalDate.now().mapLocalDateToGmtTimestamp()): Long =
        DataHelper.createOrUpdateIncomeOrExpense(transaction(account, type, 0, sum, categoryId, name, date), null)
}
