/*
 * Maps the rows of the app's SQLite tables to SQLiteObject subclasses and back, and runs the
 * aggregate queries behind limits, charts, category trees, debts and sync bookkeeping. getInstance
 * keeps one process-wide object whose static database handle comes from MyMoneySQLiteHelper. A
 * second constructor wraps a database that is already open and leaves the helper null. Reads pass
 * through getTableColumns, which picks the column array for a table, and cursorToObject, which
 * reads those columns by position through the matching *Indexs holder. Writes build ContentValues
 * in getContentValues and add the sync_version_row, sync_status and sync_server_id columns.
 * Removal mostly clears a per-table availability flag and marks the row with sync_status 4 instead
 * of deleting it.
 */
package com.prilarix.vers2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.prilarix.vers2.backup.DataToClean;
import com.prilarix.vers2.backup.ImportException;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.ArrearTransactionRelation;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.CategoryTree;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.CurrencyRate;
import com.prilarix.vers2.sqlite.objects.Limit;
import com.prilarix.vers2.sqlite.objects.LimitParameter;
import com.prilarix.vers2.sqlite.objects.PatternOperation;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.RepeatObject;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.sqlite.objects.Transfer;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.ui.chart.ChartByCategoryObject;
import com.prilarix.vers2.ui.chart.CompareExpToIncChartObjectCover;
import com.prilarix.vers2.ui.chart.MonthlyChartObjectCover;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.data.DBHelper;
import com.obvovan.data.MappersCache;
import com.obvovan.ui.edit.TextWithCount;
import com.telronia.graphners.core.ChartExpToIncObject;
import com.telronia.graphners.core.MonthlyChartObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DataSource {
	
	/**
	 * Static, so every DataSource object shares this one handle. open() replaces it, and so does
	 * the SQLiteDatabase constructor. Every query, insert and update in the class goes through it.
	 */
	private static SQLiteDatabase database;

	/**
	 * Null when the object was built around a bare database. getInstance treats a null helper as a
	 * reason to build a new instance, and open() and checkIsStartAfterUpdateFromBefore4 do nothing
	 * without it.
	 */
	private static MyMoneySQLiteHelper dbHelper;
	
	
	/**
	 * The order of these names is the contract with AccountIndexs: cursorToObject reads _id at
	 * position 0 and name at position 6. Adding or moving a column means updating both.
	 */
	private static final String[] allColumnsAccount = { 				"_id",
															       "active",
															       "balance",
															       "currency_id",
															       "icon",
															       "is_default",
															       "name",
															       "order_id"};
	
	/**
	 * Positions must stay in step with CategoryIndexs; parent_id at 5 is what the tree-building
	 * methods filter on.
	 */
	private static final String[] allColumnsCategory = {          
	        							   			   "_id",
		       											"name",
		       											"type",
		       											"available",
		       											"order_id",
		       											"parent_id"};
	
	/**
	 * Read by position through CurrencyIndexs; available at 4 is the soft-delete flag for
	 * currencies.
	 */
	private static final String[] allColumnsCurrency = {
	        							   			    "_id",
		        										"name",
		        										"point",
		        										"short_name",
		        										"available"};
	
	/**
	 * Read by position through CurrencyRateIndexs. Rates have no availability column, so
	 * getRecordById cannot filter them by availability.
	 */
	private static final String[] allColumnsCurrencyRate = {
	        							   			    "_id",
		        										"cur_id_base",
		        										"cur_id_target",
		        										"date",
		        										"rate"};
	
	/**
	 * Ten columns matching TransactionIndexs; trsc_available at 9 is the flag that removal clears.
	 */
	private static final String[] allColumnsTransaction = {
	        							   		       		"_id",
		      												 "account_id",
		      												 "category_id",
		      												 "date",
		      												 "description",
		      												 "name",
		      												 "source",
		      												 "sum",
		      												 "type",
		      												 "trsc_available"};
	
	/**
	 * Plain column list used when a transfer is read from table_transfer alone.
	 */
	private static final String[] allColumnsTransfer = {
															 "_id",
															 "name",
		        										     "transaction_id_from",
		      												 "transaction_id_to",
		      												 "trsf_available"};
	
	/**
	 * Join variant, chosen when getAllRecords gets a tableSuffix. _id and name are qualified with
	 * the alias transfers so they stay unambiguous next to joined tables, so the caller's suffix
	 * must define that alias.
	 */
	private static final String[] allColumnsTransferJoin = {
															 " transfers._id",
															 " transfers.name",
        										     		 "transaction_id_from",
      												 		 "transaction_id_to",
      												 		 "trsf_available"};
	
	
	/**
	 * Read through LimitIndexs. Limit filters live in table_limit_filter and are loaded separately
	 * by loadLimitParameters.
	 */
	private static final String[] allColumnsLimit = {
	      													 "_id",
	      													 "sum",
	      													 "description",
	      													 "name",
	      													 "type_limit",
	      													 "lim_available"};
	
	/**
	 * Debt rows, read through ArrearsIndexs; ar_available is their availability flag.
	 */
	private static final String[] allColumnsArrears = {
														     "_id",
														     "account_id",
														     "balance",
														     "date",
														     "description",
														     "name",
														     "ar_available"};
	
	/**
	 * Fifteen columns matching PlanningIndexs. repeat_rule holds the colon-separated text that
	 * getAllRepeatObjects parses.
	 */
	private static final String[] allColumnsPlanning = {
														     "_id",
														     "account_id",
														     "category_id",
														     "date",
														     "description",
														     "name",
														     "source",
														     "sum",
														     "type",
														     "repeatable",
														     "status",
														     "plan_available",
														     "repeat_rule",
														     "account_id2",
														     "sum2"};
	
	/**
	 * Plain soonest columns. Soonest rows are retired by setting status to 2 rather than through
	 * an availability flag.
	 */
	private static final String[] allColumnsSoonest = {
														     "_id",
														     "planning_id",
														     "date",
														     "date_modified",
														     "status"};
	
	/**
	 * Join variant of the soonest columns, qualified with the alias son, which the tableSuffix
	 * passed to getAllRecords must introduce.
	 */
	private static final String[] allColumnsSoonestJoin = {
														      " son._id",
														      " son.planning_id",
														      " son.date",
														      " son.date_modified",
														      " son.status"};
	
	
	/**
	 * Filter rows of a limit, read through LimitParametersIndexs.
	 */
	private static final String[] allColumnsLimitParameters = {
	      													 "_id",
	      													 "filter_type",
	      													 "filter_value",
	      													 "limit_id"};
	
	/**
	 * Link rows between debts and transactions, read through ArrearTransactionRelationIndexs.
	 */
	private static final String[] allColumnsArrearTransactionRelation = {
														     "_id",
														     "arrears_id",
														     "transactions_id"};
	
	/**
	 * Eleven template columns matching PatternsIndexs.
	 */
	private static final String[] allColumnsPatterns = { 				"_id",
															       "account_id",
															       "account_id2",
															       "category_id",
															       "description",
															       "name",
															       "source",
															       "sum",
															       "sum2",
															       "type",
															       "pattern_available"};

	
	/**
	 * One position holder per table, used only by cursorToObject to read cursor columns by index.
	 */
	private AccountIndexs accountIndexs = new AccountIndexs();
	private CategoryIndexs categoryIndexs = new CategoryIndexs();
	private CurrencyIndexs currencyIndexs = new CurrencyIndexs();
	private CurrencyRateIndexs currencyRateIndexs = new CurrencyRateIndexs();
	private TransactionIndexs transactionIndexs = new TransactionIndexs();
	private TransferIndexs transferIndexs = new TransferIndexs();
	private LimitIndexs limitIndexs = new LimitIndexs();
	private ArrearsIndexs arrearsIndexs = new ArrearsIndexs();
	private PlanningIndexs planningIndexs = new PlanningIndexs();
	private SoonestIndexs soonestIndexs = new SoonestIndexs();
	private LimitParametersIndexs limitParametersIndexs = new LimitParametersIndexs();
	private ArrearTransactionRelationIndexs arrearTransactionRelationIndexs = new ArrearTransactionRelationIndexs();
	private PatternsIndexs patternsIndexs = new PatternsIndexs();
	
	
	
	/**
	 * Column positions inside allColumnsAccount. These are ordinary mutable ints rather than
	 * constants, but nothing in the class changes them.
	 */
	public class AccountIndexs{
		
		public int idIndex = 0;
		public int idActive = 1;
	    public int idBalance = 2;
	    public int idCurrencyId = 3;
	    public int idIcon = 4;
	    public int idIsDefault = 5;
	    public int idName = 6;
	    public int idOrderId = 7;
	}
	
	/**
	 * Positions inside allColumnsCategory.
	 */
	public class CategoryIndexs{
		
		public int idIndex = 0;
		public int idName = 1;
	    public int idType = 2;
	    public int idAvailable = 3;
	    public int idOrderId = 4;
	    public int idParentId = 5;
	}
	
	/**
	 * Positions inside allColumnsCurrency.
	 */
	public class CurrencyIndexs{
		
		public int idIndex = 0;
		public int idName = 1;
	    public int idPoint = 2;
	    public int idShortName = 3;
	    public int idAvailable = 4;
	}
	
	/**
	 * Positions inside allColumnsCurrencyRate.
	 */
	public class CurrencyRateIndexs{
		
		public int idIndex = 0;
		public int idCurIdBase = 1;
	    public int idCurIdTarget = 2;
	    public int idDate = 3;
	    public int idRate = 4;
	}
	
	/**
	 * Positions inside allColumnsTransaction.
	 */
	public class TransactionIndexs{
	
		public int idIndex = 0;
		public int idAccountId = 1;
	    public int idCategoryId = 2;
	    public int idDate = 3;
	    public int idDescription = 4;
	    public int idName = 5;
	    public int idSource = 6;
	    public int idSum = 7;
	    public int idType = 8;
	    public int idAvailable = 9;
	}
	
	/**
	 * Positions inside allColumnsTransfer and, in the same order, allColumnsTransferJoin.
	 */
	public class TransferIndexs{
		
		public int idIndex = 0;
		public int idName = 1;
	    public int idTransactionIdFrom = 2;
	    public int idTransactionIdTo = 3;
	    public int idAvailable = 4;
	}
	
	/**
	 * Positions inside allColumnsLimit.
	 */
	public class LimitIndexs{
		
		public int idIndex = 0;
		public int idSum = 1;
	    public int idDescription = 2;
	    public int idName = 3;
	    public int idLimitType = 4;
	    public int idAvailable = 5;
	}
	
	/**
	 * Positions inside allColumnsArrears.
	 */
	public class ArrearsIndexs{
		
		public int idIndex = 0;
		public int idAccountId = 1;
	    public int idBalance = 2;
	    public int idDate = 3;
	    public int idDescription = 4;
	    public int idName = 5;
	    public int idAvailable = 6;
	}
	
	/**
	 * Positions inside allColumnsPlanning.
	 */
	public class PlanningIndexs{
		
		public int idIndex = 0;
		public int idAccountId = 1;
	    public int idCategoryId = 2;
	    public int idDate = 3;
	    public int idDescription = 4;
	    public int idName = 5;
	    public int idSource = 6;
	    public int idSum = 7;
	    public int idType = 8;
	    public int idRepeatable = 9;
	    public int idStatus = 10;
	    public int idAvailable = 11;
	    public int idRepeatRule = 12;
	    public int idAccountId2 = 13;
	    public int idSum2 = 14;
	}
	
	/**
	 * Positions inside allColumnsSoonest and allColumnsSoonestJoin.
	 */
	public class SoonestIndexs{
		
		public int idIndex = 0;
		public int idPlanningId = 1;
	    public int idDate = 2;
	    public int idDateModified = 3;
	    public int idStatus = 4;
	}
	
	/**
	 * Positions inside allColumnsLimitParameters.
	 */
	public class LimitParametersIndexs{
		
		public int idIndex = 0;
		public int idFilterType = 1;
	    public int idFilterValue = 2;
	    public int idLimitId = 3;
	}
	
	/**
	 * Positions inside allColumnsArrearTransactionRelation.
	 */
	public class ArrearTransactionRelationIndexs{
		
		public int idIndex = 0;
		public int idArrearId = 1;
	    public int idTransactionId = 2;
	}
	
	/**
	 * Positions inside allColumnsPatterns.
	 */
	public class PatternsIndexs{
		
		public int idIndex = 0;
		public int idAccountId = 1;
	    public int idAccountId2 = 2;
	    public int idCategoryId = 3;
	    public int idDescription = 4;
	    public int idName = 5;
	    public int idSource = 6;
	    public int idSum = 7;
	    public int idSum2 = 8;
	    public int idType = 9;
	    public int idAvailable = 10;
	}
	

	/**
	 * The shared instance handed out by getInstance. It is replaced whenever the handle or helper
	 * is found closed or missing.
	 */
	private static DataSource instance = null;
	
	/**
	 * Set by close() and cleared by open(), so the next getInstance after a close builds and opens
	 * a fresh instance.
	 */
	private static boolean dbHelperIsClose = false;
	
	/**
	 * Only creates the helper. The database handle is not set until open() is called, which
	 * getInstance does right after construction.
	 */
	private DataSource(Context context) {
		dbHelper = new MyMoneySQLiteHelper(context);
	}

	/**
	 * Assigns the static handle, so every DataSource, including the singleton, now reads this
	 * database. The helper is set to null, which makes the next getInstance call rebuild the
	 * instance and reopen the helper's database over this handle.
	 */
	public DataSource(SQLiteDatabase database) {

		DataSource.database = database;
		DataSource.dbHelper = null;
	}
	
	/**
	 * Lookup caches keyed by row id, used by the uploading* methods so each account, currency or
	 * planning operation is read once per call. Each of those methods clears the caches before it
	 * fills them.
	 */
	private SparseArray<SQLiteObject> sparseCurrencies = new SparseArray<SQLiteObject>();
	private SparseArray<SQLiteObject> sparseAccounts = new SparseArray<SQLiteObject>();
	private SparseArray<SQLiteObject> sparsePlanningOperations = new SparseArray<SQLiteObject>();

	/**
	 * Shorthand that always passes the application context.
	 */
	public static DataSource getInstance() {

		return getInstance(MyApplication.getInstance());
	}
	
	/**
	 * The context argument is not used; the instance is always built from
	 * MyApplication.getInstance(). Any of the five conditions (no instance, no helper, helper
	 * closed, no handle, handle closed) triggers a rebuild and open(). synchronized keeps two
	 * threads from building two instances at once.
	 */
	public static synchronized DataSource getInstance(Context context) {
		if (instance == null || 
			dbHelper == null ||
			dbHelperIsClose ||
			database == null ||
			!database.isOpen()) {
			instance = new DataSource(MyApplication.getInstance());
			instance.open();
		}
		
		return instance;
	}

	/**
	 * Opens the file read-write and wraps it. Because the handle is static, this replaces the one
	 * the singleton was using until some later getInstance call rebuilds.
	 */
	public static DataSource fromDatabaseFile(File databaseFile) {
		SQLiteDatabase database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);

		DataSource dataSource = new DataSource(database);

		return dataSource;
	}

	/**
	 * Does anything only when a helper exists and reports the flag. The cleanup runs first and the
	 * flag is cleared afterwards, so an exception during removeEditedTransfers leaves the flag set
	 * for the next start.
	 */
	public void checkIsStartAfterUpdateFromBefore4() {
		if (dbHelper != null
				&& dbHelper.isStartAfterUpdateFromBefore4()) {
			DataSource.getInstance(MyApplication.getInstance()).
						removeEditedTransfers();
			dbHelper.setStartAfterUpdateFromBefore4(false);
		}
	}


	/**
	 * getWritableDatabase may create or upgrade the schema on first use. With a null helper the
	 * current handle is kept and the closed flag is not touched.
	 */
	public void open() throws SQLException {
		if (dbHelper != null) {
			database = dbHelper.getWritableDatabase();
			dbHelperIsClose = false;
		}
	}

	/**
	 * Closes the handle first, then the helper. The flag tells getInstance to build a new instance
	 * on its next call.
	 */
	public void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
			dbHelperIsClose = true;
		}

	}


	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * Uses version 1, sync status 0, server id 0 and no balance mode. For an existing object the
	 * update path then marks it with sync_status 4.
	 */
	public long createOrUpdateRecord(SQLiteObject object) {

		return createOrUpdateRecord(object, 1, 0, 0, false);
	}
	
	/**
	 * Physically deletes the filter rows. The id is appended as a number, so no argument binding
	 * is needed.
	 */
	private void removeLimitParameters(long limitId){
		
		database.delete("table_limit_filter", "limit_id = " + limitId, null);
	}

	
	/**
	 * Only filter_type and filter_value are read, in _id order, which is insertion order. The
	 * filter rows' own ids are not set on the returned objects.
	 */
	private ArrayList<LimitParameter> loadLimitParameters(long limitId){
		
		ArrayList<LimitParameter> limitParameters = new ArrayList<>();
		
		String[] args = new String[]{String.valueOf(limitId)};
		
		Cursor cursor = database.rawQuery("select filter_type, filter_value from " +
				"table_limit_filter where limit_id = ?  order by _id", args);
		// An empty result leaves the cursor after the last row at once, so the loop is skipped and
		// an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			LimitParameter lp = new LimitParameter(limitId,
												   cursor.getInt(0),
												   cursor.getLong(1));

			limitParameters.add(lp);

			cursor.moveToNext();
		}
		cursor.close();
		
		return limitParameters;
	}
	

	/**
	 * applyBalance is false and isModified is true, so the row gets sync_status 4 and the version
	 * 1 and sync status 0 given here are not written.
	 */
	public void updateRecord(SQLiteObject object) {

		updateRecord(object, 1, 4, 0, false, true);
	}

	/**
	 * Only table_account gets a default order. Callers in this class that need another order
	 * append "order by" to whereStr themselves.
	 */
	public List<SQLiteObject> getAllRecords(String table, String whereStr) {
		
		return getAllRecords(table, null, whereStr, getOrderBy(table));
	}
	
	public List<SQLiteObject> getAllRecords(String table, String tableSuffix, String whereStr, String orderBy) {
		
		return getAllRecords(table, tableSuffix, whereStr, null, orderBy);
	}

	/**
	 * tableSuffix is appended to the table name (for example a join clause) and selects the join
	 * column arrays. For a table that getTableColumns does not list, the column list is null, so
	 * every column is selected and cursorToObject adds null for each row.
	 */
	public List<SQLiteObject> getAllRecords(String table, String tableSuffix, String whereStr, String groupBy, String orderBy) {

		List<SQLiteObject> result = new ArrayList<SQLiteObject>();

		Cursor cursor = database.query(table + (tableSuffix != null ? tableSuffix : ""),
									   getTableColumns(table, tableSuffix != null), 
									   whereStr, 
									   null, 
									   groupBy, 
									   null, 
									   orderBy);
		// The cursor must be positioned before reading. The isAfterLast loop then visits each row
		// once and returns an empty list when there are none.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			SQLiteObject object = cursorToObject(cursor, table);
			result.add(object);
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Accounts are ordered by order_id, the position that getNextAccountOrderId assigns when an
	 * account is created.
	 */
	private String getOrderBy(String table){
		
		if ("table_account".equals(table)){
			return "order_id";
		}
		
		return null;
		
	}
	
	/**
	 * Returns null both when no planning row has that id and when its repeat_rule column is NULL.
	 */
	public String getRepeatRulePlanningOperation(long idPlanningOperation){
	
		String[] args = new String[]{String.valueOf(idPlanningOperation)};

		Cursor cursor = database.rawQuery("select repeat_rule from table_planning where _id = ? ", args);
		cursor.moveToFirst();
		
		String repeatRule = null;
		
		if (!cursor.isAfterLast()) {

			repeatRule = cursor.getString(0);
		}
		cursor.close();
		return repeatRule;
	}

	
	/**
	 * Parses the rule text "type:values:interval". For example, "2:1,15:3" gives two objects with
	 * repeat values 1 and 15 and interval 3, while "1" gives one object with interval 1. Types
	 * other than 0, 1, 2, 6 and 12 yield an empty list, and non-numeric parts throw
	 * NumberFormatException.
	 */
	public List<SQLiteObject> getAllRepeatObjects(long idPlanningOperation) {

		String repeatRule = getRepeatRulePlanningOperation(idPlanningOperation);
				
		List<SQLiteObject> result = new ArrayList<SQLiteObject>();
		
		// A null rule becomes an empty list so the interval check below can run without a null
		// test.
		List<String> values = repeatRule != null ? Arrays.asList(repeatRule.split(":")) : Collections.EMPTY_LIST;
		
		// The interval is optional and defaults to 1 when the rule has fewer than three parts.
		int interval = values.size() > 2 ? Integer.parseInt(values.get(2)) : 1 ;
		
		if (repeatRule != null){
			
			int repeatType = Integer.parseInt(values.get(0));
			
			// 0 - never repeated
			if (repeatType == 0) return result;

			if (1 == repeatType) {

				RepeatObject repeatObject = new RepeatObject();
				repeatObject.setPlanningOperationId(idPlanningOperation);
				repeatObject.setRepeatType(repeatType);
				repeatObject.setInterval(interval);

				result.add(repeatObject);
				
				return result;
			}
			
			// the second part of the rule lists the repeat values for these types
			if (2 == repeatType || 6 == repeatType) {

				// Types 2 and 6 need a second part. A rule such as "2" with nothing after it fails
				// here with an index error.
				String[] dates = values.get(1).split(","); 
				
				for (String date : dates) {

					int repeatValue = Integer.parseInt(date);

					RepeatObject repeatObject = new RepeatObject();
					repeatObject.setPlanningOperationId(idPlanningOperation);
					repeatObject.setRepeatType(repeatType);
					repeatObject.setRepeatValue(repeatValue);
					repeatObject.setInterval(interval);

					result.add(repeatObject);

				}

				return result;
			}
			
			// Like type 1, type 12 carries no repeat value, only the interval.
			if (12 == repeatType) {

				RepeatObject repeatObject = new RepeatObject();
				repeatObject.setPlanningOperationId(idPlanningOperation);
				repeatObject.setRepeatType(repeatType);
				repeatObject.setInterval(interval);
				
				result.add(repeatObject);
				
				return result;
			}
		}
		
		return result;
	}

	
	/**
	 * Reads the row whatever its availability flag says.
	 */
	public SQLiteObject getRecordById(String tableName, long id){
		
		return getRecordById(tableName, id, false);
	}
	
	/**
	 * The value goes through String.valueOf, so numbers and strings are both bound as text.
	 */
	public SQLiteObject getRecordByColumnValue(String tableName, String columnName, Object columnValue) {
		
		return getRecordByColumnsValues(tableName, new String[]{columnName}, new String[]{String.valueOf(columnValue)}, null);
		
	}
	
	/**
	 * Builds "a = ?  and b = ? " from the names, and columnValues are bound in the same order.
	 * Only the first row under orderBy is turned into an object, and null is returned when nothing
	 * matches.
	 */
	public SQLiteObject getRecordByColumnsValues(String tableName, String[] columnNames, String[] columnValues, String orderBy){

		StringBuilder whereBuilder = new StringBuilder();
		
		for (String columnName : columnNames) {
			
			if (whereBuilder.length() > 0){
				whereBuilder.append(" and ");
			}
			whereBuilder.append(columnName).append(" = ? ");
		}
		
		Cursor cursor = database.query(tableName,
									   getTableColumns(tableName, false), 
									   whereBuilder.toString(),
									   columnValues,
									   null, null, orderBy);

		cursor.moveToFirst();
		
		SQLiteObject object = null;

		if (!cursor.isAfterLast()) {

			object = cursorToObject(cursor, tableName);

		}
		cursor.close();
		
		return object;
	}
	
	
	/**
	 * With checkAvailability the table's flag column from getColumnAvailableName must equal 1, so
	 * a soft-deleted row comes back as null. The id is always bound as an argument.
	 */
	public SQLiteObject getRecordById(String tableName, long id, boolean checkAvailability) {
		
		String whereClause = getColumnIdName(tableName) + " = ? ";
		
		String[] args = null;
		if (checkAvailability){
			
			whereClause += " and " + getColumnAvailableName(tableName) + "= 1"; 
			args = new String[] {String.valueOf(id)};
		}else{
			args = new String[] {String.valueOf(id)};
		}
		
		Cursor cursor = database.query(tableName,
									   getTableColumns(tableName, false), 
									   whereClause,
									   args, null, null, null);

		cursor.moveToFirst();
		
		SQLiteObject object = null;

		if (!cursor.isAfterLast()) {

			object = cursorToObject(cursor, tableName);

		}
		cursor.close();
		
		return object;
	}
	
	
	
	/**
	 * Each listed table keys its rows by _id. table_limit_filter and table_a_t_relation are not
	 * listed and give null, so the server-id and count helpers below are meant for the listed
	 * tables.
	 */
	private String getColumnIdName(String tableName){
		
		if ("table_account".equals(tableName)){
			return "_id";
		}
		
		if ("table_category".equals(tableName)){
			return "_id";
		}
		
		if ("table_currency".equals(tableName)){
			return "_id";
		}
		
		if ("table_currency_rate".equals(tableName)){
			return "_id";
		}
		
		if ("table_transactions".equals(tableName)){
			return "_id";
		}
		
		if ("table_transfer".equals(tableName)){
			return "_id";
		}
		
		if ("table_limits".equals(tableName)){
			return "_id";
		}
		
		if ("table_arrears".equals(tableName)){
			return "_id";
		}
		
		if ("table_planning".equals(tableName)){
			return "_id";
		}
		
		if ("table_soonest".equals(tableName)){
			return "_id";
		}
		
		if ("table_patterns".equals(tableName)){
			return "_id";
		}
		
		return null;
	}
	
	/**
	 * Maps each table to its soft-delete column; accounts use active rather than available.
	 * Currency rates and soonest rows have none.
	 */
	private String getColumnAvailableName(String tableName){
		
		if ("table_account".equals(tableName)){
			return "active";
		}
		
		if ("table_category".equals(tableName)){
			return "available";
		}
		
		if ("table_currency".equals(tableName)){
			return "available";
		}
		
		if ("table_currency_rate".equals(tableName)){
			return null;
		}
		
		if ("table_transactions".equals(tableName)){
			return "trsc_available";
		}
		
		if ("table_transfer".equals(tableName)){
			return "trsf_available";
		}
		
		if ("table_limits".equals(tableName)){
			return "lim_available";
		}
		
		if ("table_arrears".equals(tableName)){
			return "ar_available";
		}
		
		if ("table_planning".equals(tableName)){
			return "plan_available";
		}
		
		if ("table_soonest".equals(tableName)){
			return null;
		}
			
		if ("table_patterns".equals(tableName)){
			return "pattern_available";
		}
		
		return null;
	}
	
	/**
	 * isJoin matters only for transfers and soonest rows, which have alias-qualified variants. A
	 * table that is not listed returns null.
	 */
	private String[] getTableColumns(String tableName, boolean isJoin){
		
		if ("table_account".equals(tableName)){
			return allColumnsAccount;
		}
		
		if ("table_category".equals(tableName)){
			return allColumnsCategory;
		}
		
		if ("table_currency".equals(tableName)){
			return allColumnsCurrency;
		}
		
		if ("table_currency_rate".equals(tableName)){
			return allColumnsCurrencyRate;
		}
		
		if ("table_transactions".equals(tableName)){
			return allColumnsTransaction;
		}
		
		if ("table_transfer".equals(tableName)){
			return isJoin ? allColumnsTransferJoin :allColumnsTransfer;
		}
		
		if ("table_limits".equals(tableName)){
			return allColumnsLimit;
		}
		
		if ("table_arrears".equals(tableName)){
			return allColumnsArrears;
		}
		
		if ("table_planning".equals(tableName)){
			return allColumnsPlanning;
		}
		
		if ("table_soonest".equals(tableName)){
			return isJoin ? allColumnsSoonestJoin : allColumnsSoonest;
		}
		
		if ("table_limit_filter".equals(tableName)){
			return allColumnsLimitParameters;
		}
		
		if ("table_a_t_relation".equals(tableName)){
			return allColumnsArrearTransactionRelation;
		}
			
		if ("table_patterns".equals(tableName)){
			return allColumnsPatterns;
		}
		
		return null;
	}


	/**
	 * Reads every field by the positions in the *Indexs holders. Limits also load their filter
	 * rows with a second query and rebuild their derived data from them, so reading N limits runs
	 * N extra queries.
	 */
	private SQLiteObject cursorToObject(Cursor cursor, String tableName) {

		if ("table_account".equals(tableName)){
			Account acc = new Account();

			acc.setActive(cursor.getInt(accountIndexs.idActive));
			acc.setStartBalance(cursor.getDouble(accountIndexs.idBalance));
			acc.setCurrencyId(cursor.getInt(accountIndexs.idCurrencyId));
			acc.setIcon(cursor.getInt(accountIndexs.idIcon));
			acc.setId(cursor.getInt(accountIndexs.idIndex));
			acc.setIsDefault(cursor.getInt(accountIndexs.idIsDefault));
			acc.setName(cursor.getString(accountIndexs.idName));
			acc.setOrderId(cursor.getInt(accountIndexs.idOrderId));
			
			return acc;
		} 
		
		if ("table_category".equals(tableName)){
			Category category = new Category();

			category.setAvailable(cursor.getInt(categoryIndexs.idAvailable));
			category.setId(cursor.getInt(categoryIndexs.idIndex));
			category.setName(cursor.getString(categoryIndexs.idName));
			category.setType(cursor.getInt(categoryIndexs.idType));
			category.setOrderId(cursor.getInt(categoryIndexs.idOrderId));
			category.setParentId(cursor.getInt(categoryIndexs.idParentId));
			
			return category;
		} 
		
		if ("table_currency".equals(tableName)){
			Currency currency = new Currency();

			currency.setId(cursor.getInt(currencyIndexs.idIndex));
			currency.setName(cursor.getString(currencyIndexs.idName));
			currency.setPoint(cursor.getInt(currencyIndexs.idPoint));
			currency.setShortName(cursor.getString(currencyIndexs.idShortName));
			currency.setAvailable(cursor.getInt(currencyIndexs.idAvailable));
						
			return currency;
		} 
		
		if ("table_currency_rate".equals(tableName)){
			CurrencyRate currencyRate = new CurrencyRate();

			currencyRate.setCurrencyIdBase(cursor.getInt(currencyRateIndexs.idCurIdBase));
			currencyRate.setCurrencyIdTarget(cursor.getInt(currencyRateIndexs.idCurIdTarget));
			currencyRate.setDate(cursor.getLong(currencyRateIndexs.idDate));
			currencyRate.setId(cursor.getInt(currencyRateIndexs.idIndex));
			currencyRate.setRate(cursor.getDouble(currencyRateIndexs.idRate));
			
			return currencyRate;
		} 
		
		if ("table_transactions".equals(tableName)){
			Transaction transaction = new Transaction();

			transaction.setAccountId(cursor.getInt(transactionIndexs.idAccountId));
			transaction.setCategoryId(cursor.getInt(transactionIndexs.idCategoryId));
			transaction.setDate(cursor.getLong(transactionIndexs.idDate));
			transaction.setDescription(cursor.getString(transactionIndexs.idDescription));
			transaction.setId(cursor.getLong(transactionIndexs.idIndex));
			transaction.setName(cursor.getString(transactionIndexs.idName));
			transaction.setSource(cursor.getInt(transactionIndexs.idSource));
			transaction.setSum(cursor.getDouble(transactionIndexs.idSum));
			transaction.setType(cursor.getInt(transactionIndexs.idType));
			transaction.setAvailable(cursor.getInt(transactionIndexs.idAvailable));
			
			return transaction;
			
		} 
		
		if ("table_transfer".equals(tableName)){
			Transfer transfer = new Transfer();
			
			transfer.setId(cursor.getInt(transferIndexs.idIndex));
			transfer.setName(cursor.getString(transferIndexs.idName));
			transfer.setTransactionIdFrom(cursor.getLong(transferIndexs.idTransactionIdFrom));
			transfer.setTransactionIdTo(cursor.getLong(transferIndexs.idTransactionIdTo));
			transfer.setAvailable(cursor.getInt(transferIndexs.idAvailable));
			
			return transfer;
		} 
		
		if ("table_limits".equals(tableName)){
			Limit limit = new Limit();
			
			limit.setId(cursor.getInt(limitIndexs.idIndex));
			limit.setName(cursor.getString(limitIndexs.idName));
			limit.setDescription(cursor.getString(limitIndexs.idDescription));
			limit.setSum(cursor.getDouble(limitIndexs.idSum));
			limit.setTypeLimit(cursor.getString(limitIndexs.idLimitType));
			limit.setAvailable(cursor.getInt(limitIndexs.idAvailable));
			
			// Filters must be attached before updateDataByParameters, which derives the limit's
			// data from them.
			limit.setLimitParameters(loadLimitParameters(limit.getId()));
			
			limit.updateDataByParameters();
			
			return limit;
		} 
		
		if ("table_arrears".equals(tableName)){
			Arrear arrear = new Arrear();
			
			arrear.setId(cursor.getInt(arrearsIndexs.idIndex));
			arrear.setAccountId(cursor.getInt(arrearsIndexs.idAccountId));
			arrear.setBalance(cursor.getDouble(arrearsIndexs.idBalance));
			arrear.setDate(cursor.getLong(arrearsIndexs.idDate));
			arrear.setDescription(cursor.getString(arrearsIndexs.idDescription));
			arrear.setName(cursor.getString(arrearsIndexs.idName));
			arrear.setAvailable(cursor.getInt(arrearsIndexs.idAvailable));
			
			return arrear;
		} 
		
		if ("table_planning".equals(tableName)){
			PlanningOperation planning = new PlanningOperation();
			
			planning.setAccountId(cursor.getInt(planningIndexs.idAccountId));
			planning.setAccountId2(cursor.getInt(planningIndexs.idAccountId2));
			planning.setCategoryId(cursor.getInt(planningIndexs.idCategoryId));
			planning.setDate(cursor.getLong(planningIndexs.idDate));
			planning.setDescription(cursor.getString(planningIndexs.idDescription));
			planning.setId(cursor.getLong(planningIndexs.idIndex));
			planning.setName(cursor.getString(planningIndexs.idName));
			planning.setSource(cursor.getInt(planningIndexs.idSource));
			planning.setSum(cursor.getDouble(planningIndexs.idSum));
			planning.setSum2(cursor.getDouble(planningIndexs.idSum2));
			planning.setType(cursor.getInt(planningIndexs.idType));
			planning.setRepeatable(cursor.getInt(planningIndexs.idRepeatable));
			planning.setStatus(cursor.getInt(planningIndexs.idStatus));
			planning.setAvailable(cursor.getInt(planningIndexs.idAvailable));
			planning.setRepeatRule(cursor.getString(planningIndexs.idRepeatRule));
			
			return planning;
		} 
		
		if ("table_soonest".equals(tableName)){
			SoonestOperation soonest = new SoonestOperation();
			
			soonest.setId(cursor.getInt(soonestIndexs.idIndex));
			soonest.setPlanningId(cursor.getLong(soonestIndexs.idPlanningId));
			soonest.setDate(cursor.getLong(soonestIndexs.idDate));
			soonest.setDateModified(cursor.getLong(soonestIndexs.idDateModified));
			soonest.setStatus(cursor.getInt(soonestIndexs.idStatus));
			
			return soonest;
		} 
		
		if ("table_limit_filter".equals(tableName)){
			LimitParameter limitParameter = new LimitParameter();
			
			limitParameter.setId(cursor.getInt(limitParametersIndexs.idIndex));
			limitParameter.setLimitId(cursor.getLong(limitParametersIndexs.idLimitId));
			limitParameter.setType(cursor.getInt(limitParametersIndexs.idFilterType));
			limitParameter.setValue(cursor.getLong(limitParametersIndexs.idFilterValue));
			
			return limitParameter;
		} 
		
		if ("table_a_t_relation".equals(tableName)){
			ArrearTransactionRelation relation = new ArrearTransactionRelation();
			
			relation.setId(cursor.getInt(arrearTransactionRelationIndexs.idIndex));
			relation.setArrearId(cursor.getLong(arrearTransactionRelationIndexs.idArrearId));
			relation.setTransactionId(cursor.getLong(arrearTransactionRelationIndexs.idTransactionId));
			
			return relation;
		} 
		
		if ("table_patterns".equals(tableName)){
			PatternOperation pattern = new PatternOperation();
			
			pattern.setAccountId(cursor.getInt(patternsIndexs.idAccountId));
			pattern.setAccountId2(cursor.getInt(patternsIndexs.idAccountId2));
			pattern.setCategoryId(cursor.getInt(patternsIndexs.idCategoryId));
			pattern.setDescription(cursor.getString(patternsIndexs.idDescription));
			pattern.setId(cursor.getLong(patternsIndexs.idIndex));
			pattern.setName(cursor.getString(patternsIndexs.idName));
			pattern.setSource(cursor.getInt(patternsIndexs.idSource));
			pattern.setSum(cursor.getDouble(patternsIndexs.idSum));
			pattern.setSum2(cursor.getDouble(patternsIndexs.idSum2));
			pattern.setType(cursor.getInt(patternsIndexs.idType));
			pattern.setAvailable(cursor.getInt(patternsIndexs.idAvailable));
			
			return pattern;
		} 


		// Tables without a branch here, such as repeat rules, produce null.
		return null;
	}
	

	/**
	 * Builds the insert or update values for an object. isExport adds _id so imported rows keep
	 * their ids. When forSync is true and isSyncControl is false, the update path with
	 * applyBalance, is_default is left out so that flag is not overwritten. An unknown object type
	 * yields empty values.
	 */
	private static ContentValues getContentValues(SQLiteObject object, boolean isExport, boolean forSync, boolean isSyncControl){
		
		ContentValues values = new ContentValues();
		
		if (object instanceof Account) {

			Account account = (Account) object;

			values.put("active", account.getActive());
			values.put("balance", account.getStartBalance());
			values.put("currency_id", account.getCurrencyId());
			values.put("icon", account.getIcon());
			// Create paths pass isSyncControl true, so a new account always writes is_default.
			if (!forSync || isSyncControl){
				values.put("is_default", account.getIsDefault());
			}
			values.put("name", account.getName());
			values.put("order_id", account.getOrderId());
			
			
			if (isExport){
				values.put("_id", account.getId());
			}

		}else if (object instanceof Category) {

			Category category = (Category) object;

			values.put("name", category.getName());
			values.put("available", category.getAvailable());
			values.put("type", category.getType());
			values.put("order_id", category.getOrderId());
			values.put("parent_id", category.getParentId());
			
			if (isExport){
				values.put("_id", category.getId());
			}

		} else if (object instanceof Currency) {

			Currency currency = (Currency) object;

			values.put("name", currency.getName());
			values.put("point", currency.getPoint());
			values.put("short_name", currency.getShortName());
			values.put("available", currency.getAvailable());

			if (isExport){
				values.put("_id", currency.getId());
			}

		} else if (object instanceof CurrencyRate) {

			CurrencyRate currencyRate = (CurrencyRate) object;

			values.put("cur_id_base", currencyRate.getCurrencyIdBase());
			values.put("cur_id_target", currencyRate.getCurrencyIdTarget());
			// Currency rates get no _id even on export, so an imported rate receives a new id.
			values.put("date", currencyRate.getDate());
			values.put("rate", currencyRate.getRate());

		} else if (object instanceof Transaction) {

			Transaction transaction = (Transaction) object;

			values.put("account_id", transaction.getAccountId());
			values.put("category_id", transaction.getCategoryId());
			values.put("date", transaction.getDate());
			values.put("description", transaction.getDescription());
			values.put("name", transaction.getName());
			values.put("source", transaction.getSource());
			values.put("sum", transaction.getSum());
			values.put("type", transaction.getType());
			values.put("trsc_available", transaction.getAvailable());
			
			if (isExport){
				values.put("_id", transaction.getId());
			}
			
		} else if (object instanceof Transfer) {

			Transfer transfer = (Transfer) object;

			values.put("name", transfer.getName());
			values.put("transaction_id_from", transfer.getTransactionIdFrom());
			values.put("transaction_id_to", transfer.getTransactionIdTo());
			values.put("trsf_available", transfer.getAvailable());

			if (isExport){
				values.put("_id", transfer.getId());
			}

		} else if (object instanceof Limit) {

			Limit limit = (Limit) object;

			values.put("sum", limit.getSum());
			values.put("description", limit.getDescription());
			values.put("name", limit.getName());
			values.put("type_limit", limit.getTypeLimit());
			values.put("lim_available", limit.getAvailable());

			if (isExport){
				values.put("_id", limit.getId());
			}
			
		} else if (object instanceof Arrear) {

			Arrear arrear = (Arrear) object;

			values.put("account_id", arrear.getAccountId());
			values.put("balance", arrear.getBalance());
			values.put("date", arrear.getDate());
			values.put("description", arrear.getDescription());
			values.put("name", arrear.getName());
			values.put("ar_available", arrear.getAvailable());

			if (isExport){
				values.put("_id", arrear.getId());
			}
			
		} else if (object instanceof PlanningOperation) {

			PlanningOperation planningOperation = (PlanningOperation) object;

			values.put("account_id", planningOperation.getAccountId());
			values.put("account_id2", planningOperation.getAccountId2());
			values.put("category_id", planningOperation.getCategoryId());
			values.put("date", planningOperation.getDate());
			values.put("description", planningOperation.getDescription());
			values.put("name", planningOperation.getName());
			values.put("source", planningOperation.getSource());
			values.put("sum", planningOperation.getSum());
			values.put("sum2", planningOperation.getSum2());
			values.put("type", planningOperation.getType());
			values.put("repeatable", planningOperation.getRepeatable());
			values.put("status", planningOperation.getStatus());
			values.put("plan_available", planningOperation.getAvailable());
			values.put("repeat_rule", planningOperation.getRepeatRule());

			if (isExport){
				values.put("_id", planningOperation.getId());
			}
			
		} else if (object instanceof RepeatObject) {

			// RepeatObject has values here, but no insert or update branch below handles it.
			RepeatObject repeatObject = (RepeatObject) object;

			values.put("planning_id", repeatObject.getPlanningOperationId());
			values.put("type", repeatObject.getRepeatType());
			values.put("value", repeatObject.getRepeatValue());

			if (isExport){
				values.put("_id", repeatObject.getId());
			}
			
		} else if (object instanceof SoonestOperation) {

			SoonestOperation soonestOperation = (SoonestOperation) object;

			values.put("planning_id", soonestOperation.getPlanningId());
			values.put("date", soonestOperation.getDate());
			values.put("date_modified", soonestOperation.getDateModified());
			values.put("status", soonestOperation.getStatus());

			if (isExport){
				values.put("_id", soonestOperation.getId());
			}
			
		} else if (object instanceof LimitParameter) {

			LimitParameter limitParameter = (LimitParameter) object;

			values.put("limit_id", limitParameter.getLimitId());
			values.put("filter_type", limitParameter.getType());
			values.put("filter_value", limitParameter.getValue());

			if (isExport){
				values.put("_id", limitParameter.getId());
			}
			
		} else if (object instanceof ArrearTransactionRelation) {

			ArrearTransactionRelation arrearTransactionRelation = (ArrearTransactionRelation) object;

			values.put("arrears_id", arrearTransactionRelation.getArrearId());
			values.put("transactions_id", arrearTransactionRelation.getTransactionId());

			if (isExport){
				values.put("_id", arrearTransactionRelation.getId());
			}
			
		} else if (object instanceof PatternOperation) {

			PatternOperation pattern = (PatternOperation) object;

			values.put("account_id", pattern.getAccountId());
			values.put("account_id2", pattern.getAccountId2());
			values.put("category_id", pattern.getCategoryId());
			values.put("description", pattern.getDescription());
			values.put("name", pattern.getName());
			values.put("source", pattern.getSource());
			values.put("sum", pattern.getSum());
			values.put("sum2", pattern.getSum2());
			values.put("type", pattern.getType());
			values.put("pattern_available", pattern.getAvailable());

			if (isExport){
				values.put("_id", pattern.getId());
			}
			
		}
		
		return values;
	}
	
	/**
	 * max always returns one row. With no sibling categories of that type under that parent it
	 * reads as 0, giving 1. If the highest order_id is 4, the next is 5.
	 */
	public int getNextCategoryOrderId(Category category){
		
		int result = 1;
		
		String[] args = new String[]{
						String.valueOf(category.getType()),
						String.valueOf(category.getParentId()),
						};

		Cursor cursor = database.rawQuery("select max(order_id) from table_category" +
				" where type = ?  and parent_id = ? ", args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			result += cursor.getInt(0);
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Joins the account names with ", ". No matching accounts give an empty string.
	 */
	public String getCategoryUsedIn(int categoryId){
		
		List<String> items = getCategoryUsedInAccountNames(categoryId);
		
		return String.join(", ", items);
	}

	/**
	 * Only transactions filed directly under this category count, not those of its subcategories.
	 * Only available transactions and active accounts are included, and each name appears once.
	 */
	public List<String> getCategoryUsedInAccountNames(int categoryId){
		
		String[] args = new String[]{
									 String.valueOf(categoryId)
									 };
		
		Cursor cursor = database.rawQuery("select name from table_account" +
				" where _id in (select distinct account_id from table_transactions" +
				" where category_id = ?  and trsc_available = 1) and active = 1", args);
		cursor.moveToFirst();
		
		List<String> items = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			items.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		
		return items;
	}
	
	/**
	 * Lists active accounts that still use the currency, for example to show where a currency is
	 * in use.
	 */
	public List<String> getCurrencyUsedInAccountNames(int currencyId){
		
		String[] args = new String[]{
									 String.valueOf(currencyId)
									 };
		
		Cursor cursor = database.rawQuery("select name from table_account" +
				" where currency_id = ?  and active = 1", args);
		cursor.moveToFirst();
		
		List<String> items = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			items.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		
		return items;
	}

	
	/**
	 * Attaches the Account and Currency objects to each transaction. Accounts are looked up
	 * without an availability check, so transactions of inactive accounts keep theirs. The caches
	 * are cleared first so data from an earlier call is not reused.
	 */
	public void uploadingCurrencyAndAccountForTransactions(List<SQLiteObject> transactions, Context context, boolean canNotify){
		
		sparseCurrencies.clear();
		sparseAccounts.clear();
		List<SQLiteObject> transactionsForDelete = null;
		for (SQLiteObject object: transactions){

			Transaction transaction = (Transaction) object;

			Account account = (Account) sparseAccounts.get(transaction.getAccountId());

			if (account == null){
				account = (Account) getRecordById("table_account", transaction.getAccountId());
				if (account != null){
					sparseAccounts.put(transaction.getAccountId(), account);
				}
			}
			
			// transactions of missing accounts are removed
			if (account == null) {
				if (transactionsForDelete == null){
					transactionsForDelete = new ArrayList<>();
				}
				transactionsForDelete.add(transaction);
				// The removal goes through DataHelper, which also receives the context and
				// canNotify. The object is only collected here and is taken out of the list after
				// the loop, because removing it during the for-each would break the iteration.
				DataHelper.removeRecord(context, transaction, canNotify);
				continue;
			}

			Currency currency = (Currency) sparseCurrencies.get(account.getCurrencyId());
	
			if (currency == null){
				currency = (Currency) getRecordById("table_currency", account.getCurrencyId());
				// A missing currency is cached as null, so the next lookup for that id queries
				// again and the transaction gets a null currency.
				sparseCurrencies.put(account.getCurrencyId(), currency);
			}

			transaction.setAccount(account);
			transaction.setCurrency(currency);
		}
		
		if (transactionsForDelete != null){
			transactions.removeAll(transactionsForDelete);
		}
		
	}
	
	/**
	 * Attaches the planning operation, its account and the account's currency to each soonest
	 * entry, caching all three by id. Every soonest entry is expected to point to an existing
	 * planning operation whose account exists, because both are dereferenced without a null check.
	 */
	public void uploadingCurrencyAndPlanningAndAccountForSoonest(List<SQLiteObject> soonests, Context context){
		
		sparseCurrencies.clear();
		sparseAccounts.clear();
		sparsePlanningOperations.clear();
		for (SQLiteObject object: soonests){

			SoonestOperation soonest = (SoonestOperation) object;

			// SparseArray keys are ints, so the long planning id is narrowed for both the lookup
			// and the put.
			PlanningOperation planningOperation = (PlanningOperation) sparsePlanningOperations.get((int) soonest.getPlanningId());
			
			if (planningOperation == null){
				planningOperation = (PlanningOperation) getRecordById("table_planning", soonest.getPlanningId());
				if (planningOperation != null){
					sparsePlanningOperations.put((int)soonest.getPlanningId(), planningOperation);
				}
			}
	
			Account account = (Account) sparseAccounts.get(planningOperation.getAccountId());

			if (account == null){
				account = (Account) getRecordById("table_account", planningOperation.getAccountId());
				if (account != null){
					sparseAccounts.put(planningOperation.getAccountId(), account);
				}
			}
	
			Currency currency = (Currency) sparseCurrencies.get(account.getCurrencyId());
	
			if (currency == null){
				currency = (Currency) getRecordById("table_currency", account.getCurrencyId());
				sparseCurrencies.put(account.getCurrencyId(), currency);
			}

			soonest.setPlanningOperation(planningOperation);
			soonest.setAccount(account);
			soonest.setCurrency(currency);
			
		}
		
	}
	
	/**
	 * Attaches each account's currency with one query per distinct currency id.
	 */
	public void uploadingCurrencyForAccounts(List<SQLiteObject> accounts, Context context){
		
		sparseCurrencies.clear();
		for (SQLiteObject object: accounts){

			Account account = (Account) object;

			Currency currency = (Currency) sparseCurrencies.get(account.getCurrencyId());
	
			if (currency == null){
				currency = (Currency) getRecordById("table_currency", account.getCurrencyId());
				sparseCurrencies.put(account.getCurrencyId(), currency);
			}
			
			account.setCurrency(currency);
		}
		
	}

	/**
	 * Sums the limit's expenses between its own start and end dates.
	 */
	public double getSumOutgoingForLimitPeriod(Limit limit){

		return getSumOutgoingForLimitByDate(limit, limit.getStartDate(), limit.getEndDate());
	}
	
	/**
	 * Passes the same start and end dates as the period variant.
	 */
	public double getSumOutgoingForLimitToday(Limit limit){
		
		return getSumOutgoingForLimitByDate(limit, limit.getStartDate(), limit.getEndDate());
	}
	
	/**
	 * Also passes the limit's start and end dates.
	 */
	public double getSumOutgoingForLimitMonth(Limit limit){

		return getSumOutgoingForLimitByDate(limit, limit.getStartDate(), limit.getEndDate());
	}
	
	/**
	 * Sums expenses (type 2, source 0, available) between dateFrom and dateTo inclusive. Optional
	 * filters: the limit's accounts are bound through placeholders, its categories are inlined
	 * with all their descendants, and its currency becomes an id list of accounts in that
	 * currency. With no matching rows the sum is NULL and reads as 0.
	 */
	public double getSumOutgoingForLimitByDate(Limit limit, long dateFrom, long dateTo){

		long startTime = System.currentTimeMillis();
		
		String[] idsAccounts = null;
		String[] placeHolders = null;
		
		// For account ids [3, 7] this gives placeholders "?,?" and arguments "3" and "7". With no
		// accounts both arrays stay null and the query has no bound arguments.
		if (limit.getAccountIds().size() > 0){
			
			idsAccounts = new String[limit.getAccountIds().size()];
			placeHolders = new String[limit.getAccountIds().size()];
			for (int i = 0; i < limit.getAccountIds().size(); i++){
				idsAccounts[i] = String.valueOf(limit.getAccountIds().get(i));
				placeHolders[i] = "?";
			}
			
		}
		
		int accountId = limit.getFirstAccountId();
		int currencyId = limit.getCurrencyId();
		
		// When the limit names an account but no currency, the currency of its first account is
		// used, which adds the currency filter as well.
		if (accountId != 0 && currencyId == 0){
			Account account = (Account) new DataSourceAccountsCover(this)
					.getAccountById(MyApplication.getInstance(),
									accountId);
			// The account from the cover is assumed to exist; a missing account fails here.
			currencyId = account.getCurrencyId();
		}
		

		StringBuilder rawQuery = new StringBuilder()
		.append("select sum(sum) from table_transactions where type = 2 and source = 0")
		.append(" and date >= ")
		.append(dateFrom)
		.append(" and date <= ")				
		.append(dateTo)
		.append(" and ")
		
		.append((limit.getAccountIds().isEmpty() ? "" : "account_id in (" + TextUtils.join(",", placeHolders) +")" + " and "))
		.append((limit.getCategoryIds().isEmpty() ? "" : "category_id in (" + getCategoryChildsIdsWithCurrentToString(limit.getCategoryIds(), true) +")" + " and "))
		.append((currencyId > 0 ? "account_id in (" + getAccountIdsToStrByCurrencyId(currencyId) + ")" + " and " : ""))
		.append("trsc_available = 1");
		
		double result = 0;
		Cursor cursor = database.rawQuery(rawQuery.toString(), idsAccounts);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			result = cursor.getDouble(0);
		}
		cursor.close();
		
		// Logs the time taken in milliseconds at debug level.
		Log.d("DataSource", "getSumOutgoingForLimitByDate time: " + (System.currentTimeMillis() - startTime));
		return result;
	}
	
	/**
	 * Builds a comma list of every account id in the currency, active or not. Ids 2, 5 and 9 give
	 * "2,5,9", and the text is inlined into an "in (...)" clause.
	 */
	private String getAccountIdsToStrByCurrencyId(int currencyId){
		
		String result = "";
		String[] args = new String[]{
				 String.valueOf(currencyId)
				 };
		
		Cursor cursor = database.rawQuery("select _id from table_account where currency_id = ? ", args);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if (result.length() > 0) {
				result += ",";
			}
			result += cursor.getLong(0);
			cursor.moveToNext();
		}
		cursor.close();

		if (!result.isEmpty()){
			
			return result;
		}
		
		// no accounts in this currency: match nothing
		return "-1";
	}
	
	/**
	 * The context is not used. The account and its currency must both exist, because neither
	 * lookup result is checked.
	 */
	public String getCurrencyShortNameByAccountId(long accountId, @Deprecated Context context){
		
		Account account = (Account) getRecordById("table_account", accountId);
		Currency currency = (Currency) getRecordById("table_currency", account.getCurrencyId());
		
		return currency.getShortName();
	}
	
	/**
	 * true only after getCategoriesTree has built a tree. Inserting, updating or removing a
	 * category resets it, so callers can tell whether a tree they hold may be stale.
	 */
	private boolean isUpToDateCategoriesTree = false;
	

	public boolean isUpToDateCategoriesTree() {
		return isUpToDateCategoriesTree;
	}
	
	/**
	 * The full tree of one category type, with nothing excluded.
	 */
	public ArrayList<CategoryTree> getCategoriesTree(int categoryType){
		
		return getCategoriesTree(categoryType, -1, false);
	}


	/**
	 * Top-level available categories of the type become roots, each filled with its available
	 * descendants in order_id order. excludeCategoryId is dropped among the roots in Java and
	 * below them through the SQL filter, so that category's subtree is left out at every depth.
	 * onlyFirstLevel stops after direct children.
	 */
	public ArrayList<CategoryTree> getCategoriesTree(int categoryType, long excludeCategoryId, boolean onlyFirstLevel){

		ArrayList<CategoryTree> categories = new ArrayList<>();

		List<SQLiteObject> objects = getAllCategoriesWithoutParent(categoryType);

		for (SQLiteObject object : objects){
			
			if (excludeCategoryId != -1 && object.getObjectId() == excludeCategoryId){
				
				continue;
				
			}
			
			Category mainCategory = (Category) object; 
			CategoryTree categoryTree = new CategoryTree(mainCategory, true);
			categories.add(categoryTree);
		}
		
		// -1 means nothing is excluded; otherwise the clause is inlined into every child query.
		String excludeCategoryStr = excludeCategoryId != -1 ? 
										" and _id <> " + excludeCategoryId + 
										" " : 
										"";
		
		for (CategoryTree category : categories){
			
			addChilds(category, excludeCategoryStr, onlyFirstLevel);
			
		}

		isUpToDateCategoriesTree = true;
		
		return categories;
	}
	
	/**
	 * Roots are rows with parent_id 0; the type is appended straight into the where text.
	 */
	public List<SQLiteObject> getAllCategoriesWithoutParent(int categoryType){

		List<SQLiteObject> objects = getAllRecords("table_category", 	
										 "parent_id = 0  and available = 1 and type = " + categoryType +
										 " order by order_id");
		return objects;
	}
	
	/**
	 * All available categories of the type at every level, in one flat list ordered by order_id.
	 */
	public List<SQLiteObject> getAllCategoriesForTree(int categoryType){

		List<SQLiteObject> objects = getAllRecords("table_category", 	
										 "available = 1 and type = " + categoryType +
										 " order by order_id");
		return objects;
	}
	
	
	/**
	 * Always recurses to full depth.
	 */
	private void addChilds(CategoryTree categoryTree, String filterStr){
		
		addChilds(categoryTree, filterStr, false);
		
	}
	
	
	/**
	 * Runs one query per node, so a tree of N categories costs N queries. The filter text is
	 * passed unchanged to each level.
	 */
	private void addChilds(CategoryTree categoryTree, String filterStr, boolean onlyFirstLevel){
		
		List<SQLiteObject> childCategories = getAllRecords("table_category", 
				"parent_id = " + categoryTree.getCategory().getId() +
				" and available = 1" + filterStr +
				" order by order_id");
		
		for (SQLiteObject childObject : childCategories){
			
			Category childCategory = (Category) childObject;
			
			CategoryTree childTree = new CategoryTree(childCategory);
			childTree.setMainCategory(categoryTree);
			categoryTree.addChildCategory(childTree);
			
			if (!onlyFirstLevel){
				// The two-argument overload recurses with onlyFirstLevel false, so every level
				// below follows the same rule.
				addChilds(childTree, filterStr);
			}
		}
		
	}
	

	/**
	 * true when at least one available category names this one as its parent.
	 */
	public boolean isCategoryHasChilds(int categoryId){

		boolean hasChilds = false;
		
		String[] args = new String[]{String.valueOf(categoryId)};
		
		Cursor cursor = database.rawQuery("select _id from table_category" +
				" where parent_id = ?  and available = 1", args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			hasChilds = true;
		}
		cursor.close();
		
		return hasChilds;
	}
	
	/**
	 * Wraps the given category and adds all its available descendants, with no exclusion.
	 * removeRecord uses this to soft-delete a whole subtree.
	 */
	public CategoryTree getEditingCategoryTree(Category category){

		CategoryTree editCategory = new CategoryTree(category);
		
		addChilds(editCategory, "");
		
		return editCategory;
	}
	
	/**
	 * Finds the source 2 transaction among those linked to the debt. When several are linked, the
	 * first row returned wins; -1 means none.
	 */
	public long getCreateArrearTransactionId(long arrearId){
		
		long result = -1;
		
		String[] args = new String[]{String.valueOf(arrearId)};

		Cursor cursor = database.rawQuery("select _id from table_transactions" +
				" where source = 2 and _id in(select transactions_id from table_a_t_relation" +
				" where arrears_id = ? )", args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			result = cursor.getLong(0);
		}
		cursor.close();
		
		return result;
	}

	/**
	 * Matches either side of a transfer. It returns 0 when none is found, unlike the -1 that most
	 * other lookups here use.
	 */
	public long getTransferIdByTransactionId(long transactionId){
		
		long result = 0;
		
		String[] args = new String[]{String.valueOf(transactionId), String.valueOf(transactionId)};

		Cursor cursor = database.rawQuery("select _id from table_transfer " +				
														  "where transaction_id_from = ? " +
				" or transaction_id_to = ? " , args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			result = cursor.getLong(0);
		}
		cursor.close();
		
		return result;
	}
	
	/**
	 * A transaction is expected to belong to at most one debt; the first link found is returned,
	 * or -1.
	 */
	public long getArrearIdByTransactionId(long transactionId){
		
		long result = -1;
		
		String[] args = new String[]{String.valueOf(transactionId)};

		Cursor cursor = database.rawQuery("select arrears_id from table_a_t_relation" +
				" where transactions_id = ? " , args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			result = cursor.getLong(0);
		}
		cursor.close();
		
		return result;
	}
	
	/**
	 * Only available linked transactions are listed, newest first. The debt id is appended into
	 * the where text.
	 */
	public List<SQLiteObject> getAllTransactonRelationWitArrear(long arrearId){

		return getAllRecords("table_transactions", 	
				 "_id in( select transactions_id from table_a_t_relation where arrears_id = " + arrearId + ")" +
				 " and trsc_available = 1 order by date desc");
						
	}
	
	
	/**
	 * Each linked transaction goes through removeRecord, so it is flagged unavailable and marked
	 * for sync; the link rows themselves stay.
	 */
	public void removeAllTransactonRelationWitArrears(long arrearId){
		
		List<SQLiteObject> objects = getAllTransactonRelationWitArrear(arrearId);
		
		for (SQLiteObject object : objects){
			
			removeRecord(object);
		}
		
	}
	
	/**
	 * true only if the row exists and its available flag is 1.
	 */
	public boolean isAvailableCategory(long categoryId){
		
		boolean available = false; 
		
		String[] args = new String[]{String.valueOf(categoryId)};

		Cursor cursor = database.rawQuery("select _id from table_category" +
				" where _id = ?  and available = 1" , args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			available = true;
		}
		cursor.close();
		
		return available;
	}
	
	/**
	 * Accounts use the active column as their availability flag.
	 */
	public boolean isAvailablePurse(long accountId){
		
		boolean available = false; 
		
		String[] args = new String[]{String.valueOf(accountId)};

		Cursor cursor = database.rawQuery("select _id from table_account" +
				" where _id = ?  and active = 1" , args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			available = true;
		}
		cursor.close();
		
		return available;
	}

	/**
	 * The newest date_modified among the operation's soonest rows, or 0 when it has none.
	 */
	public long getLastSoonestDate(long planningId){

		long date = 0;
		
		String[] args = new String[]{String.valueOf(planningId)};

		Cursor cursor = database.rawQuery("select max(date_modified) from table_soonest" +
				" where planning_id = ? " , args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			date = cursor.getLong(0);
		}
		cursor.close();
		
		return date;
	}
	
	/**
	 * Builds pie-chart slices per currency. It first collects the accounts that have matching
	 * transactions, loads their currencies ordered by name, moves the default account's currency
	 * to the front, then concatenates each currency's slices. whereQuery is raw SQL appended to
	 * every query.
	 */
	public List<ChartByCategoryObject> getCharByCategoryObjects(int kind,
			 									int categoryId,
			 									String whereQuery){
		
		List<ChartByCategoryObject> result = new ArrayList<>();
		
		List<Integer> accountIds = new ArrayList<>();
		
		String rawQuery = "select distinct(account_id) from table_transactions" +
				" where type = " + kind +
				" and source = 0" +
				(whereQuery == null ? "" : " and " + whereQuery) +
				" and trsc_available = 1";
		
		
		Cursor cursor = database.rawQuery(rawQuery, null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			accountIds.add(cursor.getInt(0));

			cursor.moveToNext();
		}
		cursor.close();
		
		// Ids 4 and 9 become "4,9". With no accounts the list is empty, "in()" matches nothing and
		// the result is empty.
		String accountIdsStr = "";
		
		for (Integer accountId : accountIds){
			
			if (accountIdsStr.length() > 0){
				accountIdsStr += ",";	
			}
			accountIdsStr += accountId;
		}
		
		// The first active account flagged as default decides which currency leads.
		List<SQLiteObject> accounts = getAllRecords("table_account", 
				"active = 1 and is_default = 1");
		
		
		Account defaultAccount = accounts.size() > 0 ? (Account)accounts.get(0) : null; 
		

		List<SQLiteObject> currencies = getAllRecords("table_currency", 
				"_id in ( select distinct(currency_id) from table_account" +
				" where _id in(" + accountIdsStr + "))" +
				" order by name");
		
		
		// the default account's currency goes first
		if (defaultAccount != null){
			// The index is found by scanning and the item is then moved with remove and add(0),
			// which shifts the other currencies down while keeping their name order.
			int index = -1;
			for (SQLiteObject item: currencies){
				
				if (defaultAccount.getCurrencyId() == ((Currency)item).getId()){
					
					index = currencies.indexOf(item);
					break;
				}
			}
			
			if (index != -1){
				
				SQLiteObject object = currencies.get(index);
				currencies.remove(index);
				currencies.add(0, object);
				
			}
		}
		

		for (SQLiteObject object: currencies){
			
			List<ChartByCategoryObject> objectPartly = 
												getCharByCategoryObjects(kind, 
																		 categoryId,
																		 whereQuery,
																		 (Currency) object);
			
			result.addAll(objectPartly);
			
		}
		
		return result;		
	}
	
	
	/**
	 * Slices for one currency. With categoryId 0, each top-level category gets its subtree total
	 * as a share of all amounts of that kind. Otherwise the chosen category gets one slice for its
	 * own amounts plus one per direct child subtree, each a share of the whole subtree. Top-level
	 * ids are read without an availability check.
	 */
	private List<ChartByCategoryObject> getCharByCategoryObjects(int kind,
																int categoryId,
																String whereQuery,
																Currency currency

																){
		
		List<Integer> mainCategoryIds = new ArrayList<>();
		List<ChartByCategoryObject> result = new ArrayList<>();
		
		Cursor cursor = database.rawQuery("select _id from table_category where parent_id = 0", null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			mainCategoryIds.add(cursor.getInt(0));

			cursor.moveToNext();
		}
		cursor.close();
		
		// Limits every sum to accounts in this currency; the id is inlined.
		String whereCurrency = "account_id in( select _id from table_account" +
				  " where currency_id = " + currency.getId() +
				  ")";
		
		HashMap<Integer, Double> sumCategories = getSumsByCategories(kind,
																	 whereQuery,
																	 whereCurrency);


		// Example: food subtree 300 and transport 100 out of a total of 400 give percents 0.75 and
		// 0.25. Categories whose subtree sum is 0 get no slice.
		if (categoryId == 0) {

			double sumKind = getSumByTransactionType(kind,
													 whereQuery,
													 whereCurrency);


			for (Integer categId : mainCategoryIds) {
				
				List<Integer> categoiesIds = getCategoryChildsIds(categId, true);
				categoiesIds.add(categId);
				
				ChartByCategoryObject object = new ChartByCategoryObject();
				double categorySum = getSumByCategoryWithChilds(categoiesIds, sumCategories); 
				if (categorySum == 0) {
					continue;
				}
				
				object.setCurrency(currency);
				object.setTotalSum(categorySum);
				object.setTransactionTypeSum(sumKind);
				object.setPercent((float) (categorySum / sumKind));
				object.setCategoryId(categId);
				object.setCategoryName(getCategoryNameByCategoryId(categId));

				result.add(object);
	
			}

		} else {
			
			// Drill-down example: the chosen category has 50 of its own and one child subtree has
			// 150. parentSumKind is 200, so the slices are 0.25 and 0.75.
			List<Integer> categoiesIds = getCategoryChildsIds(categoryId, false);

			List<Integer> categoiesIdsAll = getCategoryChildsIds(categoryId, true);
			categoiesIdsAll.add(categoryId);
			
			double parentSumKind = getSumByCategoryWithChilds(categoiesIdsAll,
																			  sumCategories); 
			
			List<Integer> categoiesIdsParent = new ArrayList<>();
			categoiesIdsParent.add(categoryId);
			double parentCategorySum = getSumByCategoryWithChilds(categoiesIdsParent,
																			  sumCategories); 
			
			// The category's own slice appears only when it has amounts directly filed under it.
			if (parentCategorySum > 0){
																												
				ChartByCategoryObject object = new ChartByCategoryObject();

				object.setCurrency(currency);
				object.setTotalSum(parentCategorySum);
				object.setParentCategorySum(parentSumKind);
				object.setParentCategoryId(categoryId);
				object.setPercent((float) (parentCategorySum / parentSumKind));
				object.setCategoryId(categoryId);
				object.setCategoryName(getCategoryNameByCategoryId(categoryId));

				result.add(object);
				
			}

				for (Integer categId : categoiesIds) {

					List<Integer> categoiesIdsEach = getCategoryChildsIds(categId, true);
					categoiesIdsEach.add(categId);
					
					ChartByCategoryObject object = new ChartByCategoryObject();

					double categorySum = getSumByCategoryWithChilds(categoiesIdsEach, sumCategories); 
					if (categorySum == 0) {
						continue;
					}
					
					object.setCurrency(currency);
					object.setTotalSum(categorySum);
					object.setParentCategorySum(parentSumKind);
					object.setParentCategoryId(categoryId);
					object.setPercent((float) (categorySum / parentSumKind));
					object.setCategoryId(categId);
					object.setCategoryName(getCategoryNameByCategoryId(categId));

					result.add(object);

				}
			

		}

		// hasChilds runs one query per slice and lets the chart decide whether a slice can be
		// opened further.
		for(ChartByCategoryObject object: result){
			object.setHasChilds(isCategoryHasChilds(object.getCategoryId()));
		}
		
		// Sorting must come before setMaxPercent, which takes the first slice's percent as the
		// largest.
		sortChartObjects(result);
		
		setMaxPercent(result);
		
		return result;
	}
	
	/**
	 * Gives every slice the first nonzero percent in the list, which after sorting is the largest
	 * slice. Percents 0.6, 0.3 and 0.1 all get 0.6.
	 */
	private void setMaxPercent(List<ChartByCategoryObject> result){
		
		double signPercent = 0;

		for(ChartByCategoryObject object: result){
			
			if (signPercent == 0){
				signPercent = object.getPercent();
			}
			object.setMaxPercentInGroup(signPercent);
		}
		
	}
	
	/**
	 * Exchange sort, descending by total sum, in O(n²) swaps in place. Slices with equal sums are
	 * not kept in their original order.
	 */
	private void sortChartObjects(List<ChartByCategoryObject> result){
		
		for (int i = 0; i < result.size(); i++){
			
			for (int j = i + 1; j < result.size(); j++){
				
				double sumCompare = result.get(i).getTotalSum();
				if ( sumCompare < result.get(j).getTotalSum()){
				
					ChartByCategoryObject object1 = result.get(i);
					ChartByCategoryObject object2 = result.get(j);
					result.set(i, object2);
					result.set(j, object1);
								
				}
				
			}
			
		}
		
	}
	
	/**
	 * Returns an empty string when no category has the id.
	 */
	public String getCategoryNameByCategoryId(int categoryId){
		
		String result = "";
		
		String[] args = new String[]{String.valueOf(categoryId)};
	
		Cursor cursor = database.rawQuery("select name from table_category where _id = ? " , args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			result = cursor.getString(0);
		}
		cursor.close();
		
		return result;
	}
	
	/**
	 * The category itself comes first, then its children. For 5 with children 8 and 9 the result
	 * is "5,8,9", ready for an "in (...)" clause.
	 */
	public String getCategoryChildsIdsWithCurrentToString(int categoryId, boolean isDeep){

		List<Integer> childsIds = getCategoryChildsIds(categoryId, isDeep);
		StringBuilder result = new StringBuilder();
		result.append(categoryId);
		
		for (Integer id: childsIds){
			
			result.append(",");
			result.append(id);
		}
		
		return result.toString();
	}

	/**
	 * All given ids come first, then every child of each. For [5, 6] where 5 has child 8 the
	 * result is "5,6,8". An id that is both given and a descendant of another given id appears
	 * twice, which an "in" list tolerates.
	 */
	public String getCategoryChildsIdsWithCurrentToString(List<Integer> categoryIds, boolean isDeep){

		List<Integer> childsIds = new ArrayList<>();
		StringBuilder result = new StringBuilder();
		for (Integer categoryId: categoryIds) {
			if (result.length() > 0) {
				result.append(",");
			}
			result.append(categoryId);
			childsIds.addAll(getCategoryChildsIds(categoryId, isDeep));
		}
		
		for (Integer id: childsIds){
			
			result.append(",");
			result.append(id);
		}
		
		return result.toString();
	}

	/**
	 * Direct children are found with one query. A row whose id equals its own parent is skipped so
	 * a category never counts as its own child. With isDeep the descendants are gathered level by
	 * level.
	 */
	private List<Integer> getCategoryChildsIds(int categoryId, boolean isDeep){

		ArrayList<Integer> result = new ArrayList<>();
		ArrayList<Integer> child1 = new ArrayList<>();
		
		String[] args = new String[]{String.valueOf(categoryId)};
		
		Cursor cursor = database.rawQuery("select _id from table_category where parent_id = ? ", args);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			int id = cursor.getInt(0);
			
			if (categoryId != id){
				child1.add(id);
			}

			cursor.moveToNext();
		}
		cursor.close();
		
		result.addAll(child1);
		
		if (!isDeep){
			
			return result;
		}
			
		
		return getCategoryWithChildsNew(result, child1);
		
	}
	
	/**
	 * Each round queries the children of the previous level and keeps only ids not yet in result,
	 * then recurses on those new ids. It stops when a round adds nothing, which also stops it on
	 * cyclic parent links. For 1→{2,3} and 2→{4}, result [2,3] gains 4 and the next round is
	 * empty.
	 */
	private ArrayList<Integer> getCategoryWithChildsNew(ArrayList<Integer> result, ArrayList<Integer> parentCatogiesIds){

		ArrayList<Integer> childCategories = new ArrayList<>();
		
		for (int categoryId: parentCatogiesIds){

			String[] args = new String[]{String.valueOf(categoryId)};

			Cursor cursor = database.rawQuery("select _id from table_category where parent_id = ? ", args);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				
				int id = cursor.getInt(0);
				if (!result.contains(id)){
					
					childCategories.add(id);

				}

				cursor.moveToNext();
			}
			cursor.close();
			
		}

		result.addAll(childCategories);
		
		if (!childCategories.isEmpty()){
			return getCategoryWithChildsNew(result, childCategories);
		}
		
		return result;
	}
	
	
	/**
	 * One grouped query gives the total per category_id for the kind. whereQueryAvailable is raw
	 * SQL, such as the currency filter, and is required, since " and " is always appended before
	 * it.
	 */
	private HashMap<Integer, Double> getSumsByCategories(int kind,
														 String whereQuery,
														 String whereQueryAvailable){
		
		HashMap<Integer, Double> result = new HashMap<>();
		
		StringBuilder rawQuery = new StringBuilder()
		.append("select sum(sum), category_id from table_transactions where type = ")
		.append(kind)
		.append(" and source = 0")
		.append((whereQuery == null ? "" : " and " + whereQuery))
		.append(" and ")				
		.append(whereQueryAvailable)
		.append(" and trsc_available = 1")
		.append(" group by category_id");
		
		
		Cursor cursor = database.rawQuery(rawQuery.toString(), null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			double sum = cursor.getDouble(0);
			
			result.put(cursor.getInt(1), sum);

			cursor.moveToNext();
		}
		cursor.close();
		
		return result;
	}
	
	/**
	 * Adds the subtree totals as BigDecimal so rounding error does not build up across additions,
	 * then converts back once. Ids with no transactions are skipped, so [1, 2] with sums {1: 10.5}
	 * gives 10.5.
	 */
	private double getSumByCategoryWithChilds(List<Integer> categoiesIds,
											  HashMap<Integer, Double> sumCategories){
		
		BigDecimal result = new BigDecimal(0);
		
		for (Integer categoryId : categoiesIds) {
			
			Double sum = sumCategories.get(categoryId);
			
			if (sum != null) {

				BigDecimal value = new BigDecimal(sum);
				
				result = result.add(value);
				
			}
		}	
		
		return result.doubleValue();
	}
	
	/**
	 * Grand total for the kind in the currency; 0 when nothing matches.
	 */
	private double getSumByTransactionType(int kind,
											 String whereQuery,
											 String whereQueryAvailable){
		
		double result = 0;
		StringBuilder rawQuery = new StringBuilder()
		.append("select sum(sum) from table_transactions where type = ")
		.append(kind)
		.append(" and source = 0")
		.append((whereQuery == null ? "" : " and " + whereQuery))		
		.append(" and ")				
		.append(whereQueryAvailable)
		.append(" and trsc_available = 1");
		
		Cursor cursor = database.rawQuery(rawQuery.toString(), null);
		
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
		
			result = cursor.getDouble(0);						

		}
		cursor.close();

		return result;
	}
	

	
	/**
	 * One item per day from dateFrom's day to the end of that month. For dateFrom on 30 March the
	 * items are 30 and 31, and today2 ends on 1 April, which becomes the exclusive upper bound of
	 * the query. Each day's percent is its sum divided by the month total, or 0 when the total is
	 * 0.
	 */
	private MonthlyChartObjectCover getDataForMonthlyChart(long dateFrom, 
															  int kind,
															  Currency currency,
															  String whereQuery){
		
		List<MonthlyChartObject> result = new ArrayList<>();
		
		Calendar today1 = Utils.getTodayCalendar();
		today1.setTimeInMillis(dateFrom);

		
		int month = today1.get(Calendar.MONTH);

		Calendar today2 = Utils.getTodayCalendar();
		today2.setTimeInMillis(dateFrom);

		
		String whereCurrency = "account_id in( select _id from table_account" +
				  " where currency_id = " + currency.getId() +
				  ")";
		
		
		// one chart item per day of the month
		for (int i = 1; i <= 32; i++){
			
			// Raising DAY_OF_MONTH past the last day rolls the lenient calendar into the next
			// month, which the month check then catches. Starting on the 1st, the 32nd step always
			// crosses over, so the bound of 32 is enough.
			if (i > 1){
				
				int date = today2.get(Calendar.DAY_OF_MONTH);

				today2.set(Calendar.DAY_OF_MONTH, date + 1);
				
			}
			
			int month1 = today2.get(Calendar.MONTH);

			if(month1 != month){
				break;
			}
			
			MonthlyChartObject object = new MonthlyChartObject();
			object.setDate(today2.getTimeInMillis());
			result.add(result.size(), object);
			
		
		}
				
		
		// Transactions are ordered by date so the day items can be matched with a single
		// forward-moving index.
		List<SQLiteObject> transactions = getAllRecords("table_transactions", 		
																	   	 "type = " + kind +
																	   	 " and source = 0" +
																	   	 " and date >= " + dateFrom + 
																	   	 " and date < " + today2.getTimeInMillis() +
																	   	 " and " + whereCurrency +
																	   	 (whereQuery == null ? "" : " and " + whereQuery) +
																	   	 " and trsc_available = 1" +
																	   	 " order by date , _id desc");
		double sum = 0;

		Calendar today3 = Utils.getTodayCalendar();
		Calendar today4 = Utils.getTodayCalendar();
		
		// j only moves forward: transactions arrive in date order, so each one's day item is at or
		// after the previous one's.
		int j = 0;
		
		for (SQLiteObject object: transactions){
			
			Transaction transaction = (Transaction) object;
			
			today4.setTimeInMillis(transaction.getDate());
			
			boolean isFind = false;
			
			while (!isFind) {
				
				MonthlyChartObject item = result.get(j);
				
				today3.setTimeInMillis(item.getDate());
				
				
				// Matching by day of month is enough because every item lies in the same month.
				if (today3.get(Calendar.DAY_OF_MONTH) == today4.get(Calendar.DAY_OF_MONTH)){
					
					isFind = true;
					double sumItem = item.getSum() + transaction.getSum();
					
					item.setSum(sumItem);
					
					continue;
				}
				
				j++;
			}

			sum += transaction.getSum();
			
		}
		
		for (MonthlyChartObject object: result){
			
			double percent = sum != 0 ? object.getSum() / sum : 0;
			object.setPercent(percent);
		}
		
		MonthlyChartObjectCover objectCover = new MonthlyChartObjectCover();
		
		objectCover.setCurrency(currency);
		objectCover.setTotalSum(sum);
		objectCover.setChartObjects(result);
		
		return objectCover;
	}


	/**
	 * One item per day from dateFrom up to dateTo. Expenses (type 2) and income (type 1) are
	 * summed per day, matched by year and day of year so the period may span months or years. Both
	 * percents divide by the combined total: a day with 30 spent and 70 earned out of 100 overall
	 * gets 0.3 and 0.7.
	 */
	private CompareExpToIncChartObjectCover getDataForCompareExpIncChart(long dateFrom,
																		 long dateTo,
                                                                         Currency currency,
                                                                         String whereQuery){

		List<ChartExpToIncObject> result = new ArrayList<ChartExpToIncObject>();

		Calendar today3 = Utils.getTodayCalendar();
		today3.setTimeInMillis(dateFrom);

		Calendar today1 = Utils.getTodayCalendar();
		today1.setTimeInMillis(dateFrom);

		String whereCurrency = "account_id in( select _id from table_account" +
				" where currency_id = " + currency.getId() +
				")";


		boolean isSkipFirstFor = true;


		// one chart item per day of the period
        while (today1.getTimeInMillis() < dateTo) {

			// The first pass keeps dateFrom itself; later passes step one day. When the loop ends,
			// today1 is the first stepped time at or past dateTo and serves as the exclusive upper
			// bound of the query.
			if (!isSkipFirstFor) {

				today1.add(Calendar.DAY_OF_MONTH, 1);
			}
			isSkipFirstFor = false;

			if (today1.getTimeInMillis() > dateTo) {
				break;
			}

			ChartExpToIncObject object = new ChartExpToIncObject();
			object.setDate(today1.getTimeInMillis());
			result.add(result.size(), object);


		}


		List<SQLiteObject> transactions = getAllRecords("table_transactions",
				"(type = 2 or type = 1)" +
						" and source = 0" +
						" and date >= " + dateFrom +
						" and date < " + today1.getTimeInMillis() +
						" and " + whereCurrency +
						(whereQuery == null ? "" : " and " + whereQuery) +
						" and trsc_available = 1" +
						" order by date , _id desc");
		double sumIn = 0;
		double sumOut = 0;

		Calendar today3Before = Utils.getTodayCalendar();
		Calendar today4 = Utils.getTodayCalendar();

		// A forward-only index into the day items, which relies on the date ordering of the query.
		int j = 0;

		for (SQLiteObject object: transactions){

			Transaction transaction = (Transaction) object;

			today4.setTimeInMillis(transaction.getDate());

			boolean isFind = false;

			while (!isFind) {

				ChartExpToIncObject item = result.get(j);

				today3Before.setTimeInMillis(item.getDate());


				if (today3Before.get(Calendar.YEAR) == today4.get(Calendar.YEAR)
						&& today3Before.get(Calendar.DAY_OF_YEAR) == today4.get(Calendar.DAY_OF_YEAR)){

					isFind = true;
					if (transaction.getType() == 2) {

						item.sumExp += transaction.getSum();

					} else if (transaction.getType() == 1) {

						item.sumInc += transaction.getSum();
					}

					continue;
				}

				j++;
			}

			// The type decides which total the amount joins. The daily item was already updated in
			// the matching loop.
			if (transaction.getType() == 2) {

				sumOut += transaction.getSum();

				continue;
			}

			if (transaction.getType() == 1) {

				sumIn += transaction.getSum();

				continue;
			}

		}

		for (ChartExpToIncObject object: result){

			double percentExp = sumOut + sumIn != 0 ? object.sumExp / (sumOut + sumIn) : 0;
			object.percentExp = percentExp;

			double percentInc = sumOut + sumIn != 0 ? object.sumInc / (sumOut + sumIn) : 0;
			object.percentInc = percentInc;
		}

		CompareExpToIncChartObjectCover objectCover = new CompareExpToIncChartObjectCover();

		objectCover.setCurrency(currency);
		objectCover.totalExpSum = sumOut;
		objectCover.totalIncSum = sumIn;
		objectCover.setChartObjects(result);

		return objectCover;
	}

	/**
	 * Monthly chart data per currency, in the same order as the category chart: the default
	 * account's currency first, the rest by name. Accounts come from DataSourceAccountsCover here
	 * rather than from getAllRecords.
	 */
	public List<MonthlyChartObjectCover> getDataCoverForMonthlyChart(long dateFrom,
														int kind,
														String whereQuery
														){
		
		List<MonthlyChartObjectCover> result = new ArrayList<>();
		
		List<Integer> accountIds = new ArrayList<>();
		
		String rawQuery = "select distinct(account_id) from table_transactions" +
				" where type = " + kind +
				" and source = 0" +
				(whereQuery == null ? "" : " and " + whereQuery) +
				" and trsc_available = 1";
		
		
		Cursor cursor = database.rawQuery(rawQuery, null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			accountIds.add(cursor.getInt(0));

			cursor.moveToNext();
		}
		cursor.close();
		
		String accountIdsStr = "";
		
		for (Integer accountId : accountIds){
			
			if (accountIdsStr.length() > 0){
				accountIdsStr += ",";	
			}
			accountIdsStr += accountId;
		}
		
		DataSourceAccountsCover accountSource = new DataSourceAccountsCover(this);
		
		List<SQLiteObject> accounts = accountSource.getAllAccounts("active = 1 and is_default = 1",
																   false);
		
		
		Account defaultAccount = accounts.size() > 0 ? (Account)accounts.get(0) : null; 
		

		List<SQLiteObject> currencies = getAllRecords("table_currency", 
				"_id in ( select distinct(currency_id) from table_account" +
				" where _id in(" + accountIdsStr + "))" +
				" order by name");
		
		
		if (defaultAccount != null){
			int index = -1;
			for (SQLiteObject item: currencies){
				
				if (defaultAccount.getCurrencyId() == ((Currency)item).getId()){
					
					index = currencies.indexOf(item);
					break;
				}
			}
			
			if (index != -1){
				
				SQLiteObject object = currencies.get(index);
				currencies.remove(index);
				currencies.add(0, object);
				
			}
		}
		

		for (SQLiteObject object: currencies){
			
			MonthlyChartObjectCover objectCover = getDataForMonthlyChart(dateFrom,
																		 kind,
																		 (Currency) object,
																		 whereQuery);
			
			result.add(objectCover);
			
		}
		
		return result;	
	}


	/**
	 * Distinct names of regular transactions of a type, most frequent first, for input
	 * suggestions. Null and empty names are skipped.
	 */
	public List<TextWithCount> getTransactionNames(int type){

		List<TextWithCount> result = new ArrayList<>();

		StringBuilder rawQuery = new StringBuilder()
		.append("select name, count(*) as count from table_transactions where type = ")
				.append(type)
				.append(" and source = 0 and trsc_available = 1")
		.append(" group by name")
		.append(" order by count desc");

		Cursor cursor = database.rawQuery(rawQuery.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()){

			String name = cursor.getString(0);

			if (name == null || name.isEmpty()) {
				cursor.moveToNext();
				continue;
			}

			TextWithCount textWithCount = new TextWithCount(cursor.getString(0), cursor.getInt(1));
			result.add(textWithCount);

			cursor.moveToNext();
		}
		cursor.close();

		return result;

	}

	/**
	 * Same as the names list but grouped by description and ordered by ascending count, so the
	 * least frequent comes first.
	 */
	public List<TextWithCount> getTransactionDescriptions(int type){

		List<TextWithCount> result = new ArrayList<>();

		StringBuilder rawQuery = new StringBuilder()
				.append("select description, count(*) as count from table_transactions where type = ")
				.append(type)
				.append(" and source = 0 and trsc_available = 1")
				.append(" group by description")
				.append(" order by count");

		Cursor cursor = database.rawQuery(rawQuery.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()){

			String description = cursor.getString(0);

			if (description == null || description.isEmpty()) {
				cursor.moveToNext();
				continue;
			}

			TextWithCount textWithCount = new TextWithCount(cursor.getString(0), cursor.getInt(1));
			result.add(textWithCount);

			cursor.moveToNext();
		}
		cursor.close();

		return result;

	}
	
	/**
	 * Transfer names with their counts, most frequent first. Unlike the transaction lists, empty
	 * and null names are kept.
	 */
	public List<TextWithCount> getTransferNames(){

		List<TextWithCount> result = new ArrayList<>();

		String rawQuery =  "select name, count(*) as count from table_transfer" +
				" where trsf_available = 1 group by name order by count desc";

		Cursor cursor = database.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()){

			TextWithCount textWithCount = new TextWithCount(cursor.getString(0), cursor.getInt(1));
			result.add(textWithCount);

			cursor.moveToNext();
		}
		cursor.close();

		return result;
	}

	/**
	 * Descriptions come from the outgoing leg of transfers (type 2, source 1), not from the
	 * transfer rows.
	 */
	public List<TextWithCount> getTransferDescriptions(){

		List<TextWithCount> result = new ArrayList<>();

		StringBuilder rawQuery = new StringBuilder()
				.append("select description, count(*) as count from table_transactions")
				.append(" where type = 2 and source = 1 and trsc_available = 1")
				.append(" group by description")
				.append(" order by count desc");

		Cursor cursor = database.rawQuery(rawQuery.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()){

			TextWithCount textWithCount = new TextWithCount(cursor.getString(0), cursor.getInt(1));
			result.add(textWithCount);

			cursor.moveToNext();
		}
		cursor.close();

		return result;
	}
	
	
	/**
	 * Expense-to-income comparison data per currency, in the same order as the other charts: the
	 * default account's currency first, then by name.
	 */
	public List<CompareExpToIncChartObjectCover> getDataCoverForCompareExpIncChart(long dateFrom,
																				   long dateTo,
																				   String whereQuery){

		List<CompareExpToIncChartObjectCover> result = new ArrayList<CompareExpToIncChartObjectCover>();

		List<Integer> accountIds = new ArrayList<>();

		String rawQuery = "select distinct(account_id) from table_transactions" +
				" where (type = 2 or type = 1) and source = 0" +
				(whereQuery == null ? "" : " and " + whereQuery) +
				" and trsc_available = 1";


		Cursor cursor = database.rawQuery(rawQuery, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			accountIds.add(cursor.getInt(0));

			cursor.moveToNext();
		}
		cursor.close();

		String accountIdsStr = "";

		for (Integer accountId : accountIds){

			if (accountIdsStr.length() > 0){
				accountIdsStr += ",";
			}
			accountIdsStr += accountId;
		}

		DataSourceAccountsCover accountSource = new DataSourceAccountsCover(this);

		List<SQLiteObject> accounts = accountSource.getAllAccounts("active = 1 and is_default = 1",
				false);


		Account defaultAccount = accounts.size() > 0 ? (Account)accounts.get(0) : null;


		List<SQLiteObject> currencies = getAllRecords("table_currency",
				"_id in ( select distinct(currency_id) from table_account" +
						" where _id in(" + accountIdsStr + "))" +
						" order by name");


		if (defaultAccount != null){
			int index = -1;
			for (SQLiteObject item: currencies){

				if (defaultAccount.getCurrencyId() == ((Currency)item).getId()){

					index = currencies.indexOf(item);
					break;
				}
			}

			if (index != -1){

				SQLiteObject object = currencies.get(index);
				currencies.remove(index);
				currencies.add(0, object);

			}
		}


		for (SQLiteObject object: currencies){

			CompareExpToIncChartObjectCover objectCover = getDataForCompareExpIncChart(dateFrom,
																					   dateTo,
                                                                                       (Currency) object,
                                                                                       whereQuery);

			result.add(objectCover);

		}

		return result;
	}


	/**
	 * Reads the sync status of the row with this server id, or -1 when there is none. The table
	 * name is concatenated, so it must be one of the known table names.
	 */
	public long getItemStatusByServerId(String tableName, long serverId){
		
		long status = -1;
		
		String[] args = new String[]{String.valueOf(serverId)};

		Cursor cursor = database.rawQuery("select sync_status from " + 
				tableName +
				" where sync_server_id = ? " , args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			status = cursor.getInt(0);
		}
		cursor.close();
		
		return status;
	}
	
	/**
	 * The row's sync version for this server id, or -1 when no row has it.
	 */
	public long getItemVersionByServerId(String tableName, long serverId){
		
		long version = -1;
		
		String[] args = new String[]{String.valueOf(serverId)};

		Cursor cursor = database.rawQuery("select sync_version_row from " + 
				tableName +
				" where sync_server_id = ? " , args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			version = cursor.getLong(0);
		}
		cursor.close();
		
		return version;
	}
	
	/**
	 * Maps a server id to the local row id and throws when no row has it. A local id of -1 counts
	 * as not found.
	 */
	public long getObjectIdByServerId(String tableName, long serverId) 
																		 throws NotFindObjectIdByServerIdException{
		
		long objectId = -1;
		
		String[] args = new String[]{String.valueOf(serverId)};

		Cursor cursor = database.rawQuery("select " +
				getColumnIdName(tableName) +
				" from " + 
				tableName +
				" where sync_server_id =  ?", args);
				
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			objectId = cursor.getLong(0);
		}
		cursor.close();
		
		if (objectId == -1){
			
			throw new NotFindObjectIdByServerIdException(tableName, serverId);
		}
		
		return objectId;
	}
	
	/**
	 * Local id 0 means no linked record and yields -1 without a query. A positive id whose row is
	 * missing or has server id 0 throws. Negative ids return 0.
	 */
	public long getServerIdByObjectId(String tableName, long objectId) 
																		 throws NotFoundServerIdByObjectIdException{
		
		if (objectId == 0){
			
			return -1;
		}
		
		long serverId = 0;
		
		String[] args = new String[]{String.valueOf(objectId)};

		Cursor cursor = database.rawQuery("select sync_server_id from " + 
				tableName +
				" where " + getColumnIdName(tableName) + 
				" = ? ", args);
				
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			serverId = cursor.getLong(0);
		}
		cursor.close();

		if (serverId == 0 && objectId > 0){
			
			throw new NotFoundServerIdByObjectIdException(tableName, objectId);
		}
				
		return serverId;
	}
	
	/**
	 * Finds the soonest row of a planning operation with exactly this date_modified, or -1.
	 */
	public long getSoonestOperationId(long planningId, long dateModified){
		
		long result = -1;
		
		String[] args = new String[]{String.valueOf(planningId), String.valueOf(dateModified)};

		Cursor cursor = database.rawQuery("select _id from table_soonest" +
				" where planning_id = ?  and date_modified = ? " , args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			result = cursor.getLong(0);
		}
		cursor.close();
		
		return result;
	}
	
	/**
	 * -1 when this debt and transaction are not linked yet.
	 */
	public long getRelationArrearTransactionId(long arrearId, long transactionId){

		long result = -1;
		
		String[] args = new String[]{String.valueOf(arrearId), String.valueOf(transactionId)};

		Cursor cursor = database.rawQuery("select _id from table_a_t_relation" +
				" where arrears_id = ?  and transactions_id = ? " , args);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			result = cursor.getLong(0);
		}
		cursor.close();
		
		return result;
	}
	
	
	/**
	 * Physically deletes every link row of the debt.
	 */
	private void removeAllRelationsArrearWithTransaction(long idArrear){
		
		String table = "table_a_t_relation";
		String whereClause = "arrears_id = ? ";
		String[] whereArgs = new String[]{String.valueOf(idArrear)};
		
		database.delete(table, whereClause, whereArgs);
	}
	
	
	/**
	 * Replaces the debt's links with the given transactions. All old links are deleted first, so
	 * if a server id cannot be resolved the exception leaves them deleted, unless the caller runs
	 * this inside beginTransaction and endTransaction. The existence check keeps a server id
	 * repeated in the array from adding a second link.
	 */
	public void addRelationsArrearAndTransaction(long idArrear, Long[] transactionServerIds) 
																						throws NotFindObjectIdByServerIdException{
		
		removeAllRelationsArrearWithTransaction(idArrear);
		
		for (Long transactionServerId : transactionServerIds){
			
			long transactionId = getObjectIdByServerId("table_transactions", transactionServerId);
			
			if (getRelationArrearTransactionId(idArrear, transactionId) == -1){
			
				addRelationArrearAndTransaction(idArrear, transactionId);
			}
		}
	}
	
	
	/**
	 * whereClause is raw SQL and is required; the query always contains " where ".
	 */
	public int getCountRow(String tableName, String whereClause){
		
		int result = 0;
									
		Cursor cursor = database.rawQuery("select count(" +
				getColumnIdName(tableName) +
				") from " + 
				tableName +
				" where " + whereClause , null);
				
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			result = cursor.getInt(0);
		}
		cursor.close();
				
		return result;
	}
	
	
	/**
	 * Returns the server ids, not the local ids, of the transactions linked to the debt, for
	 * sending to the sync server.
	 */
	public Long[] getTransactionIdsRelationArrear(long idArrear){
		
		List<Long> servierIds = new ArrayList<>();
		
		Cursor cursor = database.rawQuery("select sync_server_id from table_transactions" +
												" where _id in(select transactions_id from table_a_t_relation" +
												" where arrears_id = " + idArrear + ")", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast() ){
			
			servierIds.add(cursor.getLong(0));

			cursor.moveToNext();
		}
		cursor.close();
		
		return servierIds.toArray(new Long[servierIds.size()]);
	}
	
	
	/**
	 * Callers pair this with endTransaction in a finally block and call setTransactionSuccessful
	 * only after their work succeeds, as updateSyncStatus does. Otherwise endTransaction rolls the
	 * work back.
	 */
	public void beginTransaction(){
		database.beginTransaction();
	}
	
	public void setTransactionSuccessful(){
		database.setTransactionSuccessful();
	}
	
	public void endTransaction(){
		database.endTransaction();
	}
	

	/**
	 * Caches and accounts are cleared first, through the mapper cache and the accounts cover, then
	 * the rows of the other data tables are deleted and preferences reset. table_account and
	 * table_currency_rate are not among the tables deleted here.
	 */
	public void clearAppData() {

		MappersCache.INSTANCE.clearCache();
		DataSourceAccountsCover dsAccounts = new DataSourceAccountsCover(this);
		dsAccounts.clearAccounts(MyApplication.getInstance());
		
		database.delete("table_arrears", null, null);
		database.delete("table_a_t_relation", null, null);
		database.delete("table_category", null, null);
		database.delete("table_currency", null, null);
		database.delete("table_limits", null, null);
		database.delete("table_limit_filter", null, null);
		database.delete("table_planning", null, null);
		database.delete("table_patterns", null, null);
		database.delete("table_soonest", null, null);
		database.delete("table_transactions", null, null);
		database.delete("table_transfer", null, null);
		database.delete("table_photos", null, null);
		
		Prefs.clearPrefs();
	}
	
	/**
	 * Closes the shared handle and deletes the database file together with its journal files. The
	 * next getInstance sees a closed handle and builds a new instance.
	 */
	public void removeDatabase(){

		String databasePath = database.getPath();
		database.close();
		SQLiteDatabase.deleteDatabase(new File(databasePath));
	}

	
	/**
	 * Appends new accounts after the highest existing order_id; an empty table gives 1.
	 */
	public int getNextAccountOrderId(){
		
		int result = 1;
		

		Cursor cursor = database.rawQuery("select max(order_id) from table_account", null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			result += cursor.getInt(0);
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Counts every transaction row, including unavailable ones.
	 */
	public int getCountTransaction(){
		
		int result = 0;
		
		Cursor cursor = database.rawQuery("select count(_id) from table_transactions", null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {

			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}



	/**
	 * An object with a nonzero id is updated and keeps its id. Otherwise it is inserted with the
	 * given sync columns and the new row id is returned, or -1 when the insert fails or the type
	 * has no branch. isSyncControl is true, so an account always writes is_default.
	 */
	public long createOrUpdateRecord(SQLiteObject object,
			long versionId,
			int syncStatus,
			long serverId,
			boolean applyChangeAccountBalance){

		if (object.getObjectId() != 0){
			
			updateRecord(object, versionId, syncStatus, serverId, applyChangeAccountBalance, true);
			
			return object.getObjectId();
		}
		
		if (object instanceof Account){
			Account account = (Account)object;

			// New accounts go to the end of the list.
			account.setOrderId(getNextAccountOrderId());
		}
		
		ContentValues values = getContentValues(object, false, applyChangeAccountBalance, true);

		values.put("sync_version_row", versionId);
		values.put("sync_status", syncStatus);
		values.put("sync_server_id", serverId);
		
		long result = -1;
		
		if (object instanceof Account) {
			
			Account account = (Account)object;
			
			// The other defaults are cleared before the insert so the new account's is_default 1
			// stays the only one.
			modifiedDefaultPurse(account);
			

			result = database.insert("table_account", null,
					values);
		} else if (object instanceof Category) {

			// Marks any previously built tree as stale.
			isUpToDateCategoriesTree = false;

			result = database.insert("table_category", null,
					values);
		} else if (object instanceof Currency) {

			result = database.insert("table_currency", null,
					values);
		} else if (object instanceof CurrencyRate) {

			result = database.insert("table_currency_rate", null,
					values);
		} else if (object instanceof Transaction) {

			result = database.insert("table_transactions", null,
					values);
		} else if (object instanceof Transfer) {

			result = database.insert("table_transfer", null,
					values);
		} else if (object instanceof Limit) {

			result = database.insert("table_limits", null,
					values);
	
			// The limit takes the new row id before its parameters are regenerated and saved under
			// that id.
			Limit limit = (Limit)object;
			limit.setId((int)result);
			limit.updateParametersByData();

			saveLimitParameters(limit.getLimitParameters(), result);

		} else if (object instanceof Arrear) {

			result = database.insert("table_arrears", null,
					values);
			
		} else if (object instanceof PlanningOperation) {

			result = database.insert("table_planning", null,
					values);
			
		} else if (object instanceof SoonestOperation) {

			result = database.insert("table_soonest", null,
					values);
			
		} else if (object instanceof PatternOperation) {

			result = database.insert("table_patterns", null,
					values);
		}

		return result;
	}

	
	public void addRelationArrearAndTransaction(long arrearId, long transactionId){
		
		ContentValues values = new ContentValues();
		values.put("arrears_id", arrearId);
		values.put("transactions_id", transactionId);
		
		database.insert("table_a_t_relation",
				null,
				values);	
	}
	
	/**
	 * Static insert into a given database. It writes no sync columns and needs no instance, so it
	 * can be used while the helper is still building the schema. Transactions are forced
	 * available, and Arrear and types without a branch return -1.
	 */
	public static long createRecord(SQLiteDatabase database, 
										SQLiteObject object){
		
		ContentValues values = getContentValues(object, false, false, true);
		
		long result = -1;
		
		if (object instanceof Account) {

			result = database.insert("table_account", null,
					values);
		} else if (object instanceof Category) {

			result = database.insert("table_category", null,
					values);
		} else if (object instanceof Currency) {

			result = database.insert("table_currency", null,
					values);
		} else if (object instanceof CurrencyRate) {

			result = database.insert("table_currency_rate", null,
					values);
		} else if (object instanceof Transaction) {
			
			values.put("trsc_available", 1);
			result = database.insert("table_transactions", null,
					values);
		} else if (object instanceof Transfer) {

			result = database.insert("table_transfer", null,
					values);
		} else if (object instanceof Limit) {

			result = database.insert("table_limits", null,
					values);

		} else if (object instanceof PlanningOperation) {

			result = database.insert("table_planning", null,
					values);
			
		} else if (object instanceof SoonestOperation) {

			result = database.insert("table_soonest", null,
					values);
			
		} else if (object instanceof PatternOperation) {

			result = database.insert("table_patterns", null,
					values);

		}
		
		return result;
	}
	
	
	
	/**
	 * Import keeps the exported ids (isExport true) and starts each row as unsynced with version
	 * 1. A failed insert, or a type with no branch here, throws ImportException so the caller can
	 * stop the import.
	 */
	public void createRecorForImport(SQLiteObject object) throws ImportException{
		
		ContentValues values = getContentValues(object, true, false, true);
		// limit parameters and arrear relations have no sync columns
		if (!(object instanceof LimitParameter) &&
			!(object instanceof ArrearTransactionRelation)){
			values.put("sync_version_row", 1);
			values.put("sync_status", 0);
			values.put("sync_server_id", 0);
		}
		
		long result = -1;
		
		if (object instanceof Account) {

			result = database.insert("table_account", null,
					values);
		} else if (object instanceof Category) {

			result = database.insert("table_category", null,
					values);
		} else if (object instanceof Currency) {

			result = database.insert("table_currency", null,
					values);
		} else if (object instanceof CurrencyRate) {

			result = database.insert("table_currency_rate", null,
					values);
		} else if (object instanceof Transaction) {

			result = database.insert("table_transactions", null,
					values);
		} else if (object instanceof Transfer) {

			result = database.insert("table_transfer", null,
					values);
		} else if (object instanceof Limit) {

			result = database.insert("table_limits", null,
					values);

	
		} else if (object instanceof Arrear) {

			result = database.insert("table_arrears", null,
					values);
		} else if (object instanceof PlanningOperation) {

			result = database.insert("table_planning", null,
					values);
			
		} else if (object instanceof SoonestOperation) {

			result = database.insert("table_soonest", null,
					values);
			
		} else if (object instanceof LimitParameter) {

			result = database.insert("table_limit_filter", null,
					values);
			
		}  else if (object instanceof ArrearTransactionRelation) {

			result = database.insert("table_a_t_relation", null,
					values);
			
		} else if (object instanceof PatternOperation) {

			result = database.insert("table_patterns", null,
					values);
		}
		
		if (result == -1){
			
			throw new ImportException();
		}
	}
	
	
	/**
	 * Replaces all filter rows of a limit, so saving twice does not duplicate them. The deletion
	 * uses the limitId argument while each row takes limit_id from its parameter object, so the
	 * two must agree.
	 */
	private void saveLimitParameters(ArrayList<LimitParameter> limitParameters, long limitId){

		removeLimitParameters(limitId);
		
		for (LimitParameter limitParameter: limitParameters){
			
			ContentValues values = new ContentValues();
			values.put("limit_id", limitParameter.limitId);
			values.put("filter_type", limitParameter.type);
			values.put("filter_value", limitParameter.value);
			
			database.insert(	"table_limit_filter", 
								null,
								values);
		}
		
	}

	
	/**
	 * Inserts every entry with one statement. The first SELECT names the columns with aliases and
	 * later terms are positional, so every term must list the seven values in the same order.
	 * UNION drops identical rows, so two equal entries insert once. The list must not be empty, or
	 * the statement ends with "( ... ) ;" and fails.
	 */
	public void createSoonestOperations(List<SQLiteObject> soonests){
		
		StringBuilder sql = new StringBuilder();
		
		// all rows are inserted with a single "insert ... select ... union select ..." statement
		boolean first = true;
		for (SQLiteObject object : soonests){
			
			if (first){
				
				SoonestOperation soonestOperation = (SoonestOperation) object;
				
				sql.append(" SELECT " + soonestOperation.getPlanningId() + " AS planning_id" + 
						" , " + 					soonestOperation.getDate() + " AS date" + 
						" , " + 					soonestOperation.getDateModified() + " AS date_modified" + 
						" , " + 					soonestOperation.getStatus() + " AS status" + 
						" , 1 AS sync_version_row" + 
						" , 0 AS sync_status" + 
						" , 0 AS sync_server_id");
				
				first = false;
			}else{
				
				sql.append(" UNION SELECT ");
				
				SoonestOperation soonestOperation = (SoonestOperation) object;
				
				sql.append(soonestOperation.getPlanningId())
					.append(",")
					.append(soonestOperation.getDate())
					.append(",")
					.append(soonestOperation.getDateModified())
					.append(",")
					.append(soonestOperation.getStatus())
					.append(",")
					.append("1")
					.append(",")
					.append("0")
					.append(",")
					.append("0 ");
			}
		}
		
		sql.append(";");

		final String query = "insert into table_soonest" +
				" ( planning_id, date, date_modified, status, sync_version_row, sync_status, sync_server_id" + 
				" ) "+ sql;

		database.execSQL(query);

	}

	
	/**
	 * Clears is_default on every account, including the one being saved, so it must run before
	 * that account's own row is written.
	 */
	private void modifiedDefaultPurse(Account account) {
		
		ContentValues values = new ContentValues();
		values.put("is_default", 0);
		
		// only one account may be the default one
		if (1 == account.getIsDefault()){
			
			
			database.update("table_account", 
							values, 
							"is_default = 1", 
							null);
		}

	
	}
	
	/**
	 * With applyBalance the given version, status and server id are written and the balance column
	 * is removed, so the stored start balance is kept; is_default is also left out. Otherwise,
	 * when isModified, the row gets sync_status 4. Cached mappers for accounts, categories and
	 * currencies are dropped before the write.
	 */
	public void updateRecord(SQLiteObject object,
							 long versionId,
							 int syncStatus,
							 long serverId,
							 boolean applyBalance,
							 boolean isModified){


		ContentValues values = getContentValues(object, false, applyBalance, false);

		
		if (applyBalance){
			
			values.put("sync_version_row", versionId);
			values.put("sync_status", syncStatus);
			values.put("sync_server_id", serverId);
			if (object instanceof Account){
				values.remove("balance");
			}
			
		}else if (isModified){
			
			values.put("sync_status", 4);
		}

		if (object instanceof Account) {

			Account account = (Account) object;
			MappersCache.INSTANCE.removeFromCache(object.getObjectId(), MappersCache.ObjectType.Account);
			
			// is_default is present only when applyBalance is false, and only then are the other
			// defaults cleared.
			if (values.containsKey("is_default")) {
				modifiedDefaultPurse(account);
			}
			
			database.update("table_account", values,
					"_id = " + object.getObjectId(), null);
		} else if (object instanceof Category) {

			MappersCache.INSTANCE.removeFromCache(object.getObjectId(), MappersCache.ObjectType.Category);
			isUpToDateCategoriesTree = false;
			
			database.update("table_category", values,
					"_id = " + object.getObjectId(), null);

		} else if (object instanceof Currency) {

			MappersCache.INSTANCE.removeFromCache(object.getObjectId(), MappersCache.ObjectType.AccountByCurrency);
			database.update("table_currency", values,
					"_id = " + object.getObjectId(), null);
			
		} else if (object instanceof CurrencyRate) {

			database.update("table_currency_rate", values,
					"_id = " + object.getObjectId(), null);
		} else if (object instanceof Transaction) {

			database.update("table_transactions", values,
					"_id = " + object.getObjectId(), null);
			
			Transaction transaction = (Transaction) object;

			if (transaction.getSource() == 3
				|| transaction.getSource() == 4) {

				transaction.getRelationArrearId();
			}
			
		} else if (object instanceof Transfer) {

			database.update("table_transfer", values,
					"_id = " + object.getObjectId(), null);
		} else if (object instanceof Limit) {

			// A limit's filters are regenerated from its data and replace the old rows after the
			// limit row is updated.
			database.update("table_limits", values,
					"_id = " + object.getObjectId(), null);

			Limit limit = (Limit) object;

			limit.updateParametersByData();

			saveLimitParameters(limit.getLimitParameters(), object.getObjectId());
		} else if (object instanceof Arrear) {

			database.update("table_arrears", values,
					"_id = " + object.getObjectId(), null);
			
		} else if (object instanceof PlanningOperation) {

			database.update("table_planning", values,
					"_id = " + object.getObjectId(), null);
			
		} else if (object instanceof SoonestOperation) {

			database.update("table_soonest", values,
					"_id = " + object.getObjectId(), null);
			
		} else if (object instanceof PatternOperation) {

			database.update("table_patterns", values,
					"_id = " + object.getObjectId(), null);
		}
	}

	
	/**
	 * Soft-deletes a planning operation, debt or limit and marks it with sync_status 4. Any other
	 * table name changes nothing.
	 */
	public void disableRecord(String table, long id){
		
		Object[] whereArgs = new Object[]{id};

		if ("table_planning".equals(table)){
			
			database.execSQL("update table_planning set plan_available = 0, sync_status = 4 where _id = ? ", whereArgs);
			return;
		}
		
		if ("table_arrears".equals(table)){
			
			database.execSQL("update table_arrears set ar_available = 0, sync_status = 4 where _id = ? ", whereArgs);
			return;
		}

		if ("table_limits".equals(table)){
			
			database.execSQL("update table_limits set lim_available = 0, sync_status = 4 where _id = ? ", whereArgs);
		}
	
	}
	
	
	/**
	 * Status 2 is the value removal gives a soonest entry, and sync status 4 queues the change for
	 * sync.
	 */
	public void clearSoonestsByPlanningId(long planningId){
		
		String sql = "update table_soonest set status = 2, sync_status = 4 where planning_id = ? ";
		Object[] whereArgs = new Object[]{planningId};
		
		database.execSQL(sql, whereArgs);
		
	}
	

	
	/**
	 * All rows get the same status inside one transaction. If an update throws, endTransaction
	 * runs without setTransactionSuccessful and none of them is kept. The values and argument
	 * array are reused for each row.
	 */
	public void updateSyncStatus(String table,
			 List<SQLiteObject> objects,
			 int statusSync){
		 
		String whereClause;
		String[] whereArgs = new String[1];
		ContentValues values = new ContentValues();
		
		try{
			
			beginTransaction();
			
			for (SQLiteObject object : objects){

				values.clear();
				
				whereArgs[0] = String.valueOf(object.getObjectId());

				
				values.put("sync_status", statusSync);
				whereClause = 	getColumnIdName(table) + 
								" =  ?";
				
				database.update(table, values,
						whereClause, whereArgs);
			}
			
			setTransactionSuccessful();
			
		}finally{
			
			endTransaction();
		}
	}

	/**
	 * The server id is written whatever the row's status. The status changes only while the row is
	 * still at 5, so a row whose status has moved on keeps it.
	 */
	public void updateServerIdAndStatusAfterSyncRs(String table,
			long objectId,
			long serverId,
			int syncStatus){
		
		Object[] whereArgs1 = new Object[]{serverId, objectId};
		
		database.execSQL("update " + table + " set sync_server_id = ? " +
												" where " +
												getColumnIdName(table) +
												" = ? ", whereArgs1);
		
		Object[] whereArgs2 = new Object[]{syncStatus, objectId};
		
		database.execSQL("update " + table + " set sync_status = ? " +
												" where " +
												getColumnIdName(table) +
												" = ? " +
												" and sync_status = 5", whereArgs2);
	}
	
	
	
	/**
	 * Same two steps as above, but the row is found by its server id and the version is set
	 * instead of the server id.
	 */
	public void updateVersionIdAndStatusAfterSyncRs(String table,
			Long version,
			Long serverId,
			int syncStatus){
		
		Object[] whereArgs1 = new Object[]{version, serverId};
		
		database.execSQL("update " + table + " set sync_version_row = ? " +
												" where sync_server_id = ? ", whereArgs1);
		
		Object[] whereArgs2 = new Object[]{syncStatus, serverId};
		
		database.execSQL("update " + table + " set sync_status = ? " +
												" where sync_server_id = ? " +
												" and sync_status = 5", whereArgs2);
	}

	
	
	/**
	 * Resets sync columns on the ten synced tables so every row looks new and unsent.
	 */
	public void clearSyncStatusAndServerIdAndVersion(){
		
		database.execSQL("update table_account set sync_server_id = 0, sync_status = 0, sync_version_row = 1"); 

		database.execSQL("update table_arrears set sync_server_id = 0, sync_status = 0, sync_version_row = 1"); 

		database.execSQL("update table_category set sync_server_id = 0, sync_status = 0, sync_version_row = 1"); 

		database.execSQL("update table_currency set sync_server_id = 0, sync_status = 0, sync_version_row = 1"); 

		database.execSQL("update table_limits set sync_server_id = 0, sync_status = 0, sync_version_row = 1"); 

		database.execSQL("update table_planning set sync_server_id = 0, sync_status = 0, sync_version_row = 1"); 

		database.execSQL("update table_soonest set sync_server_id = 0, sync_status = 0, sync_version_row = 1"); 

		database.execSQL("update table_transactions set sync_server_id = 0, sync_status = 0, sync_version_row = 1"); 

		database.execSQL("update table_transfer set sync_server_id = 0, sync_status = 0, sync_version_row = 1");

		database.execSQL("update table_patterns set sync_server_id = 0, sync_status = 0, sync_version_row = 1"); 

	}
	
	
	/**
	 * Soft-deletes the node and then each descendant depth-first. Every node goes through
	 * updateRecord, so each gets sync_status 4.
	 */
	public void removeCategoryWithChilds(CategoryTree categoryTree){
		
		categoryTree.getCategory().setAvailable(0);
		updateRecord(categoryTree.getCategory());
		
		if (categoryTree.isHasChilds()){
			
			for (CategoryTree categoryTreeChild : categoryTree.getChildsCategories()){
				
				removeCategoryWithChilds(categoryTreeChild);	
			}
			
		}
	}
	
	/**
	 * Soft-deletes according to the object's type. A transfer first removes both of its
	 * transactions, a limit also physically deletes its filter rows, and a planning operation also
	 * retires its soonest entries. Types without a branch are left alone.
	 */
	public void removeRecord(SQLiteObject object){
		
		if (object instanceof Account) 
		{

			Account deleteAccount = (Account) object;
			
			deleteAccount.setActive(0);
			
			updateRecord(object);
			DBHelper.onItemRemoved(DBHelper.RemovedItem.Account, deleteAccount.getId());
			
		}else if (object instanceof Category)
		{
			
			isUpToDateCategoriesTree = false;
			
			Category deleteCategory = (Category) object;
			// The subtree is read fresh from the database, so descendants are removed even if the
			// passed object has no children loaded.
			CategoryTree deleteCategoryTree = getEditingCategoryTree(deleteCategory);
			
			removeCategoryWithChilds(deleteCategoryTree);
			DBHelper.onItemRemoved(DBHelper.RemovedItem.Category, deleteCategory.getId());
			
		}else if (object instanceof Currency)
		{

			Currency deleteCurrency = (Currency) object;
			deleteCurrency.setAvailable(0);
			updateRecord(object);
			DBHelper.onItemRemoved(DBHelper.RemovedItem.Currency, deleteCurrency.getId());
					
		}else if (object instanceof Transaction)
		{

			Transaction deleteTransaction = (Transaction) object;
			
			deleteTransaction.setAvailable(0);
			
			updateRecord(deleteTransaction);
			
		}else if (object instanceof Transfer)
		{

			Transfer deleteTransfer = (Transfer) object;
			
			// Both legs are read without an availability check and are expected to exist.
			Transaction transactionFrom = (Transaction) getRecordById("table_transactions", 
																		   deleteTransfer.getTransactionIdFrom());
			Transaction transactionTo = (Transaction) getRecordById("table_transactions", 
																		   deleteTransfer.getTransactionIdTo());
			
			removeRecord(transactionFrom);
			removeRecord(transactionTo);
			
			deleteTransfer.setAvailable(0);
			
			updateRecord(deleteTransfer);
			
			
		}else if (object instanceof Limit)
		{

			disableRecord("table_limits", object.getObjectId());
			
			removeLimitParameters(object.getObjectId());
			
		}else if (object instanceof Arrear)
		{

			Arrear deleteArrear = (Arrear) object;

			disableRecord("table_arrears", object.getObjectId());

			DBHelper.onItemRemoved(DBHelper.RemovedItem.Debt, deleteArrear.getId());
			
		}else if (object instanceof PlanningOperation)
		{

			disableRecord("table_planning", object.getObjectId());

			clearSoonestsByPlanningId(object.getObjectId());
			
		}else if (object instanceof SoonestOperation)
		{

			SoonestOperation soonestOperation = (SoonestOperation) object;
			soonestOperation.setStatus(2);
			
			updateRecord(soonestOperation);

		} else if (object instanceof PatternOperation){
			PatternOperation pattern = (PatternOperation) object;

			pattern.setAvailable(0);
			updateRecord(object);
		}
	}

	/**
	 * Soft-deletes whole groups of data chosen by the flags. When debts or transactions go but
	 * accounts stay, each account's balance is snapshotted first, and afterwards a source 5
	 * correction brings it back. Example: 500 before and 380 after give a difference of 120,
	 * written as income of 120.
	 */
	public void removeRecords(DataToClean dataToClean) {

		// account balances change only when transactions or debts are removed but accounts are kept
		boolean oneElement = !dataToClean.wallets;
		oneElement = oneElement && (dataToClean.transactions || dataToClean.debts);

		List<SQLiteObject> accounts = null;

		if (oneElement){
			DataSourceAccountsCover dsAccouts = new DataSourceAccountsCover(this);
			 accounts = dsAccouts.getAllAccounts("active = 1", true);
			uploadingCurrencyForAccounts(accounts, MyApplication.getInstance());
		}


		if (dataToClean.wallets) {
			database.execSQL("update table_account set active = 0");

			// Source 5 transactions are the balance corrections written below, so they go together
			// with the accounts.
			database.execSQL("update table_transactions set trsc_available = 0 where source = 5");
		}
			
		if (dataToClean.currencies){
			
			database.execSQL("update table_currency set available = 0");
		}
			
		if (dataToClean.categories){
			
			database.execSQL("update table_category set available = 0");
		}
			
		if (dataToClean.templates){
			
			database.execSQL("update table_patterns set pattern_available = 0");
		}

		if (dataToClean.limits){
			
			database.execSQL("update table_limits set lim_available = 0");
			
			database.delete("table_limit_filter", null, null);
		}
			
		if (dataToClean.debts){
			
			database.execSQL("update table_arrears set ar_available = 0");
			
			database.delete("table_a_t_relation", null, null);

			// Sources 2, 3 and 4 are the debt-related transactions.
			database.execSQL("update table_transactions set trsc_available = 0 where source in (2,4,3)");
		}
			
		if (dataToClean.transactions){

			// Both date bounds are inclusive and inlined as numbers. Only sources 0 and 1 are
			// removed, so regular transactions and transfer legs go.
			database.execSQL("update table_transactions set trsc_available = 0" +
					" where source in (0,1) " +
					" and date >= " + dataToClean.dateFrom +
							" and date <= " + dataToClean.dateTo);

			// A transfer goes when its outgoing leg falls in the range. Its incoming leg is
			// removed by the statement above only if it also falls in the range.
			database.execSQL("update table_transfer set trsf_available = 0" +
					" where transaction_id_from in (select _id from table_transactions" +
					" where source = 1 and date >= " + dataToClean.dateFrom +
					" and date <= " + dataToClean.dateTo +
					")");

		}
			
		if (dataToClean.plannings){
			
			database.execSQL("update table_planning set plan_available = 0");

			database.execSQL("update table_soonest set status = 2");
		}

		if (oneElement){
			DataSourceAccountsCover dsAccouts = new DataSourceAccountsCover(this);
			List<SQLiteObject> accountsNew = dsAccouts.getAllAccounts("active = 1", true);

			// The snapshot is keyed by account id so each current account can find its old
			// balance; accounts absent from it are skipped.
			HashMap<Integer, Account> availableAccounts = new HashMap<>();
			for (SQLiteObject object: accounts){
				Account account = (Account) object;
				availableAccounts.put(account.getId(), account);
			}
			uploadingCurrencyForAccounts(accounts, MyApplication.getInstance());

			// restore each account balance with a correcting transaction
			for (SQLiteObject object: accountsNew){
				Account account = (Account) object;

				Account accountOld = availableAccounts.get(account.getId());
				if (accountOld == null){
					continue;
				}

				Transaction transaction = new Transaction();
				transaction.setName(account.getName());
				// Old total minus new total. A positive difference means money was removed, so an
				// income of that amount (type 1) is added back; a negative one gives an expense
				// (type 2) of the absolute amount.
				double balance = accountOld.getStartBalance() + accountOld.getValueChanged() - (account.getStartBalance() + account.getValueChanged());
				transaction.setSum(Math.abs(balance));
				transaction.setAccountId(account.getId());
				transaction.setDescription("");
				transaction.setDate(Utils.getTodayInMillis());
				transaction.setSource(5);
				transaction.setType(balance > 0 ? 1 : 2);

				DataHelper.createOrUpdateAccount(MyApplication.getInstance(), account, transaction);
			}
		}
	}

	public void removeEditedTransfers(){

		List<Integer> ids = new ArrayList<>();

		// transfer transactions that no transfer refers to any more
		StringBuilder query = new StringBuilder()
				.append("select _id from table_transactions trans")
				.append(" where source = 1")
				.append(" and (select count(_id) from table_transfer")
				.append(" where transaction_id_from = trans._id")
				.append(" or transaction_id_to = trans._id) = 0 ")
				.append(" and trsc_available = 1");
		// Each row comes from a correlated subquery that counts the transfers referring to the
		// transaction.
		Cursor cursor = database.rawQuery(query.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			ids.add(cursor.getInt(0));
			cursor.moveToNext();
		}
		cursor.close();
		Transaction transaction;

		// Each one goes through removeRecord, so it is flagged unavailable and marked with
		// sync_status 4 rather than deleted.
		for (Integer item: ids){

			transaction = (Transaction)getRecordById("table_transactions", item);
			removeRecord(transaction);
		}



	}

	/**
	 * subtracts each account's edit value from its stored balance, e.g. 500 with 120 gives 380.
	 * Running it twice subtracts twice. It runs while the helper creates or upgrades the database,
	 * so it reads through the given database and must not call getInstance
	 */
	public static void updateAllAccountsSumToStartBalance(SQLiteDatabase database, Context context){

		// Balances are read into memory first so the cursor is closed before the updates run.
		HashMap<Long, Double> allBalanceAccounts = new HashMap<Long, Double>();

		Cursor cursor = database.rawQuery("select _id, balance from table_account", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			allBalanceAccounts.put(cursor.getLong(0), cursor.getDouble(1));

			cursor.moveToNext();
		}
		cursor.close();

		double newBalance = 0;
		for (Long currentAccountId : allBalanceAccounts.keySet()) {

			// The new balance is inlined into the SQL as a double's text.
			newBalance = allBalanceAccounts.get(currentAccountId)
					- new DataSourceAccountsCover(instance)
					.getValueEditAccountBalance(currentAccountId, context, database);

			database.execSQL("update table_account"
					+ " set balance = " + newBalance
					+ " where _id = " + currentAccountId
			);
		}
	}

	/**
	 * Resets every debt's stored balance to 0.
	 */
	public static void updateAllArrearsSumToStartBalance(SQLiteDatabase database, Context context){

		database.execSQL("update table_arrears set balance = 0");
	}

	// flushes the WAL into the database file and copies that file into the cache directory
	public static File exportDbToInternalCache() {

		// Uses a separate helper instance, so the shared static handle is not touched.
		MyApplication application = MyApplication.getInstance();
		MyMoneySQLiteHelper helper = new MyMoneySQLiteHelper(application);

		SQLiteDatabase readableDatabase = null;
		String databasePath;
		try {
			readableDatabase = helper.getReadableDatabase();
			try {
				// The checkpoint writes pending WAL pages into the main file so the copy holds
				// them. A failure is ignored and the copy goes ahead with whatever the file
				// contains.
				readableDatabase.execSQL("PRAGMA wal_checkpoint(FULL)");
			} catch (Exception ignored) {
			}
			databasePath = readableDatabase.getPath();
		} finally {
			// The handle is closed even when opening or the checkpoint throws; only the path is
			// kept.
			if (readableDatabase != null && readableDatabase.isOpen()) {
				readableDatabase.close();
			}
		}

		File databaseFile = new File(databasePath);
		// Throws IllegalStateException with a fixed message followed by the path.
		if (!databaseFile.exists()) {
			throw new IllegalStateException("\u0424\u0430\u0439\u043b \u0411\u0414 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d: "
					+ databasePath);
		}

		// The copy always has the same name in the cache directory, so each export overwrites the
		// previous one.
		File copyFile = new File(application.getCacheDir(), "backup_db_copy.sqlite");

		// try-with-resources closes both channels, including after a failed copy.
		try (FileChannel source = new FileInputStream(databaseFile).getChannel();
			 FileChannel destination = new FileOutputStream(copyFile).getChannel()) {

			destination.transferFrom(source, 0, source.size());

		} catch (Exception e) {
			// Any copy error is rethrown as a RuntimeException carrying the original message and
			// cause.
			throw new RuntimeException("\u041e\u0448\u0438\u0431\u043a\u0430 \u043a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f \u0411\u0414: "
					+ e.getMessage(), e);
		}

		return copyFile;
	}

}
