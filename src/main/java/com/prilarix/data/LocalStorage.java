/*
 * Keeps the user's expense and income category lists, read from an app-private SharedPreferences
 * file that stores each list as a JSON array. It also converts expense records between the SQLite
 * database and a JSON object holding them under the key "dataArray". init must run with a Context
 * before getInstance returns anything but null. After that, each category getter parses its stored
 * JSON on first use and keeps the list in memory. loadDataToJson and loadDataToJsonV2 export
 * records read through DataSource, and saveDataFromJson imports such an object inside one database
 * transaction.
 */
package com.prilarix.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galdeno.DataSource;
import com.galdeno.objects.MoneyExpense;
import com.galdeno.objects.Purse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalStorage {

	/**
	 * Set by init, which replaces it on every call; getInstance returns null until init has run.
	 */
	private static LocalStorage instance;

	public final static String MY_PREFERENCES = "MyMoneyPreferences";
	public final static String PREFERENCES_TYPES_EXPENCE = "preferences.types.spend";
	public final static String PREFERENCES_TYPES_INCOME = "preferences.types.income";
	/**
	 * Pattern of day, abbreviated month name in the default locale, and four-digit year.
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat(
			"dd MMM yyyy");

	/**
	 * Opened from the private file named MY_PREFERENCES; both category lists are read from it.
	 */
	private final SharedPreferences sharedPreferences;

	/**
	 * Null means not loaded yet; the first getTypesExpence call fills it, and later calls reuse
	 * it.
	 */
	private ArrayList<TypeExpense> typesExpence = null;
	private ArrayList<TypeIncome> typesIncome = null;

	// CONSTRUCTOR
	private LocalStorage(Context context) {
		this.sharedPreferences = context.getSharedPreferences(MY_PREFERENCES,
				Context.MODE_PRIVATE);
	}

	public static LocalStorage getInstance() {
		return instance;
	}

	public static void init(Context context) {
		instance = new LocalStorage(context);
	}

	// TYPES EXPENCE
	public ArrayList<TypeExpense> getTypesExpence() {
		// The load happens only once, so every caller gets the same list object and sees changes
		// any other caller makes to it.
		if (typesExpence == null) {
			loadTypesExpenceFromJsonArray();
		}
		return typesExpence;
	}

	/**
	 * Keeps the stored order; e.g. a stored array [{"position":0,"name":"Food"}] yields ["Food"].
	 */
	public ArrayList<String> getListTypesExpence() {
		ArrayList<String> itemsListString = new ArrayList<>();
		for (TypeExpense item : getTypesExpence()) {
			itemsListString.add(item.getName());
		}
		return itemsListString;
	}

	private void loadTypesExpenceFromJsonArray() {
		// The list is assigned before parsing, so a missing key or malformed JSON leaves an empty
		// list rather than null; entries parsed before an error stay in it.
		typesExpence = new ArrayList<>();

		String typesExpenceArrayString = sharedPreferences.getString(
				PREFERENCES_TYPES_EXPENCE, null);
		if (typesExpenceArrayString != null) {
			try {
				JSONArray typesExpenceArray = new JSONArray(
						typesExpenceArrayString);
				JSONObject typesExpenceObject;
				for (int i = 0; i < typesExpenceArray.length(); i++) {
					typesExpenceObject = typesExpenceArray
							.getJSONObject(i);
					typesExpence.add(TypeExpense
							.convertJsonToTypeExpence(typesExpenceObject));
				}
			} catch (JSONException e) {
				// The error is only logged; the getter still returns whatever was added before it.
				Log.e("LOCAL_STORAGE", e.getMessage());
			}
		}
	}

	// TYPES INCOME
	public ArrayList<TypeIncome> getTypesIncome() {
		// Same lazy, load-once rule as the expense list, using its own cache field.
		if (typesIncome == null) {
			loadTypesIncomeFromJsonArray();
		}
		return typesIncome;
	}

	public ArrayList<String> getListTypesIncome() {
		ArrayList<String> itemsListString = new ArrayList<>();
		for (TypeIncome item : getTypesIncome()) {
			itemsListString.add(item.getName());
		}
		return itemsListString;
	}

	// INCOME
	private void loadTypesIncomeFromJsonArray() {
		// Mirrors the expense loader but reads the key PREFERENCES_TYPES_INCOME and builds
		// TypeIncome items.
		typesIncome = new ArrayList<>();

		String typesExpenceArrayString = sharedPreferences.getString(
				PREFERENCES_TYPES_INCOME, null);
		if (typesExpenceArrayString != null) {
			try {
				JSONArray typesExpenceArray = new JSONArray(
						typesExpenceArrayString);
				JSONObject typesExpenceObject;
				for (int i = 0; i < typesExpenceArray.length(); i++) {
					typesExpenceObject = typesExpenceArray
							.getJSONObject(i);
					typesIncome.add(TypeIncome
							.convertJsonToTypeIncome(typesExpenceObject));
				}
			} catch (JSONException e) {
				Log.e("LOCAL_STORAGE", e.getMessage());
			}
		}
	}

	/**
	 * Builds {"dataArray":[{timeShtamp, summa, type}, ...]} from DataSource.getAllRecordsV2
	 * without any purse id; on a JSON error the log entry is written and the object is returned
	 * without "dataArray".
	 */
	public static JSONObject loadDataToJsonV2(SQLiteDatabase db) {
		JSONObject jsonResult = new JSONObject();
		List<MoneyExpense> mains = DataSource.getAllRecordsV2(db);
		JSONObject jsonMain;
		try {
			JSONArray array = new JSONArray();
			for (MoneyExpense main : mains) {
				jsonMain = new JSONObject();

				jsonMain.put("timeShtamp", main.getTimeShtamp());
				jsonMain.put("summa", main.getSumma());
				jsonMain.put("type", main.getType());
				array.put(jsonMain);
			}
			jsonResult.put("dataArray", array);
		} catch (JSONException e) {
			Log.e("saveDataToFileV1", e.getMessage());
		}
		return jsonResult;
	}

	/**
	 * Like loadDataToJsonV2, but reads with getAllRecords and adds each record's purseValueId, the
	 * key saveDataFromJson reads back.
	 */
	public static JSONObject loadDataToJson(SQLiteDatabase db) {
		JSONObject jsonResult = new JSONObject();
		List<MoneyExpense> mains = DataSource.getAllRecords(db);
		JSONObject jsonMain;
		try {
			JSONArray array = new JSONArray();
			for (MoneyExpense main : mains) {
				jsonMain = new JSONObject();

				jsonMain.put("timeShtamp", main.getTimeShtamp());
				jsonMain.put("summa", main.getSumma());
				jsonMain.put("type", main.getType());

				jsonMain.put("purseValueId", main.getPurseValueId());

				array.put(jsonMain);
			}
			jsonResult.put("dataArray", array);
		} catch (JSONException e) {
			Log.e("saveDataToFileV1", e.getMessage());
		}
		return jsonResult;
	}

	/**
	 * A missing "dataArray" or any bad record throws JSONException before
	 * setTransactionSuccessful, so endTransaction rolls back every write, including a purse
	 * created earlier in the loop.
	 */
	public static void saveDataFromJson(SQLiteDatabase db, JSONObject jsonObject, int mode) {

		db.beginTransaction();
		try {
			JSONArray listItemsObject = jsonObject.getJSONArray("dataArray");
			if (listItemsObject != null) {
				// Only mode 2 creates a fallback purse for records without one
				boolean isCreatedAccount = mode != 2;
				// Stays 0 unless a purse is created; in any mode other than 2, records without a
				// purse id are written with purse id 0.
				long accountId = 0;
				for (int i = 0; i < listItemsObject.length(); i++) {
					JSONObject jsonMain = (JSONObject) listItemsObject.get(i);
					// optLong returns 0 when the key is absent, so a missing id and an explicit 0
					// are treated the same.
					long purseValueId = jsonMain.optLong("purseValueId", 0);
					if (purseValueId == 0) {
						if (!isCreatedAccount) {
							// Created at most once per import: in mode 2, three records lacking
							// ids produce one "My purse" and all three get its id.
							Purse purse = new Purse("My purse");
							DataSource.addPurse(db, purse);

							// The new purse's id is looked up after the insert so that following
							// records can use it.
							accountId = DataSource.getPurseId(db, purse);

							isCreatedAccount = true;
						}
						purseValueId = accountId;
					}
					// A record missing any of these keys throws and ends the import. Records
					// written before it are rolled back.
					DataSource.createRecord(db, jsonMain.getLong("timeShtamp"),
							jsonMain.getString("type"),
							jsonMain.getDouble("summa"), purseValueId);
				}
			}
			// Reached only when every record was written without a JSON error; it marks the
			// transaction for commit.
			db.setTransactionSuccessful();

		} catch (JSONException e) {
			Log.e("saveDataFromJsonV1", e.getMessage());
		} finally {
			// Runs on every path and either commits or rolls back, depending on whether the
			// transaction was marked successful.
			db.endTransaction();
		}

	}

}
