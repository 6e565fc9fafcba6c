/*
 * Keeps one photo path per transaction or transfer in table_photos, keyed by a rule string. The
 * rule is a JSON object holding the object's kind (1 income, 2 expense, 3 transfer, otherwise 0)
 * and its object id, and lookup, creation, update and deletion all go through it. The database
 * comes from an injected DataSource when one was given. Otherwise it comes from the DataSource
 * singleton built with the static context, which each constructor overwrites.
 */
package com.prilarix.vers2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prilarix.vers2.sqlite.objects.PhotoObject;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.sqlite.objects.Transfer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSourcePhotoCover {
	private static final int OBJECT_TYPE_INCOME = 1;
	private static final int OBJECT_TYPE_EXPENSE = 2;
	private static final int OBJECT_TYPE_TRANSFER = 3;

	private static final String OBJECT_TYPE = "ObjectType";
	private static final String OBJECT_ID = "ObjectId";

	/**
	 * Shared by all instances, so the last one created decides which context the fallback database
	 * lookup uses.
	 */
	private static Context mContext;

	// Database fields
	private DataSource dataSource;

	 //DB columns
	private static final String[] allColumnsPhoto = {"_id", "rule", "path"};

	/**
	 * Only getInstance reuses this; newInstance always builds a fresh object and never stores it
	 * here.
	 */
	private static DataSourcePhotoCover instance = null;
	
	private PhotosIndexs photosIndexs = new PhotosIndexs(); 
	
	/**
	 * Column positions in the order of allColumnsPhoto, used to read cursor rows.
	 */
	public class PhotosIndexs {
		public int idIndex;
		public int idRule;
		public int idPath;
		
		public PhotosIndexs() {
			idIndex = 0;
			idRule = 1;
			idPath = 2;
		}
	}


	public static DataSourcePhotoCover getInstance(Context context) {
		// A new instance is made only when none exists or the stored context is null. Otherwise
		// the passed context is ignored, and the cached instance, which has no DataSource, is
		// returned.
		if (instance == null || mContext == null) {
			mContext = context;
			instance = new DataSourcePhotoCover(context);
		}
		return instance;
	}
	
	public static DataSourcePhotoCover newInstance(Context context, DataSource dataSource) {
		mContext = context;
		return new DataSourcePhotoCover(context, dataSource);
	}

	private DataSourcePhotoCover(Context context) {
		mContext = context;
	}

	private DataSourcePhotoCover(Context context, DataSource dataSource) {
		mContext = context;
		this.dataSource = dataSource;
	}

	public List<SQLiteObject> getAllPhotoObjects() {
		// Only this read holds DataHelper.databaseBlocker; the other methods in this class query
		// without it.
		synchronized (DataHelper.databaseBlocker) {
			List<SQLiteObject> result = new ArrayList<SQLiteObject>();

			Cursor cursor = getDatabase().query("table_photos",
					allColumnsPhoto, null, null, null, null, null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				PhotoObject photo = new PhotoObject();
				
				photo.setId(cursor.getLong(photosIndexs.idIndex));
				photo.setPath(cursor.getString(photosIndexs.idPath));
				photo.setRule(cursor.getString(photosIndexs.idRule));
				
				result.add(photo);
				cursor.moveToNext();
			}

			cursor.close();

			return result;
		}
	}
	
	public PhotoObject getPhotoObjectBySQLiteObject(SQLiteObject object) {
		// An object id of 0 returns null before any rule is built or any query is run.
		if (object.getObjectId() == 0) {
			return null;
		}
		PhotoObject result = null;
		String rule = getRuleByObject(object);

		String[] selectionArgs = {rule};

		Cursor cursor = getDatabase().query("table_photos",
				allColumnsPhoto, "rule = ? ", selectionArgs, null, null, null);

		cursor.moveToFirst();
		// Only the first row with a matching rule is read.
		if (!cursor.isAfterLast()) {
			result = new PhotoObject();
			result.setId(cursor.getLong(photosIndexs.idIndex));
			result.setPath(cursor.getString(photosIndexs.idPath));
			result.setRule(cursor.getString(photosIndexs.idRule));
		}

		cursor.close();

		return result;
	}

	public void createOrUpdatePhotoObject(SQLiteObject object,
										  String path) {
		createOrUpdatePhotoObject(object, path, null);
	}

	public void createOrUpdatePhotoObject(SQLiteObject object,
			String path, String rule) {
		// A caller-supplied rule overrides the derived one, so the object is only used when rule
		// is null.
		if (rule == null) {
			rule = getRuleByObject(object);
		}
		long photoId = 0;
		
		// If no rule can be derived, the lookup is skipped and photoId stays 0, so a non-null path
		// is inserted with a null rule.
		if (rule != null) {
			String[] selectionArgs = {String.valueOf(rule)};

			final Cursor cursor = getDatabase()
					.rawQuery(
							" select _id from table_photos where rule = ? ",
							selectionArgs);

			cursor.moveToFirst();

			if (!cursor.isAfterLast()) {
				photoId = cursor.getInt(0);
			}

			cursor.close();
		}
		
		// An existing row with a null path is deleted, and an existing row with a path gets only
		// its path updated. With no row, a path inserts path and rule, and a null path does
		// nothing.
		if (photoId != 0 && path == null) {
			String[] selectionArgs = {String.valueOf(photoId)};
			getDatabase().delete("table_photos", "_id = ? ", selectionArgs);
		} else if (photoId != 0) {
			ContentValues values = new ContentValues();
			values.put("path", path);
			String[] selectionArgs = {String.valueOf(photoId)};
			getDatabase().update("table_photos", values, "_id = ? ", selectionArgs);
		} else if (path != null){
			ContentValues values = new ContentValues();
			values.put("path", path);
			values.put("rule", rule);
			getDatabase().insert("table_photos", null, values);
		} 
	}

	private String getRuleByObject(SQLiteObject object) {
		if (object == null) return null;
		
		JSONObject rule = new JSONObject();
		int objectType = 0;

		if (object instanceof Transaction) {
			// A transaction whose type is neither 1 nor 2 keeps object type 0.
			if (((Transaction) object).getType() == 1) {
				objectType = OBJECT_TYPE_INCOME;
			} else if (((Transaction) object).getType() == 2) {
				objectType = OBJECT_TYPE_EXPENSE;
			}
		} else if (object instanceof Transfer) {
			objectType = OBJECT_TYPE_TRANSFER;
		}
		
		// Example: an expense transaction with object id 42 gives a JSON string with ObjectType 2
		// and ObjectId 42; a JSON failure yields a null rule.
		try {
			rule.put(OBJECT_TYPE, objectType);
			rule.put(OBJECT_ID, object.getObjectId());
		} catch (JSONException e) {
			return null;
		}

		return rule.toString();
	}

	private SQLiteDatabase getDatabase() {
		if (dataSource != null) {
			return dataSource.getDatabase();
		} else {
			return DataSource.getInstance(mContext).getDatabase();
		}
	}
}
