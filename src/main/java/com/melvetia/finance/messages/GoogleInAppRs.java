package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

/**
 * Response reporting the status of an in-app purchase together with a payment end value.
 */
public class GoogleInAppRs implements IRs {
	private GoogleInAppStatus status;
	/**
	 * Kept as a plain String; nothing here parses it as a date.
	 */
	private String paymentEnd;

	@Output(name = "PaymentEnd")
	public String getPaymentEnd() {
		return paymentEnd;
	}

	@Input(name = "PaymentEnd")
	public void setPaymentEnd(String paymentEnd) {
		this.paymentEnd = paymentEnd;
	}

	/**
	 * The three outcomes: OK, ALREADY_PROCESSED or ERROR.
	 */
	public enum GoogleInAppStatus {
		OK,
		ALREADY_PROCESSED,
		ERROR;
	}

	@Output(name = "Status")
	public GoogleInAppStatus getStatus() {
		return status;
	}

	@Input(name = "Status")
	public void setStatus(GoogleInAppStatus status) {
		this.status = status;
	}
}
