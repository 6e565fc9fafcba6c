/*
 * Runs a two-way sync between the local SQLite data and a remote finance server as a started
 * Android service. onStartCommand starts or cancels one SyncAsyncTask at a time, and a start that
 * arrives while a task runs is queued and started when that task finishes. The task logs in, then,
 * depending on the sync type, pulls changed items (GetNewsRq, then GetItemsRq in slices of 100 per
 * item type), pushes local new and updated items (SendNewItemsRq, SendUpdatedItemsRq) and closes
 * the session. Progress, running-state changes, cancellation and the final result go out as
 * LocalBroadcastManager intents. Between runs, Prefs keep the server change-list version and a
 * serialized copy of the last unacknowledged new-items request.
 */
package com.prilarix.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.NotFoundServerIdByObjectIdException;
import com.prilarix.vers2.ui.sync.CancelException;
import com.prilarix.vers2.ui.sync.ServerErrorException;
import com.prilarix.vers2.ui.sync.SyncUtils;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.melvetia.finance.messages.GetItemsRq;
import com.melvetia.finance.messages.GetItemsRs;
import com.melvetia.finance.messages.GetNewsRq;
import com.melvetia.finance.messages.GetNewsRs;
import com.melvetia.finance.messages.SendNewItemsRq;
import com.melvetia.finance.messages.SendNewItemsRs;
import com.melvetia.finance.messages.SendUpdatedItemsRq;
import com.melvetia.finance.messages.SendUpdatedItemsRs;
import com.melvetia.finance.messages.SessionCloseRq;
import com.melvetia.finance.messages.domain.AddItemResult;
import com.melvetia.finance.messages.domain.Category;
import com.melvetia.finance.messages.domain.Header;
import com.melvetia.finance.messages.domain.IItem;
import com.melvetia.finance.messages.domain.LightHeader;
import com.melvetia.finance.messages.domain.UpdateItemResult;

import game.marshaler.UnmarshalException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

/**
 * Holds the running flag and the queued next request that onStartCommand and the task callbacks
 * share. These callbacks all run on the main thread, while the sync work itself runs in
 * doInBackground.
 */
public class FinancePMSyncService extends Service {

    /**
     * Values of the SYNC_ACTION int extra. onStartCommand reads it with a default of 0, so an
     * intent without the extra matches ACTION_DEF and does nothing.
     */
    public static final int ACTION_DEF = 0;
    public static final int ACTION_START = 1;
    public static final int ACTION_STOP = 2;

    /**
     * First value of each progress broadcast. The optional second value is a percentage from 0 to
     * 100, computed in getNew, sendNewItemsRequest or sendUpdatedItemsRequest.
     */
    public static final int PROGRESS_GET_LIST = 1;
    public static final int PROGRESS_GET_DATA = 2;
    public static final int PROGRESS_SEND_DATA = 3;


    /**
     * Codes returned by doInBackground and passed to onPostExecute. A completed sync returns -1,
     * which matches none of these, and a cancel returns 0, the same number as RESULT_VALIDATE_OK.
     */
    public static final int RESULT_VALIDATE_OK = 0;
    public static final int RESULT_ERROR_STATUS = 1;
    public static final int RESULT_ERROR = 2;
    public static final int RESULT_NEED_UPDATE_APP = 3;
    public static final int RESULT_NEED_CLEAR_APP_DATA = 4;
    public static final int RESULT_NEED_CLEAR_PREVIOUS_DATA_STATE = 5;
    /**
     * RESULT_RESTART_SYNC makes onPostExecute start a simple sync at once. RESULT_TRY_LATER comes
     * from unknown hosts and timeouts, and for auto sync it schedules a rerun.
     */
    public static final int RESULT_RESTART_SYNC = 6;
    public static final int RESULT_TRY_LATER = 7;

    public static final String SYNC_EXECUTING_CHANGED_EXECUTING = "SyncExecutingChangedExecuting";
    public static final String SYNC_EXECUTING_CHANGED = "SyncExecutingChanged";

    public static final String SYNC_ACTION = "SyncAction";
    public static final String SYNC_TYPE_SYNC = "SyncTypeSync";
    /**
     * Values of the SYNC_TYPE_SYNC extra. onStartCommand defaults it to -1, which matches no
     * branch in doInBackground, so such a run only logs in and validates.
     */
    public static final int SYNC_TYPE_SIMPLE = 1;
    public static final int SYNC_TYPE_REWRITE_FROM_CLOUD = 2;
    public static final int SYNC_TYPE_REWRITE_TO_CLOUD = 3;
    public static final String SYNC_IS_AUTO_SYNC = "IsAutoSync";
    /**
     * doInBackground takes only Integer parameters, so the auto flag travels as one of these two
     * ints and is turned back into a boolean there.
     */
    public static final int SYNC_AUTO_ON = 1;
    public static final int SYNC_AUTO_OFF = 0;

    public static final String SYNC_PENDING_INTENT = "PendingIntent";

    public static final String SYNC_RQ_STARTED = "SyncStarted";
    /**
     * Holds the same string as SYNC_RQ_STARTED, so a receiver registered for either constant gets
     * the progress intents sent by onProgressUpdate.
     */
    public static final String SYNC_RS_PROGRESS_UPDATE = "SyncStarted";
    public static final String SYNC_RS_PROGRESS_UPDATE_VAL1 = "SyncStartedVal1";
    public static final String SYNC_RS_PROGRESS_UPDATE_VAL2 = "SyncStartedVal2";
    public static final String SYNC_RS_CANCELED = "SyncCanceled";
    public static final String SYNC_RS_POST_EXECUTED = "SyncPostExecuted";
    public static final String SYNC_RS_POST_EXECUTED_RESULT = "SyncPostExecutedResult";
    public static final String SYNC_RS_POST_EXECUTED_IS_CANSELED = "SyncPostExecutedIsCanceled";
    public static final String SYNC_RS_POST_EXECUTED_LOGIN_STATUS = "SyncPostExecutedLoginStatus";

    /**
     * True from onPreExecute until onPostExecute or onCancelled. onStartCommand checks it to
     * choose between starting and queueing, and the delayed retry checks it before starting.
     */
    private Boolean syncExecuting = false;
    private SyncAsyncTask syncAsyncTask = null;
    /**
     * Queued request, recorded when a start arrives during a run. Each new request overwrites the
     * previous one, so only the latest is started by onPostExecute.
     */
    private int nextTypeSync;
    private boolean nextIsAutoSync;
    private boolean needResync = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while a task runs never creates a second task. Its type and auto flag are
        // stored, and needResync makes onPostExecute start it afterwards.
        if (intent != null && FinancePMSyncService.ACTION_START == intent.getIntExtra(FinancePMSyncService.SYNC_ACTION, 0)) {
            synchronized (syncExecuting) {
                if (syncExecuting) {
                    nextTypeSync = intent.getIntExtra(FinancePMSyncService.SYNC_TYPE_SYNC, -1);
                    nextIsAutoSync = intent.getBooleanExtra(FinancePMSyncService.SYNC_IS_AUTO_SYNC, false);
                    needResync = true;
                } else {
                    int type = intent.getIntExtra(FinancePMSyncService.SYNC_TYPE_SYNC, -1);
                    boolean isAutoSync = intent.getBooleanExtra(FinancePMSyncService.SYNC_IS_AUTO_SYNC, false);
                    startSync(type, isAutoSync);
                }
            }
        } else if (intent != null && FinancePMSyncService.ACTION_STOP == intent.getIntExtra(FinancePMSyncService.SYNC_ACTION, 0)) {
            synchronized(syncExecuting) {
                if (syncExecuting) {
                    // Cancellation is cooperative: stopTask calls cancel(false), and the task
                    // stops at its next isCancelled check by returning or throwing
                    // CancelException.
                    stopTask();
                }
            }
        }
        // With START_NOT_STICKY, the system does not restart the service to redo a sync if the
        // process is killed.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        // A running task is asked to cancel when the service is destroyed, so its onCancelled
        // callback runs once doInBackground returns.
        stopTask();
        super.onDestroy();
    }

    /**
     * Each call builds a new task, since an AsyncTask instance can be executed only once. The
     * parameter array is {type, SYNC_AUTO_ON or SYNC_AUTO_OFF}.
     */
    private void startSync(int type, boolean isAutoSync) {
        syncAsyncTask = new SyncAsyncTask();
        syncAsyncTask.execute(new Integer[] {type, isAutoSync? FinancePMSyncService.SYNC_AUTO_ON : FinancePMSyncService.SYNC_AUTO_OFF});
    }

    private void stopTask() {
        if (syncAsyncTask != null && syncExecuting) {
            // cancel(false) does not interrupt the thread, so a network call already in progress
            // finishes before the task notices the cancel.
            syncAsyncTask.cancel(false);
        }
    }

    /**
     * Broadcasts the current value of syncExecuting. Callers change the flag first, so receivers
     * see the new state.
     */
    private void sendUpdatedExecutingStateIntent() {
        Intent intent = new Intent(FinancePMSyncService.SYNC_EXECUTING_CHANGED);
        intent.putExtra(FinancePMSyncService.SYNC_EXECUTING_CHANGED_EXECUTING, syncExecuting);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Maps a server item type code to a local table name. Codes 1 to 10 match the order
     * getNextIndType walks, and any other code gives null; for example, type 4 gives
     * table_transactions.
     */
    private String getTableNameByItemType(int type) {
        String tableName = null;
        if (1 == type) {
            tableName = "table_currency";
        } else if (2 == type){
            tableName = "table_category";
        } else if (3 == type){
            tableName = "table_account";
        } else if (4 == type){
            tableName = "table_transactions";
        } else if (5 == type){
            tableName = "table_transfer";
        } else if (6 == type){
            tableName = "table_planning";
        } else if (7 == type){
            tableName = "table_soonest";
        } else if (8 == type){
            tableName = "table_arrears";
        } else if (9 == type){
            tableName = "table_limits";
        } else if (10 == type){
            tableName = "table_patterns";
        }
        return tableName;
    }

    /**
     * Runs one sync. doInBackground does the network and database work off the main thread and
     * reports through publishProgress. The pre, post and cancel callbacks update the shared
     * running state on the main thread.
     */
    class SyncAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Upper bound on the items in each GetItemsRq, SendNewItemsRq and SendUpdatedItemsRq.
         */
        private static final int MAX_RQ_ITEMS = 100;

        private int typeSync;
        /**
         * countNeedForSend and sendPosition drive the send-phase percentage. sendPosition starts
         * at 1 and grows by one per server result, so the 50th result of 200 reports 25.
         */
        private int countNeedForSend = 0;
        private int sendPosition = 1;
        /**
         * Kept after doInBackground so onPostExecute and the delayed rerun know whether this was
         * an auto sync.
         */
        private boolean autoSync = false;
        private SyncLoginHelper loginRequestHelper = null;
        /**
         * Last missing server id seen by executingSend. If the same table and object fail twice in
         * a row, the sync ends instead of retrying again.
         */
        private NotFoundServerIdByObjectIdException lastNotFoundServerIdException = null;

        @Override
        protected void onPreExecute() {
            // Set here rather than in startSync so the flag changes on the main thread before
            // doInBackground starts.
            syncExecuting = true;
            sendUpdatedExecutingStateIntent();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The action is SYNC_RQ_STARTED. The phase goes in VAL1 and, when present, the
            // percentage goes in VAL2.
            Intent intent = new Intent(SYNC_RQ_STARTED);
            intent.putExtra(SYNC_RS_PROGRESS_UPDATE_VAL1, values[0]);
            if (values.length == 2) {
                intent.putExtra(SYNC_RS_PROGRESS_UPDATE_VAL2, values[1]);
            }
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            super.onProgressUpdate(values);
        }

        @Override
        protected Integer doInBackground(Integer... ints) {
            int result_executed = -1;
            // ints[0] is the sync type and ints[1] is the auto flag as SYNC_AUTO_ON or
            // SYNC_AUTO_OFF, as packed by startSync.
            typeSync = ints[0];
            autoSync = ints[1] == FinancePMSyncService.SYNC_AUTO_ON;

            try {
                // The login helper is kept in a field so onPostExecute can broadcast its
                // loginStatus.
                loginRequestHelper = new SyncLoginHelper(getApplicationContext());
                loginRequestHelper.start();

                // Returns 0 before any item data is exchanged. Because cancel was requested,
                // AsyncTask delivers this to onCancelled rather than onPostExecute.
                if (isCancelled()) {
                    return 0;
                }

                // Any login result other than RESULT_VALIDATE_OK, such as RESULT_NEED_UPDATE_APP,
                // is returned as is and ends the run.
                result_executed = loginRequestHelper.validateResponse();
                if (result_executed != RESULT_VALIDATE_OK) {
                    return result_executed;
                }

                // Simple sync replays any unacknowledged new-items request first, then pulls
                // server changes, then pushes local changes, then closes the session.
                if (FinancePMSyncService.SYNC_TYPE_SIMPLE == typeSync) {
                    SyncSimpleExecutingHelper acctionsExecutingHelper = new SyncSimpleExecutingHelper(getApplicationContext());
                    result_executed = acctionsExecutingHelper.validateSyncLoginHelper(loginRequestHelper);
                    if (result_executed != RESULT_VALIDATE_OK) {
                        return result_executed;
                    }
                    rewriteLastSyncLogin();
                    sendLastSendNewItemsRq();
                    executingGet();
                    executingSend();
                    sessionClose();
                } else if (FinancePMSyncService.SYNC_TYPE_REWRITE_FROM_CLOUD == typeSync) {
                    SyncRewriteFromCloudExecutingHelper acctionsExecutingHelper = new SyncRewriteFromCloudExecutingHelper(getApplicationContext());
                    result_executed = acctionsExecutingHelper.validateSyncLoginHelper(loginRequestHelper);
                    // The rewrite goes ahead only if the helper reports
                    // RESULT_NEED_CLEAR_APP_DATA. Any other result becomes RESULT_RESTART_SYNC,
                    // which onPostExecute turns into a simple sync.
                    if (result_executed != RESULT_NEED_CLEAR_APP_DATA) {
                        return RESULT_RESTART_SYNC;
                    }
                    // Dropping the pending request and setting the version to 0 before
                    // clearAppData makes getNew ask from version 0 and write into the emptied
                    // tables. Nothing is sent in this branch.
                    Prefs.savePreference("last_send_new_rq", null, getApplicationContext());
                    Prefs.saveChangeListVersion(0, getApplicationContext());
                    DataHelper.clearAppData(getApplicationContext());
                    rewriteLastSyncLogin();
                    executingGet();
                    sessionClose();
                } else if (FinancePMSyncService.SYNC_TYPE_REWRITE_TO_CLOUD == typeSync) {
                    SyncRewriteToCloudExecutingHelper acctionsExecutingHelper = new SyncRewriteToCloudExecutingHelper(getApplicationContext());
                    result_executed = acctionsExecutingHelper.validateSyncLoginHelper(loginRequestHelper);
                    // Same gate as the rewrite from cloud, but it expects
                    // RESULT_NEED_CLEAR_PREVIOUS_DATA_STATE.
                    if (result_executed != RESULT_NEED_CLEAR_PREVIOUS_DATA_STATE) {
                        return RESULT_RESTART_SYNC;
                    }
                    Prefs.savePreference("last_send_new_rq", null, getApplicationContext());
                    Prefs.saveChangeListVersion(0, getApplicationContext());
                    // Unlike the rewrite from cloud, local rows are not removed with clearAppData.
                    // This branch calls clearSyncStatusAndServerIdAndVersion and then runs both
                    // the get and send phases.
                    DataHelper.clearSyncStatusAndServerIdAndVersion(getApplicationContext());
                    rewriteLastSyncLogin();
                    executingGet();
                    executingSend();
                    sessionClose();
                }
                // Reached only when no exception was thrown. -1 matches no RESULT_ code, so
                // onPostExecute treats the run as neither an error nor a retry.
                result_executed = -1;
            } catch (CancelException ce) {
                Log.e("Synchronization", "CancelException");
                sessionClose();
                result_executed = 0;
            } catch (NotFoundServerIdByObjectIdException ne) {
                Log.e("Synchronization", "NotFoundServerIdByObjectIdException");
                sessionClose();
                Log.e("Synchronization", "NotFoundServerIdByObjectIdException: " + "tableName - " + ne.tableName + ", objectId" + ne.objectId);
                result_executed = RESULT_ERROR;
            } catch (Throwable e) {
                Log.e("Synchronization", "Throwable");
                Log.e("Synchronization", e.toString());
                // Unknown host and timeouts become RESULT_TRY_LATER; every other throwable becomes
                // RESULT_ERROR.
                if (e instanceof UnknownHostException || e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                    result_executed = RESULT_TRY_LATER;
                } else {
                    e.printStackTrace();
                    // On a server 500, the stored new-items request is discarded, so the next
                    // simple sync does not replay it.
                    if (e instanceof ServerErrorException && ((ServerErrorException) e).is500ErrorCode()) {
                        Prefs.savePreference("last_send_new_rq", null, getApplicationContext());
                    }
                    if (e.getMessage() != null) {
                        Log.e("Synchronization", e.getMessage() != null ? e.getMessage() : "Sync Exception");
                    }
                    result_executed = RESULT_ERROR;
                }
            }

            return result_executed;
        }

        /**
         * Copies the current login into last_sync_login. Every sync branch calls it after
         * validation succeeds.
         */
        private void rewriteLastSyncLogin() {
            String lastSyncLogin = Prefs.loadLogin();
            Prefs.savePreference("last_sync_login", lastSyncLogin, getApplicationContext());
        }

        private void sendLastSendNewItemsRq() throws Throwable {
            // last_send_new_rq holds a serialized SendNewItemsRq. createNewItemsRq writes it
            // before sending, and it is cleared after the response, so a value here means an
            // earlier run did not finish a send.
            String lastSendNewItemsSRq = Prefs.getPreference("last_send_new_rq", getApplicationContext());
            if (lastSendNewItemsSRq != null) {
                try {
                    SendNewItemsRq rq = (SendNewItemsRq) SyncUtils.getStringToObject(lastSendNewItemsSRq);
                    // The replayed request keeps its original rqId, and on success
                    // sendNewItemsRequest clears the preference. If the string cannot be
                    // unmarshaled, the error is only logged and the sync continues.
                    sendNewItemsRequest(rq);
                } catch (UnmarshalException e) {
                    android.util.Log.d("UnmarshalException", e.getMessage());
                }
            }
        }

        private void executingGet() throws Throwable {
            // Only the phase is published here; getNew adds the percentage.
            publishProgress(FinancePMSyncService.PROGRESS_GET_LIST);
            getNew();
        }

        /**
         * Sends local items type by type in a fixed order: currencies, categories, accounts,
         * transactions, transfers, planning, upcoming, patterns, arrears, limits. For each type,
         * new items go before updated ones.
         */
        private void executingSend() throws Throwable {
            try {
                publishProgress(FinancePMSyncService.PROGRESS_SEND_DATA);
                // Reset because executingSend can run again through the retry in the catch below.
                sendPosition = 1;

                // Total used as the divisor of the send percentage.
                countNeedForSend = SyncUtils.getCountNeedForSend(getApplicationContext());

                ArrayList<IItem> lstNewCurrency = DataHelper.getNewCurrencies(getApplicationContext());
                if (lstNewCurrency.size() > 0) {
                    sendNew(lstNewCurrency);
                }
                ArrayList<IItem> lstUpdatedCurrency = DataHelper.getUpdatedCurrencies(getApplicationContext());
                if (lstUpdatedCurrency.size() > 0) {
                    sendUpdated(lstUpdatedCurrency);
                }

                // Unlike other types, which are fetched once, categories are fetched and sent
                // repeatedly until DataHelper returns an empty list. The loop ends only when
                // getNewCategories stops returning rows.
                while (true) {
                    ArrayList<IItem> lstNewCategory = DataHelper.getNewCategories(getApplicationContext());
                    if (lstNewCategory.size() > 0) {
                        sendNew(lstNewCategory);
                    } else {
                        break;
                    }
                }
                while (true) {
                    ArrayList<IItem> lstUpdatedCategory = DataHelper.getUpdatedCategories(getApplicationContext());
                    if (lstUpdatedCategory.size() > 0) {
                        sendUpdated(lstUpdatedCategory);
                    } else {
                        break;
                    }
                }

                ArrayList<IItem> lstNewAccount = DataHelper.getNewAccounts(getApplicationContext());
                if (lstNewAccount.size() > 0) {
                    sendNew(lstNewAccount);
                }
                ArrayList<IItem> lstUpdatedAccount = DataHelper.getUpdatedAccounts(getApplicationContext());
                if (lstUpdatedAccount.size() > 0) {
                    sendUpdated(lstUpdatedAccount);
                }

                // Timing around transactions is only logged under TEST_SYNC and does not change
                // the flow.
                long startTestTimeGetTransaction = System.currentTimeMillis();
                ArrayList<IItem> lstNewTransaction = DataHelper.getNewTransactions(getApplicationContext());
                Log.d("TEST_SYNC", "TEST_SYNC Time to get " + (System.currentTimeMillis() - startTestTimeGetTransaction));

                long startTestTimeSendTransaction = System.currentTimeMillis();
                if (lstNewTransaction.size() > 0) {
                    Log.d("TEST_SYNC", "TEST_SYNC Send in progress " );
                    sendNew(lstNewTransaction);
                }
                Log.d("TEST_SYNC", "TEST_SYNC Time to send " + (System.currentTimeMillis() - startTestTimeSendTransaction));

                ArrayList<IItem> lstUpdatedTransaction = DataHelper.getUpdatedTransactions(getApplicationContext());
                if (lstUpdatedTransaction.size() > 0) {
                    sendUpdated(lstUpdatedTransaction);
                }

                ArrayList<IItem> lstNewTransfer = DataHelper.getNewTransfers(getApplicationContext());
                if (lstNewTransfer.size() > 0) {
                    sendNew(lstNewTransfer);
                }
                ArrayList<IItem> lstUpdatedTransfer = DataHelper.getUpdatedTransfers(getApplicationContext());
                if (lstUpdatedTransfer.size() > 0) {
                    sendUpdated(lstUpdatedTransfer);
                }

                ArrayList<IItem> lstNewPlanning = DataHelper.getNewPlanning(getApplicationContext());
                if (lstNewPlanning.size() > 0) {
                    sendNew(lstNewPlanning);
                }
                ArrayList<IItem> lstUpdatedPlanning = DataHelper.getUpdatedPlanning(getApplicationContext());
                if (lstUpdatedPlanning.size() > 0) {
                    sendUpdated(lstUpdatedPlanning);
                }

                ArrayList<IItem> lstNewUpcoming = DataHelper.getNewUpcoming(getApplicationContext());
                if (lstNewUpcoming.size() > 0) {
                    sendNew(lstNewUpcoming);
                }
                ArrayList<IItem> lstUpdatedUpcoming = DataHelper.getUpdatedUpcoming(getApplicationContext());
                if (lstUpdatedUpcoming.size() > 0) {
                    sendUpdated(lstUpdatedUpcoming);
                }

                ArrayList<IItem> lstNewPattern = DataHelper.getNewPatterns(getApplicationContext());
                if (lstNewPattern.size() > 0) {
                    sendNew(lstNewPattern);
                }
                ArrayList<IItem> lstUpdatedPattern = DataHelper.getUpdatedPatterns(getApplicationContext());
                if (lstUpdatedPattern.size() > 0) {
                    sendUpdated(lstUpdatedPattern);
                }

                ArrayList<IItem> lstNewArrears = DataHelper.getNewArrears(getApplicationContext());
                if (lstNewArrears.size() > 0) {
                    sendNew(lstNewArrears);
                }
                ArrayList<IItem> lstUpdatedArrears = DataHelper.getUpdatedArrears(getApplicationContext());
                if (lstUpdatedArrears.size() > 0) {
                    sendUpdated(lstUpdatedArrears);
                }

                ArrayList<IItem> lstNewLimits = DataHelper.getNewLimits(getApplicationContext());
                if (lstNewLimits.size() > 0) {
                    sendNew(lstNewLimits);
                }
                ArrayList<IItem> lstUpdatedLimits = DataHelper.getUpdatedLimits(getApplicationContext());
                if (lstUpdatedLimits.size() > 0) {
                    sendUpdated(lstUpdatedLimits);
                }
            } catch (NotFoundServerIdByObjectIdException ne) {
                // A missing server id triggers one pull-and-resend pass. If the next failure names
                // the same table and objectId, it is rethrown and doInBackground returns
                // RESULT_ERROR. A different failure is remembered and retried, so the recursion
                // continues as long as the failures keep changing.
                if (lastNotFoundServerIdException != null && ne.tableName.equals(lastNotFoundServerIdException.tableName) && ne.objectId == lastNotFoundServerIdException.objectId) {
                    throw ne;
                } else {
                    lastNotFoundServerIdException = ne;
                }
                // executingGet runs a full getNew, and then executingSend restarts from currencies
                // with a recomputed count.
                executingGet();
                executingSend();
            }
        }

        private void sessionClose() {
            SessionCloseRq requestObject = new SessionCloseRq();
            try {
                // Errors are logged and swallowed, so closing never changes the result of
                // doInBackground.
                SyncUtils.executeOperation(requestObject);
            } catch (Throwable e) {
                android.util.Log.d("SessionCloseRq", String.valueOf(e.getMessage()));
            }
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute once cancel was requested. It clears the running flag
            // and sends both the state change and SYNC_RS_CANCELED, but it does not start a queued
            // request.
            synchronized (syncExecuting) {
                syncExecuting = false;
                sendUpdatedExecutingStateIntent();
            }
            Intent syncCanceledIntent = new Intent(SYNC_RS_CANCELED);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(syncCanceledIntent);

            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Integer result) {

            // restart as a simple sync
            if (RESULT_RESTART_SYNC == result) {
                // syncExecuting is not cleared on this path, so a start arriving in between is
                // queued. The new task's onPreExecute sets the flag again, and its own
                // onPostExecute handles the queue.
                startSync(SYNC_TYPE_SIMPLE, autoSync);
                return;
            }

            synchronized (syncExecuting) {
                // Order matters here. The flag is cleared and broadcast before a queued request
                // starts, and the queued start returns early, so this run's widget update and
                // result broadcast are skipped.
                syncExecuting = false;
                sendUpdatedExecutingStateIntent();
                if (needResync) {
                    startSync(nextTypeSync, nextIsAutoSync);
                    needResync = false;
                    return;
                }
            }

            // Runs after every finished run that does not start a queued sync, whatever the
            // result.
            Utils.updateWidget(getApplicationContext());

            // For auto sync, a hard failure turns auto sync off and sets the interrupted flag in
            // Prefs.
            if (autoSync && (RESULT_ERROR == result || RESULT_ERROR_STATUS == result || RESULT_NEED_UPDATE_APP == result
                    || RESULT_NEED_CLEAR_APP_DATA == result || RESULT_NEED_CLEAR_PREVIOUS_DATA_STATE == result)) {
                Prefs.setAutoSync(getApplicationContext(), false);
                Prefs.setAutoSyncInterrupted(getApplicationContext(), true);
            } else if (autoSync && RESULT_TRY_LATER == result) {
                // rerun after 10 minutes
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The Handler is created in onPostExecute on the main thread, so
                                // this runs there 600000 ms (10 minutes) later. If another sync is
                                // executing it skips the rerun; otherwise it repeats the same type
                                // with auto on and clears any queued request.
                                if (!syncExecuting) {
                                    startSync(typeSync, autoSync);
                                    needResync = false;
                                }
                            }
                        }, 600000);

            }

            // Only manual syncs broadcast the result, the login status and whether the task was
            // cancelled. Auto syncs end with just the widget update and any Prefs changes.
            if (!autoSync) {
                Intent postExecutedIntent = new Intent(SYNC_RS_POST_EXECUTED);
                postExecutedIntent.putExtra(SYNC_RS_POST_EXECUTED_RESULT, result);
                if (loginRequestHelper != null && loginRequestHelper.loginStatus != null) {
                    postExecutedIntent.putExtra(SYNC_RS_POST_EXECUTED_LOGIN_STATUS, loginRequestHelper.loginStatus.toString());
                }
                postExecutedIntent.putExtra(SYNC_RS_POST_EXECUTED_IS_CANSELED, isCancelled());
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(postExecutedIntent);
            }
        }

        private void getNew() throws Throwable {
            // Asks the server for changes after the stored change-list version. The response
            // version is saved only at the very end, so a cancel or error keeps the old version
            // and the next run asks from it again.
            GetNewsRq rq = new GetNewsRq();
            rq.setVersionId(Prefs.loadChangeListVersion(getApplicationContext()));
            GetNewsRs rs = (GetNewsRs) SyncUtils.executeOperation(rq);
            if (isCancelled()) {
                throw new CancelException();
            }
            if (rs != null) {
                long currentSynchronizedVersion = rs.getVersionId();
                Header[] allHeaders = rs.getHeaders();
                Log.d("TEST_SYNC", "TEST_SYNC GetNewsRs headers received, size: " + allHeaders.length);
                SparseArray<ArrayList<LightHeader>> headersArray = new SparseArray<>();

                int all = allHeaders.length;

                long getLightHeadersStartTime = System.currentTimeMillis();
                int getDataPosition = 1;
                int totalCount = 0;
                try {
                    DataSource.getInstance().beginTransaction();
                    // First pass, in one database transaction. It keeps only headers whose server
                    // version is newer than the local one and whose local row is not status 4,
                    // grouped by type into LightHeader lists. A local version of -1 counts as no
                    // local row, so its status is not read.
                    for (int i = 0; i < allHeaders.length; i++) {
                        if (isCancelled()) {
                            throw new CancelException();
                        }
                        // Percentage of headers examined; for example, header 50 of 200 gives
                        // round(25.0) = 25. With no headers the loop is skipped, so all is never
                        // used as a zero divisor.
                        publishProgress(PROGRESS_GET_LIST, Integer.valueOf((int)Math.round((double)getDataPosition * 100 / all )));

                        Header newHeader = allHeaders[i];

                        String table = getTableNameByItemType(newHeader.getType());
                        long oldObjVersion = DataSource.getInstance(getApplicationContext()).getItemVersionByServerId(table, newHeader.getId());
                        if (newHeader.getVersion() > oldObjVersion) {
                            long objStatus = -1;
                            if (oldObjVersion > -1) {
                                objStatus = DataSource.getInstance(getApplicationContext()).getItemStatusByServerId(table, newHeader.getId());
                            }

                            // status 4: deleted and already synchronized
                            if (4 != objStatus) {
                                LightHeader lightHeader = new LightHeader();
                                lightHeader.setId(newHeader.getId());
                                lightHeader.setType(newHeader.getType());
                                if (headersArray.get(newHeader.getType()) == null) {
                                    headersArray.put(newHeader.getType(), new ArrayList<LightHeader>());
                                }
                                headersArray.get(newHeader.getType()).add(lightHeader);
                                totalCount++;
                            }
                        }
                        getDataPosition++;
                    }
                    DataSource.getInstance().setTransactionSuccessful();
                } finally {
                    DataSource.getInstance().endTransaction();
                }
                Log.d("TEST_SYNC", "TEST_SYNC GetNewsRs headers to receive prepared, time: " + (System.currentTimeMillis() - getLightHeadersStartTime));
                int curType = 0;
                // Second pass: getNextIndType visits types 1 to 10 in order.
                final int maxRqItems = MAX_RQ_ITEMS;

                publishProgress(PROGRESS_GET_DATA);
                long getAllItemsStartTime = System.currentTimeMillis();
                getDataPosition = 1;
                while ((curType = getNextIndType(curType)) != -1) {
                    ArrayList<LightHeader> neededHeaders = headersArray.get(curType);
                    // continue is safe because curType is advanced in the loop condition; types
                    // with no needed headers are skipped.
                    if (neededHeaders == null) {
                        continue;
                    }

                    if (isCancelled()) {
                        throw new CancelException();
                    }

                    List<IItem> lastForWriteSecond = new ArrayList<>();

                    int part = 1;
                    // Headers are requested in slices of maxRqItems. For example, 250 headers give
                    // part 1 = 0..100, part 2 = 100..200 and part 3 = 200..250, and part 4 stops
                    // because 300 is not below 250.
                    while ((part - 1) * maxRqItems < neededHeaders.size()) {
                        long getItemsStartTime = System.currentTimeMillis();

                        if (isCancelled()) {
                            throw new CancelException();
                        }

                        int endIndex = part * maxRqItems > neededHeaders.size() ? neededHeaders.size() : part * maxRqItems;
                        List<LightHeader> partOfNeededHeaders = neededHeaders.subList((part - 1) * maxRqItems,  endIndex);
                        GetItemsRq getItemsRq = new GetItemsRq();
                        getItemsRq.setHeaders(partOfNeededHeaders.toArray(new LightHeader[partOfNeededHeaders.size()]));
                        GetItemsRs getItemsRs = (GetItemsRs) SyncUtils.executeOperation(getItemsRq);
                        if (isCancelled()) {
                            throw new CancelException();
                        }
                        if (getItemsRs != null) {
                            IItem[] items = getItemsRs.getItems();
                            try {
                                // Each slice is written in its own transaction. A failing Category
                                // is kept for another attempt, while any other failing item is
                                // logged and skipped, and the slice still commits.
                                DataSource.getInstance().beginTransaction();
                                for (IItem item : items) {
                                    // Progress over all needed items of every type. totalCount is
                                    // positive here because a non-empty header list was counted
                                    // into it.
                                    publishProgress(PROGRESS_GET_DATA, Integer.valueOf((int)Math.round((double)getDataPosition * 100 / totalCount )));
                                    try {
                                        SyncUtils.createOrUpdateSQLiteObjectByServerObject(item, getApplicationContext());
                                    } catch (Exception e) {
                                        if (item instanceof Category) {
                                            lastForWriteSecond.add(item);
                                        } else {
                                            e.setStackTrace(new StackTraceElement[0]);
                                            Log.e("createOrUpdByServerObj", String.valueOf(e.getMessage()));
                                        }
                                    }
                                    getDataPosition++;
                                }
                                DataSource.getInstance().setTransactionSuccessful();
                            } finally {
                                DataSource.getInstance().endTransaction();
                            }
                            if (isCancelled()) {
                                throw new CancelException();
                            }
                        }
                        part++;
                        Log.d("TEST_SYNC", "TEST_SYNC get and write part of items time: " + (System.currentTimeMillis() - getItemsStartTime));
                    }

                    // retry failed categories until no further progress is made
                    if (lastForWriteSecond.size() > 0) {
                        // Retry rounds run outside a transaction and stop when a round leaves the
                        // list the same size. For example, with 5 failures, round one writes 3 and
                        // leaves 2, round two writes none, and since 2 equals 2 the loop ends. If
                        // all succeed, the next round sees an empty list and also ends.
                        int totalDifferenceMod = 0;
                        while (totalDifferenceMod != lastForWriteSecond.size()) {
                            totalDifferenceMod = lastForWriteSecond.size();
                            LinkedList<IItem> forNextWriteAttempt = new LinkedList<>();
                            for (IItem item : lastForWriteSecond) {
                                try {
                                    SyncUtils.createOrUpdateSQLiteObjectByServerObject(item, getApplicationContext());
                                } catch (Exception e) {
                                    forNextWriteAttempt.add(item);
                                    e.setStackTrace(new StackTraceElement[0]);
                                    Log.e("createOrUpdByServerObj", String.valueOf(e.getMessage()));
                                }
                            }
                            lastForWriteSecond = forNextWriteAttempt;
                        }
                    }
                }

                Log.d("TEST_SYNC", "TEST_SYNC All data received, time: " + (System.currentTimeMillis() - getAllItemsStartTime));
                // Saved only after every type was fetched, even if some items were logged and
                // skipped.
                Prefs.saveChangeListVersion(currentSynchronizedVersion, getApplicationContext());
            }
        }

        /**
         * Splits items into slices of MAX_RQ_ITEMS and sends them one after another; for example,
         * 230 items give requests of 100, 100 and 30.
         */
        private void sendNew(ArrayList<IItem> items) throws Throwable {
            int part = 1;
            while ((part - 1) * MAX_RQ_ITEMS < items.size()) {
                int endIndex = part * MAX_RQ_ITEMS > items.size() ? items.size() : part * MAX_RQ_ITEMS;
                List<IItem> partOfItems = items.subList((part - 1) * MAX_RQ_ITEMS,  endIndex);
                sendNewItemsRequest(createNewItemsRq(partOfItems));
                part++;
            }
        }

        private SendNewItemsRq createNewItemsRq(List<IItem> items) throws Throwable {
            SendNewItemsRq rq = new SendNewItemsRq();
            // A fresh UUID identifies each request. The serialized request is stored before
            // sending, so an interrupted run can replay it with the same id.
            rq.setRqId(UUID.randomUUID().toString());
            rq.setItems(items.toArray(new IItem[items.size()]));
            Prefs.savePreference("last_send_new_rq", SyncUtils.getObjectToString(rq), getApplicationContext());
            return rq;
        }

        /**
         * Sends one new-items request and applies its results. It is also used to replay a stored
         * request at the start of a simple sync.
         */
        private void sendNewItemsRequest(SendNewItemsRq rq) throws Throwable  {
            long startTestTime = System.currentTimeMillis();
            // The version read before the call decides whether the response version may be saved.
            long currentChangeListVersion = Prefs.loadChangeListVersion(getApplicationContext());
            SendNewItemsRs rs = (SendNewItemsRs) SyncUtils.executeOperation(rq);
            if (isCancelled()) {
                throw new CancelException();
            }
            long requestChangeListVersion = currentChangeListVersion;
            if (rs != null) {
                try {
                    DataSource.getInstance().beginTransaction();
                    // Each result maps a client id to its new server id. The row in the table for
                    // that item type gets the server id and status 3, all within one transaction.
                    requestChangeListVersion = rs.getChangeListVersion();
                    AddItemResult[] result = rs.getResults();
                    for (int i = 0; i < result.length; i++) {
                        // Guarded so that nothing is published when the count is zero.
                        if (countNeedForSend > 0) {
                            publishProgress(PROGRESS_SEND_DATA, Integer.valueOf((int)Math.round((double)sendPosition * 100 / countNeedForSend )));
                        }
                        sendPosition++;

                        AddItemResult addItemResult = result[i];
                        String table = getTableNameByItemType(addItemResult.getItemType());
                        DataHelper.updateServerIdAndStatusAfterSyncRs(
                                getApplicationContext(), table,
                                addItemResult.getClientId(), addItemResult.getServerId(), 3);
                        if (isCancelled()) {
                            throw new CancelException();
                        }
                    }
                    DataSource.getInstance().setTransactionSuccessful();
                } finally {
                    DataSource.getInstance().endTransaction();
                }
            }
            // The pending copy is cleared once the call returns without an exception, even when rs
            // is null.
            Prefs.savePreference("last_send_new_rq", null, getApplicationContext());
            // The version advances only when the server moved exactly one step past the value read
            // before sending. With 41 stored, a response of 42 is saved, while 45 leaves 41, so
            // the next getNew still asks from 41.
            if (requestChangeListVersion == (currentChangeListVersion + 1)) {
                Prefs.saveChangeListVersion(requestChangeListVersion, getApplicationContext());
            }
            Log.d("TEST_SYNC", "TEST_SYNC Time to sendPartOfItems " + (System.currentTimeMillis() - startTestTime));
        }

        /**
         * Same slicing as sendNew, but the request is neither persisted nor given an rqId, so an
         * interrupted update is not replayed at the next start.
         */
        private void sendUpdated(ArrayList<IItem> items) throws Throwable {
            int part = 1;
            while ((part - 1)*MAX_RQ_ITEMS < items.size()) {
                int endIndex = part*MAX_RQ_ITEMS > items.size() ? items.size() : part*MAX_RQ_ITEMS;
                List<IItem> partOfItems = items.subList((part-1)*MAX_RQ_ITEMS,  endIndex);
                sendUpdatedItemsRequest(createUpdatedItemsRq(partOfItems));
                part++;
            }
        }

        private SendUpdatedItemsRq createUpdatedItemsRq(List<IItem> items) {
            SendUpdatedItemsRq rq = new SendUpdatedItemsRq();
            rq.setItems(items.toArray(new IItem[items.size()]));
            return rq;
        }

        private void sendUpdatedItemsRequest(SendUpdatedItemsRq rq) throws Throwable  {
            long currentChangeListVersion = Prefs.loadChangeListVersion(getApplicationContext());
            SendUpdatedItemsRs rs = (SendUpdatedItemsRs) SyncUtils.executeOperation(rq);

            if (isCancelled()) {
                throw new CancelException();
            }

            long requestChangeListVersion = currentChangeListVersion;
            if (rs != null) {
                // Results are keyed by server id and set the version and status 3. Unlike
                // sendNewItemsRequest, there is no surrounding transaction.
                requestChangeListVersion = rs.getChangeListVersion();
                UpdateItemResult[] result = rs.getResults();
                for (int i = 0; i < result.length; i++) {
                    publishProgress(PROGRESS_SEND_DATA, Integer.valueOf((int)Math.round((double)sendPosition * 100 / countNeedForSend )));
                    sendPosition++;

                    UpdateItemResult updateItemResult = result[i];
                    String table = getTableNameByItemType(updateItemResult.getItemType());
                    DataHelper.updateVersionIdAndStatusAfterSyncRs(
                            getApplicationContext(), table,
                            updateItemResult.getVersion(), updateItemResult.getServerId(), 3);
                    if (isCancelled()) {
                        throw new CancelException();
                    }
                }
            }
            // Same one-step rule for the change-list version as in sendNewItemsRequest.
            if (requestChangeListVersion == (currentChangeListVersion + 1)) {
                Prefs.saveChangeListVersion(requestChangeListVersion, getApplicationContext());
            }
        }

        /**
         * Walks the item type codes 0, 1, … 10 and returns -1 after 10, which ends the loop in
         * getNew. This is the order in which items are fetched and written.
         */
        private int getNextIndType(int curType) {
            switch (curType) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                case 4:
                    return 5;
                case 5:
                    return 6;
                case 6:
                    return 7;
                case 7:
                    return 8;
                case 8:
                    return 9;
                case 9:
                    return 10;
            }
            return -1;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started with intents, not bound.
        return null;
    }
}
