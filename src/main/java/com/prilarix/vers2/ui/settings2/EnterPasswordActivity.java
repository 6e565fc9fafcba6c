/*
 * A lock screen with an on-screen keypad. Digit keys append to the password field, the delete key
 * removes its last character, and after every key the text is compared silently with the stored
 * password. On a match it starts MainActivityNew with FLAG_ACTIVITY_CLEAR_TOP and "startApp" set,
 * then finishes the current activity. The check button runs the same comparison but shows an error
 * on a mismatch, and the reset link opens ResetPasswordActivity.
 */
package com.prilarix.vers2.ui.settings2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MainActivityNew;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;

public class EnterPasswordActivity extends MyFragment implements View.OnClickListener {

	private MyEditText etPass;
	/**
	 * Read from the "password_key" preference on every resume and compared with the typed text
	 * using equals.
	 */
	private Object pass;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ver2_enter_password, null);

		((TextView)v.findViewById(R.id.title)).setText(R.string.EnterPasswordTitle);
		
		View btnOk = v.findViewById(R.id.btn_check);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(this);
		
		v.findViewById(R.id.reset_password).setOnClickListener(this);
		
		etPass = v.findViewById(R.id.et_password);

		v.findViewById(R.id.btn_1).setOnClickListener(this);
		v.findViewById(R.id.btn_2).setOnClickListener(this);
		v.findViewById(R.id.btn_3).setOnClickListener(this);
		v.findViewById(R.id.btn_4).setOnClickListener(this);
		v.findViewById(R.id.btn_5).setOnClickListener(this);
		v.findViewById(R.id.btn_6).setOnClickListener(this);
		v.findViewById(R.id.btn_7).setOnClickListener(this);
		v.findViewById(R.id.btn_8).setOnClickListener(this);
		v.findViewById(R.id.btn_9).setOnClickListener(this);
		v.findViewById(R.id.btn_0).setOnClickListener(this);
		v.findViewById(R.id.btn_del).setOnClickListener(this);
		
		
		return v;
	}

	@Override
	public void onResume() {
		pass = Prefs.getPreference("password_key", getActivityOverrided());
		
		super.onResume();
	}
	
	private void checkPass(boolean showError) {
		// Nothing is compared while the field fails its own validation.
		if (!etPass.validate()) {
			return;
		}
		
		if (pass.equals(etPass.getText().toString())) {	
			
			Intent intent = new Intent(getActivityOverrided(), MainActivityNew.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("startApp", true);
			startActivity(intent);
			getActivityOverrided().finish();
		}
		else if(showError){
			Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordIncorrect);
			etPass.setBackgroundResource(R.drawable.edit_text_red);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.btn_check) {
			checkPass(true);
			return;
		}
		
		if (v.getId() == R.id.reset_password) {
			replaceFragment(new ResetPasswordActivity());
			return;
		}
		
		// Input is built from the field's current text, so each key extends or trims what is
		// already there.
		String res = etPass.getText().toString();
		
		if (v.getId() == R.id.btn_1)
			res += "1";
		else if (v.getId() == R.id.btn_2)
			res += "2";
		else if (v.getId() == R.id.btn_3)
			res += "3";
		else if (v.getId() == R.id.btn_4)
			res += "4";
		else if (v.getId() == R.id.btn_5)
			res += "5";
		else if (v.getId() == R.id.btn_6)
			res += "6";
		else if (v.getId() == R.id.btn_7)
			res += "7";
		else if (v.getId() == R.id.btn_8)
			res += "8";
		else if (v.getId() == R.id.btn_9)
			res += "9";
		else if (v.getId() == R.id.btn_0)
			res += "0";
		else if (v.getId() == R.id.btn_del && res.length() > 0)
			res = res.substring(0, res.length() - 1);

		etPass.setText(res);
		etPass.validate();
		// Moves the cursor to the end so it stays after the last entered digit.
		etPass.setSelection(res.length());
		
		checkPass(false);
	}
	
	
	@Override
	public void saveState(Bundle outState) {
		// The background id is kept so that a red incorrect-password state survives recreation.
		outState.putString("etPass", etPass.getText().toString());
		outState.putInt("etPassBgId", etPass.getCurrentBgId());		
	}
	
	@Override
	public void restoreState(Bundle savedInstanceState) {
		etPass.setText(savedInstanceState.getString("etPass"));
		etPass.setCurrentBgId(savedInstanceState.getInt("etPassBgId"));
	}

}
