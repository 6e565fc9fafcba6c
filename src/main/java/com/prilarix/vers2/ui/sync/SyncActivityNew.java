/*
 * Shows and controls a synchronization that SyncUtils runs elsewhere, following it only through
 * local broadcasts. Opening the view registers a receiver and starts a type-1 sync. The receiver
 * writes phase and percent text into the status line and keeps syncExecuting up to date. It maps
 * final result codes to messages or dialogs. Results 4 and 5 switch to a question layout whose
 * buttons start a type-2 or type-3 sync. The sync button and back press read syncExecuting to
 * choose between starting and stopping. The receiver stays registered until onDestroy.
 */
package com.prilarix.vers2.ui.sync;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilarix.R;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.AdsUtils;
import com.prilarix.vers2.utils.Utils;
import com.melvetia.finance.messages.LoginRs;

public class SyncActivityNew extends MyFragment implements View.OnClickListener {

	/**
	 * Shared by all instances; it is true between onResume and onPause.
	 */
	private static boolean isShowing = false;

	private View syncSimpleLayout;
	private View syncQuestionLayout;
	private View rewriteFromCloud;
	private View rewriteFromClient;
	private TextView btnSync;
	private TextView syncStatus;
	private View syncProgessBar;
	private String progressGetData = "";
	private String progressSend = "";
	private String progressGetDataList = "";


	/**
	 * Changed only by SyncExecutingChanged broadcasts, not by startSync, so it reflects what
	 * SyncUtils reports.
	 */
	private boolean syncExecuting = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sync_layout, null);

		TextView tvTitle = view.findViewById(R.id.title);
		tvTitle.setText(R.string.SynchronizationTitle);

		syncSimpleLayout = view.findViewById(R.id.sync_simple_layout);
		syncQuestionLayout = view.findViewById(R.id.sync_question_layout);

		rewriteFromCloud = view.findViewById(R.id.sync_rewrite_from_cloud);
		rewriteFromClient = view.findViewById(R.id.sync_rewrite_from_client);

		btnSync = view.findViewById(R.id.sync);
		btnSync.setOnClickListener(this);
		syncStatus = view.findViewById(R.id.status);
		syncProgessBar = view.findViewById(R.id.status_progress_bar);

		// The labels are loaded once here so the receiver can build progress text without a
		// resource lookup.
		progressGetData = this.getString(R.string.LoadFromCloud);
		progressSend = this.getString(R.string.SaveToCloud);
		progressGetDataList = this.getString(R.string.GetListData);



		rewriteFromCloud.setOnClickListener(this);
		rewriteFromClient.setOnClickListener(this);

		view.findViewById(R.id.sync_cancel).setOnClickListener(this);


		IntentFilter intentFilter = new IntentFilter("SyncStarted");
		intentFilter.addAction("SyncCanceled");
		intentFilter.addAction("SyncPostExecuted");
		intentFilter.addAction("SyncExecutingChanged");
		// If the view is created again, the previous receiver is removed first so only one
		// instance listens.
		if (myBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(getActivityOverrided()).unregisterReceiver(myBroadcastReceiver);
		}
		myBroadcastReceiver = new MyBroadcastReceiver();
		LocalBroadcastManager.getInstance(getActivityOverrided()).registerReceiver(myBroadcastReceiver, intentFilter);

		startSync(1);


		// Refreshes the native ad block in this layout.
		AdsUtils.refreshNativeAdsLt(null, view.findViewById(R.id.native_ad_lt), true, true, true);
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();

		isShowing = true;
	}



	/**
	 * In the question layout exactly one choice button is visible, depending on which result
	 * arrived.
	 */
	private void showQuestionRewriteFromCloud(){
		syncSimpleLayout.setVisibility(View.GONE);
		syncQuestionLayout.setVisibility(View.VISIBLE);
		rewriteFromCloud.setVisibility(View.VISIBLE);
		rewriteFromClient.setVisibility(View.GONE);
	}

	private void showQuestionUploadToCloud(){
		syncSimpleLayout.setVisibility(View.GONE);
		syncQuestionLayout.setVisibility(View.VISIBLE);
		rewriteFromCloud.setVisibility(View.GONE);
		rewriteFromClient.setVisibility(View.VISIBLE);
	}

	private void hideQuestionLayout(){
		syncSimpleLayout.setVisibility(View.VISIBLE);
		syncQuestionLayout.setVisibility(View.GONE);
		rewriteFromCloud.setVisibility(View.GONE);
		rewriteFromClient.setVisibility(View.GONE);
	}


	/**
	 * Type 1 is the normal sync; 2 and 3 follow the user's rewrite-from-cloud or
	 * rewrite-from-client choice. The UI switches to the running state right away, before any
	 * broadcast.
	 */
	private void startSync(int type){
		SyncUtils.startSync(getActivityOverrided(), type);
		btnSync.setText(R.string.Break);
		syncProgessBar.setVisibility(View.VISIBLE);
		syncStatus.setText(R.string.SynchronizationIsGoing);
	}

	/**
	 * The button stays disabled until a SyncCanceled or SyncPostExecuted broadcast calls
	 * afterStop.
	 */
	private void stopTask(){
		SyncUtils.stopSync(getActivityOverrided());
		btnSync.setEnabled(false);
		btnSync.setText(R.string.SynchronizationBreaked);
	}


	@Override
	public boolean onBackPressed() {

		if (syncExecuting) {
			stopTask();
			return true;
		}

		return false;
	}


	@Override
	public void onClick(View v) {
		// The same button starts a sync when none is running and stops the current one otherwise.
		if (R.id.sync == v.getId() && !syncExecuting) {
			startSync(1);
		}
		else if (R.id.sync == v.getId() && syncExecuting) {
			stopTask();
		}
		else if(R.id.sync_rewrite_from_cloud ==v.getId()){
			hideQuestionLayout();
			startSync(2);
		}
		else if(R.id.sync_rewrite_from_client==v.getId()){
			hideQuestionLayout();
			startSync(3);
		}
		else if(R.id.sync_cancel==v.getId()){
			hideQuestionLayout();
			// Cancel leaves the screen through the activity's own back handling.
			getActivityOverrided().onBackPressed();
		}
	}

	@Override
	public void onPause() {
		isShowing = false;
		if(getActivityOverrided().isFinishing()){
			stopTask();
		}
		super.onPause();
	}

	private void afterStop(){
		btnSync.setText(R.string.Synchronize);
		btnSync.setEnabled(true);
		syncProgessBar.setVisibility(View.GONE);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if("SyncStarted".equals(intent.getAction())){
				// Val1 selects the phase label, and Val2 is shown as a percent capped at 100. For
				// example, status 3 with 150 gives the send label followed by "(100%)", while 0 or
				// less adds no percent.
				int maxItem = intent.getIntExtra("SyncStartedVal2", 0);
				int status = intent.getIntExtra("SyncStartedVal1", 0);
				String progressText ="";

				if(2 == status) {
					progressText = progressGetData;
				}
				else if(3 == status) {
					progressText = progressSend;
				}
				else if(1 == status) {
					progressText = progressGetDataList;
				}
				if(maxItem>0) {

					int percent = maxItem > 100 ? 100 : maxItem;
					progressText +=(
							new StringBuilder("(").append(percent).append("%)"));
				}

				Activity act = getActivityOverrided();
				if (act != null) {
					final String finalProgressText = progressText;
					// The status view is updated on the UI thread.
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							syncStatus.setText(finalProgressText);
						}
					});
				}


			}
			else if("SyncCanceled".equals(intent.getAction())){
				afterStop();
				syncStatus.setText(R.string.SynchronizationBreaked);
			}
			else if("SyncPostExecuted".equals(intent.getAction())){
				int syncResult = intent.getIntExtra("SyncPostExecutedResult", 0);
				LoginRs.LoginStatus loginStatus = null;
				if(intent.getStringExtra("SyncPostExecutedLoginStatus")!=null) {
					// The login status arrives as an enum name and is parsed back with valueOf.
					loginStatus = LoginRs.LoginStatus.valueOf(intent.getStringExtra("SyncPostExecutedLoginStatus"));
				}
				boolean isCanceled = intent.getBooleanExtra("SyncPostExecutedIsCanceled", false);




				afterStop();
				// Result codes: 0 or cancelled means interrupted, 3 means an update is needed, 1
				// means a login failure, -1 means done and 2 means a server or connection error. 4
				// and 5 open the questions, and any other code shows the access error.
				if(isCanceled || syncResult == 0){
					syncStatus.setText(R.string.SynchronizationBreaked);
				}
				else if(3==syncResult){
					Utils.showInfoDialog(getActivityOverrided(), R.string.AppNeedUpdate);
				}
				else if(1==syncResult){
					if(loginStatus != null) {
						switch (loginStatus){
							case OK:
								break;
							case USER_FORBIDDEN:
								Utils.showInfoDialog(getActivityOverrided(), R.string.UserTemporaryBlocked);
								break;
							case INVALID_LOGIN:
								Utils.showInfoDialog(getActivityOverrided(), R.string.LoginIncorrect);
								break;
							case INVALID_PASSWORD:
								Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordIncorrect);
								break;
						}
					}
				}
				else if(-1==syncResult){
					syncStatus.setText(R.string.SynchronizationDone);
				}
				else if(2==syncResult){
					if (!Utils.isOnline(getActivityOverrided())) {
						syncStatus.setText(R.string.CloudNotAvailableInternetDoesntAccess);
					}else{
						syncStatus.setText(R.string.ServerOperationError);
					}
				}
				else if(4 == syncResult){
					showQuestionRewriteFromCloud();
				}
				else if(5==syncResult){
					showQuestionUploadToCloud();
				}
				else {
					syncStatus.setText(R.string.ServerAccessError);
				}
			}
			else if("SyncExecutingChanged".equals(intent.getAction())){

				// A missing extra counts as not executing.
				syncExecuting = intent.getBooleanExtra("SyncExecutingChangedExecuting", false);
			}
		}
	}



	private MyBroadcastReceiver myBroadcastReceiver;
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView so that no broadcasts reach this fragment
		// after it is destroyed.
		LocalBroadcastManager.getInstance(getActivityOverrided()).unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

}
