/*
 * Shows the user's sync account and the chosen Google account, and routes to the register,
 * password recovery, sign-in and password change screens. onResume reloads the stored login and
 * password from preferences into fields that the change-password click uses. That click runs
 * LoginAsyncTask, which logs in again with those values on a background thread and opens
 * ChangePassActivity on success. loginExecuting, set by the task and cleared by stopProgress,
 * tells onBackPressed and onPause whether a request can be cancelled. A Google account chooser
 * result leads to a refresh that also sends a Google login request.
 */
package com.prilarix.vers2.ui.sync;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.tasks.StartRequestTask;
import com.prilarix.vers2.ui.MyActivityNew;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.melvetia.finance.messages.LoginRq;
import com.melvetia.finance.messages.LoginRs;
import com.melvetia.finance.messages.domain.SettingsProperty;

import java.util.ArrayList;
import java.util.List;

public class UserSettingActivity extends MyFragment implements View.OnClickListener {

    /**
     * Loaded in onResume from the sync_login and sync_pass preferences; null means not signed in,
     * which hides the signed-in text and blocks the change-password request.
     */
    private String login = null;
    private String pass = null;

    private View register;
    private View recovery;
    private View changePass;

    private TextView signIn;
    private TextView textLogin;

    private LoginAsyncTask loginAsyncTask;

    private ProgressBar progressBar;
    /**
     * True from onPreExecute until stopProgress runs.
     */
    boolean loginExecuting = false;

    private TextView btnGoogleAcc, tvGoogleAcc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_setting_activity, null);

        ((TextView)view.findViewById(R.id.title)).setText(R.string.UserSetting);

        btnGoogleAcc=view.findViewById(R.id.choose_google_acc);
        tvGoogleAcc=view.findViewById(R.id.tv_google_acc);
        btnGoogleAcc.setOnClickListener(this);

        register = view.findViewById(R.id.register);
        recovery = view.findViewById(R.id.recovery_pass);
        changePass = view.findViewById(R.id.change_pass);
        signIn = view.findViewById(R.id.sign_in);

        textLogin = view.findViewById(R.id.text_login);

        progressBar = view.findViewById(R.id.progress_bar);

        register.setOnClickListener(this);
        recovery.setOnClickListener(this);
        changePass.setOnClickListener(this);
        signIn.setOnClickListener(this);

        return view;
    }



    @Override
    public void onResume() {
        // Reloaded on every resume, so returning from the sign-in screen, which saves these
        // preferences after a successful login, shows the new account without rebuilding the view.
        login = Prefs.getPreference("sync_login", getActivityOverrided());
        pass = Prefs.getPreference("sync_pass", getActivityOverrided());

        textLogin.setVisibility(login != null ? View.VISIBLE : View.GONE);
        signIn.setText(login != null ? R.string.Change : R.string.SignIn);
        if (login != null){
            textLogin.setText(getString(R.string.SignedInAs, login));
        }
        // Passing false only updates the labels; the Google login request is sent only from
        // onActivityResult.
        refreshGoogleAcc(false);

        // Runs only when the host activity is an AutorizationActivity.
        if (getActivityOverrided() != null && getActivityOverrided() instanceof AutorizationActivity){
            ((AutorizationActivity)getActivityOverrided()).validateSubscribeExecuting();
        }

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_google_acc:
                ((MyActivityNew) mActivity).chooseGoogleAccount();
                break;
            case R.id.register:
                MyFragment newFragment = new RegisterActivity();
                replaceFragment(newFragment);
                break;
            case R.id.recovery_pass:
                MyFragment recoveryFragment = new RecoveryActivity();
                replaceFragment(recoveryFragment);
                break;
            case R.id.change_pass:
                // Changing the password first logs in again with the stored credentials; the
                // password screen opens only if the server accepts them.
                onCheckClick();
                break;
            case R.id.sign_in:
                MyFragment loginFragment = new UserLoginActivity();
                replaceFragment(loginFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode,data);

        // result of the Google account chooser
        if(requestCode==1303){
            // Posting defers the refresh to a later turn of the main loop instead of running it
            // inside this callback; passing true also sends the Google login request.
            new Handler().post(() -> refreshGoogleAcc(true));
        }
    }

    private void refreshGoogleAcc(boolean needRequest){
        String googleAccName = Prefs.getPreference("GOOGLE_ACC_NAME",null);
        if(googleAccName!=null){
            tvGoogleAcc.setText(getString(R.string.SignedInAs,googleAccName));
            // A null account name skips this branch, so no request is sent.
            if(needRequest){//Если только зашли с Google
                StartRequestTask task = new StartRequestTask(
                        StartRequestTask.RequestType.SendGoogleLogin);
                task.execute();
            }
        }
        // Example: with no stored name the button reads SignIn and the account text is hidden;
        // with a name it reads Change and the name is shown.
        btnGoogleAcc.setText(googleAccName!=null ? R.string.Change : R.string.SignIn);
        tvGoogleAcc.setVisibility(googleAccName==null ? View.GONE : View.VISIBLE);
    }

    private boolean validate(){
        // Both stored values must be present; & evaluates both comparisons, which only read
        // fields.
        return login != null & pass != null;
    }

    private void stopTask(){
        if (loginAsyncTask != null && loginExecuting){
            loginAsyncTask.cancel(false);
        }
    }

    private void onCheckClick(){
        // When not signed in, the click does nothing and shows no message.
        if (!validate()){
            return;
        }
        loginAsyncTask = new LoginAsyncTask();
        // No arguments are passed; doInBackground reads login and pass as they were loaded in the
        // last onResume.
        loginAsyncTask.execute();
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
     * Uses the same codes as the sign-in screen: -1 means success, 0 cancelled, 2 an exception, 4
     * a rejected login with loginStatus kept, and 7 an expired app version.
     */
    class LoginAsyncTask extends AsyncTask<String, Integer, Integer> {
        private static final int RESULT_ERROR = 2;
        private static final int RESULT_ERROR_STATUS = 4;
        private static final int RESULT_NEED_UPDATE =7;
        private LoginRs.LoginStatus loginStatus = null;
        boolean firstLogin = false;

        @Override
        protected void onPreExecute() {
            // No control is disabled here, so the change-password click stays active while a
            // request runs.
            progressBar.setVisibility(View.VISIBLE);
            loginExecuting = true;
        }

        @Override
        protected Integer doInBackground(String... params) {
            LoginRq loginRq = new LoginRq();
            loginRq.setUserName(login);
            loginRq.setPassword(pass);

            // The stored device id is attached only when one exists.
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
                LoginRs loginRs = SyncUtils.executeOperation(loginRq);
                // Checked after the blocking call, so a cancel made during the call discards the
                // response before anything is saved.
                if (isCancelled()){
                    return 0;
                }
                if (loginRs.getStatus() == LoginRs.LoginStatus.OK){
                    // This writes back the values read in onResume, because they are the ones just
                    // sent.
                    Prefs.savePreference("sync_login", loginRq.getUserName(), getActivityOverrided());
                    Prefs.savePreference("sync_pass", loginRq.getPassword(), getActivityOverrided());
                    // The returned device id is stored only when no device_id preference exists
                    // yet.
                    if (Prefs.getPreferenceLong("device_id", getActivityOverrided()) == null){
                        Prefs.savePreferenceLong("device_id", loginRs.getDeviceId(), getActivityOverrided());
                    }

                    String first_login = loginRs.getValues().get("FIRST_LOGIN");
                    if (first_login != null && "1".equals(first_login)){
                        firstLogin = true;
                    }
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
                // Only a non-null exception message is logged; the user is told of the failure in
                // onPostExecute.
                if(e.getMessage() != null) {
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
            progressBar.setVisibility(View.GONE);
            loginExecuting = false;
        }

        @Override
        protected void onPostExecute(Integer aInteger) {
            // No UI is updated when the activity is finishing.
            if(getActivityOverrided().isFinishing()){
                return;
            }

            if (isCancelled() || aInteger == 0){
                stopProgress();
                return;
            }

            if (aInteger == RESULT_NEED_UPDATE){
                stopProgress();
                Utils.showInfoDialog(getActivityOverrided(), R.string.AppNeedUpdate);
            }else if (aInteger ==-1){
                Intent intent=new Intent();
                // On success the password screen replaces this one, with an empty Intent passed
                // along, before the progress bar is hidden.
                replaceFragment(new ChangePassActivity(),intent);
                stopProgress();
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
