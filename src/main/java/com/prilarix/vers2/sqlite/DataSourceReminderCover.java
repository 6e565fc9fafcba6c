/*
 * Stores reminders in table_reminders through the database that DataSource.getInstance returns,
 * using one shared instance and a static Context. getReminderId finds or creates a row.
 * disableReminder moves a row to state 2, and getAllActiveReminders returns the state-1 rows.
 * removeReminders sends a service intent for each state-1 row of type 1 and then deletes every
 * type-1 row. Cursor columns are read by the fixed positions in RemindersIndexs.
 */
package com.prilarix.vers2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prilarix.service.FinancePMService;
import com.prilarix.vers2.sqlite.objects.Reminder;

import java.util.ArrayList;

public class DataSourceReminderCover {
	/**
	 * Static and shared by every call; getDatabase and removeReminders both use it, and
	 * getInstance sets it before any query can run.
	 */
	private static Context mContext;
	private static DataSourceReminderCover instance = null;
	
	/**
	 * The order of these names fixes the positions held in RemindersIndexs, so changing one means
	 * changing the other.
	 */
	private static final String[] allColumnsReminders = {
		"_id", "type", "object_id",           
		"in_time", "state"  
	};
	
	private RemindersIndexs remindersIndexs = new RemindersIndexs();

	private DataSourceReminderCover(Context context){
		DataSourceReminderCover.mContext = context;
	}

	/**
	 * Builds a new instance only when none exists or the static context is null; otherwise the
	 * context passed in is ignored and the stored one is kept.
	 */
	public static DataSourceReminderCover getInstance(Context context){
		if(instance == null || mContext == null){
			mContext = context;
			instance = new DataSourceReminderCover(context);
		}

		return instance;
	}
	
	/**
	 * Returns the _id of the row that matches type, object id and time. If no row matches, it
	 * inserts one with state 1 and returns the new id, so a lookup yields 0 only if nothing is
	 * found. A null objectId skips the lookup and always inserts, and a failed insert gives -1,
	 * the value SQLiteDatabase.insert returns on error.
	 */
	public int getReminderId(int reminerType, Long objectId, Long inTime){
		int reminderId = 0;

		if(objectId != null){
			String[] selectionArgs = new String[] { String.valueOf(reminerType), String.valueOf(objectId), String.valueOf(inTime)};
			Cursor cursor = getDatabase().rawQuery(" select _id from table_reminders where type = ? and object_id = ? and in_time = ? ", selectionArgs);
			cursor.moveToFirst();
			if(!cursor.isAfterLast()){
				reminderId = cursor.getInt(0);
			}
			cursor.close();
		}
		
		if(reminderId == 0){
			Log.d("getReminderId", "Create reminder");
			
			//Creating new reminder
			ContentValues values = new ContentValues();
			values.put("type", reminerType);
			values.put("object_id", objectId);
			values.put("in_time", inTime);
			values.put("state", 1);
						
			reminderId = (int) getDatabase().insert("table_reminders", null, values);
		}
		
		return reminderId;
	}
	
	/**
	 * The break means only the first matching row is read; the result is null when no row has this
	 * id.
	 */
	public Reminder getReminderById(int reminderId){
		Reminder reminder = null;
		
		String[] whereArgs = new String[] { String.valueOf(reminderId)};
		Cursor cursor = getDatabase().query("table_reminders", allColumnsReminders, 
				"_id = ? ", whereArgs, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			reminder = new Reminder();

			reminder.setId(cursor.getInt(remindersIndexs.idIndex));
			reminder.setType(cursor.getInt(remindersIndexs.idReminderType));
			reminder.setObjectId(cursor.getLong(remindersIndexs.idObjectId));          
			reminder.setInTime(cursor.getLong(remindersIndexs.idInTime)); 
			reminder.setState(cursor.getInt(remindersIndexs.idState));

			break;
		}
		
		cursor.close();
		return reminder;
		
	}
	
	/**
	 * Only type 1 is queried, and the match uses type and state alone, so objectId and inTime do
	 * not change the result. Any other type, or no matching row, gives 0.
	 */
	public int getReminderIdIfExist(int reminerType, Long objectId, Long inTime, Integer state){
		int reminderId = 0;

		if(1 == reminerType){
			String[] selectionArgs = new String[] { String.valueOf(reminerType), String.valueOf(state)};
			
			String selectionQuery = " select _id from table_reminders where type = ? and state = ? ";
				
			Cursor cursor = getDatabase().rawQuery(selectionQuery, selectionArgs);
			cursor.moveToFirst();
			if(!cursor.isAfterLast()){
				reminderId = cursor.getInt(0);
			}
			cursor.close();
		}
		
		return reminderId;
	}
	
	/**
	 * The row stays in the table but drops out of getAllActiveReminders, which selects state 1.
	 */
	public void disableReminder(int id){
		ContentValues values = new ContentValues();
		values.put("state", 2);
		
		String[] whereArg = new String[] { String.valueOf(id)};
		getDatabase().update("table_reminders", values, "_id = ? ", whereArg);
	}
	
	/**
	 * Only type 1 is handled, and objectId is not read. Each state-1 row gets an intent carrying
	 * its id, sent while the rows still exist. The delete that follows then removes every row of
	 * the type, whatever its state.
	 */
	public void removeReminders(int reminderType, final Integer objectId){
		if(1 == reminderType){
			
			String[] selectionArgs = new String[] { String.valueOf(1), String.valueOf(reminderType)};
				
			Cursor cursor = getDatabase().rawQuery("select _id from table_reminders where state = ? and type = ? ", selectionArgs);
			
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Intent intent = new Intent(mContext, FinancePMService.class);
				intent.setAction("com.prilarix.service.ActionRemoveReminder");
				intent.putExtra("ReminderId", cursor.getInt(0));
				mContext.startService(intent);
				
				cursor.moveToNext();
			}
			
			cursor.close();
			
			String whereClaus = "type = ? ";
			String[] whereArg = new String[] { String.valueOf(reminderType)};
			getDatabase().delete("table_reminders", whereClaus, whereArg);
		}
	}
	
	/**
	 * An empty list comes back when no row has state 1.
	 */
	public ArrayList<Reminder> getAllActiveReminders(){
		ArrayList<Reminder> reminders = new ArrayList<>();
		
		String[] whereArgs = new String[] { String.valueOf(1)};
		Cursor cursor = getDatabase().query("table_reminders", allColumnsReminders, 
				"state = ? ", whereArgs, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			Reminder reminder = new Reminder();

			reminder.setId(cursor.getInt(remindersIndexs.idIndex));
			reminder.setType(cursor.getInt(remindersIndexs.idReminderType));
			reminder.setObjectId(cursor.getLong(remindersIndexs.idObjectId));          
			reminder.setInTime(cursor.getLong(remindersIndexs.idInTime)); 
			reminder.setState(cursor.getInt(remindersIndexs.idState));

			reminders.add(reminder);
			cursor.moveToNext();
		}
		
		cursor.close();
		return reminders;
	}
	
	private SQLiteDatabase getDatabase(){
		return DataSource.getInstance(mContext).getDatabase();
	}
	
	/**
	 * Column positions within cursors built from allColumnsReminders.
	 */
	public class RemindersIndexs{
		public int idIndex = 0, idReminderType = 1, idObjectId = 2, idInTime = 3, idState = 4;
		
	}

}
