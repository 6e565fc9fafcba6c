/*
 * Request carrying one int under the name "Cents"; it is 0 until set.
 */
package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

public class PayRq implements IRq {
	private int cents;

	@Output(name = "Cents")
	public int getCents() {
		return cents;
	}

	@Input(name = "Cents")
	public void setCents(int cents) {
		this.cents = cents;
	}
}
