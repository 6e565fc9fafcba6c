/*
 * Request carrying an array of settings properties, with getValues to flatten them into a
 * name-to-value map.
 */
package com.melvetia.finance.messages;

import com.melvetia.finance.messages.domain.SettingsProperty;

import game.marshaler.Input;
import game.marshaler.Output;

import java.util.HashMap;
import java.util.Map;

public class SettingsRq implements IRq {
	/**
	 * Has no initial value, so getValues throws until setSettings is given an array.
	 */
	private SettingsProperty[] settings;

	@Output(name = "Settings")
	public SettingsProperty[] getSettings() {
		return settings;
	}

	@Input(name = "Settings")
	public void setSettings(SettingsProperty[] settings) {
		this.settings = settings;
	}

	/**
	 * Maps each setting name to its value; a repeated name keeps the value it has last.
	 */
	public Map<String, String> getValues() {
		Map<String, String> m = new HashMap<String, String>(settings.length);
		for (SettingsProperty s : settings) {
			m.put(s.getName(), s.getValue());
		}
		return m;
	}
}
