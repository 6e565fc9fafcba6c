/*
 * Lets the user enter a login and password, checks them against the sync server on a background
 * task, and on success stores the credentials and leaves the screen. A click on the sign-in button
 * validates both fields and starts LoginAsyncTask. Its doInBackground returns a small integer
 * code, which onPostExecute turns into a dialog or into navigation. The fragment and its task
 * share loginExecuting, set in onPreExecute and cleared by stopProgress, and onBackPressed and
 * onPause read it to decide whether a running request can be cancelled.
 */
package com.prilarix.vers2.ui.sync;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.tasks.StartRequestTask;
import com.prilarix.vers2.ui.StartRequestHelper;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.melvetia.finance.messages.LoginRq;
import com.melvetia.finance.messages.LoginRs;
import com.melvetia.finance.messages.domain.SettingsProperty;

import java.util.ArrayList;
import java.util.List;

public class UserLoginActivity extends MyFragment implements View.OnClickListener {

    private MyEditText etLogin;
    private MyEditText etPass;

    private View btnSignIn;

    private LoginAsyncTask loginAsyncTask;

    private ProgressBar progressBar;
    /**
     * True from onPreExecute until stopProgress runs; only the task's main-thread callbacks change
     * it.
     */
    boolean loginExecuting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_login_activity, null);

        ((TextView)view.findViewById(R.id.title)).setText(R.string.UserLogin);

        etLogin = view.findViewById(R.id.login);
        etPass = view.findViewById(R.id.pass);

        etLogin.setNeedValidate(true);
        etPass.setNeedValidate(true);

        btnSignIn = view.findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progress_bar);

        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                onCheckClick();
                break;
            default:
                break;
        }
    }

    private boolean validate(){
        // The non-short-circuit & calls validate() on both fields even when the login field
        // already fails.
        return etLogin.validate() & etPass.validate();
    }

    private void stopTask(){
        if (loginAsyncTask != null && loginExecuting){
            // cancel(false) does not interrupt the blocking network call; it only marks the task
            // cancelled, so doInBackground returns 0 once the call ends and onCancelled, not
            // onPostExecute, resets the UI.
            loginAsyncTask.cancel(false);
        }
    }

    private void onCheckClick(){
        if (!validate()){
            return;
        }
        // A new task is built on each click because an AsyncTask instance can be executed only
        // once.
        loginAsyncTask = new LoginAsyncTask();
        loginAsyncTask.execute(etLogin.getText().toString(), etPass.getText().toString());
    }


    @Override
    public boolean onBackPressed() {
        // Back presses are consumed while loginExecuting is set, and that stays true until
        // onCancelled clears it after the network call returns.
        if (loginAsyncTask != null && loginExecuting){
             stopTask();
             return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        // Cancels only when the activity is finishing; an ordinary pause lets the request finish.
        if (getActivityOverrided().isFinishing()){
            stopTask();
        }
        super.onPause();
    }

    /**
     * doInBackground reports its outcome as a code: -1 means success, 0 cancelled, 2 an exception,
     * 4 a rejected login with loginStatus kept, and 7 logged in but the app version has expired.
     */
    private class LoginAsyncTask extends AsyncTask<String, Integer, Integer> {
        private static final int RESULT_ERROR = 2;
        private static final int RESULT_ERROR_STATUS = 4;
        private static final int RESULT_NEED_UPDATE =7;
        private LoginRs.LoginStatus loginStatus = null;
        boolean firstLogin = false;

        @Override
        protected void onPreExecute() {
            btnSignIn.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            loginExecuting = true;
        }

        @Override
        protected Integer doInBackground(String... params) {
            LoginRq loginRq = new LoginRq();
            loginRq.setUserName(params[0]);
            loginRq.setPassword(params[1]);

            // The stored device id is attached only when one exists; otherwise the request goes
            // without it.
            Long deviceId = Prefs.loadDeviceId(getActivityOverrided());
            if (deviceId != null) {
                loginRq.setDeviceId(deviceId);
            }
            String versionName = getActivityOverrided().getString(R.string.version_sync_name);
            SettingsProperty settingsProperty = new SettingsProperty("APP_VERSION", versionName);
            List<SettingsProperty> list = new ArrayList<SettingsProperty>();
            list.add(settingsProperty);
            loginRq.setSettings(list.toArray(new SettingsProperty[list.size()]));

            try {
                LoginRs loginRs = (LoginRs) SyncUtils.executeOperation(loginRq);
                // Checked after the blocking call, so a cancel made during the call discards the
                // response before anything is saved.
                if (isCancelled()){
                    return 0;
                }
                if (loginRs.getStatus() == LoginRs.LoginStatus.OK){
                    Prefs.savePreference("sync_login", loginRq.getUserName(), getActivityOverrided());
                    Prefs.savePreference("sync_pass", loginRq.getPassword(), getActivityOverrided());
                    // The returned device id is stored only when no device_id preference exists
                    // yet, so later logins do not overwrite it.
                    if (Prefs.getPreferenceLong("device_id", getActivityOverrided()) == null){
                        Prefs.savePreferenceLong("device_id", loginRs.getDeviceId(), getActivityOverrided());
                    }
                    String first_login = loginRs.getValues().get("FIRST_LOGIN");
                    if (first_login != null && "1".equals(first_login)){
                        firstLogin = true;
                    }
                    // The credentials are already saved by this point, so an expired-version
                    // response still leaves them stored.
                    String expired = loginRs.getValues().get("EXPIRED");
                    if (expired != null && "1".equals(expired)){
                        return RESULT_NEED_UPDATE;
                    }

                    return -1;
                } else{
                    loginStatus = loginRs.getStatus();
                    return RESULT_ERROR_STATUS;
                }

            } catch (Throwable e) {
                // Any failure, including a network error or a missing response that makes
                // getStatus throw, becomes RESULT_ERROR.
                e.printStackTrace();
                return RESULT_ERROR;
            }
        }

        @Override
        protected void onCancelled() {
            stopProgress();
            super.onCancelled();
        }

        private void stopProgress(){
            btnSignIn.setClickable(true);
            progressBar.setVisibility(View.GONE);
            loginExecuting = false;
        }

        @Override
        protected void onPostExecute(Integer aInteger) {
            // No UI is updated when the activity is finishing.
            if(getActivityOverrided().isFinishing()){
                return;
            }

            // A 0 result comes only from a cancelled task; the UI is reset without any dialog.
            if (isCancelled() || aInteger == 0){
                stopProgress();
                return;
            }

            if (aInteger == RESULT_NEED_UPDATE){
                stopProgress();
                Utils.showInfoDialog(getActivityOverrided(), R.string.AppNeedUpdate);
            }else if (aInteger ==-1){

                stopProgress();
                // This screen is popped off the back stack first, and the post-login request is
                // started after that.
                getFragmentManager().popBackStack();
                    StartRequestHelper.startRequest(StartRequestTask.RequestType.SendFinancePmLogin);
            }
            else if (RESULT_ERROR == aInteger){
                stopProgress();
                // The dialog depends on connectivity: with no connection the no-internet message
                // is shown, otherwise the generic server-access error.
                if (!Utils.isOnline(getActivityOverrided())){
                    Utils.showInfoDialog(getActivityOverrided(), R.string.CloudNotAvailableInternetDoesntAccess);
                }else{
                    Utils.showInfoDialog(getActivityOverrided(), R.string.ServerAccessError);
                }
            } else if (RESULT_ERROR_STATUS == aInteger){
                stopProgress();
                if (loginStatus != null){
                    // Only USER_FORBIDDEN, INVALID_PASSWORD and INVALID_LOGIN map to a dialog; any
                    // other status just hides the progress bar.
                    switch (loginStatus){
                        case USER_FORBIDDEN:
                            Utils.showInfoDialog(getActivityOverrided(), R.string.UserTemporaryBlocked);
                            break;
                        case INVALID_PASSWORD:
                            Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordIncorrect);
                            break;
                        case INVALID_LOGIN:
                            Utils.showInfoDialog(getActivityOverrided(), R.string.LoginIncorrect);
                            break;
                    }
                }
            }
        }
    }
}
