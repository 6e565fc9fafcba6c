/*
 * Registration request carrying a user name, password and mail address, under the names "User",
 * "Pass" and "Mail". All three are null until set, and nothing here checks them.
 */
package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

public class RegisterRq implements IRq {
	
	private String userName;
	private String password;
	private String mail;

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

	@Output(name = "Mail")
	public String getMail() {
		return mail;
	}
	@Input(name = "Mail")
	public void setMail(String mail) {
		this.mail = mail;
	}

}
