/*
 * Restores the app's database from a JSON backup and builds a mail intent for sending a backup
 * file. loadData reads the whole document through the content resolver and parses it into one
 * JSONObject. It then wipes the existing app data and hands each known top-level array to a
 * private save method. Each save method parses every element with JsonParserSQLiteObjects and
 * inserts it through DataSource, or through DataSourcePhotoCover for photos. After the inserts,
 * backups older than BACKUP_VERSION_INT get their account and arrear sums recomputed, and
 * SoonestUtils is run on the restored data.
 */
package com.prilarix.vers2.backup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourcePhotoCover;
import com.prilarix.vers2.sqlite.objects.PhotoObject;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.SoonestUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupDataHelper {
	
	/**
	 * Format pattern with one %s slot; the export fragment fills it with
	 * ImagesManager.getTimeMarker() to name each backup file.
	 */
	public static final String NAME_FILE_BACKUP_DATA = "financePM_%s.data";
    public static final String NAME_FILE_EXPORT_TO_XLS = "exportXLS_%s.xls";

	/**
	 * Used for every DataSource, DataSourcePhotoCover, DataHelper and SoonestUtils call made
	 * during import.
	 */
	private Context context;

	public static final String BACKUP_VERSION = "version";
	/**
	 * A backup whose version is below this, or that has no version key and so counts as 1,
	 * triggers the balance recalculation at the end of loadData.
	 */
	public static final int BACKUP_VERSION_INT = 2;
	public static final String BACKUP_CATEGORIES = "categories";
	public static final String BACKUP_CURRENCIES = "currencies";
	public static final String BACKUP_ACCOUNTS = "accounts";
	public static final String BACKUP_LIMITS = "limits";
	public static final String BACKUP_LIMIT_PARAMETERS = "limit_parameters";
	public static final String BACKUP_TRANSACTIONS = "transactions";
	public static final String BACKUP_TRANSFERS = "transfers";
	public static final String BACKUP_ARREARS = "arrears";
	public static final String BACKUP_ARREAR_TRANSACTION_RELATIONS = "arrear_transaction_relations";
	public static final String BACKUP_PATTERNS = "patterns";
	public static final String BACKUP_PLANNING_OPERATIONS = "plan_operations";
    public static final String BACKUP_TRANSACTION_PHOTOS = "transaction_photos";

	public BackupDataHelper(Context context) {
		this.context = context;
	}

	/**
	 * Selectable groups of data on the export screen; ExportDataFragmentLegacy keeps the chosen
	 * values in a list.
	 */
	public static enum CheckBoxes {
		CATEGORIES, CURRENCIES, ACCOUNTS, LIMITS, PLANNINGS, OTHER_MOVEMENTS,
		PATTERNS
	}

	/**
	 * Builds an ACTION_SEND intent aimed at the Gmail compose activity by explicit class name,
	 * with the attachment given as a content URI under the com.gmailinnerattach.provider
	 * authority.
	 */
	public static Intent getSendEmailIntent(Context context) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName("com.google.android.gm",
				"com.google.android.gm.ComposeActivityGmail");
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_STREAM, Uri
				.parse("content://com.gmailinnerattach.provider"
						+ File.separator + NAME_FILE_BACKUP_DATA));
		return intent;
	}
	
	/**
	 * Reads the stream line by line and appends a newline after each line, so all line endings
	 * become \n and a non-empty result always ends with one. The reader is not closed here; the
	 * caller closes the stream. An empty stream yields an empty string.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line).append("\n");
		}
		return sb.toString();
	}	

	/**
	 * Replaces all app data with the backup at uri. A read or JSON error before the clear leaves
	 * existing data untouched, while an error during the inserts propagates after the clear,
	 * leaving only what was inserted so far.
	 */
	public void loadData(Uri uri) throws Exception {
		String str = null;
		InputStream in = null;
		try {
			in = MyApplication.getInstance().getContentResolver()
					.openInputStream(uri);
			str = convertStreamToString(in);
		} finally {
			// The stream is closed even if reading fails, and parsing starts only after it is
			// closed.
			if (in != null)
				in.close();
		}

		if (str != null) {
			// Parsing happens before clearAppData, so text that is not a JSON object throws here
			// and the current data stays; an empty file also fails here.
			JSONObject mainObj = new JSONObject(str);
			DataSource.getInstance(context).clearAppData();
            // Backups without a version key are treated as version 1.
            int version = 1;
            if(mainObj.has(BACKUP_VERSION)) {
                version = mainObj.getInt(BACKUP_VERSION);
            }
			// Arrays are imported in this fixed sequence, not in the order the key constants are
			// declared. An absent key is simply skipped, and each save method stops at the first
			// element that fails to parse or insert.
			if (mainObj.has(BACKUP_CATEGORIES))
				saveCategoriesForImport(mainObj.getJSONArray(BACKUP_CATEGORIES));
			if (mainObj.has(BACKUP_CURRENCIES))
				saveCurrenciesForImport(mainObj.getJSONArray(BACKUP_CURRENCIES));
			if (mainObj.has(BACKUP_ACCOUNTS))
				saveAccountsForImport(mainObj.getJSONArray(BACKUP_ACCOUNTS));
			if (mainObj.has(BACKUP_PATTERNS))
				savePatternsForImport(mainObj.getJSONArray(BACKUP_PATTERNS));
			if (mainObj.has(BACKUP_LIMITS))
				saveLimitsForImport(mainObj.getJSONArray(BACKUP_LIMITS));
			if (mainObj.has(BACKUP_LIMIT_PARAMETERS))
				saveLimitParametersForImport(mainObj.getJSONArray(BACKUP_LIMIT_PARAMETERS));
			if (mainObj.has(BACKUP_PLANNING_OPERATIONS))
				savePlanningOperationsForImport(mainObj.getJSONArray(BACKUP_PLANNING_OPERATIONS));
			if (mainObj.has(BACKUP_TRANSACTIONS))
				saveTransactionsForImport(mainObj.getJSONArray(BACKUP_TRANSACTIONS));
			if (mainObj.has(BACKUP_TRANSFERS))
				saveTransfersForImport(mainObj.getJSONArray(BACKUP_TRANSFERS));
			if (mainObj.has(BACKUP_ARREARS))
				saveArrearsForImport(mainObj.getJSONArray(BACKUP_ARREARS));
			if (mainObj.has(BACKUP_ARREAR_TRANSACTION_RELATIONS))
				saveArrearTransactionRelationsForImport(mainObj.getJSONArray(BACKUP_ARREAR_TRANSACTION_RELATIONS));
            if (mainObj.has(BACKUP_TRANSACTION_PHOTOS))
                saveTransactionPhotosForImport(mainObj.getJSONArray(BACKUP_TRANSACTION_PHOTOS));
            // Example: a backup with no version key, or with version 1, runs both recalculations;
            // a version 2 backup skips them.
            if(version < BACKUP_VERSION_INT) {
                DataHelper.updateAllAccountsSumToStartBalance(DataSource.getInstance(context).getDatabase(),
                        context);
                DataHelper.updateAllArrearsSumToStartBalance(DataSource.getInstance(context).getDatabase(),
                        context);
            }

			// Runs after every import that reaches this point, whatever the version.
			SoonestUtils.createSoonestOperations(context);
		}
	}

    /**
     * Each parsed object is cast to PhotoObject, and only its path and rule are passed on, with
     * null as the first argument.
     */
    private void saveTransactionPhotosForImport(JSONArray arr) throws JSONException {
        for(int i = 0; i < arr.length(); i++) {
            PhotoObject obj = (PhotoObject) JsonParserSQLiteObjects.parseJsonToPhotoObject(arr.getJSONObject(i));
            DataSourcePhotoCover.getInstance(context).createOrUpdatePhotoObject(null,
                    obj.getPath(), obj.getRule());
        }
    }

    /**
     * Elements are parsed and inserted in array order; an exception aborts the loop, so the
     * elements before it stay inserted.
     */
    private void savePatternsForImport(JSONArray arr) throws JSONException, ImportException {
		for (int i = 0; i < arr.length(); i++) {
			DataSource.getInstance(context).createRecorForImport(
					JsonParserSQLiteObjects.parseJsonToPatternOperation(arr
							.getJSONObject(i)));
		}
	}

	/**
	 * Same parse-and-insert loop as the other save methods, here for arrear-to-transaction links.
	 */
	private void saveArrearTransactionRelationsForImport(JSONArray arr) throws JSONException, ImportException {
		for (int i = 0; i < arr.length(); i++) {
			DataSource.getInstance(context).createRecorForImport(
					JsonParserSQLiteObjects.parseJsonToArrearTransactionRelation(arr
							.getJSONObject(i)));
		}
	}

	private void saveArrearsForImport(JSONArray arr)  throws JSONException, ImportException{
		for (int i = 0; i < arr.length(); i++) {
			DataSource.getInstance(context).createRecorForImport(
					JsonParserSQLiteObjects.parseJsonToArrear(arr
							.getJSONObject(i)));
		}
	}
	
	private void saveTransfersForImport(JSONArray arr) throws JSONException, ImportException {
		for (int i = 0; i < arr.length(); i++) {
			DataSource.getInstance(context).createRecorForImport(
					JsonParserSQLiteObjects.parseJsonToTransfer(arr
							.getJSONObject(i)));
		}
	}

	private void saveTransactionsForImport(JSONArray arr) throws JSONException, ImportException {
		for (int i = 0; i < arr.length(); i++) {
			DataSource.getInstance(context).createRecorForImport(
					JsonParserSQLiteObjects.parseJsonToTransaction(arr.getJSONObject(i)));
		}
	}

	private void savePlanningOperationsForImport(JSONArray arr) throws JSONException, ImportException {
		for (int i = 0; i < arr.length(); i++) {
			DataSource.getInstance(context).createRecorForImport(
					JsonParserSQLiteObjects.parseJsonToPlanningOperation(arr.getJSONObject(i)));
		}
	}

	private void saveLimitParametersForImport(JSONArray arr)
			throws JSONException, ImportException {
		for (int i = 0; i < arr.length(); i++) {
			DataSource.getInstance(context).createRecorForImport(
					JsonParserSQLiteObjects.parseJsonToLimitParameter(arr
							.getJSONObject(i)));
		}
	}

	private void saveLimitsForImport(JSONArray arr) throws JSONException, ImportException {
		for (int i = 0; i < arr.length(); i++) {
			DataSource.getInstance(context).createRecorForImport(
					JsonParserSQLiteObjects.parseJsonToLimit(arr.getJSONObject(i)));
		}
	}

	private void saveCurrenciesForImport(JSONArray arr) throws JSONException, ImportException{
		for (int i = 0; i < arr.length(); i++) {
			DataSource.getInstance(context).createRecorForImport(
					JsonParserSQLiteObjects.parseJsonToCurrency(arr.getJSONObject(i)));
		}
	}

	private void saveAccountsForImport(JSONArray arr) throws JSONException, ImportException {
		for (int i = 0; i < arr.length(); i++) {
			DataSource.getInstance(context).createRecorForImport(
					JsonParserSQLiteObjects.parseJsonToAccount(arr.getJSONObject(i)));
		}
	}

	private void saveCategoriesForImport(JSONArray arr) throws JSONException, ImportException {
		for (int i = 0; i < arr.length(); i++) {
			DataSource.getInstance(context).createRecorForImport(
					JsonParserSQLiteObjects.parseJsonToCategory(arr.getJSONObject(i)));
		}
	}

}
