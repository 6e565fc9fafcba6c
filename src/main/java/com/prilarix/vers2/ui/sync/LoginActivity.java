/*
 * Shows whether a sync account is signed in and lets the user start a sync, wipe the cloud copy,
 * open authorization or toggle auto-sync. Sync and cloud clearing both run LoginAsyncTask. It logs
 * in with the saved credentials on a worker thread, optionally sends a clear request, and returns
 * an integer code that onPostExecute turns into navigation or a dialog. The loginExecuting flag is
 * shared between the task callbacks and the back and pause handlers, so a running task can be
 * cancelled. A local receiver, registered when the view is created and unregistered when it is
 * destroyed, redraws the auto-sync checkbox when an "AutoSyncTurnedOff" broadcast arrives.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.AdsUtils;
import com.prilarix.vers2.utils.AdvertisingUtils;
import com.prilarix.vers2.utils.BillingUtils;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.domain.Analytics;
import com.melvetia.finance.messages.ClearRq;
import com.melvetia.finance.messages.LoginRq;
import com.melvetia.finance.messages.LoginRs;
import com.melvetia.finance.messages.domain.SettingsProperty;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends MyFragment implements View.OnClickListener{

	private View btnSync;
	private View btnClearCloud;
	private View btnAutorize;
	private TextView tvLogin;
	private ProgressBar progressBar;
	private LoginAsyncTask loginAsyncTask;
	/**
	 * Set true in onPreExecute and false in stopProgress, or when onPostExecute finds the fragment
	 * gone; stopTask and onBackPressed act only while it is true.
	 */
	boolean loginExecuting = false;
	private View checkAutoSyncLayout;
	private ImageView checkAytoSync;
	private MyBroadcastReceiver myBroadcastReceiver;
	
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sync_login, null);
        ((TextView)v.findViewById(R.id.title)).setText(R.string.SynchronizationTitle);
        
        tvLogin = v.findViewById(R.id.login);
        
        btnSync = v.findViewById(R.id.btn_sync);
        btnSync.setOnClickListener(this);

        btnAutorize = v.findViewById(R.id.btn_autorize);
        btnAutorize.setOnClickListener(this);

        btnClearCloud = v.findViewById(R.id.btn_clear_cloud);
        btnClearCloud.setOnClickListener(this);

        progressBar = v.findViewById(R.id.progress_bar);
        
        checkAutoSyncLayout = v.findViewById(R.id.check_auto_sync_layout);
        checkAytoSync = v.findViewById(R.id.check_auto_sync);
        checkAytoSync.setOnClickListener(this);

		// регистрация receiver
        IntentFilter intentFilter = new IntentFilter("AutoSyncTurnedOff");
		myBroadcastReceiver = new MyBroadcastReceiver();
		// The receiver lives as long as the view; it is paired with the unregister call in
		// onDestroyView.
		LocalBroadcastManager.getInstance(getActivityOverrided()).registerReceiver(myBroadcastReceiver, intentFilter);

        AdsUtils.refreshNativeAdsLt(null, v.findViewById(R.id.native_ad_lt), true, true, true);

        return v;
    }
    
    @Override
    public void onResume() {
    	// The stored "sync_login" decides the layout: null shows only the authorize button, any
    	// value shows sync and clear instead.
    	String login = Prefs.getPreference("sync_login", getActivityOverrided());
    	if(login!=null)
    	{
    		tvLogin.setText(getString(R.string.SignedInAs, login));
    		btnSync.setVisibility(View.VISIBLE);
    		btnClearCloud.setVisibility(View.VISIBLE);
    		btnAutorize.setVisibility(View.GONE);
    	}
    	else
    	{
    		tvLogin.setText(R.string.NotSignedIn);
    		btnSync.setVisibility(View.GONE);
    		btnClearCloud.setVisibility(View.GONE);
    		btnAutorize.setVisibility(View.VISIBLE);
    	}

		checkAutoSyncLayout.setVisibility(View.VISIBLE);
		// Redrawn on every resume because auto-sync can be switched off elsewhere while this
		// screen is hidden.
		checkAytoSync.setImageResource(Prefs.isAutoSyncOn() ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    	
    	super.onResume();
    }
    private boolean isSubscriber(){
    	return AdvertisingUtils.isSubscriber(getActivityOverrided());
    }
    
	@Override
	public void onClick(final View v) {
		if(R.id.btn_sync == v.getId()) {
			// A manual sync clears the interrupted flag, which otherwise keeps the checkbox branch
			// below from enabling auto-sync.
			Prefs.setAutoSyncInterrupted(getActivityOverrided(), false);
			onCheckClick();
		} else if(R.id.btn_clear_cloud == v.getId()) {
			final Dialog dialog = Utils.showClearCloudDialog(getActivityOverrided(), R.string.MessageQuestionClearCloud);
			dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearCloud();
                    dialog.dismiss();
				}
			});
		} else if(R.id.btn_autorize == v.getId()) {
			Intent intent = new Intent(getActivityOverrided(), AutorizationActivity.class);
			getActivityOverrided().startActivity(intent);	
		} else if(R.id.check_auto_sync == v.getId()) {
			// Subscribers can switch auto-sync both ways; non-subscribers only get a payment
			// prompt, and only when auto-sync is off and the enabling conditions hold.
			if(isSubscriber()) {
				boolean curState = Prefs.isAutoSyncOn();
				String lastLogin = Prefs.getPreference("last_sync_login", getActivityOverrided());
				String curLogin = Prefs.getPreference("sync_login", getActivityOverrided());
				if(curState) {
					Prefs.setAutoSync(getActivityOverrided(), !curState);
					//  остановка сервиса автоматической синхронизации
					SyncUtils.stopSync(getActivityOverrided());
				} else {
					// Enabling needs the last synced login to equal the current one, e.g. last "a"
					// and current "a" passes, but "a" versus "b", or a null last login, shows the
					// toast instead.
					boolean signedInBl = lastLogin != null && lastLogin.equals(curLogin);
					if(signedInBl && !Prefs.isAutoSyncInterrupted(getActivityOverrided())) {
						// включаем автосинхронизацию
						Prefs.setAutoSync(getActivityOverrided(), !curState);
						//  запуск сервиса автоматической синхронизации
						SyncUtils.startAutoSync(getActivityOverrided());
					} else {
						Toast.makeText(getActivityOverrided(), R.string.NeedSyncForCheckOn, Toast.LENGTH_LONG).show();
					}
				}
				// Redrawn from the stored preference rather than curState, so the image shows what
				// was actually saved.
				checkAytoSync.setImageResource(Prefs.isAutoSyncOn() ? R.drawable.checkbox_on : R.drawable.checkbox_off);
			} else {
				boolean curState = Prefs.isAutoSyncOn();
				String lastLogin = Prefs.getPreference("last_sync_login", getActivityOverrided());
				String curLogin = Prefs.getPreference("sync_login", getActivityOverrided());
				// For non-subscribers with auto-sync already on, nothing happens and the checkbox
				// keeps its state.
				if(!curState) {
					boolean signedInBl = lastLogin != null && lastLogin.equals(curLogin);
					if(signedInBl && !Prefs.isAutoSyncInterrupted(getActivityOverrided())) {
						final Dialog dialog = Utils.showQuestionDialog(mActivity, R.string.AutosyncAvailableOnlySub);
						((TextView) dialog.findViewById(R.id.btn_ok)).setText(R.string.Payment);
						dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BillingUtils.goToPrice(mActivity, Analytics.SubsSource.AutoSync);
								dialog.dismiss();
							}
						});
					} else {
						Toast.makeText(getActivityOverrided(), R.string.NeedSyncForCheckOn, Toast.LENGTH_LONG).show();
					}
				} 
			}
		}
	}
	
	private void clearCloud() {	
		// Without a stored login no task starts; both this and onCheckClick overwrite the single
		// loginAsyncTask field.
		if (Prefs.loadLogin() == null)
			return;
		loginAsyncTask = new LoginAsyncTask(true);
		loginAsyncTask.execute();
	}
	
	private void stopTask() {
		// cancel(false) does not interrupt the network call; doInBackground notices only after the
		// call returns and then yields 0.
		if (loginAsyncTask != null && loginExecuting)
			loginAsyncTask.cancel(false);
	}

	private void onCheckClick() {
		if (Prefs.loadLogin() == null)
			return;
		loginAsyncTask = new LoginAsyncTask(false);
		loginAsyncTask.execute();
	}

	@Override
	public boolean onBackPressed() {
		// The back press stays consumed as long as loginExecuting is true, which lasts until
		// onCancelled runs after doInBackground returns.
		if (loginAsyncTask != null && loginExecuting) {
	        stopTask();
	        return true;
		}
		return false;
	}	
	
	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(getActivityOverrided()).unregisterReceiver(myBroadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// The task is cancelled only when the activity is finishing, so an ordinary pause lets it
		// complete.
		if (getActivityOverrided().isFinishing()) {
			stopTask();
		}
		super.onPause();
	}
	
	/**
	 * Серверный login
	 */
	class LoginAsyncTask extends AsyncTask<String, Integer, Integer> {

		/**
		 * Result codes: -1 success, 0 cancelled, 2 connection or unexpected failure, 4 server
		 * returned a non-OK status, 7 client version too old.
		 */
		private static final int RESULT_ERROR = 2;
		private static final int RESULT_ERROR_STATUS = 4;
		private static final int RESULT_NEED_UPDATE = 7;
		private LoginRs.LoginStatus loginStatus = null;// результат соединения (корректный/некорректный)
		/**
		 * Chooses between a plain login that leads to the sync screen and a login followed by a
		 * cloud clear.
		 */
		boolean clearCloudRq = false;

		public LoginAsyncTask(boolean clearCloudRq) {
			this.clearCloudRq = clearCloudRq;
		}

	    @Override
	    protected void onPreExecute() {		    	
	            // Disabling both buttons keeps a second task from being started while this one
	            // runs.
	            btnSync.setClickable(false);
	            btnClearCloud.setClickable(false);
	            progressBar.setVisibility(View.VISIBLE);      
	            
	            loginExecuting = true;
	    }
	    
		@Override
		protected Integer doInBackground(String... params) {
			
			  // The request uses the saved login and password; the device id is sent only once one
			  // has been stored, and the APP_VERSION setting carries the version string.
			  LoginRq op = new LoginRq();
			  op.setUserName(Prefs.loadLogin());
			  op.setPassword(Prefs.loadPass(getActivityOverrided()));
			  Long deviceId = Prefs.loadDeviceId(getActivityOverrided());
			  if (deviceId != null)
				  op.setDeviceId(deviceId);
			  
			  // Версия приложения
			  String version = getActivityOverrided().getString(R.string.version_sync_name);
			  SettingsProperty settingsProperty = new SettingsProperty("APP_VERSION", version);
			  List<SettingsProperty> arrList = new ArrayList<SettingsProperty>();
			  arrList.add(settingsProperty);
			  op.setSettings(arrList.toArray(new SettingsProperty[arrList.size()]));

			  try{
				  
				  LoginRs loginRs = (LoginRs) SyncUtils.executeOperation(op);

	                // Cancellation is checked only after the response arrives, so the request
	                // itself always completes.
	                if(isCancelled()) {
	                	return 0;
	                }
				  
				  // On OK the credentials are saved under the keys onResume reads; the server's
				  // device id is stored only when none was saved before.
				  if (loginRs.getStatus() == LoginRs.LoginStatus.OK) {             // успешно авторизован
					// запомнить логин пароль
					Prefs.savePreference("sync_login", op.getUserName(), getActivityOverrided());
					Prefs.savePreference("sync_pass", op.getPassword(), getActivityOverrided());	
					Long prefDeviceId = Prefs.getPreferenceLong("device_id", getActivityOverrided());
					if (prefDeviceId == null) {
						// запомнить deviceId
						Prefs.savePreferenceLong("device_id", loginRs.getDeviceId(), getActivityOverrided());
					}
					
			        // Если версия приложения на клиенте ниже, чем в облаке
			        String expired = (String) loginRs.getValues().get("EXPIRED");
					// Returning here before the clear branch means an outdated client never sends
					// ClearRq.
					if (expired != null && "1".equals(expired)) {
			        	return RESULT_NEED_UPDATE;
					}
					
					if (clearCloudRq) {
						// The ClearRq response is not inspected; an exception from it lands in the
						// catch as RESULT_ERROR, after the credentials were already saved.
						SyncUtils.executeOperation(new ClearRq());
						
					  	// The toast is posted to the UI thread because this code runs on the
					  	// worker thread.
					  	getActivityOverrided().runOnUiThread(
							  new Runnable() {
					    		 public void run() {
					    	        Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
					    		 }
					    	 }
						 );  		  
	        	
						// считаем что все данные удалили
						Prefs.savePreference("last_send_new_rq", null, getActivityOverrided());
			        	// After the clear, the "last_send_new_rq" marker and the local sync
			        	// status, server ids and versions are reset to match the emptied cloud.
			        	DataHelper.clearSyncStatusAndServerIdAndVersion();
					}
					
					// успешно авторизован
					return -1;
				  }
				
				  // ошибка авторизации 
				  loginStatus = loginRs.getStatus();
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
	            btnSync.setClickable(true);
	            btnClearCloud.setClickable(true);
	            progressBar.setVisibility(View.GONE); 
	            
	            loginExecuting = false;
	    }
	    
		@Override
		protected void onPostExecute(Integer result) {
			
			// When the fragment is detached or the activity is finishing, only the flag is reset
			// and no views or dialogs are touched.
			if (LoginActivity.this.getActivityOverrided().isFinishing() || !LoginActivity.this.isAdded()) {
				loginExecuting = false;
				return;
			}
			
	        // Code 0 is what doInBackground returns when it sees the cancellation.
	        if (isCancelled() || result == 0) {// был прерван
	        	stopProgress();
	        } else if (result == RESULT_NEED_UPDATE) {// версия устарела
                stopProgress();
                Utils.showInfoDialog(getActivityOverrided(), R.string.AppNeedUpdate);
            } else if (result == -1) {// успешно установили соединение
	        	// Only a sync login navigates on to SyncActivityNew; after a clear the screen
	        	// stays, since the toast has already been shown.
	        	if (!clearCloudRq) {
	        		Intent intent = new Intent();
	        		replaceFragment(new SyncActivityNew(), intent);
	        	}
	        	stopProgress();
	        } else if (RESULT_ERROR == result) {
	    		stopProgress();
	    		// A connection failure is reported as no network when the device is offline,
	    		// otherwise as a server access error.
	    		if (!Utils.isOnline(getActivityOverrided())) {
		            Utils.showInfoDialog(getActivityOverrided(), R.string.CloudNotAvailableInternetDoesntAccess); // нет активных каналов
	    		} else {
	    			Utils.showInfoDialog(getActivityOverrided(), R.string.ServerAccessError); // ошибка отправки запроса (сервер недоступен)
	    		}
	        } else if (RESULT_ERROR_STATUS == result) {
	        	stopProgress();
	        	// Any other status only stops the progress indicator, with no dialog.
	        	if (loginStatus != null)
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
					default:
						break;
	           }
	        }	          
		}	
	}
	/**
	 * Redraws the checkbox from the stored preference when the "AutoSyncTurnedOff" broadcast
	 * arrives, so the screen follows auto-sync being switched off elsewhere.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("AutoSyncTurnedOff".equals(intent.getAction())) {
				checkAytoSync.setImageResource(Prefs.isAutoSyncOn() ? R.drawable.checkbox_on : R.drawable.checkbox_off);
			}
		}
	}
}
