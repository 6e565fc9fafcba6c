/*
 * Rebuilds the app database as a demo data set: it clears stored data, reinserts the start data,
 * then adds three accounts and, in a fixed order, expenses, incomes, one transfer, one debt, one
 * budget and extra categories. Every step after account creation reads the returned account list
 * at positions 0 to 2, so the accounts must be created first. Base amounts are divided by a rate
 * chosen by currency short name before saving, so each record holds its sum in its own account's
 * currency. Categories and currencies are looked up by name and created on demand, so transactions
 * need no setup beforehand.
 */
package com.prilarix.vers2.test;

import android.content.Context;
import android.util.Log;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.MyMoneySQLiteHelper;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.Limit;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.sqlite.objects.Transfer;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.data.DateHelperKt;
import com.obvovan.data.LocalDateExtKt;
import com.obvovan.ui.list.transactions.DatesPeriod;

import java.time.LocalDate;

import java.util.ArrayList;

public class CreateTestData {

    public static boolean IS_TEST;
    public static boolean IS_TEST_DASH_CONFIG;
    public static boolean CHANGE_PERIOD_TO_MONTHLY_BY_DEFAULT;

    public static String LANGUAGE_CODE = "ru";

    /**
     * Has no condition of its own: each call clears app data through DataSource and reinserts the
     * start data before building the demo records on top.
     */
    public static void createTestDataIfNeeded(Context context) {
        Log.d("CreateTestData", "createTestData");

        //удаляем все данные из БД
        DataSource.getInstance().clearAppData();
        //заполняем БД начальными данными
        MyMoneySQLiteHelper.insertStartData(DataSource.getInstance().getDatabase(), MyMoneySQLiteHelper.getModifiedContext(context));

        //создаем счета
        ArrayList<Account> testAccounts = createTestAccounts(context);
        //создаем операции, долги и бюджеты
        createTestExpenses(testAccounts, context);
        // Incomes, transfers, debts and budgets all take accounts by index from the list built
        // above, so they must run after it.
        createTestIncomes(testAccounts, context);
        createTestTransfers(testAccounts, context);
        createDebts(testAccounts, context);
        createBudgets(testAccounts, context);

        //создаем еще несколько доп. категорий
        createCategory(context.getString(R.string.TestExpCatAuto_Repair), context.getString(R.string.TestExpCatAuto), 2);
        createCategory(context.getString(R.string.TestExpCatAuto_Gas), context.getString(R.string.TestExpCatAuto), 2);
        long today = Utils.getTodayInMillis();
        // Runs after the Gas subcategory is created, so the lookup by name can match that child,
        // which already has its parent set, instead of creating a new top-level category.
        createExpense("", context.getString(R.string.TestExpCatAuto_Gas), getSum(500, testAccounts.get(1)), today, testAccounts.get(1));
        //создаем еще несколько категорий
        createCategory("Мебель", context.getString(R.string.TestExpCatHouse), 2);
        createCategory("Техника", context.getString(R.string.TestExpCatHouse), 2);
        // An empty string is passed as the child name, so each of these four calls adds a
        // subcategory with an empty name under a parent category that the earlier expenses have
        // already created.
        createCategory("", context.getString(R.string.TestExpCatCafe), 2);
        createCategory("", context.getString(R.string.TestExpCatBeauty), 2);
        createCategory("", context.getString(R.string.TestExpCatProducts), 2);
        createCategory("", context.getString(R.string.TestExpCatEducation), 2);

    }

    private static void createBudgets(ArrayList<Account> testAccounts, Context context) {
        // dateFrom is derived from today with the Month period helper, and dateTo is one Month
        // period later through the inclusive variant; both are stored as GMT timestamps.
        final LocalDate dateFrom = LocalDateExtKt.initByPeriod(LocalDate.now(), DatesPeriod.Month);
        final LocalDate dateTo = LocalDateExtKt.addPeriodInclusive(dateFrom, DatesPeriod.Month, 1L);

        Utils.getTodayInMillis();

        Limit limit = new Limit();
        limit.setName(context.getString(R.string.daily_expenses_budget_name));
        limit.setDateFrom(DateHelperKt.mapLocalDateToGmtTimestamp(dateFrom));
        limit.setDateTo(DateHelperKt.mapLocalDateToGmtTimestamp(dateTo));
        // The base 25000 is converted into account 0's currency; with a short name that has no
        // rate entry the rate is 1, so the budget stays 25000.
        limit.setSum(getSum(25000, testAccounts.get(0)));
        ArrayList<Long> accountIds = new ArrayList<>();
        // Account ids are int and are widened to long for the id list; this budget covers only
        // account 0.
        accountIds.add((long) testAccounts.get(0).getId());
        limit.setAccountIds(accountIds);
        limit.setTypeLimit(2);
        DataSource.getInstance().createOrUpdateRecord(limit);

    }

    private static void createDebts(ArrayList<Account> testAccounts, Context context) {
        // The day constant is computed in int as 86,400,000, which is below the int maximum, so it
        // does not overflow before it is subtracted from the long timestamp.
        long today = Utils.getTodayInMillis() - 24 * 60 * 60 * 1000;

        Arrear arrear = new Arrear();
        double sum = getSum(7000, testAccounts.get(0));
        arrear.setName("James");
        // The debt starts with balance 0, while the converted 7000 sum goes on the linked
        // transaction; createArrear receives both objects and its return value becomes the debt
        // id.
        arrear.setBalance(0.);
        arrear.setAccountId(testAccounts.get(0).getId());
        arrear.setDescription("");
        arrear.setDate(today);

        Transaction tran = new Transaction();
        tran.setAccountId(testAccounts.get(0).getId());
        // Unlike the expenses and incomes, the debt transaction uses category id 0 rather than a
        // category looked up by name.
        tran.setCategoryId(0);
        tran.setDate(today);
        tran.setName("James");
        tran.setSource(2);
        tran.setSum(sum);
        tran.setDescription("");
        tran.setType(2);

        arrear.setId(DataHelper.createArrear(context, arrear, tran));
    }

    private static void createTestIncomes(ArrayList<Account> testAccounts, Context context) {
        long today = Utils.getTodayInMillis();

        // Because dayMls is long, multiples such as dayMls * 5 are computed in long arithmetic.
        long dayMls = 24 * 60 * 60 * 1000;
        createIncome(context.getString(R.string.TestInc1), context.getString(R.string.TestIncCatGift), getSum(10000, testAccounts.get(0)), today, testAccounts.get(0));
        // Incomes are dated today and 1, 3 and 5 days back, split between accounts 0 and 1.
        createIncome(context.getString(R.string.TestInc2), context.getString(R.string.TestInCatSalary), getSum(25000, testAccounts.get(1)), today - dayMls, testAccounts.get(1));
        createIncome(context.getString(R.string.TestInc3), context.getString(R.string.TestInCatSalary), getSum(20000, testAccounts.get(1)), today - dayMls * 3, testAccounts.get(1));
        createIncome(context.getString(R.string.TestInc4), context.getString(R.string.TestInCatSalary), getSum(15000, testAccounts.get(1)), today - dayMls * 5, testAccounts.get(1));

    }

    private static void createTestExpenses(ArrayList<Account> testAccounts, Context context) {
        long today = Utils.getTodayInMillis();
        createExpense(context.getString(R.string.TestExp1), context.getString(R.string.TestExpCatBeauty), getSum(750, testAccounts.get(1)), today, testAccounts.get(1));
        // Example: if account 0's short name were "$", 44.5 / 90 ≈ 0.4944, which is stored after
        // float rounding.
        createExpense(context.getString(R.string.TestExp2), context.getString(R.string.TestExpCatProducts), getSum(44.5, testAccounts.get(0)), today, testAccounts.get(0));

        long dayMls = 24 * 60 * 60 * 1000;
        createExpense(context.getString(R.string.TestExp3), context.getString(R.string.TestExpCatAuto), getSum(1750, testAccounts.get(1)), today - dayMls, testAccounts.get(1));
        createExpense(context.getString(R.string.TestExp4), context.getString(R.string.TestExpCatFriends), getSum(250, testAccounts.get(2)), today - dayMls, testAccounts.get(2));
        createExpense(context.getString(R.string.TestExp5), context.getString(R.string.TestExpCatTransport), getSum(840.0, testAccounts.get(0)), today - dayMls, testAccounts.get(0));
        createExpense(context.getString(R.string.TestExp6), context.getString(R.string.TestExpCatProducts), getSum(2400, testAccounts.get(0)), today - dayMls, testAccounts.get(0));

        createExpense(context.getString(R.string.TestExp7), context.getString(R.string.TestExpCatEntertaiment), getSum(525, testAccounts.get(1)), today - dayMls * 2, testAccounts.get(1));
        createExpense(context.getString(R.string.TestExp8), context.getString(R.string.TestExpCatEducation), getSum(10000, testAccounts.get(1)), today - dayMls * 2, testAccounts.get(1));

        createExpense(context.getString(R.string.TestExp9), context.getString(R.string.TestExpCatClothes), getSum(1499.99, testAccounts.get(1)), today - dayMls * 3, testAccounts.get(1));
        createExpense(context.getString(R.string.TestExp10), context.getString(R.string.TestExpCatCafe), getSum(100, testAccounts.get(0)), today - dayMls * 3, testAccounts.get(0));

        createExpense(context.getString(R.string.TestExp11), context.getString(R.string.TestExpCatAuto), getSum(2700, testAccounts.get(0)), today - dayMls * 4, testAccounts.get(0));

        createExpense(context.getString(R.string.TestExp12), context.getString(R.string.TestExpCatHouse), getSum(16999.99, testAccounts.get(1)), today - dayMls * 5, testAccounts.get(1));

        createExpense(context.getString(R.string.TestExp13), context.getString(R.string.TestExpCatClothes), getSum(3360, testAccounts.get(0)), today - dayMls * 6, testAccounts.get(0));
        createExpense(context.getString(R.string.TestExp14), context.getString(R.string.TestExpCatSport), getSum(425, testAccounts.get(0)), today - dayMls * 6, testAccounts.get(0));
    }

    private static void createTestTransfers(ArrayList<Account> testAccounts, Context context) {
        long today = Utils.getTodayInMillis();
        // Money moves from account 2 to account 1; the same base 1750 is converted separately for
        // each side, so with a "€" side the legs would be 1750 / 110 ≈ 15.91 against 1750 for a
        // currency that has no rate entry.
        createTransfer(context.getString(R.string.s_test_transfer_name), getSum(1750, testAccounts.get(2)), getSum(1750, testAccounts.get(1)), today, testAccounts.get(2), testAccounts.get(1));

    }

    private static void createIncome(String desc, String catName, double sum, long time, Account account) {
        // 1 - доход
        createTransaction(desc, catName, sum, time, account, 1);
    }

    private static void createExpense(String desc, String catName, double sum, long time, Account account) {
        // 2 - расход
        createTransaction(desc, catName, sum, time, account, 2);
    }

    /**
     * The category is resolved by name; if none exists, a top-level category of this transaction's
     * type is created. Plain transactions get source 0, while the transfer legs use 1 and the debt
     * uses 2.
     */
    private static void createTransaction(String desc, String catName, double sum, long time, Account account, int type) {
        Transaction tran = new Transaction();
        tran.setDescription(desc);
        tran.setDate(time);
        tran.setType(type);
        tran.setAvailable(1);
        tran.setAccountId(account.getId());
        Category category = getCategory(catName, type);
        tran.setCategoryId(category.getId());
        tran.setSum(sum);
        tran.setSource(0);
        DataSource.getInstance().createOrUpdateRecord(tran);
    }

    /**
     * Both legs are saved before the Transfer because it stores their generated ids. The outgoing
     * leg is type 2 and the incoming leg is type 1, and neither is given a category.
     */
    private static void createTransfer(String name, double sumFrom, double sumTo, long time, Account accountFrom, Account accountTo) {
        Transaction tranFrom = new Transaction();
        tranFrom.setDescription(name);
        tranFrom.setDate(time);
        tranFrom.setType(2);
        tranFrom.setAvailable(1);
        tranFrom.setAccountId(accountFrom.getId());
        tranFrom.setSum(sumFrom);
        tranFrom.setSource(1);
        long tranIdFrom = DataSource.getInstance().createOrUpdateRecord(tranFrom);

        Transaction tranTo = new Transaction();
        tranTo.setName(name);
        tranTo.setDate(time);
        tranTo.setType(1);
        tranTo.setAvailable(1);
        tranTo.setAccountId(accountTo.getId());
        tranTo.setSum(sumTo);
        tranTo.setSource(1);
        long tranIdTo = DataSource.getInstance().createOrUpdateRecord(tranTo);

        Transfer transfer = new Transfer();
        transfer.setName(name);
        transfer.setTransactionIdFrom(tranIdFrom);
        transfer.setTransactionIdTo(tranIdTo);
        // Saved last, once both transaction ids are known, to link the two legs.
        DataSource.getInstance().createOrUpdateRecord(transfer);
    }

    /**
     * The list order fixes each account's role. Index 0 is the only default account, index 1
     * shares its currency, and index 2 uses the second currency string. Starting balances are
     * converted by short name because no Account object exists yet.
     */
    private static ArrayList<Account> createTestAccounts(Context context) {
        ArrayList<Account> testAccounts = new ArrayList<>();
        testAccounts.add(createAccount(context.getString(R.string.TestMyAccount), context.getString(R.string.TestCurrencyDef), getSum(25000, context.getString(R.string.TestCurrencyDef)), 2, true));
        testAccounts.add(createAccount(context.getString(R.string.TestMasterCard), context.getString(R.string.TestCurrencyDef), getSum(40000, context.getString(R.string.TestCurrencyDef)), 19, false));
        testAccounts.add(createAccount(context.getString(R.string.TestVisaCard), context.getString(R.string.TestCurrencyNotDef), getSum(3500, context.getString(R.string.TestCurrencyNotDef)), 20, false));
        return testAccounts;
    }

    /**
     * The Currency object is attached as well as its id, because getSum(double, Account) reads
     * account.getCurrency().getShortName().
     */
    private static Account createAccount(String name, String currShortName, double startBalance, int icon, boolean isDefault) {
        Account account = new Account();
        account.setName(name);
        // 24 * 60 * 60000L * 60 = 5,184,000,000 ms; this exceeds the int maximum, so the L suffix
        // is needed to keep the arithmetic in long.
        account.setCreatedDate(System.currentTimeMillis() - 24 * 60 * 60000L * 60);//60 дней как создали счет
        account.setIsDefault(isDefault ? 1 : 0);
        account.setIcon(icon);
        account.setStartBalance(startBalance);
        account.setType(0);
        account.setActive(1);
        Currency currency = getCurrency(currShortName);
        account.setCurrencyId(currency.getId());
        account.setCurrency(currency);
        // The record id returned as long is narrowed to int before it is stored.
        account.setId((int) DataSource.getInstance().createOrUpdateRecord(account));
        return account;
    }

    /**
     * Looks up the currency by the short_name column; if none is found, a new currency is created
     * with the short name also used as its name.
     */
    private static Currency getCurrency(String currShortName) {
        Currency currency = (Currency) DataSource.getInstance().getRecordByColumnValue("table_currency", "short_name", currShortName);
        if (currency == null) {
            currency = new Currency();
            currency.setShortName(currShortName);
            currency.setName(currShortName);
            currency.setId((int) DataSource.getInstance().createOrUpdateRecord(currency));
        }
        return currency;
    }

    private static void createCategory(String catName, String parentCatName, int type) {
        // The parent is resolved by name and is created as a top-level category of the same type
        // if it is missing.
        Category parentCat = getCategory(parentCatName, type);

        Category category = new Category();
        category.setType(type);
        category.setName(catName);
        category.setParentId(parentCat.getId());
        category.setAvailable(1);
        category.setId((int) DataSource.getInstance().createOrUpdateRecord(category));
    }

    /**
     * Only the name column is matched; type is applied only when a new row is created, so an
     * existing category with the same name is returned whatever its type.
     */
    private static Category getCategory(String catName, int type) {
        Category category = (Category) DataSource.getInstance().getRecordByColumnValue("table_category", "name", catName);
        if (category == null) {
            category = new Category();
            category.setType(type);
            category.setName(catName);
            category.setAvailable(1);
            category.setId((int) DataSource.getInstance().createOrUpdateRecord(category));
        }
        return category;
    }

    public static double getSum(double rusRubleSum, Account account) {
        return getSum(rusRubleSum, account.getCurrency().getShortName());
    }

    /**
     * The quotient is cast to float and then widened back to double, so it keeps only about 7
     * significant digits. For example, 25000 with "$" gives 277.777…, stored as the float nearest
     * to that value.
     */
    public static double getSum(double rusRubleSum, String shortName) {
        return (float) (rusRubleSum / getFromRusRubleRate(shortName));
    }

    private static double getFromRusRubleRate(Account account) {
        return getFromRusRubleRate(account.getCurrency().getShortName());
    }

    /**
     * The short name must not be null, since equals is called on it. Matching is exact, so any
     * short name not listed falls through to a rate of 1 and leaves the amount unchanged.
     */
    private static double getFromRusRubleRate(String currencyShortName) {
        Log.d("getFromRusRubleRate", "currencyShortName = " + currencyShortName);
        if (currencyShortName.equals("PLN"))
            return 23.0;
        else if (currencyShortName.equals("$"))
            return 90.;
        else if (currencyShortName.equals("€"))
            return 110.;
        else if (currencyShortName.equals("¥"))
            return 0.6;
        else if (currencyShortName.equals("UAH"))
            return 2.2;
        else if (currencyShortName.equals("R$"))
            return 17.;
        // Reached only when none of the listed short names matched.
        Log.d("getFromRusRubleRate", "return 1 for currencyShortName = " + currencyShortName);
        return 1;

    }
}
