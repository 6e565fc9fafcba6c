/*
 * Changes the sync account password on the server. Once the fields are valid and the two new
 * entries match, onCheckClick starts ChangePassAsyncTask. That task logs in with the stored login,
 * stored sync password and device id, then sends the change request with the new and old
 * passwords. The task and fragment share changePassExecuting and the button and progress views:
 * onPreExecute hides the button and sets the flag, and stopProgress reverses both. onBackPressed,
 * and onPause while finishing, cancel a running task, and onPostExecute turns the result code into
 * a dialog, a toast or leaving the screen.
 */
package com.prilarix.vers2.ui.sync;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.melvetia.finance.messages.ChangePassRq;
import com.melvetia.finance.messages.ChangePassRs;
import com.melvetia.finance.messages.LoginRq;
import com.melvetia.finance.messages.LoginRs;

public class ChangePassFragment extends MyFragment implements View.OnClickListener {

    private TextView tvLogin;
    private MyEditText etOldPass;
    private MyEditText etNewPass;
    private MyEditText etNewPassConfirm;
    private View btnCheck;
    private ProgressBar progressBar;
    
    private ChangePassAsyncTask changePassAsyncTask;
    /**
     * True from onPreExecute until stopProgress; while it is true a back press cancels the task
     * instead of leaving.
     */
    boolean changePassExecuting = false;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sync_change_pass, null);
        ((TextView)rootView.findViewById(R.id.title)).setText(R.string.SyncChangePass);
        tvLogin = rootView.findViewById(R.id.login);
        etOldPass = rootView.findViewById(R.id.old_pass);
        etNewPass = rootView.findViewById(R.id.new_pass);
        etNewPassConfirm = rootView.findViewById(R.id.pass_confirm);
        etOldPass.setNeedValidate(true);
        etNewPass.setNeedValidate(true);
        etNewPassConfirm.setNeedValidate(true);
        btnCheck = rootView.findViewById(R.id.btn_check);
        btnCheck.setVisibility(View.VISIBLE);
        btnCheck.setOnClickListener(this);
        progressBar = rootView.findViewById(R.id.progress_bar);
       
        
        tvLogin.setText(Prefs.loadLogin());
        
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
        // The non-short-circuit & runs every field's validate() even after one fails.
        return etNewPass.validate() & etNewPassConfirm.validate() & etOldPass.validate();
    } 

	private void stopTask() {
		if (changePassAsyncTask != null && changePassExecuting) {
			// cancel(false) does not interrupt the thread: the current network call finishes,
			// doInBackground returns 0 at its next isCancelled check, and AsyncTask then calls
			// onCancelled instead of onPostExecute.
			changePassAsyncTask.cancel(false);
		}
	}
	
	private void onCheckClick() {
    	if (!validate()){
    		return;
    	}
    	if (!etNewPass.getText().toString().equals(etNewPassConfirm.getText().toString())){
			Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordDontMatch);
			etNewPassConfirm.setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}  
    	changePassAsyncTask = new ChangePassAsyncTask();
    	// Order matters: params[0] is the new password and params[1] the old one, as
    	// doInBackground reads them.
    	changePassAsyncTask.execute(new String[]{etNewPass.getText().toString(),etOldPass.getText().toString()});
    }
	
    
	public boolean onBackPressed() {
		if (changePassAsyncTask != null && changePassExecuting) {
			stopTask();
			// Returning true tells the activity the press was used, so the screen stays up while
			// cancellation completes.
			return true;
		}
		return false;
	}
	
	@Override
	public void onPause() {
		// Only when the activity is finishing; an ordinary pause leaves the task running.
		if (getActivityOverrided().isFinishing()) {
			stopTask();
		}
		super.onPause();
	}
    
    class ChangePassAsyncTask extends AsyncTask<String, Integer, Integer> {
    	/**
    	 * Result codes for onPostExecute; 0 is not among them and means the task saw cancellation.
    	 */
    	private static final int RESULT_OK = -1;
    	private static final int RESULT_ERROR = 2;
    	private static final int RESULT_ERROR_STATUS = 4;
    	private static final int RESULT_ERROR_LOGIN_STATUS = 5;
    	
    	/**
    	 * Set on the background thread and read in onPostExecute; AsyncTask makes the write
    	 * visible on the main thread.
    	 */
    	private ChangePassRs.ChangePassStatus changePassStatus = null;
    	private LoginRs.LoginStatus loginStatus = null;
    	@Override
    	protected void onPreExecute() {
        	btnCheck.setVisibility(View.GONE);
    		progressBar.setVisibility(View.VISIBLE);
    		changePassExecuting = true;
        }
        
            @Override
            protected Integer doInBackground(String... params) {
           
            	try{
        			// A login with the stored credentials is sent before every change request, and
        			// a failed login stops the task before the change is attempted.
        			final LoginRq request = new LoginRq();
                	request.setUserName(Prefs.loadLogin());
                	
                	request.setPassword(Prefs.getPreference("sync_pass", getActivityOverrided()));
                	
                	Long deviceId = Prefs.loadDeviceId(getActivityOverrided());
                	if (deviceId!=null){
                		request.setDeviceId(deviceId);
                	}
                	
                	LoginRs response = (LoginRs) SyncUtils.executeOperation(request);
                	
                	// A cancelled task returns 0 without looking at the response.
                	if (isCancelled()) return 0;
                	
                	if (response.getStatus()!= LoginRs.LoginStatus.OK){
                		loginStatus = response.getStatus();
                		return RESULT_ERROR_LOGIN_STATUS;
                	}
        		}catch(Throwable e){
        			if (e.getMessage()!=null){
        				Log.d("LoginRq", e.getMessage());
        			}
        			return RESULT_ERROR;
        		}
            	
            	ChangePassRq request = new ChangePassRq();
            	request.setNewPassword(params[0]);
            	request.setOldPassword(params[1]);
        		try{
        			ChangePassRs response = (ChangePassRs) SyncUtils.executeOperation(request);
        			
        			if (isCancelled()) return 0;
        			
        			if (response.getStatus()==ChangePassRs.ChangePassStatus.OK){
        				return RESULT_OK;
        			}else {
        				changePassStatus = response.getStatus();
        				return RESULT_ERROR_STATUS;
        			}
        		
				}catch(Throwable e){
					if (e.getMessage()!=null){
						Log.d("LoginRq", e.getMessage());
					}
					
        			return RESULT_ERROR;
        		}
            }
            
            
            @Override
            protected void onCancelled() {
            	stopProgress();
            	super.onCancelled();
            }
            

            private void stopProgress(){
            	btnCheck.setVisibility(View.VISIBLE);
        		progressBar.setVisibility(View.GONE);
        		changePassExecuting = false;
            }
            @Override
            protected void onPostExecute(Integer result) {
            	// If the activity is finishing nothing is touched, not even the progress views.
            	if (getActivityOverrided().isFinishing())
    			{
    				return;
    			}
            	// Covers the cancellation return of 0 from either step.
            	if (isCancelled() || result==0){
            		stopProgress();
            		return;
            	}
            	if (result == RESULT_OK){
            		stopProgress();
            		Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
            		// stopProgress has already cleared changePassExecuting, so the fragment's own
            		// onBackPressed returns false and the activity really goes back.
            		getActivityOverrided().onBackPressed();
            	}else if (RESULT_ERROR == result){
            		stopProgress();
            		// A generic error is split by connectivity: offline gets the no-internet
            		// message, otherwise a server access error.
            		if (!Utils.isOnline(getActivityOverrided())){
            			Utils.showInfoDialog(getActivityOverrided(), R.string.CloudNotAvailableInternetDoesntAccess);
            		}else{
            			Utils.showInfoDialog(getActivityOverrided(), R.string.ServerAccessError);
            		}
            	}else if (RESULT_ERROR_STATUS == result){
            		stopProgress();
            		if (changePassStatus!=null){
            			// Only INVALID_PASSWORD shows a dialog; any other status just restores the
            			// button and stays on the screen.
            			switch (changePassStatus) {
	        				case INVALID_PASSWORD:
	        					Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordIncorrect);
	        					return;
	        				default:
	        					break;
            			}
            		}
            		
            	}else if (RESULT_ERROR_LOGIN_STATUS == result){
            		stopProgress();
            		if (loginStatus!=null){
            			switch (loginStatus) {  
	        				case INVALID_LOGIN:
	        					Toast.makeText(getActivityOverrided(),R.string.LoginIncorrect,Toast.LENGTH_LONG).show();
	        					break;
	        				case INVALID_PASSWORD:
	        					Toast.makeText(getActivityOverrided(),R.string.PasswordIncorrect,Toast.LENGTH_LONG).show();
	        					break;
	        				case USER_FORBIDDEN:
	        					Toast.makeText(getActivityOverrided(),R.string.UserTemporaryBlocked,Toast.LENGTH_LONG).show();
	        					break;
	        				default:
	        					break;
            			} 
            		}
            		// Unlike a change failure, any failed login closes the screen, whether or not
            		// a toast was shown.
            		getActivityOverrided().onBackPressed();
            	}
            	
            }
        }
}
