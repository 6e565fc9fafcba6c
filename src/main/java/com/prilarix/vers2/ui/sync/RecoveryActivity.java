/*
 * Asks the sync server to send account recovery mail to an entered address. A click validates the
 * field, then RecoveryAsyncTask sends LoginRecoveryRq on a worker thread and returns an integer
 * code. onPostExecute maps that code to a toast plus leaving the screen, or to an error dialog.
 * The recoveryExecuting flag is shared with the back and pause handlers so a running request can
 * be cancelled.
 */
package com.prilarix.vers2.ui.sync;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Utils;
import com.melvetia.finance.messages.LoginRecoveryRq;
import com.melvetia.finance.messages.LoginRecoveryRs;

public class RecoveryActivity extends MyFragment implements View.OnClickListener{

	private MyEditText etEmail;
	private View btnCheck;
	private ProgressBar progressBar;
	private RecoveryAsyncTask recoveryAsyncTask;
	boolean recoveryExecuting = false;
	
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sync_recovery, null);
        ((TextView)v.findViewById(R.id.title)).setText(R.string.SyncRecovery);
        
        etEmail = v.findViewById(R.id.email);
        etEmail.setNeedValidate(true);
        
        btnCheck = v.findViewById(R.id.btn_check);
        btnCheck.setVisibility(View.VISIBLE);
        btnCheck.setOnClickListener(this);

        progressBar = v.findViewById(R.id.progress_bar);
        
        return v;
    }
    
	@Override
	public void onClick(View v) {
		if(R.id.btn_check == v.getId()) {
			onCheckClick();
		}
	}

	private boolean validate() {
		// The non-short-circuit & runs both checks, so an empty field still gets the email check
		// and its red background.
		return etEmail.validate() & validEmail();
	}
	
	private boolean validEmail() {
		// The whole text must match Android's EMAIL_ADDRESS pattern; on a mismatch the field turns
		// red, and nothing here turns it back.
		boolean res = Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches();
		if (!res)
			etEmail.setBackgroundResource(R.drawable.edit_text_red);
		return res;			
	}	
	
	private void stopTask() {
		// cancel(false) lets the network call finish; the task then returns 0 and onCancelled
		// restores the button.
		if (recoveryAsyncTask != null && recoveryExecuting)
			recoveryAsyncTask.cancel(false);
	}
	private void onCheckClick() {
		if (!validate())
			return;
		recoveryAsyncTask = new RecoveryAsyncTask();
		recoveryAsyncTask.execute();
	}
	@Override
	public boolean onBackPressed() {
		// Back stays consumed while recoveryExecuting is true, that is until onCancelled runs
		// after the request returns.
		if (recoveryAsyncTask != null && recoveryExecuting) {
	        stopTask();
	        
	        return true;
		}
		return false;
	}
	
	@Override
	public void onPause() {
		// The task is cancelled only when the activity is finishing; an ordinary pause lets the
		// request complete.
		if (getActivityOverrided().isFinishing()) {
			stopTask();
		}
		super.onPause();
	}	
	
	/**
	 * Серверный recovery
	 */
	class RecoveryAsyncTask extends AsyncTask<String, Integer, Integer> {

		/**
		 * Result codes: -1 mail sent, 0 cancelled, 2 connection or unexpected failure, 4 server
		 * returned a non-OK status.
		 */
		private static final int RESULT_ERROR = 2;
		private static final int RESULT_ERROR_STATUS = 4;
		private LoginRecoveryRs.RecoveryStatus recoveryStatus = null;// результат соединения (корректный/некорректный)

	    @Override
	    protected void onPreExecute() {		    	
	    		// Hiding the button blocks a second submission while the request runs.
	    		btnCheck.setVisibility(View.GONE);
	            progressBar.setVisibility(View.VISIBLE);      
	            
	            recoveryExecuting = true;
	    }
	    
		@Override
		protected Integer doInBackground(String... params) {
			
			LoginRecoveryRq op = new LoginRecoveryRq();
			op.setMail(etEmail.getText().toString());

			  try{
				  
				  LoginRecoveryRs loginRecoveryRs = (LoginRecoveryRs) SyncUtils.executeOperation(op);

		                // Cancellation is noticed only after the server has answered, so the
		                // request itself always completes.
		                if(isCancelled()) {
		                	return 0;
		                }
				  
				  if (loginRecoveryRs.getStatus() == LoginRecoveryRs.RecoveryStatus.OK) {             // успешно 
					// успешно инициирована рассылка
					return -1;
				  }
				
				  // ошибка 
				  recoveryStatus = loginRecoveryRs.getStatus();
				  // The status is kept in a field because onPostExecute receives only the integer
				  // code.
				  return RESULT_ERROR_STATUS;
			  } catch (Throwable e){
			    // ошибка соединения
	            if (e.getMessage() != null)
	              Log.d("LoginRq", e.getMessage()); 
				return RESULT_ERROR;
			  }		
		}
		
	    @Override
	    protected void onCancelled() {
	    	stopProgress();
	        super.onCancelled();
	    }
		
	    private void stopProgress() {
            btnCheck.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE); 
            
            recoveryExecuting = false;
	    }
	    
		@Override
		protected void onPostExecute(Integer result) {
			
			// When the activity is finishing it returns before touching views, leaving
			// recoveryExecuting unchanged.
			if (getActivityOverrided().isFinishing()) return;
			
	        if (isCancelled() || result == 0) {// был прерван
	        	stopProgress();
	        } else if (result == -1) {// успешно установили соединение
	        	 stopProgress();
	      		 Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show(); // отправлено сообщение
	      		 // On success the screen closes through the activity's back handling.
	      		 getActivityOverrided().onBackPressed();
	        } else if (RESULT_ERROR == result) {
	    		stopProgress();
	    		if (!Utils.isOnline(getActivityOverrided())) {
		            Utils.showInfoDialog(getActivityOverrided(), R.string.CloudNotAvailableInternetDoesntAccess); // нет активных каналов
	    		} else {
	    			Utils.showInfoDialog(getActivityOverrided(), R.string.ServerAccessError); // ошибка отправки запроса (сервер недоступен)
	    		}
	        } else if (RESULT_ERROR_STATUS == result) {
	        	stopProgress();
	        	// Statuses other than the three listed only stop the progress indicator.
	        	if (recoveryStatus != null)
	        		switch (recoveryStatus) {
					case INVALID_MAIL:
						Utils.showInfoDialog(getActivityOverrided(), R.string.MailDoesntExistInCloud);
						break;
					case INVALID_USER:
						Utils.showInfoDialog(getActivityOverrided(), R.string.LoginIncorrect);
						break;	
					case USER_ALREADY_RECOVERED:
						Utils.showInfoDialog(getActivityOverrided(), R.string.MailAlreadyWasSent);
						break;
					default:
						break;
	           }
	        }	          
		}	
	}
}
