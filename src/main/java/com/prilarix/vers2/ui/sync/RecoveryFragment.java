/*
 * Asks for an email address and sends a login recovery request off the UI thread. onCheckClick
 * validates the field and starts a RecoveryAsyncTask. The task hides the button and shows
 * progress, runs the request through SyncUtils, and turns the outcome into a result code.
 * onPostExecute then either confirms and goes back, or shows a dialog for the error. A back press,
 * or a pause while the activity is finishing, cancels a running task.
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

public class RecoveryFragment extends MyFragment implements View.OnClickListener {
	private MyEditText etEmail;
	private View btnCheck;
	private ProgressBar progressBar;
	private RecoveryAsyncTask recoveryAsyncTask;
	/**
	 * True from onPreExecute until stopProgress. It decides whether back presses and pauses cancel
	 * the task.
	 */
	boolean recoveryExecuting = false;

	@Override
	public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sync_recovery, null);
		((TextView) v.findViewById(R.id.title)).setText(R.string.SyncRecovery);
		etEmail = ((MyEditText) v.findViewById(R.id.email));
		etEmail.setNeedValidate(true);
		btnCheck = v.findViewById(R.id.btn_check);
		btnCheck.setVisibility(View.VISIBLE);
		btnCheck.setOnClickListener(this);
		progressBar = v.findViewById(R.id.progress_bar);

		return v;
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_check == v.getId()) {
			onCheckClick();
		}
	}

	private boolean validate() {
		// The non-short-circuit & runs both checks, so validEmail can mark the field even when
		// etEmail.validate() has already failed.
		return etEmail.validate() & validEmail();
	}

	private boolean validEmail() {
		// A failed match turns the field red. Nothing here resets the background after a later
		// success.
		boolean rez = Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches();
		if (!rez) {
			etEmail.setBackgroundResource(R.drawable.edit_text_failed);
		}
		return rez;
	}

	private void stopTask() {
		if (recoveryAsyncTask != null && recoveryExecuting) {
			// cancel(false) does not interrupt the request. When it returns, doInBackground sees
			// isCancelled and AsyncTask calls onCancelled, which restores the button.
			recoveryAsyncTask.cancel(false);
		}
	}

	private void onCheckClick() {
		if (!validate()) {
			return;
		}

		// A new task each time, since an AsyncTask can run only once. The button is hidden while
		// one runs.
		recoveryAsyncTask = new RecoveryAsyncTask();
		recoveryAsyncTask.execute(etEmail.getText().toString());
	}

	@Override
	public boolean onBackPressed() {
		// The back press is consumed while a request runs, so the first press only cancels and the
		// screen stays.
		if (recoveryAsyncTask != null && recoveryExecuting) {
			stopTask();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onPause() {
		// An ordinary pause, such as another app coming forward, lets the request finish.
		if (getActivityOverrided().isFinishing()) {
			stopTask();
		}
		super.onPause();
	}

	class RecoveryAsyncTask extends AsyncTask<String, Integer, Integer> {
		/**
		 * The full set of results: -1 for success, 0 for cancelled, 2 (RESULT_ERROR) for an
		 * exception and 4 (RESULT_ERROR_STATUS) for a status other than OK from the server.
		 */
		private static final int RESULT_ERROR = 2, RESULT_ERROR_STATUS = 4;
		/**
		 * Written on the background thread and read in onPostExecute only when the result is
		 * RESULT_ERROR_STATUS.
		 */
		private LoginRecoveryRs.RecoveryStatus recoveryStatus = null;

		@Override
		protected void onPreExecute() {
			btnCheck.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			recoveryExecuting = true;
		}

		// Returns -1 on success, 0 when cancelled
		@Override
		protected Integer doInBackground(String... params) {
			LoginRecoveryRq rq = new LoginRecoveryRq();
			rq.setMail(params[0]);

			try {
				LoginRecoveryRs loginRs = (LoginRecoveryRs) SyncUtils.executeOperation(rq);
				if (isCancelled()) {
					return 0;
				}

				if (loginRs.getStatus() == LoginRecoveryRs.RecoveryStatus.OK) {
					return -1;
				} else {
					recoveryStatus = loginRs.getStatus();
					return RESULT_ERROR_STATUS;
				}
			} catch (Throwable b) {
				if (b.getMessage() != null) {
					Log.d("LoginRq", b.getMessage());
				}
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
			// Once the activity is finishing, no UI is touched, and progress is left as it is.
			if (getActivityOverrided().isFinishing()) {
				return;
			}
			if (isCancelled() || result == 0) {
				stopProgress();
				return;
			}

			if (result == -1) {
				stopProgress();
				Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
				getActivityOverrided().onBackPressed();

			} else {
				if (RESULT_ERROR == result) {
					stopProgress();
					// Offline and server-side failures get different messages.
					if (!Utils.isOnline(getActivityOverrided())) {
						Utils.showInfoDialog(getActivityOverrided(), R.string.CloudNotAvailableInternetDoesntAccess);
					} else {
						Utils.showInfoDialog(getActivityOverrided(), R.string.ServerAccessError);
					}

				} else if (RESULT_ERROR_STATUS == result) {
					stopProgress();
					if (recoveryStatus != null) {
						// For any other status, the progress is stopped but no dialog appears.
						switch (recoveryStatus) {
							case INVALID_MAIL: {
								Utils.showInfoDialog(getActivityOverrided(), R.string.MailDoesntExistInCloud);
								break;
							}
							case INVALID_USER: {
								Utils.showInfoDialog(getActivityOverrided(), R.string.LoginIncorrect);
								break;
							}
							case USER_ALREADY_RECOVERED :{
								Utils.showInfoDialog(getActivityOverrided(), R.string.MailAlreadyWasSent);
								break;
							}
						}
					}
				}
			}
		}
	}
}
