package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

/**
 * Registration response carrying a status, a name and a device id.
 */
public class RegisterRs implements IRs {
	
	private RegisterStatus status;
	private String name;
	/**
	 * A boxed Long, so it stays null when the response carries no device.
	 */
	private Long deviceId;

	@Output(name = "Status")
	public RegisterStatus getStatus() {
		return status;
	}
	@Input(name = "Status")
	public void setStatus(RegisterStatus status) {
		this.status = status;
	}

	@Output(name = "Name")
	public String getName() {
		return name;
	}
	@Input(name = "Name")
	public void setName(String name) {
		this.name = name;
	}

	@Output(name = "Device")
	public Long getDeviceId() {
		return deviceId;
	}
	@Input(name = "Device")
	public void setDeviceId(Long deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * The six registration outcomes: success, a name or mail already taken, or an invalid name,
	 * mail or password.
	 */
	public enum RegisterStatus {
		OK,
		USER_ALREADY_USED,
		MAIL_ALREADY_USED,
		INVALID_USER_NAME,
		INVALID_MAIL,
		INVALID_PASS;
	}
}
