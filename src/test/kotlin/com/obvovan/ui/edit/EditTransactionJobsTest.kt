/*
 * Drives MainActivityNew under Robolectric with a Compose test rule. Screens open from whichever
 * fragment is on top, and their forms are filled through each fragment's own
 * EditTransactionViewModel, found in the fragment's ViewModelStore. Every step runs on the main
 * thread and waits for idle before its result is checked against the stored rows in DataSource and
 * the balances from DBHelper. The tests cover incomes, expenses and transfers; editing, copying
 * and deleting; templates and plannings; photos; the calculator; and suggested names with and
 * without the subscription. The cleanup rule wraps the activity rule, so the database is closed
 * and MappersCache cleared only after the activity has finished.
 */
package com.obvovan.ui.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obvovan.data.DBHelper
import com.obvovan.data.MappersCache
import com.obvovan.data.mapper.TransactionMapper
import com.obvovan.domain.RepeatType
import com.obvovan.domain.TransactionItemType
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.presentation.DateFormatter
import com.obvovan.theme.OldThemeUtils
import com.obvovan.ui.view.ViewTransactionFragment
import com.obvovan.ui.view.ViewTransactionViewModel
import com.prilarix.R
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourcePhotoCover
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.sqlite.objects.PatternOperation
import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.prilarix.vers2.sqlite.objects.SoonestOperation
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.sqlite.objects.Transfer
import com.prilarix.vers2.ui.BillingActivity
import com.prilarix.vers2.ui.CalcDialog
import com.prilarix.vers2.ui.MainActivityNew
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.ui.replaceFragment
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The add/edit and view screens of a transaction as the dashboard opens them in MainActivityNew:
 * fields are filled the way the screen's pickers and fields fill them (its view model's setters),
 * saving and the dialogs go through the fragments.
 */
@RunWith(RobolectricTestRunner::class)
class EditTransactionJobsTest {

    /**
     * Order 0 makes this the outer rule, so its after() runs once the inner Compose rule has torn
     * down the activity.
     */
    @get:Rule(order = 0)
    val cleanUp = object : ExternalResource() {
        override fun after() {
            DataSource.getInstance().close()
            MappersCache.clearCache()
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivityNew>()

    /**
     * A getter, so each use reads the rule's current activity.
     */
    private val activity get() = rule.activity

    private fun current(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /** Opens a screen from the one on top, as the dashboard and the lists do. */
    private fun <F : Fragment> open(screen: F): F {
        // replaceFragment is called on the fragment now on top, just as a screen opens the next
        // one.
        rule.runOnUiThread { current()!!.replaceFragment(screen) }
        rule.waitForIdle()
        return screen
    }

    private inline fun <reified VM : ViewModel> Fragment.model(): VM =
        viewModelStore.keys().mapNotNull { viewModelStore[it] }.filterIsInstance<VM>().single()

    /** Runs on the main thread as a tap would, then lets the screens settle. */
    private fun <T> ui(block: () -> T): T = rule.runOnUiThread(block).also { rule.waitForIdle() }

    private fun account(name: String, startBalance: Double): Int {
        val currencyId = DataSource.getInstance().getAllRecords("table_currency", null)[0].objectId.toInt()
        val account = Account(name, 0, startBalance, 1, 0, currencyId)
        return DataHelper.createOrUpdateAccount(MyApplication.getInstance(), account, null).toInt()
    }

    private fun balance(accountId: Int) = DBHelper.getAccountItemDataById(accountId).balance

    /**
     * The first entry of the tree, so repeated calls pick the same category.
     */
    private fun category(type: TransactionType) = DBHelper.getCategoriesForTree(type).first()

    private fun transactions() = DataSource.getInstance().getAllRecords("table_transactions", null)
        .map { it as Transaction }.filter { it.available == 1 }

    /**
     * Dates are stored as GMT midnight, so the expected values are computed the same way.
     */
    private fun gmtMillis(date: LocalDate) = date.atStartOfDay(ZoneId.of("GMT")).toInstant().toEpochMilli()

    /** The editor for a new income or expense, filled and saved; returns the stored row. */
    private fun addTransaction(
        type: TransactionType, accountId: Int, amount: String, name: String = "Lunch",
        date: LocalDate = LocalDate.of(2024, 5, 1), note: String = "note",
    ): Transaction {
        val screen = open(EditTransactionFragment.newInstanceByType(type))
        ui {
            screen.model<EditTransactionViewModel>().apply {
                setName(name)
                setAccount(DBHelper.getAccountById(accountId))
                setCategory(category(type))
                setDate(date)
                setDescription(note)
                // second = false fills the main amount; the transfer's other amount uses second =
                // true.
                setAmount(amount, second = false)
                onSaveClicked()
            }
        }
        // A successful save closes the editor, so the screen on top is no longer the editor.
        assertTrue(current() !is EditTransactionFragment)
        // last() takes the newest row with this name, because a test can save several rows with
        // the same name.
        return transactions().last { it.name == name }
    }

    @Test
    fun expenseIncomeAndTransferAreStoredAndMoveTheBalances() {
        val wallet = account("Wallet", 100.0)
        val card = account("Card", 0.0)

        val expense = addTransaction(TransactionType.Expense, wallet, "12.5")
        assertEquals(12.5, expense.sum, 0.0)
        assertEquals(TransactionType.Expense.id, expense.type)
        assertEquals(category(TransactionType.Expense).id, expense.categoryId)
        assertEquals(gmtMillis(LocalDate.of(2024, 5, 1)), expense.date)
        assertEquals("note", expense.description)
        // 100 − 12.5 = 87.5 after the expense; the income then adds 40, giving 127.5.
        assertEquals(87.5, balance(wallet), 0.001)

        addTransaction(TransactionType.Income, wallet, "40", name = "Salary")
        assertEquals(127.5, balance(wallet), 0.001)

        val screen = open(EditTransactionFragment.newInstanceForTransfer(null))
        ui {
            screen.model<EditTransactionViewModel>().apply {
                setAccount(DBHelper.getAccountById(wallet), second = false)
                // The transfer draws from the wallet (second = false) and pays into the card
                // (second = true).
                setAccount(DBHelper.getAccountById(card), second = true)
                // The second amount follows the first while it was not typed by hand.
                setAmount("30", second = false)
                onSaveClicked()
            }
        }
        val transfer = DataSource.getInstance().getAllRecords("table_transfer", null).single() as Transfer
        // Only the first amount was set, yet the receiving leg holds 30 as well.
        assertEquals(30.0, (DataSource.getInstance().getRecordById("table_transactions", transfer.transactionIdTo) as Transaction).sum, 0.0)
        assertEquals(97.5, balance(wallet), 0.001)
        // The wallet goes from 127.5 to 97.5, and the card rises from 0 to 30.
        assertEquals(30.0, balance(card), 0.001)
    }

    @Test
    fun aStoredExpenseIsEditedCopiedAndDeletedAfterTheQuestion() {
        val wallet = account("Wallet", 100.0)
        val id = addTransaction(TransactionType.Expense, wallet, "10").id

        // edit: the view screen opens the editor on the stored row
        var view = open(ViewTransactionFragment.newInstanceForTransaction(id))
        // the Edit label stands out from its button (the primary colour)
        val editLabel = mutableListOf<TextLayoutResult>().also { rule.onNodeWithText("Edit", useUnmergedTree = true)
            .fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().layoutInput.style.color
        assertNotEquals(Color(activity.getColor(OldThemeUtils.primaryColorResId(activity))), editLabel)
        ui { view.model<ViewTransactionViewModel>().onEditClicked() }
        val editor = current() as EditTransactionFragment
        // the date field opens the picker with its two labelled buttons
        rule.onNodeWithText(DateFormatter.format(LocalDate.of(2024, 5, 1), withTime = false)).performClick()
        rule.onNodeWithText(activity.getString(R.string.Ok)).assertIsDisplayed()
        // Cancel closes the picker and leaves the date as it was before the amount is changed.
        rule.onNodeWithText(activity.getString(R.string.Cancel)).performClick()
        ui { editor.model<EditTransactionViewModel>().apply { setAmount("25", second = false); onSaveClicked() } }
        assertEquals(25.0, (DataSource.getInstance().getRecordById("table_transactions", id) as Transaction).sum, 0.0)
        // Editing the amount from 10 to 25 takes the wallet from 100 to 75, and the editor goes
        // back to the view screen.
        assertEquals(75.0, balance(wallet), 0.001)
        assertTrue(current() is ViewTransactionFragment)

        // copy: a new row with the same fields; the view screen is left as well
        view = current() as ViewTransactionFragment
        ui { view.model<ViewTransactionViewModel>().onCopyClicked() }
        // The copy opens the editor already filled, so saving it at once stores a second row with
        // the same fields.
        ui { (current() as EditTransactionFragment).model<EditTransactionViewModel>().onSaveClicked() }
        assertEquals(listOf(25.0, 25.0), transactions().map { it.sum })
        assertTrue(transactions().all { it.name == "Lunch" && it.categoryId == category(TransactionType.Expense).id })
        assertTrue(current() !is ViewTransactionFragment && current() !is EditTransactionFragment)
        // Two expenses of 25 take the wallet from 100 to 50.
        assertEquals(50.0, balance(wallet), 0.001)

        // delete: nothing happens before the question is answered
        view = open(ViewTransactionFragment.newInstanceForTransaction(id))
        ui { view.model<ViewTransactionViewModel>().onDeleteClicked() }
        val question = ShadowDialog.getLatestDialog()
        // Cancel on the question leaves both rows in place.
        ui { question.findViewById<View>(R.id.btn_cancel)!!.performClick() }
        assertEquals(2, transactions().size)
        ui { view.model<ViewTransactionViewModel>().onDeleteClicked() }
        ui { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok)!!.performClick() }
        assertEquals(1, transactions().size)
        // Deleting the first 25 expense takes the wallet back up to 75.
        assertEquals(75.0, balance(wallet), 0.001)
        assertTrue(current() !is ViewTransactionFragment)
    }

    @Test
    fun aTemplateIsSavedAndAppliedAndAPlanningMakesItsUpcomingOperations() {
        val wallet = account("Wallet", 100.0)

        val templateScreen = open(EditTransactionFragment.newInstanceTemplate(null))
        ui {
            templateScreen.model<EditTransactionViewModel>().apply {
                setItemTypeSelected(TransactionItemType(TransactionType.Expense))
                setName("Rent")
                setAccount(DBHelper.getAccountById(wallet))
                setCategory(category(TransactionType.Expense))
                setAmount("60", second = false)
                onSaveClicked()
            }
        }
        val template = DataSource.getInstance().getAllRecords("table_patterns", null).single() as PatternOperation
        assertEquals("Rent", template.name)
        assertEquals(60.0, template.sum, 0.0)
        // Saving a template stores a table_patterns row but creates no transaction, so no balance
        // moves yet.
        assertTrue(transactions().isEmpty())

        val view = open(ViewTransactionFragment.newInstanceForTemplate(template.id))
        ui { view.model<ViewTransactionViewModel>().onApplyClicked() }
        // Apply opens the editor filled from the template; the save stores the transaction itself.
        ui { (current() as EditTransactionFragment).model<EditTransactionViewModel>().onSaveClicked() }
        val applied = transactions().single()
        assertEquals("Rent", applied.name)
        assertEquals(60.0, applied.sum, 0.0)
        assertEquals(gmtMillis(LocalDate.now()), applied.date)
        // 100 − 60 = 40.
        assertEquals(40.0, balance(wallet), 0.001)

        val start = LocalDate.now().plusDays(1)
        val planningScreen = open(EditTransactionFragment.newInstancePlanning(null))
        ui {
            planningScreen.model<EditTransactionViewModel>().apply {
                setItemTypeSelected(TransactionItemType(TransactionType.Expense))
                setName("Gym")
                setAccount(DBHelper.getAccountById(wallet))
                setCategory(category(TransactionType.Expense))
                setAmount("5", second = false)
                setDate(start)
                // The planning starts tomorrow and repeats daily.
                onRepeatTypeSelected(RepeatType.Daily)
                onSaveClicked()
            }
        }
        val planning = DataSource.getInstance().getAllRecords("table_planning", null).single() as PlanningOperation
        assertEquals("Gym", planning.name)
        val upcoming = DataSource.getInstance().getAllRecords("table_soonest", "planning_id = " + planning.id)
            .map { it as SoonestOperation }
        assertTrue(upcoming.isNotEmpty())
        // The earliest upcoming row falls on the start date that was chosen.
        assertEquals(gmtMillis(start), upcoming.minOf { it.date })
        // Upcoming operations do not change the balance; it stays at 40 from the applied template.
        assertEquals(40.0, balance(wallet), 0.001)
    }

    @Test
    fun aPhotoIsAttachedFromTheGalleryAndRemoved() {
        val wallet = account("Wallet", 100.0)
        val picture = File(activity.cacheDir, "picked.png").apply {
            // A real 40×30 PNG, so the screen has an image it can read from the picked Uri.
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        val screen = open(EditTransactionFragment.newInstanceByType(TransactionType.Expense))
        rule.onAllNodesWithContentDescription("Gallery")[0].performScrollTo().performClick()
        // The Gallery tap asks for a document through startActivityForResult. The request is taken
        // from the shadow activity so it can be answered below.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // The result for that request returns the file's Uri, just as a picker would.
        ui { shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture))) }
        val model = screen.model<EditTransactionViewModel>()
        assertNotNull(model.screenStateFlow.value.image)
        ui {
            model.setAccount(DBHelper.getAccountById(wallet))
            model.setCategory(category(TransactionType.Expense))
            model.setAmount("3", second = false)
            model.onSaveClicked()
        }
        val stored = transactions().single()
        val photos = DataSourcePhotoCover.getInstance(MyApplication.getInstance())
        // Saving stores a photo record for the transaction, and that record has a path.
        assertNotNull(photos.getPhotoObjectBySQLiteObject(stored).path)

        // Opening the stored row in the editor loads its photo back into the screen state.
        val editor = open(EditTransactionFragment.newInstance(transactionId = stored.id))
        assertNotNull(editor.model<EditTransactionViewModel>().screenStateFlow.value.image)
        ui { editor.showRemovePhotoDialog() }
        ui { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok)!!.performClick() }
        // Confirming the dialog clears the image from the screen at once; the stored photo stays
        // until the save.
        assertNull(editor.model<EditTransactionViewModel>().screenStateFlow.value.image)
        ui { editor.model<EditTransactionViewModel>().onSaveClicked() }
        // After the save no photo record is left for the transaction.
        assertNull(photos.getPhotoObjectBySQLiteObject(stored))
    }

    @Test
    fun theCalculatorFillsTheAmountAndAnEmptyAmountIsRefused() {
        val wallet = account("Wallet", 100.0)
        val screen = open(EditTransactionFragment.newInstanceByType(TransactionType.Expense))
        val model = screen.model<EditTransactionViewModel>()
        ui {
            model.setAccount(DBHelper.getAccountById(wallet))
            model.setCategory(category(TransactionType.Expense))
            model.onSaveClicked()
        }
        // With no amount, Amount is the only field flagged.
        assertEquals(listOf(TransactionMapper.ValidationError.Field.Amount), model.screenStateFlow.value.validationErrorFields)
        assertTrue(transactions().isEmpty())
        // A refused save keeps the same editor on top.
        assertTrue(current() === screen)

        ui { screen.showCalculator(model.screenStateFlow.value.amount, false) }
        val calculator = ShadowDialog.getLatestDialog() as CalcDialog
        ui {
            // The buttons key in 12 + 3 and equals, then OK hands 15 to the screen.
            listOf(R.id.btn_1, R.id.btn_2, R.id.btn_plus, R.id.btn_3, R.id.btn_equally, R.id.btn_ok)
                .forEach { calculator.findViewById<View>(it)!!.performClick() }
        }
        assertEquals(15.0, model.screenStateFlow.value.transaction!!.amount!!, 0.0)
        ui { model.onSaveClicked() }
        // 100 − 15 = 85.
        assertEquals(85.0, balance(wallet), 0.001)
    }

    @Test
    fun withoutSubscriptionTheFreeSuggestionIsTakenAndALockedOneAsksForTheSubscription() {
        val wallet = account("Wallet", 100.0)
        addTransaction(TransactionType.Expense, wallet, "1", name = "Coffee")
        addTransaction(TransactionType.Expense, wallet, "1", name = "Coffee")
        addTransaction(TransactionType.Expense, wallet, "1", name = "Cola")

        val screen = open(EditTransactionFragment.newInstanceByType(TransactionType.Expense))
        val model = screen.model<EditTransactionViewModel>()
        // Suggestions come in after the name is set, so the name is set again on each poll until
        // the list matches. The expected order puts Coffee, stored twice, ahead of Cola, stored
        // once.
        rule.waitUntil(5000) {
            model.setName("Co")
            model.screenStateFlow.value.suggestedNames == listOf("Coffee", "Cola")
        }
        // On a first start the name field is hidden; the screen's settings sheet shows it.
        ui { model.setName(""); model.onHideNameSettingsChanged(checked = false, locked = false) }
        // Activities started earlier are cleared, so the checks below see only what the suggestion
        // taps start.
        shadowOf(activity).clearNextStartedActivities()
        // the name is the screen's first text field
        val nameField = rule.onAllNodes(hasSetTextAction()).onFirst()

        // Of two suggestions the first is locked, the second is free.
        nameField.performClick().performTextReplacement("Co")
        assertEquals("Co", model.screenStateFlow.value.transaction!!.name)
        rule.onNodeWithText("Cola").performClick()
        assertEquals("Cola", model.screenStateFlow.value.transaction!!.name)
        // Taking the free suggestion sets the name and starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        nameField.performClick().performTextReplacement("Co")
        rule.onNodeWithText("Coffee").performClick()
        assertEquals("Co", model.screenStateFlow.value.transaction!!.name)
        // Tapping the locked suggestion leaves the typed "Co" in place and starts BillingActivity
        // instead.
        assertEquals(BillingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUpcomingOperationOpensWithItsRemoveButtonShown() {
        val wallet = account("Wallet", 100.0)
        // A planning that starts tomorrow with no repeat (rule "0") saves at least one
        // table_soonest row. first() picks the row for this planning.
        val planningId = DataHelper.createOrUpdatePlanning(PlanningOperation().apply {
            name = "Gym"; type = 2; source = 0; sum = 5.0; accountId = wallet; categoryId = category(TransactionType.Expense).id
            description = ""; date = gmtMillis(LocalDate.now().plusDays(1)); repeatRule = "0"
        }, false)
        val soonest = DataSource.getInstance().getAllRecords("table_soonest", "planning_id = $planningId").first()

        val model = ui {
            // Here the ViewModel is built by hand with the keys the screen would set, so it opens
            // on that planning's upcoming row. It is built on the main thread, inside ui.
            EditTransactionViewModel(SavedStateHandle(mapOf(
                "planningId" to planningId, "soonestId" to soonest.objectId,
                "KEY_ITEM_TO_CREATE" to EditTransactionFragment.ItemToCreate.Transaction,
            )), CustomizingSettings(), EditTransactionDelegate())
        }
        // With both a planning id and a soonest id given, the state shows the button that removes
        // the upcoming operation.
        assertTrue(model.screenStateFlow.value.removeSoonestButtonIsVisible)
    }
}
