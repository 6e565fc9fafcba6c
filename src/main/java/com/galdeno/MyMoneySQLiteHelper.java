/*
 * Defines the SQLite schema for expenses, incomes, purses and transfers as table and column
 * constants plus create statements, and opens the database through Android's SQLiteOpenHelper. The
 * framework calls onCreate for a new database file and onUpgrade when the stored version is below
 * DATABASE_VERSION. onUpgrade first exports the current rows to JSON through LocalStorage,
 * choosing the reader by the old version. It then drops the expenses table, reruns onCreate and
 * writes the saved JSON back, so the export must come before the drop.
 */
package com.galdeno;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilarix.data.LocalStorage;

import org.json.JSONObject;

public class MyMoneySQLiteHelper extends SQLiteOpenHelper {
	public static final String TABLE_EXPENSES = "my_money";
	public static final String COLUMN_EXPENSES_ID = "_id";
	public static final String COLUMN_EXPENSES_DATE = "date";
	public static final String COLUMN_EXPENSES_DATE_TIME_SHTAMP = "dateTimeShtamp";
	public static final String COLUMN_EXPENSES_TYPE = "type";
	public static final String COLUMN_EXPENSES_SUMMA = "summa";
    public static final String COLUMN_EXPENSES_PURSE_ID = "purseId";
	
	public static final String TABLE_INCOMES = "table_incomes";
	public static final String COLUMN_INCOMES_ID = "_id";
	public static final String COLUMN_INCOMES_DATE_TIME_SHTAMP = "dateTimeShtamp";
	public static final String COLUMN_INCOMES_TYPE = "type";
	public static final String COLUMN_INCOMES_SUMMA = "summa";
    public static final String COLUMN_INCOMES_PURSE_ID = "purseId";
	
	public static final String TABLE_PURSES = "table_purses";
	public static final String COLUMN_PURSES_ID = "_id";
	public static final String COLUMN_PURSES_NAME = "name";
	public static final String COLUMN_PURSES_SUMMA = "summa";
	public static final String COLUMN_PURSES_STATUS = "status";
	
	public static final String TABLE_TRANSFERS = "table_transfers";
	public static final String COLUMN_TRANSFERS_ID = "_id";
	public static final String COLUMN_TRANSFERS_DATE_TIME_SHTAMP = "dateTimeShtamp";
	public static final String COLUMN_TRANSFERS_FROM_PURSE_ID = "fromPurValId";
	public static final String COLUMN_TRANSFERS_TO_PURSE_ID = "toPurValId";
	public static final String COLUMN_TRANSFERS_SUMMA = "summa";
	
	private static final String DATABASE_NAME = "my.db";
	/**
	 * Raising this number makes the framework call onUpgrade on existing databases, passing the
	 * stored version as oldVersion.
	 */
	private static final int DATABASE_VERSION = 3;

	/**
	 * Every create statement uses "if not exists", so calling onCreate again from onUpgrade only
	 * creates tables that are absent and leaves the others as they are.
	 */
	private static final String CREATE_TABLE_EXPENSES = "create table if not exists " + TABLE_EXPENSES + "(" + COLUMN_EXPENSES_ID
			+ " integer primary key autoincrement, " + COLUMN_EXPENSES_TYPE + " text not null, "
			+ COLUMN_EXPENSES_SUMMA + " real not null, " + COLUMN_EXPENSES_DATE_TIME_SHTAMP + " integer not null, " + COLUMN_EXPENSES_PURSE_ID + " integer not null);";
	private static final String CREATE_TABLE_INCOMES = "create table if not exists " + TABLE_INCOMES + "(" + COLUMN_INCOMES_ID
			+ " integer primary key autoincrement, " + COLUMN_INCOMES_DATE_TIME_SHTAMP + " integer not null, " + COLUMN_INCOMES_TYPE + " text not null, "
			+ COLUMN_INCOMES_SUMMA + " real not null, " + COLUMN_INCOMES_PURSE_ID + " integer not null);";
	
	private static final String CREATE_TABLE_PURSES = "create table if not exists " + TABLE_PURSES + "(" + COLUMN_PURSES_ID
			+ " integer primary key autoincrement, " + COLUMN_PURSES_NAME + " text not null, " + COLUMN_PURSES_SUMMA
			+ " real not null, " + COLUMN_PURSES_STATUS + " integer not null);";
	private static final String CREATE_TABLE_TRANSFERS = "create table if not exists " + TABLE_TRANSFERS + "(" + COLUMN_TRANSFERS_ID
			+ " integer primary key autoincrement, " + COLUMN_TRANSFERS_DATE_TIME_SHTAMP + " integer not null, " + COLUMN_TRANSFERS_FROM_PURSE_ID + " integer not null, " + COLUMN_TRANSFERS_TO_PURSE_ID
			+ " integer not null, " + COLUMN_TRANSFERS_SUMMA + " real not null);";


	public MyMoneySQLiteHelper(Context context) {
		// A null cursor factory makes the database use the framework's default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once on first open of a new file; all four tables are created here.
		db.execSQL(CREATE_TABLE_EXPENSES);
		db.execSQL(CREATE_TABLE_INCOMES);
		db.execSQL(CREATE_TABLE_PURSES);
		db.execSQL(CREATE_TABLE_TRANSFERS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		JSONObject savedData = null;
		// A database stored at version 2 is read with the V2 loader; any other old version, such
		// as 1, goes to the general loader.
		if (oldVersion == 2) {
			savedData = LocalStorage.loadDataToJsonV2(db);
		}
		else {
			savedData = LocalStorage.loadDataToJson(db);
		}
		
		// Only the expenses table is dropped; the incomes, purses and transfers tables stay in
		// place and onCreate skips them.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXPENSES);
		onCreate(db);
		// The old version is passed along with the saved JSON, so the restore step receives both.
		LocalStorage.saveDataFromJson(db, savedData, oldVersion);
	}

}
