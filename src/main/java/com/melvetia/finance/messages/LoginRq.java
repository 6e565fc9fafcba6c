/*
 * Login request carrying the user id, user name, password, device id and a list of settings
 * name/value pairs. getValues turns the settings array into a map. The ids are boxed Longs, so
 * they can be left null.
 */
package com.melvetia.finance.messages;

import com.melvetia.finance.messages.domain.SettingsProperty;

import game.marshaler.Input;
import game.marshaler.Output;

import java.util.HashMap;
import java.util.Map;

public class LoginRq implements IRq {
	
	private Long userId;
	private String userName;
	private String password;
	private Long deviceId;
	/**
	 * Starts as an empty array, so getValues works without setSettings ever being called; passing
	 * null to setSettings would make getValues throw.
	 */
	private SettingsProperty[] settings = new SettingsProperty[0];
	 
	@Output(name = "UserId")
	public Long getUserId() {
		return userId;
	}

	@Input(name = "UserId")
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
    @Output(name = "User")
	public String getUserName() {
		return userName;
	}

    @Input(name = "User")
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	@Output(name = "Pass")
	public String getPassword() {
		return password;
	}

	@Input(name = "Pass")
	public void setPassword(String password) {
		this.password = password;
	}

	@Output(name = "Device")
	public Long getDeviceId() {
		return deviceId;
	}

	@Input(name = "Device")
	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}
 
	@Output(name = "Settings")
	public SettingsProperty[] getSettings() {
		return settings;
	}

	@Input(name = "Settings")
	public void setSettings(SettingsProperty[] settings) {
		this.settings = settings;
	}
	
	/**
	 * Builds a name-to-value map from the settings array, using the array length as the capacity
	 * hint. A repeated name keeps the value it has last: the pairs ("a","1") and ("a","2") give
	 * {a=2}.
	 */
	public Map<String, String> getValues() {
		Map<String, String> m = new HashMap<String, String>(settings.length);
		for (SettingsProperty s : settings) {
			m.put(s.getName(), s.getValue());
		}
		return m;
	}

}
