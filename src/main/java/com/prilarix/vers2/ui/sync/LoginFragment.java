/*
 * Shows the sync sign-in screen and runs a background login against the sync server, optionally
 * followed by a wipe of the cloud data. The sync and clear-cloud buttons each start a fresh
 * LoginAsyncTask, which builds a LoginRq from stored preferences, saves the credentials and device
 * id on success, and returns a result code that onPostExecute turns into navigation to
 * SyncFragment or an info dialog. The shared loginExecuting flag is set in onPreExecute and
 * cleared when the task finishes, and back presses and pause check it before cancelling. A local
 * broadcast receiver, registered in onCreateView and unregistered in onDestroyView, keeps the
 * auto-sync checkbox in step with the stored setting.
 */
package com.prilarix.vers2.ui.sync;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.billing.SubscriptionStateHelper;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.AdsUtils;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Tint;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.ui.UiHelper;
import com.melvetia.finance.messages.ClearRq;
import com.melvetia.finance.messages.LoginRq;
import com.melvetia.finance.messages.LoginRs;
import com.melvetia.finance.messages.domain.SettingsProperty;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends MyFragment implements View.OnClickListener {
    /**
     * Non-static inner task, so it reads and writes the fragment's buttons, progress bar and
     * loginExecuting directly.
     */
    class LoginAsyncTask extends AsyncTask<String, Integer, Integer> {

        /**
         * A result of 0 is separate from these codes: doInBackground returns it when the task was
         * cancelled while the request ran, and onPostExecute then only stops the progress.
         */
        private static final int RESULT_OK = -1;
        private static final int RESULT_ERROR = 2;
        private static final int RESULT_ERROR_STATUS = 4;
        private static final int RESULT_NEED_UPDATE = 7;

        /**
         * Set only when the server answers with a non-OK status; onPostExecute reads it for
         * RESULT_ERROR_STATUS.
         */
        private LoginRs.LoginStatus loginStatus = null;
        /**
         * When true, a successful login is followed by a ClearRq and the screen stays here instead
         * of moving to SyncFragment.
         */
        boolean clearCloudRq;

        public LoginAsyncTask(boolean clearCloudRq) {
            super();
            this.clearCloudRq = clearCloudRq;

        }

        @Override
        protected void onPreExecute() {
            // Both buttons stop taking clicks so a second task cannot be started from them while
            // this one runs; stopProgress makes them clickable again.
            btnSync.setClickable(false);
            btnClearCloud.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            loginExecuting = true;
        };

        @Override
        protected Integer doInBackground(String... params) {
            // Credentials come from stored preferences, not from the screen; a device id is sent
            // only when one is stored, and the server's id is stored below on the first successful
            // login.
            LoginRq rq = new LoginRq();
            rq.setUserName(Prefs.loadLogin());
            rq.setPassword(Prefs.loadPass(getActivityOverrided()));
            Long deviceId = Prefs.loadDeviceId(getActivityOverrided());
            if (deviceId != null) {
                rq.setDeviceId(deviceId);
            }
            // The app version goes to the server as an APP_VERSION settings property, which the
            // EXPIRED check below depends on.
            String versionName = getActivityOverrided().getString(R.string.version_sync_name);
            SettingsProperty prop = new SettingsProperty("APP_VERSION", versionName);
            List<SettingsProperty> settingsPropertyList = new ArrayList<SettingsProperty>();
            settingsPropertyList.add(prop);

            rq.setSettings(settingsPropertyList.toArray(new SettingsProperty[settingsPropertyList.size()]));

            try {
                LoginRs rs = (LoginRs) SyncUtils.executeOperation(rq);
                // cancel(false) does not interrupt the request, so cancellation is only seen once
                // the server has replied; returning 0 here skips saving credentials and any cloud
                // wipe.
                if (isCancelled())
                    return 0;
                if (rs.getStatus() == LoginRs.LoginStatus.OK) {
                    Prefs.savePreference("sync_login", rq.getUserName(), getActivityOverrided());
                    Prefs.savePreference("sync_pass", rq.getPassword(), getActivityOverrided());
                    // The device id is written only once; later logins keep the stored id whatever
                    // the server returns.
                    if (Prefs.getPreferenceLong("device_id", getActivityOverrided()) == null) {
                        Prefs.savePreferenceLong("device_id", rs.getDeviceId(), getActivityOverrided());
                    }
                    // "1" means this app version is no longer supported by the server
                    String expiredDate = (String) rs.getValues().get("EXPIRED");
                    // The version check comes after the credentials are saved, so a need-update
                    // result still leaves the login stored.
                    if (expiredDate != null && "1".equals(expiredDate)) {
                        return RESULT_NEED_UPDATE;
                    }
                    // The wipe runs on this background thread, and the toast is posted to the UI
                    // thread. If ClearRq throws, the catch returns RESULT_ERROR: no toast is
                    // shown, and last_send_new_rq and the DataHelper sync state stay unchanged.
                    if (clearCloudRq) {
                        SyncUtils.executeOperation(new ClearRq());
                        getActivityOverrided().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
                            }
                        });

                        Prefs.savePreference("last_send_new_rq", null, getActivityOverrided());
                        DataHelper.clearSyncStatusAndServerIdAndVersion();
                    }
                    return RESULT_OK;
                } else {
                    // Kept for onPostExecute, which picks the dialog for this status.
                    loginStatus = rs.getStatus();
                    return RESULT_ERROR_STATUS;
                }
            } catch (Throwable e) {
                if (e.getMessage() != null) {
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

        /**
         * Undoes everything onPreExecute set; every branch of onPostExecute that touches the UI
         * ends up calling it.
         */
        private void stopProgress() {
            btnSync.setClickable(true);
            btnClearCloud.setClickable(true);
            progressBar.setVisibility(View.GONE);
            loginExecuting = false;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The activity may be finishing or the fragment detached by the time the request
            // returns. In that case the UI is not touched; only the executing flag is reset.
            if (!getActivityOverrided().isFinishing() && isAdded()) {

                // A cancelled task or a result of 0 falls through to the else branch, which only
                // stops the progress.
                if (!isCancelled() && result != 0) {
                    if (result == RESULT_NEED_UPDATE) {
                        stopProgress();
                        Utils.showInfoDialog(getActivityOverrided(), R.string.AppNeedUpdate);
                    } else if (result == RESULT_OK) {
                        // After a cloud wipe the user stays on this screen, where the toast has
                        // already been shown. After a plain login the screen is replaced by
                        // SyncFragment, which starts a sync as soon as its view is created.
                        if (!clearCloudRq) {
                            Intent intent = new Intent();
                            replaceFragment(new SyncFragment(), intent);
                        }
                        stopProgress();
                    } else if (RESULT_ERROR == result) {
                        stopProgress();
                        if (!Utils.isOnline(getActivityOverrided())) {
                            Utils.showInfoDialog(getActivityOverrided(), R.string.CloudNotAvailableInternetDoesntAccess);
                        } else {
                            Utils.showInfoDialog(getActivityOverrided(), R.string.ServerAccessError);
                        }
                    } else if (RESULT_ERROR_STATUS == result) {
                        stopProgress();
                        // Statuses other than the three listed stop the progress but show no
                        // dialog.
                        if (loginStatus != null) {
                            switch (loginStatus) {
                                case INVALID_LOGIN:
                                    Utils.showInfoDialog(getActivityOverrided(), R.string.LoginIncorrect);
                                    break;
                                case INVALID_PASSWORD:
                                    Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordIncorrect);
                                    break;
                                case USER_FORBIDDEN:
                                    Utils.showInfoDialog(getActivityOverrided(), R.string.UserTemporaryBlocked);
                                    break;
                            }
                        }
                    }
                } else {
                    stopProgress();

                }
            } else {
                // Only the flag is reset, so stopTask and onBackPressed no longer see a running
                // task; the detached views are not touched.
                loginExecuting = false;
            }
        }
    }

    private View btnSync;
    /**
     * Shown only while no login is stored, as set in onResume; it opens AutorizationActivity.
     */
    private View btnAutorize;
    private View btnClearCloud;
    private TextView tvLogin;
    private CheckBox checkAytoSync;
    /**
     * The most recently started task; each sync or clear-cloud start replaces it.
     */
    private LoginAsyncTask loginAsyncTask;
    private ProgressBar progressBar;

    private MyBroadcastReceiver myBroadcastReceiver;

    /**
     * True from onPreExecute until stopProgress or the detached-path reset. Cancellation in
     * stopTask and the back-press handling depend on it.
     */
    boolean loginExecuting = false;

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the stored setting instead of simply unchecking, so the box shows whatever
            // was actually saved.
            if ("AutoSyncTurnedOff".equals(intent.getAction())) {
                checkAytoSync.setChecked(Prefs.isAutoSyncOn());
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sync_login, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.SynchronizationTitle);
        tvLogin = ((TextView) view.findViewById(R.id.login));
        btnSync = view.findViewById(R.id.btn_sync);
        btnSync.setOnClickListener(this);

        btnAutorize = view.findViewById(R.id.btn_autorize);
        btnAutorize.setOnClickListener(this);

        btnClearCloud = view.findViewById(R.id.btn_clear_cloud);
        btnClearCloud.setOnClickListener(this);

        progressBar = view.findViewById(R.id.progress_bar);

        checkAytoSync = ((CheckBox) view.findViewById(R.id.check_auto_sync));

        ImageView imageView = view.findViewById(R.id.auto_sync_lock_icon);
        View autoSyncLayout = view.findViewById(R.id.auto_sync_layout);

        // Without Pro, a lock icon tinted for the current DARK_THEME preference is shown, and
        // tapping the auto-sync row opens the subscription-required flow. With Pro, the row's
        // listener is cleared.
        if (!SubscriptionStateHelper.INSTANCE.isProAvailable()) {
            imageView.setVisibility(View.VISIBLE);
            boolean darkTheme = Prefs.getPreferenceBoolean("DARK_THEME", requireContext());
            int colorId = (darkTheme ? R.color.color_premium_dark : R.color.color_premium);
            Tint.setColorResId(colorId, imageView);

            autoSyncLayout.setOnClickListener(v ->
                    UiHelper.INSTANCE.showOrGoSubscriptionRequired(requireActivity(), AnalyticsOld.SubsReqSource.SubsReqSource_Fingerprint));
        } else {
            autoSyncLayout.setOnClickListener(null);
            imageView.setVisibility(View.GONE);
        }

        checkAytoSync.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only user taps run the logic. setChecked calls from onResume, the receiver and
            // onAutoSyncClicked itself also fire this listener, and without the check they would
            // re-enter onAutoSyncClicked.
            if (buttonView.isPressed()) {
                onAutoSyncClicked();
            }
        });

        IntentFilter filter = new IntentFilter("AutoSyncTurnedOff");
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Registered per view and unregistered in onDestroyView, so each created view has exactly
        // one registration.
        LocalBroadcastManager.getInstance(getActivityOverrided()).registerReceiver(
                myBroadcastReceiver,
                filter);

        AdsUtils.refreshNativeAdsLt(null, view.findViewById(R.id.native_ad_lt), true, true, true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Synchronization);
    }

    @Override
    public void onResume() {
        // Re-read on every resume, so the buttons update on return from AutorizationActivity.
        String login = Prefs.loadLogin();
        if (login != null) {
            tvLogin.setText(getString(R.string.SignedInAs, login));
            btnSync.setVisibility(View.VISIBLE);
            btnClearCloud.setVisibility(View.VISIBLE);
            btnAutorize.setVisibility(View.GONE);
        } else {
            tvLogin.setText(R.string.NotSignedIn);
            btnSync.setVisibility(View.GONE);
            btnClearCloud.setVisibility(View.GONE);
            btnAutorize.setVisibility(View.VISIBLE);
        }
        checkAytoSync.setChecked(Prefs.isAutoSyncOn());
        super.onResume();
    }

    private boolean isSubscriber() {
        return SubscriptionStateHelper.INSTANCE.isProAvailable();
    }

    public void onClick(View v) {
        if (R.id.btn_sync == v.getId()) {
            // A manual sync clears the interrupted flag, which onAutoSyncClicked checks before it
            // lets a subscriber turn auto-sync on.
            Prefs.setAutoSyncInterrupted(getActivityOverrided(), false);
            onCheckClick();
        } else if (R.id.btn_clear_cloud == v.getId()) {
            // The cloud is cleared only after OK in the confirmation dialog; the dialog closes
            // once the task has been started.
            final Dialog dialog = Utils.showClearCloudDialog(getActivityOverrided(), R.string.MessageQuestionClearCloud);
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    clearCloud();
                    dialog.dismiss();
                }

            });

        } else if (R.id.btn_autorize == v.getId()) {
            Intent intent = new Intent(getActivityOverrided(), AutorizationActivity.class);
            getActivityOverrided().startActivity(intent);
        }
    }

    /**
     * For subscribers, a stored "on" is switched off and the sync is stopped. Switching on needs a
     * last sync under the current login and no interruption. For example, last_sync_login "a" with
     * current login "b" unchecks the box and shows the need-sync toast. The final setChecked makes
     * the box match the stored value in every branch.
     */
    private void onAutoSyncClicked() {
        if (isSubscriber()) {
            boolean fisrtSetUp = !Prefs.isAutoSyncOn();
            String lastSyncLogin = Prefs.getPreference("last_sync_login", getActivityOverrided());
            String currentLogin = Prefs.loadLogin();
            if (!fisrtSetUp) {
                Prefs.setAutoSync(getActivityOverrided(), false);
                SyncUtils.stopSync(getActivityOverrided());
            } else if (lastSyncLogin != null && lastSyncLogin.equals(currentLogin) && !Prefs.isAutoSyncInterrupted(getActivityOverrided())) {
                Prefs.setAutoSync(getActivityOverrided(), true);
                SyncUtils.startAutoSync(getActivityOverrided());
            } else {
                checkAytoSync.setChecked(false);
                Toast.makeText(getActivityOverrided(), R.string.NeedSyncForCheckOn,
                        Toast.LENGTH_LONG).show();
            }
            checkAytoSync.setChecked(Prefs.isAutoSyncOn());
        } else {
            // Non-subscribers cannot turn auto-sync on. A checked box is unchecked at once and
            // stored as off, then the need-sync toast is shown if the last sync was under another
            // login or none, and the subscription prompt otherwise.
            boolean autoSync = Prefs.isAutoSyncOn();
            String lastSyncLogin = Prefs.getPreference("last_sync_login", getActivityOverrided());
            String currentLogin = Prefs.loadLogin();
            boolean checked = checkAytoSync.isChecked();
            if (checked) {
                checkAytoSync.setChecked(false);
                Prefs.setAutoSync(getActivityOverrided(), false);
                if (lastSyncLogin == null || !lastSyncLogin.equals(currentLogin)) {
                    Toast.makeText(getActivityOverrided(), R.string.NeedSyncForCheckOn,
                            Toast.LENGTH_LONG).show();
                } else {
                    UiHelper.INSTANCE.showOrGoSubscriptionRequired(mActivity, AnalyticsOld.SubsReqSource.SubsReqSource_AutoSync);
                }
            }
        }
    }

    private void clearCloud() {
        String login = Prefs.loadLogin();
        // With no stored login, nothing happens; the button is also hidden in that state by
        // onResume.
        if (login == null) {
            return;
        }
        loginAsyncTask = new LoginAsyncTask(true);
        loginAsyncTask.execute();
    }

    private void stopTask() {
        // cancel(false) lets the running request finish; the task sees isCancelled afterwards,
        // skips the rest of its work, and onCancelled restores the UI.
        if (loginAsyncTask != null && loginExecuting) {
            loginAsyncTask.cancel(false);
        }
    }

    private void onCheckClick() {
        String login = Prefs.loadLogin();
        if (login == null) {
            return;
        }
        loginAsyncTask = new LoginAsyncTask(false);
        loginAsyncTask.execute();
    }

    public boolean onBackPressed() {
        // The back press is consumed only while a login runs: the first press cancels it, and a
        // later one is not consumed here.
        if (loginAsyncTask != null && loginExecuting) {
            stopTask();
            return true;
        }
        return false;
    }

    public void onPause() {
        // The task is cancelled only when the activity is finishing, so an ordinary pause lets the
        // login continue.
        if (getActivityOverrided().isFinishing()) {
            stopTask();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (myBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivityOverrided()).unregisterReceiver(
                    myBroadcastReceiver);
        }
        super.onDestroyView();
    }

}
