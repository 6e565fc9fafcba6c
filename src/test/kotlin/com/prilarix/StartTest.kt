/*
 * Robolectric tests that start the app the way the launcher does. Each test begins with the
 * settings cleared and ends with the shared database closed. `launch` builds the package's
 * launcher intent and copies any given extras onto it. It then runs `SplashActivity` to its
 * resumed state, drains the main looper and returns whatever activity the splash started. The
 * tests then check what that start leads to: the PIN screen when a PIN is saved, the overview with
 * its start-up broadcast and server round trip, and the edit screens chosen by widget and create
 * extras.
 */
package com.prilarix

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.obvovan.domain.TransactionType
import com.obvovan.ui.categories.EditCategoryFragment
import com.obvovan.ui.edit.EditTransactionFragment
import com.obvovan.ui.list.accounts.EditAccountFragment
import com.obvovan.ui.list.currencies.EditCurrencyFragment
import com.obvovan.ui.overview.OverviewFragment
import com.prilarix.service.StartFinancePMServiceReceiver
import com.prilarix.syncstub.SyncStubServer
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.ui.MainActivityNew
import com.prilarix.vers2.ui.SplashActivity
import com.prilarix.vers2.ui.settings2.EnterPasswordFragment
import com.prilarix.vers2.utils.PrefRepository
import com.prilarix.vers2.utils.Prefs
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start as the launcher makes it: the PIN screen first when a PIN is set, otherwise
 * MainActivityNew with the overview and the start-up work (the start request to the sync
 * stand-in, widget updates); the widgets' and the create screens' extras open their screens.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * JUnit builds a new instance for each test, so this is read again for every test's
     * application.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun clearSettings() {
        // the settings object outlives each test's application
        PrefRepository.sharedPreferences.edit().clear().commit()
    }

    @After
    fun closeDatabase() {
        // Closes what the shared `DataSource` instance opened during the test, before the next
        // test runs against a new application.
        DataSource.getInstance().close()
    }

    /**
     * Runs every task already posted to the main looper, so that posted work such as fragment
     * transactions has happened before anything is asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Null when no fragment sits in `R.id.fragmentContainer`.
     */
    private fun screenOf(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /** The launcher's next activity, as the launcher started it. */
    private fun launch(extras: Intent = Intent()): Intent? {
        // `putExtras` copies the given intent's extras onto the launcher intent, so a widget's
        // extras reach the splash as if the launcher carried them; the `!!` fails when the package
        // declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtras(extras)
        // `setup` takes the activity through create, start, resume and visible;
        // `nextStartedActivity` then pops the intent it started, or gives null when it started
        // none.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        idle()
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun pinSetShowsThePinScreenFirstAndTheRightPinStartsTheApp() {
        // With a PIN saved before the splash is built, the splash puts the PIN screen in its
        // container instead of moving on.
        Prefs.savePreference(Prefs.PASSWORD_KEY, "1234", app)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        assertTrue(screenOf(splash) is EnterPasswordFragment)
        // Nothing is started while the PIN is still to be entered.
        assertNull(shadowOf(splash).nextStartedActivity)
        // a keypad with its digits; without a fingerprint sensor the fingerprint block stays hidden
        assertEquals("1", splash.findViewById<android.widget.TextView>(R.id.btn_1)!!.text.toString())
        assertFalse(splash.findViewById<View>(R.id.btn_use_pin)!!.isShown)

        // Four digits equal to the saved PIN, with no confirm button pressed, are enough for the
        // splash to start the main activity.
        for (button in listOf(R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4)) {
            splash.findViewById<View>(button)!!.performClick()
        }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivityNew::class.java.name, next.component!!.className)
        // `MainActivityNew` is started with `startApp` set to true.
        assertTrue(next.getBooleanExtra("startApp", false))
    }

    @Test
    fun withoutPinTheLauncherReachesTheOverviewAndTheStartRequestReachesTheServer() {
        // Listens on the loopback address at port 8765 for the start-up request.
        val server = SyncStubServer("127.0.0.1", 8765, null, null)
        server.start()
        try {
            // Sync login, password and device id give the start-up work something to send to the
            // server.
            Prefs.savePreference(Prefs.SYNC_LOGIN, "anna", app)
            Prefs.savePreference(Prefs.SYNC_PASS, "pw", app)
            Prefs.savePreferenceLong(Prefs.DEVICE_ID, 5L, app)
            // paid until next month as far as this device knows; the server says unpaid
            SubscriptionStateHelper.saveSubscriptionDate(System.currentTimeMillis() + 30L * 86_400_000L)
            // Precondition: the subscription counts as paid before the app starts.
            assertTrue(SubscriptionStateHelper.isProAvailable())

            val next = launch()!!
            assertTrue(next.getBooleanExtra("startApp", false))
            // Built from the intent the splash started, so `MainActivityNew` sees the same extras
            // it would see in the app.
            val main = Robolectric.buildActivity(MainActivityNew::class.java, next).setup().get()
            idle()
            assertTrue(screenOf(main) is OverviewFragment)
            // The start-up work has sent an app-widget update broadcast.
            assertTrue(shadowOf(app).broadcastIntents.any { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE })

            // The server's answer arrives asynchronously, so the subscription state is polled
            // every 50 ms for up to 10 s rather than checked once.
            val deadline = System.currentTimeMillis() + 10_000
            while (SubscriptionStateHelper.isProAvailable() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
            }
            // The saved date lies a month ahead, so only the server's answer can have turned the
            // subscription off.
            assertFalse(SubscriptionStateHelper.isProAvailable())
        } finally {
            // Stopped even when an assertion fails, so the port is free for later tests.
            server.stop()
        }
    }

    @Test
    fun widgetAndCreateExtrasOpenTheirScreens() {
        // A transfer has no transaction type, so its expected type is null.
        val widgets = mapOf(
            StartFinancePMServiceReceiver.ACTION_START_EXPENSE_FROM_WIDGET to TransactionType.Expense,
            StartFinancePMServiceReceiver.ACTION_START_INCOME_FROM_WIDGET to TransactionType.Income,
            StartFinancePMServiceReceiver.ACTION_START_TRANSFER_FROM_WIDGET to null,
        )
        for ((action, type) in widgets) {
            // The receiver runs directly with the widget's action; the activity it starts supplies
            // the extras that `launch` copies onto the launcher intent.
            StartFinancePMServiceReceiver().onReceive(app, Intent(action))
            val fromWidget = shadowOf(app).nextStartedActivity
            val main = Robolectric.buildActivity(MainActivityNew::class.java, launch(fromWidget))
                .setup().get()
            idle()
            val screen = screenOf(main) as EditTransactionFragment
            // The action string is the assertion message, naming the widget whose screen is wrong.
            assertEquals(action, type, screen.requireArguments().getSerializable(EditTransactionFragment.KEY_TRANSACTION_TYPE))
            assertEquals(action, if (type == null) EditTransactionFragment.ItemToCreate.Transfer
                else EditTransactionFragment.ItemToCreate.Transaction,
                screen.requireArguments().getSerializable(EditTransactionFragment.KEY_ITEM_TO_CREATE))
        }

        // Each `openFragment` code, sent together with `action = "create"`, should open the edit
        // screen it is paired with here.
        val creates = mapOf(1 to EditCategoryFragment::class.java, 2 to EditAccountFragment::class.java,
            3 to EditCurrencyFragment::class.java)
        for ((openFragment, screen) in creates) {
            val intent = Intent(app, MainActivityNew::class.java)
                .putExtra("openFragment", openFragment).putExtra("action", "create")
            // Started directly with the intent, without going through the splash.
            val main = Robolectric.buildActivity(MainActivityNew::class.java, intent).setup().get()
            idle()
            assertEquals(screen, screenOf(main)!!.javaClass)
        }
    }
}
