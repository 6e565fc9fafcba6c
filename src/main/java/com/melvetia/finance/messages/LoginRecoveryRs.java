package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

/**
 * Response whose only field is a recovery status.
 */
public class LoginRecoveryRs implements IRs{

	private RecoveryStatus status;
	
	@Output(name = "Status")
	public RecoveryStatus getStatus() {
		return status;
	}

	@Input(name = "Status")
	public void setStatus(RecoveryStatus status) {
		this.status = status;
	}
	
	/**
	 * The four recovery outcomes: OK, a bad user, a bad mail address, or a user already recovered.
	 */
	public enum RecoveryStatus {
		OK,
		INVALID_USER,
		INVALID_MAIL,
		USER_ALREADY_RECOVERED
	}
}
