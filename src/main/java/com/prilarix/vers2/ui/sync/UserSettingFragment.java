/*
 * Runs the account settings screen for cloud sync. It shows the sync login and Google account name
 * stored in Prefs, opens the register, password reset and sign-in screens, starts the Google
 * account chooser and deletes the account. The change-password button first re-authenticates the
 * stored credentials through LoginAsyncTask and opens ChangePassFragment only when the server
 * accepts them. The loginExecuting flag, shared with that task, lets back presses and onPause
 * cancel a running login. The screen is re-read from Prefs on each resume and after a successful
 * deletion, and the Google part is also refreshed when the account chooser returns.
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
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.vers2.tasks.StartRequestTask;
import com.prilarix.vers2.ui.MyActivityNew;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.ui.StartRequestHelper;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.melvetia.finance.messages.DeleteAccountRq;
import com.melvetia.finance.messages.DeleteAccountRs;
import com.melvetia.finance.messages.LoginRq;
import com.melvetia.finance.messages.LoginRs;
import com.melvetia.finance.messages.domain.SettingsProperty;

import java.util.ArrayList;

public class UserSettingFragment extends MyFragment implements View.OnClickListener {

    private TextView tvGoogleAcc;
    private TextView btnGoogleAcc;
    private TextView signIn;
    private TextView textLogin;
    private ProgressBar progressBar;
    /**
     * Last login task started; it stays set after the task ends, so loginExecuting is what tells
     * whether it is still running.
     */
    private LoginAsyncTask loginAsyncTask;
    /**
     * Copied from Prefs in refreshScreen; null means no stored sync credentials. These are the
     * values LoginAsyncTask sends.
     */
    private String login = null;
    private String pass = null;

    private TextView deleteAccount;

    /**
     * Set true in onPreExecute and false in stopProgress, both on the main thread.
     */
    boolean loginExecuting = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_setting_activity, null);

        ((TextView)view.findViewById(R.id.title)).setText(R.string.UserSetting);
        btnGoogleAcc = view.findViewById(R.id.choose_google_acc);
        tvGoogleAcc = view.findViewById(R.id.tv_google_acc);
        btnGoogleAcc.setOnClickListener(this);

        signIn = view.findViewById(R.id.sign_in);
        textLogin = view.findViewById(R.id.text_login);

        progressBar = view.findViewById(R.id.progress_bar);

        // These three buttons are not kept in fields because only their click ids matter.
        view.findViewById(R.id.register).setOnClickListener(this);
        view.findViewById(R.id.recovery_pass).setOnClickListener(this);
        view.findViewById(R.id.change_pass).setOnClickListener(this);

        deleteAccount = view.findViewById(R.id.delete_account);
        deleteAccount.setOnClickListener(this);

        signIn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        // Refreshing before super.onResume means Prefs changed while this screen was hidden are
        // shown each time it returns.
        refreshScreen();
        super.onResume();
    }

    private void refreshScreen() {
        login = Prefs.loadLogin();
        pass = Prefs.getPreference("sync_pass", getActivityOverrided());

        // Delete account and the "signed in as" text appear only when a login is stored, and the
        // sign-in button then reads Change instead of SignIn.
        deleteAccount.setVisibility((login != null)?View.VISIBLE:View.GONE);

        textLogin.setVisibility((login != null)?View.VISIBLE:View.GONE);
        signIn.setText((login != null) ? R.string.Change : R.string.SignIn);
        if(login != null)
            textLogin.setText(getString(R.string.SignedInAs, login));

        // False only updates the labels; no SendGoogleLogin request is sent on an ordinary
        // refresh.
        refreshGoogleAcc(false);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(R.id.register == vId) {
            replaceFragment(new RegisterFragment());
        } else if(R.id.recovery_pass == vId) {
            replaceFragment(new ResetFinancePMPasswordFragment());
        } else if(R.id.change_pass == vId) {
            // Does not open ChangePassFragment directly; the stored credentials are checked with
            // the server first.
            onCheckClick();
        } else if(R.id.sign_in == vId) {
            replaceFragment(new UserLoginFragment());
        } else if (R.id.choose_google_acc == vId) {
            ((MyActivityNew)mActivity).chooseGoogleAccount();
        } else if (R.id.delete_account == vId) {
            // The account is deleted only if the user confirms the dialog; the "" passed to
            // execute is ignored by doInBackground.
            DialogUtils.showQuestionDialog(requireActivity(), getString(R.string.delete_account_dialog_message), R.string.confirm_account_deleting, 0, v1 -> new DeleteAccountAsyncTask().execute(""), null, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == MyActivityNew.RC_SIGN_IN) {
            // Posting to a Handler created here delays the refresh until after the current result
            // callback has returned on this thread's looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // True also sends the Google login request, because the account may have just
                    // changed.
                    refreshGoogleAcc(true);
                }
            });
        }
    }

    private void refreshGoogleAcc(boolean requestNewProductForAccountId) {
        String googleAccName = Prefs.loadGoogleAccName();

        if (googleAccName != null) {
            tvGoogleAcc.setText(getString(R.string.SignedInAs, googleAccName));
            if (requestNewProductForAccountId) {
                StartRequestHelper.startRequest(StartRequestTask.RequestType.SendGoogleLogin);
            }
        }

        btnGoogleAcc.setText(googleAccName != null ? R.string.Change : R.string.SignIn);
        tvGoogleAcc.setVisibility(googleAccName == null ? View.GONE 
                : View.VISIBLE);
    }

    /**
     * Both stored credentials must be present; with no stored login the change-password click does
     * nothing.
     */
    private boolean validate() {
        return login != null & pass != null;
    }

    private void stopTask() {
        if (loginAsyncTask != null && loginExecuting) {
            // cancel(false) does not interrupt the network call; the task notices the cancellation
            // only after the call returns, and onCancelled then runs instead of onPostExecute.
            loginAsyncTask.cancel(false);
        }
    }

    private void onCheckClick() {

        if (!validate()) {
            return;
        }

        // A new task is created on each click because an AsyncTask instance can be executed only
        // once.
        loginAsyncTask = new LoginAsyncTask();
        loginAsyncTask.execute();
    }

    @Override
    public boolean onBackPressed() {
        // While a login runs, back cancels it instead of leaving the screen. loginExecuting stays
        // true until onCancelled runs, so further back presses are also consumed until the network
        // call returns.
        if (loginAsyncTask != null && loginExecuting) {
            stopTask();
            return true;
        } else
            return false;
    }

    @Override
    public void onPause() {
        // Cancels only when the activity is finishing; rotation or moving to the background leaves
        // the task running.
        if(getActivityOverrided().isFinishing())
            stopTask();
        super.onPause();
    }

    class LoginAsyncTask extends AsyncTask<String, Integer, Integer> {

        /**
         * These codes are only compared with each other to choose the branch in onPostExecute.
         */
        private static final int RESULT_OK = -1;
        private static final int RESULT_CANCEL = 0;
        private static final int RESULT_ERROR = 2;
        private static final int RESULT_ERROR_STATUS = 4;
        private static final int RESULT_NEED_UPDATE = 7;

        /**
         * Filled only for RESULT_ERROR_STATUS, so onPostExecute can choose the matching message.
         */
        private LoginRs.LoginStatus loginStatus = null;

        boolean firstLogin = false;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);

            loginExecuting = true;
        }

        @Override
        protected Integer doInBackground(String... params) {
            LoginRq loginRq = new LoginRq();
            loginRq.setUserName(login);
            loginRq.setPassword(pass);
            Long deviceId = Prefs.loadDeviceId(getActivityOverrided());
            // The device id is sent only when one is stored; otherwise the server's reply supplies
            // it below.
            if (deviceId != null)
                loginRq.setDeviceId(deviceId);

            String version_sync_name = getActivityOverrided().getString(R.string.version_sync_name);
            // The app's sync version string is sent as the only setting, keyed APP_VERSION.
            SettingsProperty appVersionProperty = new SettingsProperty("APP_VERSION", version_sync_name);
            ArrayList<SettingsProperty> settings = new ArrayList<SettingsProperty>();
            settings.add(appVersionProperty);
            SettingsProperty[] array = settings.toArray(new SettingsProperty[settings.size()]);
            loginRq.setSettings(array);

            try {
                LoginRs response = (LoginRs) SyncUtils.executeOperation(loginRq);

                // If cancelled during the call, nothing is saved, even on a successful response.
                if (isCancelled()) {
                    return RESULT_CANCEL;
                }

                if (response.getStatus() == LoginRs.LoginStatus.OK) {

                    Prefs.savePreference("sync_login", loginRq.getUserName(), getActivityOverrided());
                    Prefs.savePreference("sync_pass", loginRq.getPassword(), getActivityOverrided());

                    // The server's device id is saved only if none is stored, so an existing id is
                    // never replaced.
                    if (Prefs.getPreferenceLong("device_id", getActivityOverrided()) == null) {
                        Prefs.savePreferenceLong("device_id", response.getDeviceId(), getActivityOverrided());
                    }

                    String firstLoginStr = (String) response.getValues().get("FIRST_LOGIN");
                    if(firstLoginStr!=null && "1".equals(firstLoginStr))
                        firstLogin = true;

                    // EXPIRED set to "1" returns NEED_UPDATE even though the credentials have
                    // already been saved.
                    String appNeedUpdate = (String) response.getValues().get("EXPIRED");
                    if(appNeedUpdate!=null && "1".equals(appNeedUpdate))
                        return RESULT_NEED_UPDATE;

                    return RESULT_OK;
                } else {
                    loginStatus = response.getStatus();
                    return RESULT_ERROR_STATUS;
                }

            } catch (Throwable ex) {
                if(ex.getMessage()!=null)
                    Log.d("LoginRq", ex.getMessage());
                return RESULT_ERROR;
            }
        }

        @Override
        protected void onCancelled() {
            // Clears the flag so onBackPressed and onPause stop treating the login as running.
            stopProgress();
            super.onCancelled();
        }

        private void stopProgress() {
            progressBar.setVisibility(View.GONE);

            loginExecuting = false;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // When the activity is finishing, the result is dropped without touching the UI.
            if(getActivityOverrided().isFinishing())
                return;

            if (isCancelled() || result==RESULT_CANCEL) {
                stopProgress();
                return;
            }

            if(result == RESULT_NEED_UPDATE) {
                stopProgress();
                Utils.showInfoDialog(getActivityOverrided(), R.string.AppNeedUpdate);
                return;
            }

            if(result == RESULT_OK) {
                Intent data = new Intent();
                // On success the screen moves on to changing the password, with an empty Intent as
                // the data.
                replaceFragment(new ChangePassFragment(), data);

                stopProgress();
                return;
            }

            if (RESULT_ERROR == result) {
                stopProgress();
                // A failed request gets an offline message when there is no connection, otherwise
                // a server-access message.
                if(!Utils.isOnline(getActivityOverrided()))
                    Utils.showInfoDialog(getActivityOverrided(), R.string.CloudNotAvailableInternetDoesntAccess);
                else
                    Utils.showInfoDialog(getActivityOverrided(), R.string.ServerAccessError);
                return;
            }

            if (RESULT_ERROR_STATUS == result) {
                stopProgress();

                // Statuses other than these three only hide the progress bar and show no message.
                if(loginStatus != null) {
                    switch (loginStatus) {
                        case INVALID_LOGIN: {
                            Utils.showInfoDialog(getActivityOverrided(), R.string.LoginIncorrect);
                        } break;
                        case INVALID_PASSWORD: {
                            Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordIncorrect);
                        }break;
                        case USER_FORBIDDEN: {
                            Utils.showInfoDialog(getActivityOverrided(), R.string.UserTemporaryBlocked);
                        } break;
                    }
                }

            }
        }
    }

    /**
     * Sends an empty delete request. On success it clears the stored login, password, email,
     * device id and Google account name, then the remaining sync data; on any failure nothing is
     * cleared and it returns false.
     */
    private class DeleteAccountAsyncTask extends AsyncTask<String, Boolean, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            DeleteAccountRq request = new DeleteAccountRq();

            try {
                DeleteAccountRs response = (DeleteAccountRs) SyncUtils.executeOperation(request);

                Log.d("UserSettingFragment", "DeleteAccountRq completed, response = " + response);

                Prefs.savePreference("sync_login", null, getActivityOverrided());
                Prefs.savePreference("sync_pass", null, getActivityOverrided());
                Prefs.savePreference("sync_email", null, getActivityOverrided());
                Prefs.savePreference("device_id", null, getActivityOverrided());
                Prefs.savePreference("GOOGLE_ACC_NAME", null, getActivityOverrided());
                Prefs.clearAllSyncData(getActivityOverrided());
                return true;
            } catch (Throwable e) {
                Log.e("UserSettingFragment", "DeleteAccountRq failed", e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // The fragment may have been detached while the request ran, and requireActivity would
            // then throw.
            if (!isAdded()) {
                return;
            }

            if (aBoolean) {
                // Re-reading Prefs after the clearing hides the delete button and the "signed in
                // as" text.
                refreshScreen();
            } else {
                Toast.makeText(requireActivity(), R.string.Failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
