/*
 * Request carrying an old and a new password. Each getter is tagged Output and each setter Input,
 * and both use the same field name.
 */
package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

public class ChangePassRq implements IRq {

	private String oldPass;
	private String newPass;

	@Output(name = "Pass")
	public String getOldPassword() {
		return oldPass;
	}
	@Input(name = "Pass")
	public void setOldPassword(String oldPass) {
		this.oldPass = oldPass;
	}
	@Output(name = "NewPass")
	public String getNewPassword() {
		return newPass;
	}
	@Input(name = "NewPass")
	public void setNewPassword(String newPass) {
		this.newPass = newPass;
	}
}
