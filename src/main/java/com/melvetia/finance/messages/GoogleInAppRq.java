/*
 * Request made of five strings: user, token, order number, subscription id and the Google user
 * email. Each field is exposed by a getter tagged Output and a setter tagged Input, and every pair
 * shares one name. All fields start as null, and nothing here checks or parses their content.
 */
package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

public class GoogleInAppRq implements IRq {
	
	private String user;
	private String token;
	private String orderNumber;
	private String subscriptionId;
	private String googleUserEmail;

	@Output(name = "User")
	public String getUser() {
		return user;
	}

	@Input(name = "User")
	public void setUser(String user) {
		this.user = user;
	}

	@Output(name = "Token")
	public String getToken() {
		return token;
	}

	@Input(name = "Token")
	public void setToken(String token) {
		this.token = token;
	}

	@Output(name = "SubscriptionId")
	public String getSubscriptionId() {
		return subscriptionId;
	}

	@Input(name = "SubscriptionId")
	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	@Output(name = "OrderNumber")
	public String getOrderNumber() {
		return orderNumber;
	}

	@Input(name = "OrderNumber")
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * The property is googleUserEmail, but both annotations use the name "GoogleUser". Keep the
	 * two names identical, as every other pair in these messages does.
	 */
	@Output(name = "GoogleUser")
	public String getGoogleUserEmail() {
		return googleUserEmail;
	}

	@Input(name = "GoogleUser")
	public void setGoogleUserEmail(String googleUserEmail) {
		this.googleUserEmail = googleUserEmail;
	}

}
