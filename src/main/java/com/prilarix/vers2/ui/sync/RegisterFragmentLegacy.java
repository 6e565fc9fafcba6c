/*
 * Registration form with login, password, confirmation and email fields. A button press validates
 * every field and the email pattern, checks that the two passwords match, and then calls register.
 * In this class register only switches the view to its busy state. register and
 * updateUiByExecuting are protected, so a subclass can supply the request and decide when to go
 * back to the idle state.
 */
package com.prilarix.vers2.ui.sync;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Utils;

public class RegisterFragmentLegacy extends MyFragment implements View.OnClickListener {


	    private MyEditText etLogin;
	    private MyEditText etPass;
	    protected MyEditText etPassConfirm;
	    private MyEditText etEmail;
	    private View btnCheck;
	    private ProgressBar progressBar;
	    
	   
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.sync_register, null);
	        ((TextView)rootView.findViewById(R.id.title)).setText(R.string.SyncRegister);
	        etLogin = rootView.findViewById(R.id.login);
	        etPass = rootView.findViewById(R.id.pass);
	        etPassConfirm = rootView.findViewById(R.id.pass_confirm);
	        etEmail = rootView.findViewById(R.id.email);
	        etLogin.setNeedValidate(true);    
	        etPass.setNeedValidate(true);
	        etPassConfirm.setNeedValidate(true);  
	        etEmail.setNeedValidate(true);
	        btnCheck = rootView.findViewById(R.id.btn_check);
	        btnCheck.setVisibility(View.VISIBLE);
	        btnCheck.setOnClickListener(this);
	        progressBar = rootView.findViewById(R.id.register_progress_bar);
	        
	        return rootView;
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
	        // The non-short-circuit & runs every field check and the email pattern test, so all
	        // failing fields are marked in one press.
	        return etLogin.validate() & etPass.validate()
	        		& etPassConfirm.validate() & etEmail.validate() & validEmail();
	    } 
		
		private boolean validEmail(){
	    	final boolean result = android.util.Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches();
	    	if (!result){
	    		// A failure only sets the failed background; nothing in this method resets it when
	    		// the address later matches.
	    		etEmail.setBackgroundResource(R.drawable.edit_text_failed);
	    	}
	    	return result;
	    }

		private void onCheckClick() {
	    	if (!validate()){
	    		return;
	    	}
	    	if (!etPass.getText().toString().equals(etPassConfirm.getText().toString())){
				Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordDontMatch);
				etPassConfirm.setBackgroundResource(R.drawable.edit_text_failed);
				return;
			}  
	    	
	    	// The login, password and email are passed as typed, with no trimming.
	    	register(etLogin.getText().toString(),etPass.getText().toString(),etEmail.getText().toString());
	    }
	    

		protected void register(String login, String password, String email) {
			
			// Only the busy state is set here; returning to idle takes a call to
			// updateUiByExecuting(false).
			updateUiByExecuting(true);
		}

		protected void updateUiByExecuting(boolean executing) {
			// The button and progress bar swap places; the hidden one uses GONE and takes no
			// layout space.
			btnCheck.setVisibility(executing ? View.GONE : View.VISIBLE);
			progressBar.setVisibility(executing ? View.VISIBLE : View.GONE);
		}

	
	

}
