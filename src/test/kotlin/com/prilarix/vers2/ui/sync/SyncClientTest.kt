/*
 * Drives the app's registration, login, password recovery, sync and user-settings flows end to end
 * under Robolectric, against a SyncStubServer bound to the host and port of the app's
 * sync_server_url string. Each test registers its own user and then checks either the events that
 * view models emit on their flows or the Progress that the SyncRepository ends with. The helpers
 * bridge the asynchronous code: awaitEvent subscribes before it acts, awaitEnd joins the
 * repository's current sync job through reflection, and awaitUi pumps the main looper. newInstall
 * wipes the database, the preferences and the session id, so the same user can log in on what
 * looks like a fresh device.
 */
package com.prilarix.vers2.ui.sync

import android.net.Uri
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.melvetia.finance.messages.domain.Constants
import com.obvovan.data.SynchronizationProcess.SyncType
import com.obvovan.data.SyncRepositoryImpl
import com.obvovan.domain.SyncRepository
import com.obvovan.domain.SyncRepository.Progress
import com.obvovan.domain.SyncRepository.RequiredAction
import com.obvovan.presentation.Textable
import com.obvovan.ui.sync.SyncViewModel
import com.prilarix.R
import com.prilarix.syncstub.SyncStubServer
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.tasks.StartRequestTask
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.PrefRepository
import com.prilarix.vers2.utils.Prefs
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The sync client as the app joins it (view models, SyncRepository, SynchronizationProcess,
 * SyncUtils, ApiHelper) against the stand-in server started where the app's sync_server_url points.
 * A second install is the same app with its database and settings wiped.
 */
@RunWith(AndroidJUnit4::class)
class SyncClientTest {

    /**
     * Created and started anew before each test, and stopped after it.
     */
    private lateinit var server: SyncStubServer
    /**
     * Both getters resolve on every access instead of holding a reference.
     */
    private val app: MyApplication get() = MyApplication.getInstance()
    private val repository: SyncRepository get() = KoinJavaComponent.get(SyncRepository::class.java)

    @Before
    fun startServer() {
        // Taking the host and port from the app's own resource makes the server listen exactly
        // where the client will connect.
        val url = Uri.parse(app.getString(R.string.sync_server_url))
        server = SyncStubServer(url.host, url.port, null, null)
        server.start()
    }

    @After
    fun stopServer() {
        server.stop()
        // The session id is cleared so that no login from this test carries into the next one.
        ApiHelper.jsessionId = null
        DataSource.getInstance().close()
    }

    @Test
    fun registerThenLogInAndAWrongPasswordShowsTheAppsError() {
        register("anna")
        assertEquals("anna", Prefs.loadLogin())
        assertEquals(UserLoginViewModel.SignIntError(Textable.fromResource(R.string.PasswordIncorrect)), login("anna", "wrong"))
        assertTrue(login("anna", PASS) is UserLoginViewModel.SignInCompleted)
        // a stored password that no longer fits ends the sync with the same error
        Prefs.savePreference("sync_pass", "wrong", app)
        assertEquals(Progress.IdleWithLoginError(SyncRepository.LoginError.InvalidPassword), sync())
    }

    @Test
    fun newChangedAndDeletedItemsReachAnEmptyInstallOfTheSameUser() {
        register("bob")
        // The returned id is converted with toInt because expense takes an Int account id.
        val accountId = DataHelper.createOrUpdateAccount(app, Account("Wallet", 0, 10.0, 1, 0, firstCurrencyId()), null).toInt()
        val lunch = expense(accountId, "Lunch", 12.5)
        // the first sync of a new user overwrites the empty cloud once the user agrees
        assertEquals(Progress.ActionIsRequired(RequiredAction.ClearCloudDataRequired), sync())
        assertEquals(Progress.Completed, sync(SyncType.RewriteToTheCloud))
        assertEquals(0, SyncUtils.getCountNeedForSend())

        lunch.sum = 14.0
        DataHelper.createOrUpdateIncomeOrExpense(lunch, null)
        expense(accountId, "Taxi", 7.0)
        // The count is 2 because one row was changed (Lunch) and one was added (Taxi).
        assertEquals(2, SyncUtils.getCountNeedForSend())
        assertEquals(Progress.Completed, sync())

        newInstall("bob")
        // A wiped install whose cloud already holds data is asked to clear its local data first.
        assertEquals(Progress.ActionIsRequired(RequiredAction.ClearAppDataRequired), sync())
        assertEquals(Progress.Completed, sync(SyncType.RewriteFromTheCloud))
        // The received sum is 14.0, not 12.5, so the edit made after the first upload reached the
        // cloud.
        assertEquals(mapOf("Lunch" to 14.0, "Taxi" to 7.0), transactions())

        DataHelper.removeRecord(app, transaction("Taxi"), false)
        assertEquals(Progress.Completed, sync())
        newInstall("bob")
        // Its result is not checked; only the RewriteFromTheCloud run that follows is asserted.
        sync()
        assertEquals(Progress.Completed, sync(SyncType.RewriteFromTheCloud))
        // Taxi is missing, so the local deletion was synced as a change.
        assertEquals(mapOf("Lunch" to 14.0), transactions())
    }

    @Test
    fun clearingTheCloudLeavesANewInstallNothingToReceive() {
        register("cleo")
        sync()
        assertEquals(Progress.Completed, sync(SyncType.RewriteToTheCloud))
        val viewModel = SyncViewModel(repository)
        // Progress is reset before clearCloud so that awaitEnd reports the outcome of the clear
        // and not the earlier Completed.
        viewModel.resetProgressIfNotSyncing()
        viewModel.clearCloud()
        assertEquals(Progress.Completed, awaitEnd())
        // Once the cloud is cleared, the local rows count as unsent again.
        assertTrue(SyncUtils.getCountNeedForSend() > 0)

        newInstall("cleo")
        // The cloud is empty, so the new install is asked to overwrite the cloud instead of
        // receiving data.
        assertEquals(Progress.ActionIsRequired(RequiredAction.ClearCloudDataRequired), sync())
    }

    @Test
    fun passwordRecoveryAnswersOncePerMail() {
        register("dora")
        val reset = ResetFinancePMPasswordViewModel()
        assertEquals(ResetFinancePMPasswordViewModel.ResetCompleted, awaitEvent(reset.events) { reset.resetPassword("dora@example.org") })
        assertEquals(ResetFinancePMPasswordViewModel.ResetError(Textable.fromResource(R.string.MailAlreadyWasSent)),
            awaitEvent(reset.events) { reset.resetPassword("dora@example.org") })
        assertEquals(ResetFinancePMPasswordViewModel.ResetError(Textable.fromResource(R.string.MailDoesntExistInCloud)),
            awaitEvent(reset.events) { reset.resetPassword("nobody@example.org") })
    }

    @Test
    fun autoSyncAfterALocalChangeRunsOnlyWhereTheProCheckAllowsIt() {
        register("emil")
        val accountId = DataHelper.createOrUpdateAccount(app, Account("Wallet", 0, 0.0, 1, 0, firstCurrencyId()), null).toInt()
        sync()
        assertEquals(Progress.Completed, sync(SyncType.RewriteToTheCloud))

        val viewModel = SyncViewModel(repository)
        assertEquals(SyncViewModel.Event.SubscriptionIsRequired, awaitEvent(viewModel.event) { viewModel.onAutoSyncClicked() })
        assertFalse(Prefs.isAutoSyncOn())
        repository.resetProgressIfNotSyncing()
        expense(accountId, "Unpaid", 1.0)
        // Without a subscription, the local change starts no sync: progress stays Idle and the new
        // row stays pending.
        assertEquals(Progress.Idle, repository.progress.value)
        assertEquals(1, SyncUtils.getCountNeedForSend())

        // paid, as only a test may set it: switching on syncs, and so does the next local change
        SubscriptionStateHelper.saveSubscriptionDate(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
        viewModel.onAutoSyncClicked()
        assertTrue(Prefs.isAutoSyncOn())
        // After the auto-sync finishes, the progress observed here is back at Idle rather than
        // Completed.
        assertEquals(Progress.Idle, awaitEnd())
        assertEquals(0, SyncUtils.getCountNeedForSend())
        expense(accountId, "Paid", 2.0)
        assertEquals(Progress.Idle, awaitEnd())
        assertEquals(0, SyncUtils.getCountNeedForSend())

        // the server answers unpaid at the next start, which switches auto-sync off again
        runBlocking { StartRequestUseCase()(StartRequestTask.RequestType.SendBothLoginInQueue) }
        assertFalse(Prefs.isAutoSyncOn())
        expense(accountId, "Unpaid again", 3.0)
        // With auto-sync off, the new row stays pending.
        assertEquals(1, SyncUtils.getCountNeedForSend())
    }

    @Test
    fun changePasswordThenDeleteTheAccountFromTheUserSettings() {
        register("fay")
        // setup() carries the activity through create, start and resume, so its views can be
        // looked up at once.
        val activity = Robolectric.buildActivity(AutorizationActivity::class.java).setup().get()
        // the rows show what they do, and the password fields hide what is typed
        assertEquals(app.getString(R.string.SyncChangePass), activity.requireViewById<TextView>(R.id.change_pass).text.toString())
        assertEquals(app.getString(R.string.lbl_delete_account), activity.requireViewById<TextView>(R.id.delete_account).text.toString())
        activity.requireViewById<View>(R.id.change_pass).performClick()
        // The click's work finishes on the main looper, so the fragment swap is awaited there.
        awaitUi { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ChangePassFragment }
        for (id in listOf(R.id.old_pass, R.id.new_pass, R.id.pass_confirm))
            assertTrue(activity.requireViewById<EditText>(id).transformationMethod is PasswordTransformationMethod)
        activity.requireViewById<EditText>(R.id.old_pass).setText(PASS)
        activity.requireViewById<EditText>(R.id.new_pass).setText("better")
        activity.requireViewById<EditText>(R.id.pass_confirm).setText("better")
        activity.requireViewById<View>(R.id.btn_check).performClick()
        awaitUi { ShadowToast.getTextOfLatestToast() == app.getString(R.string.done) }
        // done closes the screen: the user settings show again
        awaitUi { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is UserSettingFragment }
        // The old password is now rejected, which shows the change reached the server.
        assertEquals(UserLoginViewModel.SignIntError(Textable.fromResource(R.string.PasswordIncorrect)), login("fay", PASS))
        assertTrue(login("fay", "better") is UserLoginViewModel.SignInCompleted)

        activity.requireViewById<View>(R.id.delete_account).performClick()
        // The deletion is confirmed through the latest dialog's btn_ok.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_ok).performClick()
        awaitUi { activity.requireViewById<View>(R.id.delete_account).visibility == View.GONE }
        assertEquals(null, Prefs.loadLogin())
        // The answer is now LoginIncorrect rather than PasswordIncorrect because the account no
        // longer exists.
        assertEquals(UserLoginViewModel.SignIntError(Textable.fromResource(R.string.LoginIncorrect)), login("fay", "better"))
    }

    // ---- helpers ----

    private fun register(user: String) {
        val viewModel = RegisterViewModel()
        // A failed registration fails the calling test here.
        assertEquals(RegisterViewModel.RegisterCompleted,
            awaitEvent(viewModel.events) { viewModel.register(user, PASS, "$user@example.org") })
    }

    private fun login(user: String, pass: String): UserLoginViewModel.Event {
        val viewModel = UserLoginViewModel()
        return awaitEvent(viewModel.events) { viewModel.login(app, user, pass) }
    }

    /** Runs the main looper until the condition holds: AsyncTasks finish on it. */
    private fun awaitUi(condition: () -> Boolean) {
        // The deadline is TIMEOUT (20 s) from now. The assertTrue inside the loop fails the test
        // once the deadline passes.
        val end = System.currentTimeMillis() + TIMEOUT
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < end)
            // idle() runs the tasks queued on the main looper. The sleep gives background threads
            // time to post their results.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun newInstall(user: String) {
        // Removing the database, the preferences and the session id together leaves nothing from
        // the previous login.
        DataHelper.removeDatabase(app)
        PrefRepository.sharedPreferences.edit().clear().commit()
        ApiHelper.jsessionId = null
        assertTrue(login(user, PASS) is UserLoginViewModel.SignInCompleted)
    }

    private fun sync(syncType: SyncType = SyncType.Default): Progress {
        // Resetting first means awaitEnd reads the progress of this run.
        repository.resetProgressIfNotSyncing()
        repository.authAndSync(null, false, syncType)
        return awaitEnd()
    }

    /** Waits for the sync job the last call started, as the repository keeps it. */
    private fun awaitEnd(): Progress = runBlocking {
        // Reads the private syncJobRef field by reflection, so renaming that field breaks every
        // sync helper. If the field holds null, the join is skipped and the current progress is
        // returned at once.
        val job = SyncRepositoryImpl::class.java.getDeclaredField("syncJobRef")
            .apply { isAccessible = true }.get(repository) as AtomicReference<*>
        // withTimeout throws TimeoutCancellationException if the job runs longer than 20 s.
        withTimeout(TIMEOUT) { (job.get() as Job?)?.join() }
        repository.progress.value
    }

    private fun <E> awaitEvent(events: Flow<E>, action: () -> Unit): E = runBlocking {
        // UNDISPATCHED runs first() up to its first suspension before action is called, so the
        // collector is already subscribed when the action emits.
        val event = async(start = CoroutineStart.UNDISPATCHED) { events.first() }
        action()
        withTimeout(TIMEOUT) { event.await() }
    }

    /**
     * Throws IndexOutOfBoundsException if table_currency is empty.
     */
    private fun firstCurrencyId(): Int =
        DataSource.getInstance().getAllRecords("table_currency", null)[0].objectId.toInt()

    private fun expense(accountId: Int, name: String, sum: Double): Transaction {
        // TYPE_EXPENSE is placed into the where clause, and the first matching category is used.
        val category = DataSource.getInstance().getAllRecords("table_category", "type = ${Transaction.TYPE_EXPENSE}")[0]
        val transaction = Transaction("", Transaction.TYPE_EXPENSE, category.objectId.toInt(), System.currentTimeMillis(), sum, accountId, name, 0)
        // The generated id is stored back so that a later createOrUpdateIncomeOrExpense call
        // updates the same row, as the Lunch edit does.
        transaction.id = DataHelper.createOrUpdateIncomeOrExpense(transaction, null)
        return transaction
    }

    private fun transactions(): Map<String, Double> =
        DataSource.getInstance().getAllRecords("table_transactions", "trsc_available = 1")
            .map { it as Transaction }.associate { it.name to it.sum }

    private fun transaction(name: String): Transaction =
        DataSource.getInstance().getAllRecords("table_transactions", "trsc_available = 1")
            .map { it as Transaction }.first { it.name == name }

    private companion object {
        /**
         * Every user is registered with this password, which newInstall relies on when it logs in
         * again.
         */
        const val PASS = "secret"
        const val TIMEOUT = 20_000L
    }
}
