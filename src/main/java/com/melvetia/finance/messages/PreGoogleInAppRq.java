/*
 * Request carrying a user and a subscription id. It uses the same names, "User" and
 * "SubscriptionId", as the matching fields of GoogleInAppRq.
 */
package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

public class PreGoogleInAppRq implements IRq {
	private String user;
	private String subscriptionId;

	@Output(name = "User")
	public String getUser() {
		return user;
	}

	@Input(name = "User")
	public void setUser(String user) {
		this.user = user;
	}

	@Output(name = "SubscriptionId")
	public String getSubscriptionId() {
		return subscriptionId;
	}

	@Input(name = "SubscriptionId")
	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

}
