/*
 * Reads account rows through a DataSource and attaches a balance to each: available income
 * transactions (type 1) minus available expense transactions (type 2) on that account. List reads
 * can drop deactivated accounts, except ids the caller keeps, then reorder by the user order saved
 * in Prefs. Balances for a list come from two grouped queries, while single-account reads use two
 * per-account queries. The remaining methods pass the account table name to DataSource for
 * counting, id mapping and sync status, or delete rows directly.
 */
package com.prilarix.vers2.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Prefs;
import com.obvovan.ui.list.accounts.AccountsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class DataSourceAccountsCover {

	private final DataSource dataSource;

	/**
	 * Uses the DataSource singleton; the second constructor lets a caller supply its own instance.
	 */
	public DataSourceAccountsCover() {
		dataSource = DataSource.getInstance();
	}

	public DataSourceAccountsCover(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * @deprecated use {@link DataSourceAccountsCover#getAllAccounts(String sortOrder, boolean includeDeactivated)}
	 */
	@Deprecated
	public List<SQLiteObject> getAllAccounts(String sortOrder) {
		// Passing true keeps deactivated accounts in the result.
		return getAllAccounts(sortOrder, true);
	}

	public List<SQLiteObject> getAllAccountsWithoutDeactivatedWithException(String sortOrder, long accountIdException) {
		// The single excepted id stays in the list even if that account is deactivated.
		List<Long> exceptionAccountIds = List.of(accountIdException);
		return getAllAccounts(sortOrder, false, exceptionAccountIds);
	}

	public List<SQLiteObject> getAllAccountsWithoutDeactivatedWithException(String sortOrder, List<Long> exceptionAccountIds) {
		return getAllAccounts(sortOrder, false, exceptionAccountIds);
	}

	public List<SQLiteObject> getAllAccounts(String sortOrder, boolean includeDeactivated) {
		return getAllAccounts(sortOrder, includeDeactivated, Collections.emptyList());
	}

	/**
	 * Filtering runs before sorting, and balances are set last. Every returned Account therefore
	 * has a balance, whether or not it has transactions.
	 */
	public List<SQLiteObject> getAllAccounts(String sortOrder, boolean includeDeactivated, List<Long> exceptionAccountIds) {
		List<SQLiteObject> result = dataSource.getAllRecords("table_account", sortOrder);
		if (!includeDeactivated) {
			Set<Long> deactivatedAccountIds = AccountsUtils.INSTANCE.getDeactivatedAccountIds();
			// An account passes if its id is in exceptionAccountIds or not deactivated; an empty
			// exception list drops every deactivated account.
			result = result.stream()
					.filter(accountObject -> exceptionAccountIds.contains(accountObject.getObjectId())
							|| !deactivatedAccountIds.contains(accountObject.getObjectId()))
					.collect(Collectors.toCollection(ArrayList::new));
		}
		ArrayList<Integer> sortedAccountIds = Prefs.getSortedAccountIds();
		if (sortedAccountIds != null && !sortedAccountIds.isEmpty()) {
			// With saved order [5, 2], account 5 gets key 0 and account 2 key 1, while unlisted
			// account 9 gets 9 + Integer.MAX_VALUE - 10000. Unlisted accounts are thus ordered by
			// id among themselves.
			Collections.sort(result, (finObj1, finObj2) -> {
				// счета, которых нет в сохранённом порядке, идут после упорядоченных
				Long firstAccountIndex = (long) sortedAccountIds.indexOf((int) (finObj1).getObjectId());
				Long secondAccountIndex = (long) sortedAccountIds.indexOf((int) (finObj2).getObjectId());
				// The addition is done in long, so large ids do not wrap around.
				firstAccountIndex = firstAccountIndex != -1 ? firstAccountIndex : ((long) (finObj1).getObjectId()) + Integer.MAX_VALUE - 10_000;
				secondAccountIndex = secondAccountIndex != -1 ? secondAccountIndex : ((long) (finObj2).getObjectId()) + Integer.MAX_VALUE - 10_000;
				return firstAccountIndex.compareTo(secondAccountIndex);
			});
		}

		SQLiteDatabase db = this.getDatabase();

		// Two grouped queries serve the whole list rather than two queries per account.
		HashMap<Long, Double> sumsTransactionExpensesByAccounts = getSumsTransactionExpensesByAccounts(db);
		HashMap<Long, Double> sumsTransactionIncomesByAccounts = getSumsTransactionIncomesByAccounts(db);

		for (SQLiteObject account : result) {
			long accountId = ((Account) account).getId();
			Double transactionIncome = sumsTransactionIncomesByAccounts.get(accountId);
			Double transactionExpense = sumsTransactionExpensesByAccounts.get(accountId);
			// Accounts without available transactions are absent from the maps and get 0 for that
			// side, so income 500 with no expenses gives a balance of 500.
			double expense = transactionExpense != null ? transactionExpense : 0;
			double income = transactionIncome != null ? transactionIncome : 0;
			double balance = income - expense;

			((Account) account).setValueChanged(balance);
		}

		return result;
	}

	public SQLiteObject getAccountById(long rowId) {
		Context context = MyApplication.getInstance();
		return getAccountById(context, rowId);
	}

	/**
	 * Параметр Context устарел.
	 */
	public SQLiteObject getAccountById(@Deprecated Context context, long rowId) {
		return getAccountById(context, rowId, true);
	}

	/**
	 * Параметр Context устарел.
	 */
	public SQLiteObject getAccountById(@Deprecated Context context, long rowId, boolean withBalance) {
		SQLiteObject result = dataSource.getRecordById("table_account", rowId);

		// With withBalance false, the two sum queries are skipped and this method sets no balance.
		if (result != null && withBalance) {
			((Account) result).setValueChanged(getValueEditAccountBalance(((Account) result).getId(), null, getDatabase()));
		}
		return result;
	}

	public int getAccountCountRow(Context context, String selection) {
		return dataSource.getCountRow("table_account", selection);
	}

	/**
	 *
	 * @param accountId - id счета
	 * @param database Database, which will be used for this method
	 * @return  Values changed of edited account
	 */
	public double getValueEditAccountBalance(long accountId, Context context, SQLiteDatabase database) {
		// Income minus expense for one account, each a separate query limited to trsc_available =
		// 1.
		return  getSumTransactionIncomesByAccount(accountId, database) -
				getSumTransactionExpensesByAccount(accountId, database);
	}

	/**
	 * @return суммы всех расходов, ключ - id счета.
	 */
	private HashMap<Long, Double> getSumsTransactionExpensesByAccounts(SQLiteDatabase db) {
		// Keyed by account_id; an account appears only if it has at least one available expense
		// row.
		HashMap<Long, Double> result = new HashMap<>();
		double tempSum;
		long tempAccountId;

		String query = "select sum(sum), account_id from table_transactions" +
					   " where type = 2 and trsc_available = 1" +
					   " group by account_id";

		Cursor cursor = db.rawQuery(query, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tempSum = cursor.getDouble(0);
			tempAccountId = cursor.getLong(1);
			result.put(tempAccountId, tempSum);
			cursor.moveToNext();
		}

		cursor.close();

		return result;
	}

	/**
	 * Same shape as the expense map but for type 1 rows, so the two maps can differ in their keys.
	 */
	private HashMap<Long, Double> getSumsTransactionIncomesByAccounts(SQLiteDatabase db) {
		HashMap<Long, Double> result = new HashMap<>();
		double tempSum;
		long tempAccountId;

		String query = "select sum(sum), account_id from table_transactions" +
				" where type = 1 and trsc_available = 1" +
				" group by account_id";

		Cursor cursor = db.rawQuery(query, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			tempSum = cursor.getDouble(0);
			tempAccountId = cursor.getLong(1);
			result.put(tempAccountId, tempSum);
			cursor.moveToNext();
		}

		cursor.close();

		return result;
	}

	private double getSumTransactionExpensesByAccount(long accountId, SQLiteDatabase database) {
		double result = 0;
		String query = "select sum(sum) from table_transactions" +
				" where type = 2" +
				" and account_id = " + accountId + " and trsc_available = 1";
		Cursor cursor = database.rawQuery(query, null);

		cursor.moveToFirst();

		// result keeps 0 only if the cursor yields no row.
		if (!cursor.isAfterLast()) {
			result = cursor.getDouble(0);
		}

		cursor.close();

		return result;
	}

	private double getSumTransactionIncomesByAccount(long accountId, SQLiteDatabase database) {
		double result = 0;
		String query = "select sum(sum) from table_transactions" +
				" where type = 1" +
				" and account_id = " + accountId + " and trsc_available = 1";

		Cursor cursor = database.rawQuery(query, null);

		cursor.moveToFirst();

		if (!cursor.isAfterLast()) {
			result = cursor.getDouble(0);
		}

		cursor.close();

		return result;
	}

	public long getAccountIdByServerId(Context context, long serverId) throws NotFindObjectIdByServerIdException {
		return dataSource.getObjectIdByServerId("table_account", serverId);
	}

	public long getServerIdByAccountId(Context context, long accountId) throws NotFoundServerIdByObjectIdException {
		return dataSource.getServerIdByObjectId("table_account", accountId);
	}


	public void updateSyncStatus(Context context, List<SQLiteObject> objects, int syncStatus) {
		dataSource.updateSyncStatus("table_account", objects, syncStatus);
	}

	/**
	 * Removes every row of the account table, since no where clause is given.
	 */
	public void clearAccounts(Context context) {
		SQLiteDatabase db = getDatabase();
		db.delete("table_account",null, null);
	}

	private SQLiteDatabase getDatabase() {
		return dataSource.getDatabase();
	}
}
