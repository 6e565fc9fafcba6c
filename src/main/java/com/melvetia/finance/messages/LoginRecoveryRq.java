package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

/**
 * Request carrying a user name and a mail address, under the names "User" and "Mail".
 */
public class LoginRecoveryRq implements IRq {
	private String userName;
	private String mail;

	@Output(name = "User")
	public String getUserName() {
		return userName;
	}
	@Input(name = "User")
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Output(name = "Mail")
	public String getMail() {
		return mail;
	}
	@Input(name = "Mail")
	public void setMail(String mail) {
		this.mail = mail;
	}

}
