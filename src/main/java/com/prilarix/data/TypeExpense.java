/*
 * An expense category made of a name and an integer position. It converts to and from a JSON
 * object with the keys "position" and "name", the form in which LocalStorage reads its stored
 * array.
 */
package com.prilarix.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeExpense {
	
	private int position;
	
	private String name;

	public final static String JSON_POSITION = "position";
	public final static String JSON_NAME = "name";
	
	// CONSTRUCTOR
	public TypeExpense (){}
	
	public TypeExpense(int position, String name) {
		super();
		this.position = position;
		this.name = name;
	}

	// GETTER & SETTER
	public String getName() {
		return name;
	}

	public int getPosition() {
		return position;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	// Convert JSON
	public static TypeExpense convertJsonToTypeExpence(JSONObject jsonObject) {
		// Never throws: if "position" is missing, the exception also skips setName, so the item
		// keeps position 0 and name null; if only "name" is missing, the position is kept.
		TypeExpense item = new TypeExpense();
		try {
			item.setPosition(jsonObject.getInt(JSON_POSITION));
			item.setName(jsonObject.getString(JSON_NAME));
		} catch (JSONException e) {
			Log.e("convertJson", e.getMessage());
		}
		return item;
	}
	
	public static JSONObject convertTypeExpenceToJson(TypeExpense typeExpence) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null name removes the "name" key, so reading this object back logs an error and
			// leaves the name null.
			jsonObject.put(JSON_POSITION, typeExpence.getPosition());
			jsonObject.put(JSON_NAME, typeExpence.getName());
		} catch (JSONException e) {
			Log.e("convertJson", e.getMessage());
		}
		return jsonObject;
	}

	@Override
	public String toString() {
		return "TypeExpense [position=" + position + ", name=" + name + "]";
	}

}
