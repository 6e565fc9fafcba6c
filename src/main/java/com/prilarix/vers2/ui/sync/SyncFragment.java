/*
 * Shows the sync progress screen: it starts a sync through SyncUtils as soon as its view is
 * created and reflects progress reported by local broadcasts. The receiver maps SyncStarted,
 * SyncCanceled, SyncPostExecuted and SyncExecutingChanged to status text, info dialogs or a
 * rewrite question layout. The question's buttons start a sync of type 2 or 3, and the main button
 * starts type 1. syncExecuting changes only through broadcasts and decides whether the main button
 * and back press start or stop a sync.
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

public class SyncFragment extends MyFragment implements View.OnClickListener {

	private TextView btnSync;
	private View rewriteFromCloud;
	private View rewriteFromClient;
	private View rewriteFromCloudBtn;
	private View rewriteFromClientBtn;

	private View syncSimpleLayout;
	private View syncQuestionLayout;
	private TextView syncStatus;
	private View syncProgessBar;

	/**
	 * Progress labels are loaded from resources in onCreateView; until then they are empty
	 * strings.
	 */
	private String progressGetData = "";
	private String progressSend = "";
	private String progressGetDataList = "";

	private MyBroadcastReceiver myBroadcastReceiver;

	/**
	 * Static, so it is shared by every instance; true between onResume and onPause.
	 */
	private static boolean isShowing = false;

	private boolean syncExecuting = false;

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("SyncStarted".equals(intent.getAction())) {
				// The type picks one of three labels, and a positive progress is appended after
				// clamping to 100. For example, type 3 with progress 150 gives the SaveToCloud
				// label followed by "(100%)"; an unknown type with progress 0 gives empty text.
				int progress = intent.getIntExtra("SyncStartedVal2", 0);
				int type = intent.getIntExtra("SyncStartedVal1", 0);
				String data = "";
				if (2 == type) {
					data = progressGetData;
				} else if (3 == type) {
					data = progressSend;
				} else if (1 == type) {
					data = progressGetDataList;
				}
				if (progress > 0) {
					if (progress > 100) {
						progress = 100;
					}
					data += "(" + progress + "%)";
				}
				final String finalText = data;
				Activity activity = getActivityOverrided();
				// The text is posted to the UI thread, and skipped when the fragment has no
				// activity.
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							syncStatus.setText(finalText);
						}
					});
				}
			} else if ("SyncCanceled".equals(intent.getAction())) {
				afterStop();
				syncStatus.setText(R.string.SynchronizationBreaked);
			} else if ("SyncPostExecuted".equals(intent.getAction())) {
				// A missing result defaults to 0 and is treated as an interrupted sync. 3 shows
				// the update dialog, 1 shows a dialog chosen by the login status, -1 means done,
				// and 2 chooses between offline and server-error text. 4 and 5 open the rewrite
				// question, and any other value shows the access error.
				int result = intent.getIntExtra("SyncPostExecutedResult", 0);
				LoginRs.LoginStatus status = null;
				if (intent.getStringExtra("SyncPostExecutedLoginStatus") != null) {
					// valueOf throws IllegalArgumentException if the extra is not the name of a
					// LoginStatus constant.
					status = LoginRs.LoginStatus.valueOf(intent.getStringExtra("SyncPostExecutedLoginStatus"));
				}
				boolean isCanceled = intent
						.getBooleanExtra("SyncPostExecutedIsCanceled", false);

				afterStop();
				if (isCanceled || 0 == result) {
					syncStatus.setText(R.string.SynchronizationBreaked);
				} else if ((3 == result)) {
					Utils.showInfoDialog(getActivityOverrided(), R.string.AppNeedUpdate);
				} else if ((1 == result)) {
					if (status != null) {
						switch (status) {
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
				} else if (-1 == result) {
					syncStatus.setText(R.string.SynchronizationDone);
				} else if (2 == result) {
					if (!Utils.isOnline(getActivityOverrided())) {
						syncStatus.setText(R.string.CloudNotAvailableInternetDoesntAccess);
					} else {
						syncStatus.setText(R.string.ServerOperationError);
					}
				} else if (4 == result) {
					showQuestionRewriteFromCloud();
				} else if (5 == result) {
					showQuestionUploadToCloud();
				} else {
					syncStatus.setText(R.string.ServerAccessError);
				}

			} else if ("SyncExecutingChanged".equals(intent.getAction())) {
				// The only place syncExecuting changes; start and stop clicks rely on this
				// broadcast arriving.
				syncExecuting = intent.getBooleanExtra("SyncExecutingChangedExecuting", false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sync_layout, null);

		((TextView) view.findViewById(R.id.title)).setText(R.string.SynchronizationTitle);

		syncSimpleLayout = view.findViewById(R.id.sync_simple_layout);
		syncQuestionLayout = view.findViewById(R.id.sync_question_layout);

		rewriteFromCloud = view.findViewById(R.id.sync_rewrite_from_cloud);
		rewriteFromClient = view.findViewById(R.id.sync_rewrite_from_client);
		rewriteFromCloudBtn = view.findViewById(R.id.sync_rewrite_from_cloud_btn);
		rewriteFromClientBtn = view.findViewById(R.id.sync_rewrite_from_client_btn);

		btnSync = view.findViewById(R.id.sync);
		btnSync.setOnClickListener(this);
		syncStatus = view.findViewById(R.id.status);
		syncProgessBar = view.findViewById(R.id.status_progress_bar);
		progressGetData = getString(R.string.LoadFromCloud);
		progressSend = getString(R.string.SaveToCloud);
		progressGetDataList = getString(R.string.GetListData);

		rewriteFromCloudBtn.setOnClickListener(this);

		rewriteFromClientBtn.setOnClickListener(this);
		view.findViewById(R.id.sync_cancel).setOnClickListener(this);

		IntentFilter filter = new IntentFilter("SyncStarted");
		filter.addAction("SyncCanceled");
		filter.addAction("SyncPostExecuted");
		filter.addAction("SyncExecutingChanged");
		// Any earlier receiver is removed before a new one is made, because unregistering happens
		// only in onDestroy and the view can be created again for the same instance.
		if (myBroadcastReceiver != null) {
			LocalBroadcastManager.getInstance(getActivityOverrided()).unregisterReceiver(
					myBroadcastReceiver);
		}
		myBroadcastReceiver = new MyBroadcastReceiver();
		LocalBroadcastManager.getInstance(getActivityOverrided()).registerReceiver(
				myBroadcastReceiver,
				filter);
		// A type 1 sync starts every time the view is created, including when the user comes here
		// from a successful login.
		startSync(1);
		AdsUtils.refreshNativeAdsLt(null, view.findViewById(R.id.native_ad_lt), true, true, true);
		return view;
	}

	public void onResume() {
		super.onResume();
		isShowing = true;
	}

	private void showQuestionRewriteFromCloud() {
		syncSimpleLayout.setVisibility(View.GONE);
		syncQuestionLayout.setVisibility(View.VISIBLE);

		rewriteFromCloud.setVisibility(View.VISIBLE);
		rewriteFromClient.setVisibility(View.GONE);
		rewriteFromCloudBtn.setVisibility(View.VISIBLE);
		rewriteFromClientBtn.setVisibility(View.GONE);
	}

	private void showQuestionUploadToCloud() {
		syncSimpleLayout.setVisibility(View.GONE);
		syncQuestionLayout.setVisibility(View.VISIBLE);

		rewriteFromCloud.setVisibility(View.GONE);
		rewriteFromClient.setVisibility(View.VISIBLE);
		rewriteFromCloudBtn.setVisibility(View.GONE);
		rewriteFromClientBtn.setVisibility(View.VISIBLE);
	}

	private void hideQuestionLayout() {
		syncSimpleLayout.setVisibility(View.VISIBLE);
		syncQuestionLayout.setVisibility(View.GONE);

		rewriteFromCloud.setVisibility(View.GONE);
		rewriteFromClient.setVisibility(View.GONE);
		rewriteFromCloudBtn.setVisibility(View.GONE);
		rewriteFromClientBtn.setVisibility(View.GONE);
	}

	private void startSync(int type) {
		SyncUtils.startSync(getActivityOverrided(), type);
		// The button and status change before any broadcast arrives; afterStop restores them when
		// SyncCanceled or SyncPostExecuted comes in.
		btnSync.setText(R.string.Break);
		syncProgessBar.setVisibility(View.VISIBLE);
		syncStatus.setText(R.string.SynchronizationIsGoing);
	}

	private void stopTask() {
		SyncUtils.stopSync(getActivityOverrided());
		// The button stays disabled until afterStop re-enables it after the cancel or finish
		// broadcast.
		btnSync.setEnabled(false);
		btnSync.setText(R.string.SynchronizationBreaked);
	}

	public boolean onBackPressed() {
		if (syncExecuting) {
			stopTask();
			return true;
		}
		return false;

	}

	public void onClick(View v) {
		// The same button starts or stops a sync depending on the last SyncExecutingChanged value.
		if (R.id.sync == v.getId() && !syncExecuting) {
			startSync(1);
		} else if (R.id.sync == v.getId() && syncExecuting) {
			stopTask();
		} else if (R.id.sync_rewrite_from_cloud_btn == v.getId()) {
			hideQuestionLayout();
			startSync(2);
		} else if (R.id.sync_rewrite_from_client_btn == v.getId()) {
			hideQuestionLayout();
			startSync(3);
		} else if (R.id.sync_cancel == v.getId()) {
			hideQuestionLayout();
			getActivityOverrided().onBackPressed();
		}
	}

	public void onPause() {
		isShowing = false;
		// The sync is stopped only when the activity is finishing, so an ordinary pause lets it
		// run on.
		if (getActivityOverrided().isFinishing()) {
			stopTask();
		}
		super.onPause();
	}

	private void afterStop() {
		btnSync.setText(R.string.Synchronize);
		btnSync.setEnabled(true);
		syncProgessBar.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView.
		LocalBroadcastManager.getInstance(getActivityOverrided()).unregisterReceiver(
				myBroadcastReceiver);
		super.onDestroy();
	}

}
