/*
 * Lets the user turn password protection on or off and set a password with a security question and
 * answer, stored in preferences under "password_key", "security_question_key" and
 * "security_answer_key". The checkbox toggles checkedEnable, which enables or clears the four
 * input fields. The check button either clears all three preferences when protection is off, or
 * validates, compares and saves them when it is on, then navigates back. saveState and
 * restoreState carry the field texts, the flag and the field background ids across recreation.
 */
package com.prilarix.vers2.ui.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;

public class CreateOrEditPassword extends MyFragment implements View.OnClickListener {

	/**
	 * After onCreateView this field and checkboxEnable refer to the same CheckBox.
	 */
	protected CheckBox chEnablePassLayout;

	protected MyEditText etPass;
	protected MyEditText etPassConfirm;
	protected MyEditText etSecurityQuestion;
	protected MyEditText etSecurityAnswer;
	protected TextView tvTitle;

	private CheckBox checkboxEnable;

	/**
	 * The source of truth for the enabled state; onClick flips it and pushes it into the checkbox
	 * instead of reading the checkbox's own checked state.
	 */
	private boolean checkedEnable = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ver2_create_or_edit_password, null);

		tvTitle = ((TextView) v.findViewById(R.id.title));

		v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		v.findViewById(R.id.btn_check).setOnClickListener(this);

		etPass = v.findViewById(R.id.create_password);
		etPassConfirm = v.findViewById(R.id.confirm_password);
		etSecurityQuestion = v.findViewById(R.id.seq_question);
		etSecurityAnswer = v.findViewById(R.id.seq_answer);
		
		// All four fields take part in MyEditText validation, which validate() runs together.
		etPass.setNeedValidate(true);
		etPassConfirm.setNeedValidate(true);
		etSecurityQuestion.setNeedValidate(true);
		etSecurityAnswer.setNeedValidate(true);

		chEnablePassLayout = v.findViewById(R.id.check_enable);
		checkboxEnable = chEnablePassLayout;
		chEnablePassLayout.setOnClickListener(this);

		tvTitle.setText(R.string.SetPasswordTitle);

		refreshByData();

		return v;
	}

	private void refreshByData() {
		
		String pass = Prefs.getPreference("password_key", getActivityOverrided());
		// A null stored password means protection is off: the fields stay disabled and the
		// checkbox keeps its default unchecked state.
		if (pass == null) {
			
			etPass.setEnabled(false);
			etPassConfirm.setEnabled(false);
			etSecurityQuestion.setEnabled(false);
			etSecurityAnswer.setEnabled(false);
			
			
		}
		else {
			// The stored password fills both fields, so saving again without edits passes the
			// match check.
			etPass.setText(pass);
			etPassConfirm.setText(pass);
			etSecurityQuestion.setText(Prefs.getPreference("security_question_key", getActivityOverrided()));
			etSecurityAnswer.setText(Prefs.getPreference("security_answer_key", getActivityOverrided()));
			checkboxEnable.setChecked(true);
			checkedEnable = true;
		}
	
		
	}


	@Override
	public void onClick(View v) {
		if (R.id.btn_check == v.getId()) {
			onCheckClick();
		}
		else if (R.id.check_enable == v.getId()) {
			// Flipping the flag and then setting the checkbox from it keeps the two in step
			// whatever the checkbox did on its own.
			checkedEnable = !checkedEnable;
			checkboxEnable.setChecked(checkedEnable);

			if (!checkedEnable) {
				// Turning protection off wipes all entries, so turning it back on starts from
				// empty fields.
				etPass.setText("");
				etPassConfirm.setText("");
				etSecurityQuestion.setText("");
				etSecurityAnswer.setText("");
			}
			
			etPass.setEnabled(checkedEnable);
			etPassConfirm.setEnabled(checkedEnable);
			etSecurityQuestion.setEnabled(checkedEnable);
			etSecurityAnswer.setEnabled(checkedEnable);
		}
	}

	private boolean validate() {
		// The non-short-circuit & makes every field run validate() even after one fails, so each
		// invalid field can show its own error state at once.
		return etPass.validate() & etPassConfirm.validate() & etSecurityQuestion.validate() & etSecurityAnswer.validate();
	}
	
	protected void onCheckClick() {
		// When disabled, saving null under all three keys removes protection; no validation is
		// needed.
		if (!checkedEnable) {
			Prefs.savePreference("password_key", null, getActivityOverrided());
			Prefs.savePreference("security_question_key", null, getActivityOverrided());
			Prefs.savePreference("security_answer_key", null, getActivityOverrided());
			getActivityOverrided().onBackPressed();
			return;
		}
		
		
		if (!validate()) {
			return;
		}
		
		// On a mismatch nothing is saved: a dialog is shown and the confirmation field turns red.
		if (!etPass.getText().toString().equals(etPassConfirm.getText().toString())) {
			Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordDontMatch);
			etPassConfirm.setBackgroundResource(R.drawable.edit_text_red);
			return;
		}
		
		Prefs.savePreference("password_key", etPass.getText().toString(), getActivityOverrided());
		Prefs.savePreference("security_question_key", etSecurityQuestion.getText().toString(), getActivityOverrided());
		Prefs.savePreference("security_answer_key", etSecurityAnswer.getText().toString(), getActivityOverrided());
		getActivityOverrided().onBackPressed();
		
	}
	
	@Override
	public void saveState(Bundle outState) {
		outState.putString("etPass", etPass.getText().toString());
		outState.putString("etPassConfirm", etPassConfirm.getText().toString());
		outState.putString("etSecurityAnswer", etSecurityAnswer.getText().toString());
		outState.putString("etSecurityQuestion", etSecurityQuestion.getText().toString());
		outState.putBoolean("checkedEnable", checkedEnable);
		
		// The background ids are saved so that a red error state survives recreation.
		outState.putInt("etPassBgId", etPass.getCurrentBgId());
		outState.putInt("etPassConfirmBgId", etPassConfirm.getCurrentBgId());
		outState.putInt("etSecurityQuestionBgId", etSecurityQuestion.getCurrentBgId());
		outState.putInt("etSecurityAnswerBgId", etSecurityAnswer.getCurrentBgId());
	}
	
	@Override
	public void restoreState(Bundle savedInstanceState) {
		etPass.setText(savedInstanceState.getString("etPass"));
		etPassConfirm.setText(savedInstanceState.getString("etPassConfirm"));
		etSecurityAnswer.setText(savedInstanceState.getString("etSecurityAnswer"));
		etSecurityQuestion.setText(savedInstanceState.getString("etSecurityQuestion"));
		
		checkedEnable = savedInstanceState.getBoolean("checkedEnable");

		// The fields and the checkbox are updated from the restored flag, because the texts alone
		// do not carry the enabled state.
		etPass.setEnabled(checkedEnable);
		etPassConfirm.setEnabled(checkedEnable);
		etSecurityQuestion.setEnabled(checkedEnable);
		etSecurityAnswer.setEnabled(checkedEnable);
		checkboxEnable.setChecked(checkedEnable);
		
		etPass.setCurrentBgId(savedInstanceState.getInt("etPassBgId"));
		etPassConfirm.setCurrentBgId(savedInstanceState.getInt("etPassConfirmBgId"));
		etSecurityQuestion.setCurrentBgId(savedInstanceState.getInt("etSecurityQuestionBgId"));
		etSecurityAnswer.setCurrentBgId(savedInstanceState.getInt("etSecurityAnswerBgId"));
	}

}
