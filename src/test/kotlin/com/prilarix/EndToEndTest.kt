/*
 * Robolectric test that drives the launcher's MainActivityNew through Compose with English texts
 * and checks the database between steps. It takes one expense and one income category from the
 * first-start data, makes an account with balance 100, and adds an expense of 25 and an income of
 * 40 through addOnOverview. It then checks the stored rows, the account balance, the expense list
 * and the accounts screen. Last, it points the backup preference at a temporary folder, writes a
 * backup synchronously and checks the JSON counts.
 */
package com.prilarix

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.prilarix.vers2.backup.BackupDataHelper
import com.prilarix.vers2.backup.BackupManager
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourceAccountsCover
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.sqlite.objects.Category
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.ui.MainActivityNew
import com.prilarix.vers2.utils.Prefs
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The main path as a user walks it, from the launcher's MainActivityNew: the first start's
 * database, an account made on the overview, an expense and an income added with the overview's
 * add buttons on the edit screen, both seen in the expense list and in the balance, then the
 * backup the export screen writes (BackupManager into the chosen backup folder).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EndToEndTest {

    @get:Rule
    val compose = createAndroidComposeRule<MainActivityNew>()

    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun closeDatabase() {
        // Closes the shared DataSource instance the app opened during the test.
        DataSource.getInstance().close()
    }

    @Test
    fun firstStartAccountExpenseIncomeListsBalanceAndBackup() {
        val db = DataSource.getInstance()
        assertTrue(db.getAllRecords("table_currency", null).isNotEmpty())
        // type = 2 selects expense categories and type = 1 income ones, the same codes the
        // transaction rows carry below.
        val expenseCategory = (db.getAllRecords("table_category", "type = 2")[0] as Category).name
        val incomeCategory = (db.getAllRecords("table_category", "type = 1")[0] as Category).name

        compose.onNodeWithText("Add account").performClick()
        compose.onNodeWithText("Balance").performTextInput("100")
        compose.onNodeWithText("Save").performClick()
        waitForText("100.00 $")

        addOnOverview("Expenses", "25", expenseCategory)
        addOnOverview("Income", "40", incomeCategory)
        // Worked: 100 - 25 + 40 = 115, shown as 115.00 $.
        waitForText("115.00 $")

        val rows = db.getAllRecords("table_transactions", null).map { it as Transaction }
        // The expense row comes first as type 2 with 25.0, then the income as type 1 with 40.0.
        assertEquals(listOf(2 to 25.0, 1 to 40.0), rows.map { it.type to it.sum })
        val account = db.getAllRecords("table_account", null).single() as Account
        val stored = DataSourceAccountsCover(db).getAccountById(account.id.toLong()) as Account
        // The balance is startBalance plus valueChanged, and it must equal 115 within 0.001.
        assertEquals(115.0, stored.startBalance + stored.valueChanged, 0.001)

        compose.onNodeWithText("Expenses").performClick()
        waitForText(expenseCategory)
        // substring = true matches any node whose text contains 25.00.
        waitForText("25.00", substring = true)
        // onBackPressed must run on the main thread; it leaves the expense list.
        compose.runOnUiThread { compose.activity.onBackPressed() }
        compose.onNodeWithText("Accounts").performClick()
        waitForText("115.00 $")

        val folder = tmp.newFolder("backup")
        // The URI returned for the temporary folder is stored under BACKUP_URI, which is where
        // BackupManager writes.
        Prefs.savePreference("BACKUP_URI", TestDocumentsProvider.install(folder).toString(), compose.activity)
        // Every checkbox group is passed, and the call returns once the file is written, so it can
        // be read on the next line.
        BackupManager.saveDataBlocking(compose.activity, BackupDataHelper.CheckBoxes.values().toList(),
            "backup.json", false)
        val backup = JSONObject(File(folder, "backup.json").readText())
        assertEquals(1, backup.getJSONArray("accounts").length())
        assertEquals(2, backup.getJSONArray("transactions").length())
    }

    private fun addOnOverview(row: String, amount: String, category: String) {
        // Clicks the clickable node whose parent holds the row text, the add button of that row.
        compose.onNode(hasClickAction() and hasParent(hasText(row))).performClick()
        compose.onNodeWithText("Amount").performTextInput(amount)
        compose.onNodeWithText("Category").performClick()
        waitForText(category)
        compose.onAllNodesWithText(category).onFirst().performClick()
        compose.onNodeWithText("Save").performClick()
        // The row text showing again means the edit screen has closed.
        waitForText(row)
    }

    private fun waitForText(text: String, substring: Boolean = false) {
        // Polls for up to 10 seconds.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
