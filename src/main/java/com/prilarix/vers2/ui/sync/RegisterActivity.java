/*
 * Runs the sync registration screen: it validates the login, password, confirmation and email
 * fields, then runs a background task that registers the account and immediately logs in with it.
 * The task saves the credentials and device id to preferences, then maps the server's answers to
 * integer result codes that onPostExecute turns into dialogs or into closing the screen. The
 * registerExecuting flag is set in onPreExecute and cleared in stopProgress. onBackPressed and
 * onPause read it to decide whether to cancel the running task.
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

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.melvetia.finance.messages.LoginRq;
import com.melvetia.finance.messages.LoginRs;
import com.melvetia.finance.messages.RegisterRq;
import com.melvetia.finance.messages.RegisterRs;
import com.melvetia.finance.messages.domain.SettingsProperty;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class RegisterActivity extends MyFragment implements View.OnClickListener{


	private MyEditText etLogin;
	private MyEditText etPass;
	protected MyEditText etPassConfirm;
	private ProgressBar progressBar;
	private View btnCheck;
	private MyEditText etEmail;

	private RegisterAsyncTask registerAsyncTask;
	boolean registerExecuting = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sync_register, null);

		TextView tvTitle = view.findViewById(R.id.title);
		tvTitle.setText(R.string.SyncRegister);

		etLogin = view.findViewById(R.id.login);
		etPass = view.findViewById(R.id.pass);
		etPassConfirm = view.findViewById(R.id.pass_confirm);
		etEmail = view.findViewById(R.id.email);

		etLogin.setNeedValidate(true);
		etPass.setNeedValidate(true);
		etPassConfirm.setNeedValidate(true);
		etEmail.setNeedValidate(true);

		btnCheck = view.findViewById(R.id.btn_check);
		btnCheck.setVisibility(View.VISIBLE);
		btnCheck.setOnClickListener(this);

		progressBar = view.findViewById(R.id.progress_bar);


		return view;
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_check == v.getId()) {
			onCheckClick();
		}
	}




	/**
	 * Uses non-short-circuit & so every field's validate() and validEmail() run even after an
	 * earlier one fails; an empty login and a bad email are both flagged in one pass.
	 */
	private boolean validate(){
		return etLogin.validate() & etPass.validate() & etPassConfirm.validate() &  etEmail.validate()  & validEmail();
	}



	/**
	 * Matches the whole email text against Android's Patterns.EMAIL_ADDRESS and turns the field
	 * red when it does not match.
	 */
	private boolean validEmail(){
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		boolean result = emailPattern.matcher(etEmail.getText().toString()).matches();
		if(!result){
			etEmail.setBackgroundResource(R.drawable.edit_text_red);
		}
		return result;
	}

	/**
	 * Field validation runs first and password equality second; a task is started only when both
	 * pass.
	 */
	private void onCheckClick(){

		if(!validate()){
			return;
		}

		if(!etPass.getText().toString().equals(etPassConfirm.getText().toString())){
			Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordDontMatch);
			etPassConfirm.setBackgroundResource(R.drawable.edit_text_red);
			return;
		}


		// A new task object is created on each click because an AsyncTask instance can be executed
		// only once.
		registerAsyncTask = new RegisterAsyncTask();
		registerAsyncTask.execute();
	}



	/**
	 * cancel(false) does not interrupt a network call in progress; doInBackground notices it at
	 * its isCancelled() checks between steps.
	 */
	private void stopTask(){
		if(registerAsyncTask!=null && registerExecuting){
			registerAsyncTask.cancel(false);
		}
	}



	/**
	 * Result codes: -1 registered and logged in, 0 cancelled or login status not OK, 2 exception,
	 * 4 register status not OK (kept in registerStatus), 7 login reported EXPIRED.
	 */
	class RegisterAsyncTask extends AsyncTask<String, Integer, Integer> {

		private static final int RESULT_ERROR_STATUS = 4;
		private static final int RESULT_ERROR = 2;
		private static final int RESULT_NEED_UPDATE = 7;

		private RegisterRs.RegisterStatus registerStatus = null;
		private boolean firstLogin =false;

		/**
		 * Hiding the button while the task runs keeps a second task from being started.
		 */
		@Override
		protected void onPreExecute() {
			registerExecuting = true;
			btnCheck.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(String... params) {

			RegisterRq rq = new RegisterRq();
			rq.setUserName(etLogin.getText().toString());
			rq.setPassword(etPass.getText().toString());
			rq.setMail(etEmail.getText().toString());



			try {
				// The request runs synchronously on the background thread, and the reply is cast
				// to RegisterRs.
				RegisterRs rs = (RegisterRs) SyncUtils.executeOperation(rq);


				if(isCancelled()){
					return 0;
				}

				if (rs.getStatus() != RegisterRs.RegisterStatus.OK) {
					registerStatus = rs.getStatus();
					return RESULT_ERROR_STATUS;
				}

				// Credentials are stored only after the server accepted the registration.
				Prefs.savePreference("sync_login", rq.getUserName(), getActivityOverrided());
				Prefs.savePreference("sync_email", rq.getMail(), getActivityOverrided());
				Prefs.savePreference("sync_pass", rq.getPassword(), getActivityOverrided());

				// An already stored device id is kept; the server's id is saved only when none
				// exists yet.
				if (Prefs.getPreferenceLong("device_id", getActivityOverrided()) == null) {
					Prefs.savePreferenceLong("device_id", rs.getDeviceId(), getActivityOverrided());
				}

				if(isCancelled()){
					return 0;
				}

				// log in right after registration
				LoginRq loginRq = new LoginRq();
				loginRq.setUserName(rq.getUserName());
				loginRq.setPassword(rq.getPassword());
				// The device id is added to the login request only when one is stored.
				Long deviceId = Prefs.loadDeviceId(getActivityOverrided());
				if (deviceId != null) {
					loginRq.setDeviceId(deviceId);
				}

				// The app version is sent to the server as the single setting APP_VERSION.
				String appVersion = getActivityOverrided().getString(R.string.version_sync_name);
				ArrayList<SettingsProperty> settings = new ArrayList<>();
				settings.add(new SettingsProperty("APP_VERSION", appVersion));
				loginRq.setSettings(settings.toArray(new SettingsProperty[settings.size()]));

				LoginRs loginRs = (LoginRs) SyncUtils.executeOperation(loginRq);

				if(isCancelled()){
					return 0;
				}

				if (loginRs.getStatus() == LoginRs.LoginStatus.OK) {
					String firstLoginValue = (String) loginRs.getValues().get("FIRST_LOGIN");
					if (firstLoginValue != null && "1".equals(firstLoginValue)) {
						firstLogin = true;
					}
					String expiredValue = (String) loginRs.getValues().get("EXPIRED");
					// EXPIRED "1" returns 7 even though the login succeeded, so the update dialog
					// is shown instead of closing the screen.
					if (expiredValue != null && "1".equals(expiredValue)) {
						return RESULT_NEED_UPDATE;
					}
					// -1: registered and logged in
					return -1;
				}

			} catch (Throwable t) {
				// Any Throwable, including a failed cast of the reply, becomes RESULT_ERROR.
				if(t.getMessage()!=null)
					Log.d("RegisterRq", t.getMessage());
				return RESULT_ERROR;
			}
			// Reached when the login status is not OK; onPostExecute shows the generic server
			// operation error for 0.
			return 0;
		}


		@Override
		protected void onCancelled() {
			stopProgress();
			super.onCancelled();
		}


		/**
		 * Restores the button and clears the shared flag so that back presses no longer cancel.
		 */
		private void stopProgress(){
			btnCheck.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			registerExecuting = false;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if(getActivityOverrided().isFinishing()){
				return;
			}

			if(isCancelled()){
				stopProgress();
			}
			else if(RESULT_NEED_UPDATE==result){
				stopProgress();
				Utils.showInfoDialog(getActivityOverrided(), R.string.AppNeedUpdate);
			}
			else if(result ==-1){
				stopProgress();
				// Success closes the registration screen by popping it off the back stack.
				getFragmentManager().popBackStack();
				return;
			}

			else if(RESULT_ERROR==result){
				stopProgress();
				// For exceptions, a missing connection gets its own message; otherwise a server
				// access error is shown.
				if (!Utils.isOnline(getActivityOverrided())) {
					Utils.showInfoDialog(getActivityOverrided(), R.string.CloudNotAvailableInternetDoesntAccess);
				}else{
					Utils.showInfoDialog(getActivityOverrided(), R.string.ServerAccessError);
				}
				return;
			}
			else if(result==0){
				stopProgress();
				Utils.showInfoDialog(getActivityOverrided(), R.string.ServerOperationError);
			}

			else if(RESULT_ERROR_STATUS==result){
				stopProgress();
				// Each known failure status gets its own dialog; OK shows nothing.
				if(registerStatus !=null) {
					switch (registerStatus){
						case OK:
							break;
						case USER_ALREADY_USED:
							Utils.showInfoDialog(getActivityOverrided(), R.string.UserAlreadyExist);
							break;
						case MAIL_ALREADY_USED:
							Utils.showInfoDialog(getActivityOverrided(), R.string.EmailAlreadyUsed);
							break;
						case INVALID_PASS:
							Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordIncorrect);
							break;
						case INVALID_USER_NAME:
							Utils.showInfoDialog(getActivityOverrided(), R.string.LoginIncorrect);
							break;
						case INVALID_MAIL:
							Utils.showInfoDialog(getActivityOverrided(), R.string.MailIncorrect);
							break;
					}
				}
				return;
			}
		}
	}


	@Override
	public boolean onBackPressed() {

		// While the task runs, the back press only cancels it and is consumed; the screen stays
		// open.
		if (registerAsyncTask !=null && registerExecuting) {
			stopTask();
			return true;
		}

		return false;
	}

	@Override
	public void onPause() {
		// The task is cancelled only when the activity is finishing, so an ordinary pause leaves
		// it running.
		if(getActivityOverrided().isFinishing()){
			stopTask();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
