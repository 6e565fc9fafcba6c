package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

/**
 * Response whose only field is a status enum.
 */
public class ChangePassRs implements IRs{

	private ChangePassStatus status;
	
	@Output(name = "Status")
	public ChangePassStatus getStatus() {
		return status;
	}
	@Input(name = "Status")
	public void setStatus(ChangePassStatus status) {
		this.status = status;
	}
	/**
	 * The two outcomes of a password change: OK or INVALID_PASSWORD.
	 */
	public enum ChangePassStatus {
		OK,
		INVALID_PASSWORD;
	}
}
