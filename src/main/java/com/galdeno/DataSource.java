/*
 * Stores and reads personal money records in one writable SQLite database: expense rows in
 * my_money, incomes, transfers between purses, and the purses with their balances. One shared
 * instance exists after init, which builds the helper and opens the database; getInstance returns
 * null before that. Adding an expense, income or transfer inserts its row and then rewrites the
 * affected purse balances by reading the stored summa and writing back the adjusted value. Static
 * overloads do the same reads and writes on a database handle the caller passes in. Period queries
 * and deletes use half-open [start, end) millisecond ranges built from today's calendar fields.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.prilarix.data.LocalStorage;
import com.prilarix.vers2.utils.Utils;
import com.galdeno.objects.MoneyChange;
import com.galdeno.objects.MoneyExpense;
import com.galdeno.objects.MoneyIncome;
import com.galdeno.objects.Purse;
import com.galdeno.objects.Transfer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DataSource {

	/**
	 * Period type for getSumByPeriod; any string other than these two leaves the start and end
	 * equal, so no row can match.
	 */
	public static final String PERIOD_TYPE_DAY = "PeriodDay";
	public static final String PERIOD_TYPE_MONTH = "PeriodMonth";

	/**
	 * Returns null until init has run at least once.
	 */
	public static DataSource getInstance() {
		return DataSource.instance;
	}

	/**
	 * Null until open() runs; every instance query and write goes through this handle.
	 */
	private SQLiteDatabase database;
	private final MyMoneySQLiteHelper dbHelper;

	// Database fields
	private static final String[] allColumnsExpences = { "_id",
			"type", "summa",
			"dateTimeShtamp", "purseId" };

	/**
	 * Same columns in the same order as the expense column set, so the V2 queries read identical
	 * rows.
	 */
	private static final String[] allColumnsV2 = { "_id",
			"type", "summa",
			"dateTimeShtamp", "purseId" };

	/**
	 * Column order matters: getPurseById reads id, name and summa by positions 0, 1 and 2.
	 */
	private static final String[] allColumnsPurses = { "_id",
			"name", "summa",
			"status" };

	/**
	 * Timestamp comes before type here, matching the argument order of the MoneyIncome constructor
	 * call in getMoneyIncomes.
	 */
	private static final String[] allColumnsIncomes = { "_id",
			"dateTimeShtamp", "type",
			"summa", "purseId" };

	/**
	 * Read by position in the Transfer constructor calls: id, timestamp, source purse, target
	 * purse, summa.
	 */
	private static final String[] allColumnsTransfers = { "_id",
			"dateTimeShtamp", "fromPurValId",
			"toPurValId", "summa" };

	private static DataSource instance = null;

	/**
	 * Private so that init is the only way to build an instance.
	 */
	private DataSource(Context context) {
		dbHelper = new MyMoneySQLiteHelper(context);
	}

	/**
	 * Each call builds a new helper, opens its database and replaces the instance that getInstance
	 * returns.
	 */
	public static void init(Context context) {
		DataSource.instance = new DataSource(context);
		DataSource.instance.open();
	}

	/**
	 * Must run before any instance method that uses database.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/* ---------------------------- MoneyExpense operation section ---------------------------------- */

	public void createRecord(MoneyExpense me) {
		// Inserts the row first and then adjusts the purse balance through the MoneyChange
		// overload of modifiedPurse.
		createRecord(database, me.getTimeShtamp(), me.getType(), me.getSumma(), me.getPurseValueId());
		modifiedPurse(me);
	}

	public static void createRecord(SQLiteDatabase database, long dateTimeShtamp, String type, Double summa,
			long purseId) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("summa", summa);
		values.put("dateTimeShtamp", dateTimeShtamp);
		// A purse id of 0 is stored as 1; any other value is stored unchanged.
		values.put("purseId", purseId == 0 ? 1 : purseId);
		database.insert("my_money", null, values);
	}

	/**
	 * Purse balances are not adjusted when rows are removed.
	 */
	public void deleteAllRecord() {
		database.delete("my_money", null, null);
	}

	/**
	 * The purse balance is not adjusted; getSumById can read the amount beforehand if needed.
	 */
	public void deleteRecordById(long id) {
		database.delete("my_money", "_id = " + id, null);
	}

	public void deleteRecordByThisDay() {
		Calendar calendar = Utils.getTodayCalendar();
		GregorianCalendar fromDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// GregorianCalendar is lenient, so day-of-month + 1 rolls over: the 31st of a 31-day month
		// becomes the 1st of the next month.
		GregorianCalendar toDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH) + 1);

		// Half-open range: from today's midnight up to, but excluding, the next midnight.
		String whereClause = "dateTimeShtamp >= " + fromDate.getTimeInMillis()
				+ " and dateTimeShtamp < " + toDate.getTimeInMillis();

		database.delete("my_money", whereClause, null);
	}

	public void deleteRecordByThisMonth() {
		Calendar calendar = Utils.getTodayCalendar();
		GregorianCalendar fromDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		// Month + 1 rolls over by leniency, so December (11) + 1 becomes January of the following
		// year.
		GregorianCalendar toDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				1);

		String whereClause = "dateTimeShtamp >= " + fromDate.getTimeInMillis()
				+ " and dateTimeShtamp < " + toDate.getTimeInMillis();

		database.delete("my_money", whereClause, null);
	}

	public void deleteRecordByThisYear() {
		Calendar calendar = Utils.getTodayCalendar();
		// The range runs from January 1 of this year up to, but excluding, January 1 of the next
		// year.
		GregorianCalendar fromDate = new GregorianCalendar(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1);
		GregorianCalendar toDate = new GregorianCalendar(calendar.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);

		String whereClause = "dateTimeShtamp >= " + fromDate.getTimeInMillis()
				+ " and dateTimeShtamp < " + toDate.getTimeInMillis();

		database.delete("my_money", whereClause, null);
	}

	/**
	 * Reads columns by position, so the column array passed to the query must list id, type,
	 * summa, timestamp and purseId in that order.
	 */
	private static MoneyExpense cursorToMoneyObject(Cursor cursor) {
		MoneyExpense me = new MoneyExpense();
		me.setId(cursor.getLong(0));
		me.setType(cursor.getString(1));
		me.setSumma(cursor.getDouble(2));
		me.setTimeShtamp(cursor.getLong(3));
		me.setDate(LocalStorage.sdf.format(me.getTimeShtamp()));
		me.setPurseValueId(cursor.getLong(4));
		return me;
	}

	/**
	 * The range always comes from today, not from calendarFrom; calendarFrom only adds an extra
	 * lower bound. For the month type on the 15th, the range is day 1 of this month to day 1 of
	 * the next, and calendarFrom can still cut off its first days.
	 */
	public float getSumByPeriod(String periodType, Calendar calendarFrom) {
		Calendar calendar = Utils.getTodayCalendar();
		GregorianCalendar fromDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		GregorianCalendar toDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		if (PERIOD_TYPE_DAY.equals(periodType)) {
			// For the day type the end moves to the next midnight, rolling into the next month
			// when needed.
			toDate.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
		} else if (PERIOD_TYPE_MONTH.equals(periodType)) {
			fromDate.set(Calendar.DAY_OF_MONTH, 1);
			toDate.set(Calendar.DAY_OF_MONTH, 1);
			// Month is set after the day is fixed at 1, so December moves to January of the next
			// year when the time is computed.
			toDate.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
		}

		String query = "select sum(summa) from my_money where dateTimeShtamp >= "
				+ fromDate.getTimeInMillis() + " and dateTimeShtamp < "
				+ toDate.getTimeInMillis() + " and dateTimeShtamp >= "
				+ calendarFrom.getTimeInMillis();

		// An aggregate query returns exactly one row, so moveToFirst always lands on a row.
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();

		float sum = cursor.getFloat(0);
		cursor.close();

		return sum;
	}

	/**
	 * The id must exist; when no row matches, the cursor has no row to read.
	 */
	public double getSumById(long id) {
		String query = "select summa from my_money where _id = " + id;

		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();

		double sum = cursor.getDouble(0);
		cursor.close();

		return sum;
	}

	/**
	 * Changes only the stored amount; the purse balance is left as it was.
	 */
	public void editRecordById(long id, double summa) {
		ContentValues values = new ContentValues();
		values.put("summa", summa);
		database.update("my_money", values, "_id = " + id, null);
	}

	// all DESC
	public List<MoneyExpense> getAllRecords() {
		return getAllRecords(database);
	}

	/**
	 * Newest timestamp first; rows with equal timestamps come by descending _id.
	 */
	public static List<MoneyExpense> getAllRecords(SQLiteDatabase database) {
		List<MoneyExpense> datesList = new ArrayList<MoneyExpense>();
		Cursor cursor = database.query("my_money", allColumnsExpences, null, null, null, null,
				"dateTimeShtamp desc, _id desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoneyExpense me = cursorToMoneyObject(cursor);
			datesList.add(me);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return datesList;
	}

	// all DESC
	public List<MoneyExpense> getAllRecordsV2() {
		return getAllRecordsV2(database);
	}

	/**
	 * Returns the same rows as getAllRecords, because both column arrays are identical.
	 */
	public static List<MoneyExpense> getAllRecordsV2(SQLiteDatabase database) {
		List<MoneyExpense> datesList = new ArrayList<MoneyExpense>();
		Cursor cursor = database.query("my_money", allColumnsV2, null, null, null, null,
				"dateTimeShtamp desc, _id desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoneyExpense me = cursorToMoneyObject(cursor);
			datesList.add(me);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return datesList;
	}

	/**
	 * A null type falls back to the date-only query. dateFrom is used as an exact millisecond
	 * value, while dateTo is pushed to the following midnight so the whole day is included: any
	 * time on the 10th gives an end bound at midnight starting the 11th.
	 */
	public List<MoneyExpense> getRecordsByType(String type, Date dateFrom, Date dateTo) {
		if (type == null)
			return getRecordsByDate(dateFrom, dateTo);

		List<MoneyExpense> datesList = new ArrayList<MoneyExpense>();
		Calendar calendar = Utils.getTodayCalendar();
		calendar.setTime(dateTo);
		GregorianCalendar toDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH) + 1);
		// Values are bound as arguments; SQLite compares the bound numeric strings against the
		// integer column by affinity.
		Cursor cursor = database.query("my_money", allColumnsExpences,
				"type = ? and dateTimeShtamp >= ? and dateTimeShtamp < ?",
				new String[] { type, String.valueOf(dateFrom.getTime()), String.valueOf(toDate.getTimeInMillis()) },
				null, null, "dateTimeShtamp desc, _id desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoneyExpense me = cursorToMoneyObject(cursor);
			datesList.add(me);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return datesList;
	}

	/**
	 * Same date range rules as getRecordsByType, with no filter on type.
	 */
	private List<MoneyExpense> getRecordsByDate(Date dateFrom, Date dateTo) {
		List<MoneyExpense> datesList = new ArrayList<MoneyExpense>();

		Calendar calendar = Utils.getTodayCalendar();
		calendar.setTime(dateTo);
		GregorianCalendar toDate = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH) + 1);
		Cursor cursor = database.query("my_money", allColumnsExpences,
				"dateTimeShtamp >= ? and dateTimeShtamp < ?", new String[] { String.valueOf(dateFrom.getTime()),
						String.valueOf(toDate.getTimeInMillis()) }, null, null,
				"dateTimeShtamp desc, _id desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoneyExpense me = cursorToMoneyObject(cursor);
			datesList.add(me);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return datesList;
	}

	/* ---------------------------- END MoneyExpense operation section ---------------------------------- */

	/* ------------------------------------ Purses operation section ------------------------------- */

	public static List<Purse> getPurses(SQLiteDatabase database) {
		// Only active purses (status 1), in ascending id order.
		List<Purse> pursesList = new ArrayList<Purse>();
		Cursor cursor = database.query("table_purses", allColumnsPurses,
				"status = 1", null, null, null, "_id asc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Each purse is read again by id, so there is one extra query per row.
			pursesList.add(getPurseById(cursor.getLong(0), database));
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return pursesList;
	}

	/**
	 * Not filtered by status, so removed purses are still returned; returns null when no row has
	 * this id.
	 */
	public static Purse getPurseById(long id, SQLiteDatabase database) {
		Cursor cursor = database.query("table_purses", allColumnsPurses,
				"_id = " + id, null, null, null, null);

		cursor.moveToFirst();
		Purse purse = null;
		if (!cursor.isAfterLast()) {
			purse = new Purse(cursor.getLong(0), cursor.getString(1), cursor.getDouble(2));
		}
		cursor.close();
		return purse;
	}

	/* ------------------------------------ End Purses operation section ------------------------------- */

	/* ------------------------------------ Transfers operation section ------------------------------- */

	public static List<Transfer> getTransfers(SQLiteDatabase database) {
		// Newest transfers first, ordered by id rather than by timestamp.
		List<Transfer> transfersList = new ArrayList<Transfer>();
		Cursor cursor = database.query("table_transfers", allColumnsTransfers, null, null, null,
				null, "_id desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Transfer tr = new Transfer(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3),
					cursor.getDouble(4));
			transfersList.add(tr);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return transfersList;
	}

	/**
	 * Returns null when no transfer has this id.
	 */
	public Transfer getTransferById(long id) {
		Cursor cursor = database.query("table_transfers", allColumnsTransfers,
				"_id = " + id, null, null, null, null);

		cursor.moveToFirst();
		Transfer transfer = null;
		if (!cursor.isAfterLast()) {
			transfer = new Transfer(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3),
					cursor.getDouble(4));
		}
		cursor.close();
		return transfer;
	}

	/**
	 * Stores the transfer, then moves its amount between the two purse balances.
	 */
	public void addTransfer(Transfer transfer) {
		ContentValues values = new ContentValues();
		values.put("dateTimeShtamp", transfer.getDate());
		values.put("fromPurValId", transfer.getFromPurseId());
		values.put("toPurValId", transfer.getToPurseId());
		values.put("summa", transfer.getSumma());
		database.insert("table_transfers", null, values);

		modifiedPurse(transfer);
	}

	/* ------------------------------------ End Transfers operation section ------------------------------- */

	/* --------------------------- MoneyIncome operation section ---------------------------- */

	public static List<MoneyIncome> getMoneyIncomes(SQLiteDatabase database) {
		// Ordered by descending id; the constructor arguments follow the allColumnsIncomes order.
		List<MoneyIncome> incomesList = new ArrayList<MoneyIncome>();
		Cursor cursor = database.query("table_incomes", allColumnsIncomes, null, null, null, null,
				"_id desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoneyIncome mi = new MoneyIncome(cursor.getLong(0), cursor.getLong(1), cursor.getString(2),
					cursor.getDouble(3), cursor.getLong(4));
			incomesList.add(mi);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return incomesList;
	}

	/**
	 * Stores the income, then adjusts the balance of the purse found by getPurseId on the income.
	 */
	public void addMoneyIncome(MoneyIncome income) {
		ContentValues values = new ContentValues();
		values.put("dateTimeShtamp", income.getDate());
		values.put("type", income.getCategory());
		values.put("summa", income.getSumma());
		values.put("purseId", income.getPurValId());
		database.insert("table_incomes", null, values);

		modifiedPurse(income);
	}

	/* --------------------------- End MoneyIncome operation section ---------------------------- */

	public void addPurse(Purse purse) {
		// An active purse with the same name already exists when the id is not 0, and then nothing
		// is inserted; 0 stands for not found.
		long purseId = getPurseId(purse);
		if (purseId != 0)
			return;

		ContentValues values = new ContentValues();
		values.put("name", purse.getName());
		values.put("summa", purse.getSumma());
		values.put("status", 1);
		database.insert("table_purses", null, values);
	}

	/**
	 * Returns the id of the first active purse with this name, or 0. A null name becomes the
	 * literal text "null" through String.valueOf.
	 */
	public long getPurseId(Purse purse) {
		// name is bound as an argument so quotes in it don't break the query
		String query = "select _id from table_purses where name = ? and status = 1";

		Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(purse.getName()) });
		cursor.moveToFirst();
		long result = 0;
		if (!cursor.isAfterLast()) {
			result = cursor.getLong(0);
		}
		cursor.close();

		return result;
	}

	/**
	 * Unlike the instance addPurse, inserts without checking for an active purse with the same
	 * name.
	 */
	public static void addPurse(SQLiteDatabase database, Purse purse) {
		ContentValues values = new ContentValues();
		values.put("name", purse.getName());
		values.put("summa", purse.getSumma());
		values.put("status", 1);
		database.insert("table_purses", null, values);
	}

	/**
	 * Same lookup as the instance version, run on the database the caller passes in; returns 0
	 * when nothing matches.
	 */
	public static long getPurseId(SQLiteDatabase database, Purse purse) {
		// name is bound as an argument so quotes in it don't break the query
		String query = "select _id from table_purses where name = ? and status = 1";

		Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(purse.getName()) });
		cursor.moveToFirst();
		long result = 0;
		if (!cursor.isAfterLast()) {
			result = cursor.getLong(0);
		}
		cursor.close();

		return result;
	}

	/**
	 * Wraps the name in a Purse only to reuse the lookup by name.
	 */
	public long getPurseIdByName(String purseName) {
		return getPurseId(new Purse(purseName));
	}

	/**
	 * Soft delete: status 0 hides the purse from getPurses and from the lookups by name, but
	 * getPurseById still finds it.
	 */
	public void removePurse(long purseId) {
		ContentValues values = new ContentValues();
		values.put("status", 0);
		database.update("table_purses", values, "_id = " + purseId, null);
	}

	/**
	 * The purse must exist, because getPurseById returns null otherwise. The change is added to
	 * the stored balance: a balance of 100 with a change of -30 is written back as 70.
	 */
	public void modifiedPurse(MoneyChange moneyChange) {
		// взяли исходный кошелек
		Purse exPurse = getPurseById(moneyChange.getPurseId(), database);
		// обновили его новым значением
		ContentValues values = new ContentValues();
		values.put("summa", exPurse.getSumma() + moneyChange.getChangeSumma());
		database.update("table_purses", values,
				"_id = " + moneyChange.getPurseId(), null);
	}

	/**
	 * Subtracts the amount from the source and then adds it to the target. With 50 moved, a source
	 * of 200 becomes 150 and a target of 10 becomes 60. Both purses must exist.
	 */
	public void modifiedPurse(Transfer transfer) {
		// взяли исходный кошелек
		Purse exPurseFrom = getPurseById(transfer.getFromPurseId(), database);
		// обновили его новым значением
		ContentValues values = new ContentValues();
		values.put("summa", exPurseFrom.getSumma() - transfer.getSumma());
		database.update("table_purses", values,
				"_id = " + transfer.getFromPurseId(), null);

		// взяли исходный кошелек
		Purse exPurseTo = getPurseById(transfer.getToPurseId(), database);
		// обновили его новым значением
		values = new ContentValues();
		values.put("summa", exPurseTo.getSumma() + transfer.getSumma());
		database.update("table_purses", values,
				"_id = " + transfer.getToPurseId(), null);
	}
}
