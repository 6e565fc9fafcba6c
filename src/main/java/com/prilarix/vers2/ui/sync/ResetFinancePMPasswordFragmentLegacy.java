/*
 * Password recovery form with a single email field. A button press runs the field's own validation
 * and the email pattern test, then calls resetPassword. Here resetPassword hides the keyboard and
 * switches to the busy state. Both resetPassword and updateUiByExecuting are protected, so a
 * subclass can supply the actual request.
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

public class ResetFinancePMPasswordFragmentLegacy extends MyFragment implements View.OnClickListener {

	    private MyEditText etEmail;
	    private View btnCheck;
	    private ProgressBar progressBar;
	    
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.sync_recovery, null);
	        ((TextView)rootView.findViewById(R.id.title)).setText(R.string.SyncRecovery);
	        etEmail = rootView.findViewById(R.id.email);
	        etEmail.setNeedValidate(true);
	        btnCheck = rootView.findViewById(R.id.btn_check);
	        btnCheck.setVisibility(View.VISIBLE);
	        btnCheck.setOnClickListener(this);
	        progressBar = rootView.findViewById(R.id.reset_progress_bar);
	        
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
	    
		protected void resetPassword(String email) {
			// requireActivity throws if the fragment is no longer attached to an activity.
			hideSoftKeyboard(requireActivity());
			
			updateUiByExecuting(true);
		}
	    
		
		
		private boolean validate() {
	        // The non-short-circuit & runs the pattern test even when the field's own validation
	        // fails, so both markings can show at once.
	        return etEmail.validate() & validEmail();
	    } 
		
		private boolean validEmail(){
	    	final boolean result = android.util.Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches();
	    	if (!result){
	    		// Marks the field as failed on a mismatch; a later match does not clear the
	    		// marking here.
	    		etEmail.setBackgroundResource(R.drawable.edit_text_failed);
	    	}
	    	return result;
	    }
	    
		private void onCheckClick() {
	    	if (!validate()){
	    		return;
	    	}
	    	resetPassword(etEmail.getText().toString());
	    }

		protected void updateUiByExecuting(boolean executing) {
	    	btnCheck.setVisibility(executing ? View.GONE : View.VISIBLE);
	    	// The idle progress bar is INVISIBLE, not GONE, so it keeps its layout space and the
	    	// form does not shift.
	    	progressBar.setVisibility(executing ? View.VISIBLE : View.INVISIBLE);
		}
		

	
	
}
