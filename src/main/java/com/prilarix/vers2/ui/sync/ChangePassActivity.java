/*
 * Changes the user's sync account password on the server. On the check button it validates the
 * three fields and compares the new password with its confirmation, then starts
 * ChangePassAsyncTask. The task first logs in with the login and password stored in preferences
 * and, only if that succeeds, sends the old and new passwords in a change request. It reports back
 * through an integer code that onPostExecute turns into a toast, a dialog or closing the screen.
 * The changePassExecuting flag, set when the task starts and cleared by stopProgress, tells
 * onBackPressed and onPause whether there is a running task to cancel.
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

public class ChangePassActivity extends MyFragment implements View.OnClickListener {

    private TextView tvLogin;
    private MyEditText etOldPass;
    private MyEditText etNewPass;
    private MyEditText etNewPassConfirm;
    private View btnCheck;

    private ProgressBar progressBar;
    private ChangePassAsyncTask changePassAsyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sync_change_pass, null);

        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.SyncChangePass);

        tvLogin = view.findViewById(R.id.login);
        etOldPass = view.findViewById(R.id.old_pass);
        etNewPass = view.findViewById(R.id.new_pass);
        etNewPassConfirm = view.findViewById(R.id.pass_confirm);

        etOldPass.setNeedValidate(true);
        etNewPass.setNeedValidate(true);
        etNewPassConfirm.setNeedValidate(true);

        btnCheck = view.findViewById(R.id.btn_check);
        btnCheck.setVisibility(View.VISIBLE);
        btnCheck.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progress_bar);

        // Shows the sync_login preference, the same user name the task logs in with.
        tvLogin.setText(Prefs.getPreference("sync_login", getActivityOverrided()));

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                onCheckClick();
                break;
            default:
                break;
        }
    }

    /**
     * &= instead of && makes all three validate() calls run even after one fails.
     */
    private boolean validate() {
        boolean validate = etNewPass.validate();
        validate &= etNewPassConfirm.validate();
        validate &= etOldPass.validate();
        return validate;
    }

    /**
     * cancel(false) does not interrupt the worker thread: the request in flight completes, then
     * doInBackground sees isCancelled and returns 0, and onCancelled runs instead of
     * onPostExecute.
     */
    private void stopTask() {
        if (changePassAsyncTask != null && changePassExecuting) {
            changePassAsyncTask.cancel(false);
        }
    }

    private void onCheckClick() {
        if (!validate()) {
            return;
        }
        if (!etNewPass.getText().toString().equals(etNewPassConfirm.getText().toString())) {
            Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordDontMatch);
            etNewPassConfirm.setBackgroundResource(R.drawable.edit_text_red);
            return;
        }

        // A new task object is needed each time because an AsyncTask can execute only once;
        // onPreExecute hides the button, so a second click cannot start another task while one
        // runs.
        changePassAsyncTask = new ChangePassAsyncTask();
        changePassAsyncTask.execute();
    }

    /**
     * Returns true to consume the back press while the task runs, cancelling it instead of
     * leaving; false lets the default back handling proceed.
     */
    @Override
    public boolean onBackPressed() {
        if (changePassAsyncTask != null && changePassExecuting) {
            stopTask();
            return true;
        }
        return false;
    }

    /**
     * Written on the main thread only, in onPreExecute and stopProgress.
     */
    boolean changePassExecuting = false;

    @Override
    public void onPause() {
        // Cancels only when the activity is going away; an ordinary pause leaves the request
        // running.
        if (getActivityOverrided().isFinishing()) {
            stopTask();
        }
        super.onPause();
    }

    /**
     * Result codes: 0 means cancelled and -1 means changed. RESULT_ERROR means an exception during
     * login or change. RESULT_ERROR_LOGIN_STATUS and RESULT_ERROR_STATUS mean a server status
     * other than OK, and the status is kept in the matching field for onPostExecute.
     */
    class ChangePassAsyncTask extends AsyncTask<String, Integer, Integer> {
        private final static int RESULT_ERROR = 2; // / < возникла ошибка
        private final static int RESULT_ERROR_STATUS = 4;
        private final static int RESULT_ERROR_LOGIN_STATUS = 5;

        private ChangePassRs.ChangePassStatus changePassStatus = null;
        private LoginRs.LoginStatus loginStatus = null;

        @Override
        protected void onPreExecute() {
            btnCheck.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            changePassExecuting = true;
        }

        protected Integer doInBackground(String... params) {
            try {

                // A device id is sent only when one is stored; the change request follows only
                // after this login returns OK.
                LoginRq loginRq = new LoginRq();
                loginRq.setUserName(Prefs.getPreference("sync_login", getActivityOverrided()));
                loginRq.setPassword(Prefs.getPreference("sync_pass", getActivityOverrided()));
                Long deviceId = Prefs.loadDeviceId(getActivityOverrided());
                if (!(deviceId == null)) {
                    loginRq.setDeviceId(deviceId);
                }
                LoginRs loginRs = (LoginRs) SyncUtils.executeOperation(loginRq);

                // Checked after each network call so a cancelled task neither sends the change
                // request nor reports a result.
                if (isCancelled()) {
                    return 0;
                }

                if (loginRs.getStatus() != LoginRs.LoginStatus.OK) {
                    loginStatus = loginRs.getStatus();
                    return RESULT_ERROR_LOGIN_STATUS;
                }
            } catch (Throwable t) {
                if (t.getMessage() != null) {
                    Log.d("LoginRq", t.getMessage());
                }
                return RESULT_ERROR;
            }

            ChangePassRq rq = new ChangePassRq();
            rq.setNewPassword(etNewPass.getText().toString());
            rq.setOldPassword(etOldPass.getText().toString());
            try {
                ChangePassRs rs = (ChangePassRs) SyncUtils.executeOperation(rq);

                if (isCancelled()) {
                    return 0;
                }

                // -1 marks success so it cannot clash with 0 or the error constants.
                if (rs.getStatus() == ChangePassRs.ChangePassStatus.OK) {
                    return -1;
                }

                changePassStatus = rs.getStatus();

                return RESULT_ERROR_STATUS;

            } catch (Throwable t) {
                if (t.getMessage() != null) {
                    Log.d("LoginRq", t.getMessage());
                }
                return RESULT_ERROR;
            }
        }

        @Override
        protected void onCancelled() {
            stopProgress();

            super.onCancelled();
        }

        /**
         * Undoes onPreExecute: shows the button, hides the progress bar and clears the flag, so
         * back and pause no longer treat the task as running.
         */
        private void stopProgress() {
            btnCheck.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            changePassExecuting = false;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (getActivityOverrided().isFinishing()) {
                return;
            }
            // A result of 0 comes only from a cancellation check in doInBackground.
            if (isCancelled() || result == 0) {
                stopProgress();
                return;
            }
            if (result == -1) {
                stopProgress();
                Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
                getActivityOverrided().onBackPressed();
                return;
            }
            // Uses Utils.isOnline after the failure to choose between the no-connection message
            // and the server-error message.
            if (RESULT_ERROR == result) {
                stopProgress();
                if (!Utils.isOnline(getActivityOverrided())) {
                    Utils.showInfoDialog(getActivityOverrided(),
                            R.string.CloudNotAvailableInternetDoesntAccess);
                } else {
                    Utils.showInfoDialog(getActivityOverrided(), R.string.ServerAccessError);
                }
                return;
            }
            if (RESULT_ERROR_STATUS == result) {
                stopProgress();
                // Only INVALID_PASSWORD gets a dialog; any other status just restores the button.
                if (changePassStatus != null) {
                    switch (changePassStatus) {
                        case INVALID_PASSWORD:
                            Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordIncorrect);
                            break;
                    }
                }
                return;
            }
            // A failed login with the stored credentials shows a long toast for the three listed
            // statuses and then leaves the screen, whereas a failed change keeps the user here.
            if (RESULT_ERROR_LOGIN_STATUS == result) {
                stopProgress();
                if (loginStatus != null) {
                    switch (loginStatus) {
                        case INVALID_PASSWORD:
                            Toast.makeText(getActivityOverrided(), R.string.PasswordIncorrect,
                                    Toast.LENGTH_LONG).show();
                            break;
                        case INVALID_LOGIN:
                            Toast.makeText(getActivityOverrided(), R.string.LoginIncorrect,
                                    Toast.LENGTH_LONG).show();
                            break;
                        case USER_FORBIDDEN:
                            Toast.makeText(getActivityOverrided(), R.string.UserTemporaryBlocked,
                                    Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                getActivityOverrided().onBackPressed();
                return;
            }
        }
    };

}
