/*
 * Login response carrying a status, user id, display name, device id and the settings returned to
 * the client. getValues flattens those settings into a name-to-value map.
 */
package com.melvetia.finance.messages;

import com.melvetia.finance.messages.domain.SettingsProperty;

import game.marshaler.Input;
import game.marshaler.Output;

import java.util.HashMap;
import java.util.Map;

public class LoginRs implements IRs {
	
	private LoginStatus status;
	private Long userId;
	private String userName;
	private Long deviceId;
	/**
	 * Has no initial value, so it is null until setSettings is called.
	 */
	private SettingsProperty[] settings;

	@Output(name = "UserId")
	public Long getUserId() {
		return userId;
	}

	@Input(name = "UserId")
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	@Output(name = "Name")
	public String getUserName() {
		return userName;
	}

	@Input(name = "Name")
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Output(name = "Status")
	public LoginStatus getStatus() {
		return status;
	}

	@Input(name = "Status")
	public void setStatus(LoginStatus status) {
		this.status = status;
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
	 * Requires settings to be set first, or the length lookup throws a NullPointerException. When
	 * a name repeats, the later entry wins: ("x","1") and then ("x","2") give {x=2}.
	 */
	public Map<String, String> getValues() {
		Map<String, String> m = new HashMap<String, String>(settings.length);
		for (SettingsProperty s : settings) {
			m.put(s.getName(), s.getValue());
		}
		return m;
	}
	
	/**
	 * The five login outcomes, including a guest login and a forbidden user.
	 */
	public enum LoginStatus {
		OK,
		INVALID_LOGIN,
		INVALID_PASSWORD,
		LOGIN_AS_GUEST,
		USER_FORBIDDEN
	}
}
