/*
 * An income category made of a name and an integer position. It converts to and from a JSON object
 * with the keys "position" and "name", which is how LocalStorage reads its stored income array.
 */
package com.prilarix.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeIncome {
	
	private int position;
	
	private String name;

	public final static String JSON_POSITION = "position";
	public final static String JSON_NAME = "name";
	
	// CONSTRUCTOR
	public TypeIncome (){}
	
	public TypeIncome(int position, String name) {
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
	public static TypeIncome convertJsonToTypeIncome(JSONObject jsonObject) {
		// Never throws: a missing "position" also skips setName, giving position 0 and a null
		// name; a missing "name" keeps the position that was read.
		TypeIncome item = new TypeIncome();
		try {
			item.setPosition(jsonObject.getInt(JSON_POSITION));
			item.setName(jsonObject.getString(JSON_NAME));
		} catch (JSONException e) {
			Log.e("convertJson", e.getMessage());
		}
		return item;
	}
	
	public static JSONObject convertTypeIncomeToJson(TypeIncome typeIncome) {
		JSONObject jsonObject = new JSONObject();
		try {
			// With a null name the "name" key is left out, so converting back logs an error and
			// the name stays null.
			jsonObject.put(JSON_POSITION, typeIncome.getPosition());
			jsonObject.put(JSON_NAME, typeIncome.getName());
		} catch (JSONException e) {
			Log.e("convertJson", e.getMessage());
		}
		return jsonObject;
	}

	@Override
	public String toString() {
		return "TypeIncome [position=" + position + ", name=" + name + "]";
	}

}
