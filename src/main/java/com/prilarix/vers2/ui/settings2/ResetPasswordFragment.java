/*
 * Lets the user replace the locally stored password after answering a stored security question.
 * onCreateView inflates the layout, marks the three inputs for validation and loads the question
 * text from preferences. The check button goes through onClick to onCheckClick, which runs field
 * validation, compares the answer with the stored one, compares the two password entries, and only
 * then saves and leaves. saveState and restoreState carry the field texts and background ids
 * through a Bundle, and both need the fields bound by onCreateView first.
 */
package com.prilarix.vers2.ui.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;

public class ResetPasswordFragment extends MyFragment implements View.OnClickListener{

	protected TextView tvTitle;
	protected MyEditText etPass;
	protected MyEditText etPassConfirm;
	protected TextView tvSecurityQuestion;
	protected MyEditText etSecurityAnswer;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.ver2_reset_password, null);
		
		tvTitle = v.findViewById(R.id.title);
		final View btnCheck = v.findViewById(R.id.btn_check);
        btnCheck.setVisibility(View.VISIBLE);
        btnCheck.setOnClickListener(this);
        
        etPass = v.findViewById(R.id.create_password);
        etPassConfirm = v.findViewById(R.id.confirm_password);
        tvSecurityQuestion = v.findViewById(R.id.seq_question);
        etSecurityAnswer = v.findViewById(R.id.seq_answer);
        etPass.setNeedValidate(true);
        etPassConfirm.setNeedValidate(true);
        etSecurityAnswer.setNeedValidate(true);
        
        tvTitle.setText(R.string.ResetPasswordTitle);
        refreshByData();
		return v;
	}
	
	private void refreshByData(){
		// The question is read once when the view is created; a later change to the preference is
		// not shown until the view is rebuilt.
		tvSecurityQuestion.setText(Prefs.getPreference("security_question_key", getActivityOverrided()));
	}

	@Override
	public void onClick(View v){
        switch (v.getId()) {
        case R.id.btn_check:
        	onCheckClick();
			break;
		default:
			break;
		}
    }
	private boolean validate() {
        // The non-short-circuit & calls validate() on all three fields even when an earlier one
        // fails, so every field gets checked in one press.
        return etPass.validate() & etPassConfirm.validate() & etSecurityAnswer.validate();
    } 
	
	protected void onCheckClick() {
		if (!validate()){
			return;
		}
		// The answer must equal the stored answer exactly, case and whitespace included; on
		// mismatch only the answer field is marked as failed.
		if (!etSecurityAnswer.getText().toString().equals(Prefs.getPreference("security_answer_key", getActivityOverrided()))){
			Utils.showInfoDialog(getActivityOverrided(), R.string.AnswerIncorrect);
			etSecurityAnswer.setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}  
		if (!etPass.getText().toString().equals(etPassConfirm.getText().toString())){
			Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordDontMatch);
			etPassConfirm.setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}  
		// Reached only when validation, the answer check and the match check have all passed.
		Prefs.savePreference("password_key", etPass.getText().toString(), getActivityOverrided());
		// Leaves the screen through the activity's back handling rather than by removing the
		// fragment here.
		getActivityOverrided().onBackPressed();
    }
	
	public void saveState(Bundle outState){
    	outState.putString("etPass", etPass.getText().toString());
    	outState.putString("etPassConfirm", etPassConfirm.getText().toString());
    	outState.putString("etSecurityAnswer", etSecurityAnswer.getText().toString());
    	
    	// Background ids are saved so that a field marked as failed stays marked after the view is
    	// recreated.
    	outState.putInt("etPassBgId", etPass.getCurrentBgId());
    	outState.putInt("etPassConfirmBgId", etPassConfirm.getCurrentBgId());
    	outState.putInt("etSecurityAnswerBgId", etSecurityAnswer.getCurrentBgId());
    }
	
	public void restoreState(Bundle savedInstanceState){
    	// Reads the same keys saveState writes; a missing int key comes back as 0 from
    	// Bundle.getInt.
    	etPass.setText(savedInstanceState.getString("etPass"));
    	etPassConfirm.setText(savedInstanceState.getString("etPassConfirm"));
    	etSecurityAnswer.setText(savedInstanceState.getString("etSecurityAnswer"));
    	
    	etPass.setCurrentBgId(savedInstanceState.getInt("etPassBgId"));
    	etPassConfirm.setCurrentBgId(savedInstanceState.getInt("etPassConfirmBgId"));
    	etSecurityAnswer.setCurrentBgId(savedInstanceState.getInt("etSecurityAnswerBgId"));
    }
}
