/*
 * Robolectric tests that write records through DataHelper and read them back through DataSource
 * and its covers. The helpers below build each record from ids already in the database.
 * firstCurrency and firstCategory take the first seeded row, so they rely on the tables filled at
 * first start. account stores the new id back on the object so transactions can point at it.
 * movements gives several tests one shared set of sums whose expected balances are spelled out in
 * the assertions, and those balances are read back from storage rather than from the objects in
 * memory.
 */
package com.prilarix.vers2.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.prilarix.vers2.backup.BackupDataHelper;
import com.prilarix.vers2.backup.BackupManager;
import com.prilarix.vers2.backup.ExportDataToExcel;
import com.prilarix.vers2.io.files.DefFileWrapper;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.sqlite.objects.Transfer;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.ui.chart.CompareExpToIncChartObjectCover;
import com.prilarix.vers2.utils.Utils;
import com.telronia.graphners.core.ChartExpToIncObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jxl.Sheet;
import jxl.Workbook;

/**
 * The database as the program uses it: DataSource on the application, records written through
 * DataHelper, balances read through the covers, the JSON backup and the Excel export.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Closes the shared DataSource singleton after each test, so no test leaves the database open
     * for the next.
     */
    @After
    public void closeDatabase() {
        DataSource.getInstance().close();
    }

    private static Account account(String name, double startBalance, int currencyId) {
        Account account = new Account(name, 0, startBalance, 1, 0, currencyId);
        // The id comes back as a long and is narrowed to int; setting it on the object lets later
        // transactions and lookups by id find this account.
        account.setId((int) DataHelper.createOrUpdateAccount(MyApplication.getInstance(), account, null));
        return account;
    }

    /**
     * In these tests type 1 goes with an income category and type 2 with an expense one. Source is
     * 0 for plain movements, 1 for transfer sides and 2 for debt movements, with category 0 where
     * none applies. The name is "t" plus the sum, so 250 gives "t250.0".
     */
    private static Transaction transaction(Account account, int type, int source, double sum, int categoryId) {
        Transaction transaction = new Transaction("", type, categoryId, System.currentTimeMillis(), sum,
                account.getId(), "t" + sum, source);
        // New transactions start available; the soft-removal test counts only rows with
        // trsc_available = 1.
        transaction.setAvailable(1);
        return transaction;
    }

    private static int firstCategory(int type) {
        // Takes the first seeded category of that type; an empty table would make get(0) throw.
        return ((Category) DataSource.getInstance().getAllRecords("table_category", "type = " + type).get(0)).getId();
    }

    private static int firstCurrency() {
        return (int) DataSource.getInstance().getAllRecords("table_currency", null).get(0).getObjectId();
    }

    private static double balance(Account account) {
        // Reads the account again by id, because the stored changed value is what DataHelper
        // updates. The balance is start plus change, e.g. 100 + 149.5 = 249.5 for the wallet of
        // movements.
        Account read = (Account) new DataSourceAccountsCover(DataSource.getInstance()).getAccountById(account.getId());
        return read.getStartBalance() + read.getValueChanged();
    }

    /** Saves an income, an expense and a transfer between two accounts; returns {from, to}. */
    private static Account[] movements() {
        Account wallet = account("Wallet", 100, firstCurrency());
        Account card = account("Card", 10, firstCurrency());
        // An income of 250 and an expense of 40.5 on the wallet: 100 + 250 - 40.5 = 309.5 before
        // the transfer.
        DataHelper.createOrUpdateIncomeOrExpense(transaction(wallet, 1, 0, 250, firstCategory(1)), null);
        DataHelper.createOrUpdateIncomeOrExpense(transaction(wallet, 2, 0, 40.5, firstCategory(2)), null);
        // A transfer is two transactions, an expense side on the source account and an income side
        // on the target, tied by one Transfer record. Afterwards the wallet is at 249.5, the card
        // at 70, and the table holds four transactions.
        DataHelper.createOrUpdateTransfer(transaction(wallet, 2, 1, 60, 0), transaction(card, 1, 1, 60, 0),
                new Transfer("to card", 0, 0), null);
        return new Account[]{wallet, card};
    }

    @Test
    public void firstStartCreatesCurrenciesAndCategories() {
        DataSource dataSource = DataSource.getInstance();
        assertTrue(new File(context.getDatabasePath(MyMoneySQLiteHelper.DATABASE_NAME).getPath()).exists());
        assertFalse(dataSource.getAllRecords("table_currency", null).isEmpty());
        assertFalse(dataSource.getAllRecords("table_category", "type = 1").isEmpty());
        assertFalse(dataSource.getAllRecords("table_category", "type = 2").isEmpty());
        assertTrue(dataSource.getAllRecords("table_transactions", null).isEmpty());
    }

    @Test
    public void syncUpdateOfTheDefaultAccountKeepsItDefault() {
        Account wallet = account("Wallet", 100, firstCurrency());
        wallet.setIsDefault(1);
        DataSource.getInstance().updateRecord(wallet);
        // a record received from the server: applyBalance leaves is_default out of the values
        DataSource.getInstance().updateRecord(wallet, 2, 3, 77, true, false);
        // The flag set by the plain update must still read 1 after the server-style update.
        assertEquals(1, ((Account) DataSource.getInstance().getRecordById("table_account", wallet.getId())).getIsDefault());
    }

    @Test
    public void compareChartPutsAnExpenseOnItsDayInALaterMonth() {
        Account wallet = account("Wallet", 0, firstCurrency());
        // set(year, month, day) changes only the date fields, so every stamp below keeps the time
        // of day of getTodayCalendar(). The equality check on february10 needs the chart to date
        // its items with that same time.
        Calendar day = Utils.getTodayCalendar();
        day.set(2024, Calendar.JANUARY, 1);
        long from = day.getTimeInMillis();
        day.set(2024, Calendar.JANUARY, 5);
        Transaction january = transaction(wallet, 2, 0, 10, firstCategory(2));
        january.setDate(day.getTimeInMillis());
        DataHelper.createOrUpdateIncomeOrExpense(january, null);
        day.set(2024, Calendar.FEBRUARY, 10);
        long february10 = day.getTimeInMillis();
        Transaction february = transaction(wallet, 2, 0, 20, firstCategory(2));
        february.setDate(february10);
        DataHelper.createOrUpdateIncomeOrExpense(february, null);
        day.set(2024, Calendar.FEBRUARY, 29);

        // The range runs from the first day of the first month to the last day of the second; only
        // the first cover is examined, and the earlier expense of 10 must not be added to the
        // checked day.
        List<CompareExpToIncChartObjectCover> covers = DataSource.getInstance().getDataCoverForCompareExpIncChart(from, day.getTimeInMillis(), null);
        double onFebruary10 = 0;
        for (ChartExpToIncObject item : covers.get(0).getChartObjects()) {
            // Stays 0 when no item falls on that day, so a missing day fails the assertion as well
            // as a wrong sum.
            if (item.getDate() == february10) onFebruary10 = item.sumExp;
        }
        assertEquals(20, onFebruary10, 0.001);
    }

    @Test
    public void incomeExpenseAndTransferMakeTheBalances() {
        Account[] accounts = movements();
        // Wallet 100 + 250 - 40.5 - 60 = 249.5 and card 10 + 60 = 70.
        assertEquals(100 + 250 - 40.5 - 60, balance(accounts[0]), 0.001);
        assertEquals(10 + 60, balance(accounts[1]), 0.001);

        List<SQLiteObject> transfers = DataSource.getInstance().getAllRecords("table_transfer", null);
        assertEquals(1, transfers.size());
        Transfer transfer = (Transfer) transfers.get(0);
        Transaction from = (Transaction) DataSource.getInstance().getRecordById("table_transactions", transfer.getTransactionIdFrom());
        Transaction to = (Transaction) DataSource.getInstance().getRecordById("table_transactions", transfer.getTransactionIdTo());
        assertEquals(accounts[0].getId(), from.getAccountId());
        assertEquals(accounts[1].getId(), to.getAccountId());
        assertEquals(60, to.getSum(), 0);
    }

    @Test
    public void debtAndItsRepaymentMoveDebtAndAccount() {
        Account wallet = account("Wallet", 1000, firstCurrency());
        Arrear arrear = new Arrear();
        arrear.setName("James");
        arrear.setAccountId(wallet.getId());
        arrear.setDescription("");
        arrear.setDate(System.currentTimeMillis());
        arrear.setAvailable(1);
        // The debt is opened with an expense-type transaction of 700 from the wallet, and its id
        // is stored so the repayment of 300 attaches to the same record.
        arrear.setId(DataHelper.createArrear(context, arrear, transaction(wallet, 2, 2, 700, 0)));
        DataHelper.createOrUpdateArrearRepayment(context, arrear, transaction(wallet, 1, 2, 300, 0), true);

        Arrear read = (Arrear) new DataSourceArrearCover(DataSource.getInstance()).getArrearById(context, arrear.getId(), true);
        // The debt's change is -700 + 300 = -400, the wallet's balance 1000 - 700 + 300 = 600, and
        // both transactions are linked to the debt.
        assertEquals(300 - 700, read.getValueChanged(), 0.001);
        assertEquals(1000 - 700 + 300, balance(wallet), 0.001);
        assertEquals(2, DataSource.getInstance().getAllTransactonRelationWitArrear(arrear.getId()).size());
    }

    @Test
    public void removingIsSoftAndLeavesTheBalance() {
        Account[] accounts = movements();
        Transfer transfer = (Transfer) DataSource.getInstance().getAllRecords("table_transfer", null).get(0);
        DataHelper.removeRecord(context, transfer, false);

        // both sides of the transfer stay in the table, marked unavailable, and count no more
        assertEquals(4, DataSource.getInstance().getAllRecords("table_transactions", null).size());
        assertEquals(2, DataSource.getInstance().getAllRecords("table_transactions", "trsc_available = 1").size());
        // With the transfer gone the wallet drops back to 309.5 and the card to its start of 10.
        assertEquals(100 + 250 - 40.5, balance(accounts[0]), 0.001);
        assertEquals(10, balance(accounts[1]), 0.001);

        // The account is re-read from storage before removal; removing it is soft too, leaving a
        // row whose active flag is 0.
        DataHelper.removeRecord(context, DataSource.getInstance().getRecordById("table_account", accounts[1].getId()), false);
        assertEquals(0, ((Account) DataSource.getInstance().getRecordById("table_account", accounts[1].getId())).getActive());
    }

    @Test
    public void jsonBackupImportsBackTheSameData() throws Exception {
        Account[] accounts = movements();
        File backup = new File(context.getCacheDir(), "backup.data");
        // The backup is written after movements, so it holds two accounts, four transactions and
        // one transfer.
        BackupManager.INSTANCE.generateDataFileFirst(new DefFileWrapper(backup), null, true, null);

        DataHelper.createOrUpdateIncomeOrExpense(transaction(accounts[0], 2, 0, 999, firstCategory(2)), null);
        account("Written after the backup", 5, firstCurrency());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataHelper.importData(activity, new BackupDataHelper(activity), Uri.fromFile(backup));

        // The expected counts and balances are those of the backup, so the later expense of 999
        // and the third account must be gone rather than merged in.
        assertEquals(2, new DataSourceAccountsCover(DataSource.getInstance()).getAllAccounts(null, true).size());
        assertEquals(4, DataSource.getInstance().getAllRecords("table_transactions", "trsc_available = 1").size());
        assertEquals(1, DataSource.getInstance().getAllRecords("table_transfer", null).size());
        assertEquals(100 + 250 - 40.5 - 60, balance(accounts[0]), 0.001);
        assertEquals(10 + 60, balance(accounts[1]), 0.001);
    }

    @Test
    public void excelExportWritesOneRowPerMovement() throws Exception {
        movements();
        new ExportDataToExcel(context).createCachedFile(context);

        Workbook workbook = Workbook.getWorkbook(new File(context.getCacheDir(), "exportXLS_%s.xls"));
        Sheet sheet = workbook.getSheet(0);
        // The row count is taken first; every cell's text is gathered so the account names can be
        // found anywhere in the sheet.
        int rows = sheet.getRows();
        List<String> cells = new ArrayList<>();
        for (int row = 0; row < sheet.getRows(); row++) {
            for (int column = 0; column < sheet.getColumns(); column++) {
                cells.add(sheet.getCell(column, row).getContents());
            }
        }
        // The workbook is closed before the assertions, so a failed check does not leave it open.
        workbook.close();
        assertTrue(rows >= 5);
        assertTrue(cells.contains("Wallet"));
        assertTrue(cells.contains("Card"));
    }

    @Test
    public void firstStartMigratesTheVersionOneDatabase() throws Exception {
        // Drops the database opened by the earlier setup, so DataSource.getInstance() below meets
        // no existing database of that name.
        DataSource.getInstance().close();
        context.deleteDatabase(MyMoneySQLiteHelper.DATABASE_NAME);

        // a v1 database with one purse, an expense and an income, where the old app kept it
        com.galdeno.MyMoneySQLiteHelper oldHelper = new com.galdeno.MyMoneySQLiteHelper(context);
        // With write-ahead logging off every write lands in the main file, so copying that one
        // file carries the whole old database.
        oldHelper.setWriteAheadLoggingEnabled(false); // a file from before write-ahead logging
        android.database.sqlite.SQLiteDatabase old = oldHelper.getWritableDatabase();
        // One purse holding 500, one expense of 120 and one income of 80, both in that purse.
        old.execSQL("insert into table_purses(name, summa, status) values ('Old purse', 500, 1)");
        old.execSQL("insert into my_money(type, summa, dateTimeShtamp, purseId) values ('Food', 120, 1500000000000, 1)");
        old.execSQL("insert into table_incomes(dateTimeShtamp, type, summa, purseId) values (1500000000000, 'Salary', 80, 1)");
        oldHelper.close();
        File legacy = new File("/data/data/com.prilarix/databases/my.db");
        legacy.getParentFile().mkdirs();
        Files.copy(context.getDatabasePath("my.db").toPath(), legacy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try {
            List<SQLiteObject> accounts = new DataSourceAccountsCover(DataSource.getInstance()).getAllAccounts(null, true);
            assertEquals(1, accounts.size());
            Account account = (Account) accounts.get(0);
            assertEquals("Old purse", account.getName());
            // the purse held what was left after its movements: that stays the shown balance
            assertEquals(500, account.getStartBalance() + account.getValueChanged(), 0.001);
            // Both old movements become transactions, and the old file under the database
            // directory is gone afterwards.
            assertEquals(2, DataSource.getInstance().getAllRecords("table_transactions", null).size());
            assertFalse(context.getDatabasePath("my.db").exists());
        } finally {
            // The legacy copy is removed even when an assertion fails, so a later test cannot
            // migrate it again.
            legacy.delete();
        }
    }
}
