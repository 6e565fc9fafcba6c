/*
 * Hosts the main screen and chooses its first fragment in fragmentContainer from the launch
 * intent: a transaction editor for widget launches, a create-category, create-account or
 * create-currency editor when openFragment is set, or the overview on a fresh start. On an app
 * start it may then prompt for notification permission and a backup folder, and it connects a
 * billing client whose successful setup reloads one-time and subscription purchases. The lifecycle
 * callbacks report visible state to the application, refresh a worker on stop, and release the Rx
 * subscriptions and the billing connection on destroy. Back presses are routed by the type of the
 * fragment currently in the container.
 */
package com.prilarix.vers2.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.example.sharedmodule.notification.RefreshWorkerManager;
import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.billing.SubscriptionHandler;
import com.prilarix.vers2.purchases.PurchasesManager;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.StartAppHelper;
import com.obvovan.domain.TransactionType;
import com.obvovan.ui.categories.EditCategoryFragment;
import com.obvovan.ui.edit.EditTransactionFragment;
import com.obvovan.ui.home.HomeFragment;
import com.obvovan.ui.list.accounts.EditAccountFragment;
import com.obvovan.ui.list.currencies.EditCurrencyFragment;
import com.obvovan.ui.list.transactions.TransactionsFragment;
import com.obvovan.ui.overview.OverviewFragment;
import com.obvovan.ui.reports.ReportsFragment;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.List;

public class MainActivityLegacy extends MyActivityNew implements PurchasesUpdatedListener {
    /**
     * Values callers put in the "openFragment" extra; 0, the default when the extra is absent,
     * opens no editor.
     */
    public static final int OPEN_CREATE_CATEGORY = 1;
    public static final int OPEN_CREATE_ACCOUNT = 2;
    public static final int OPEN_CREATE_CURRENCY = 3;
    /**
     * Copied from the "startApp" extra in onCreate; it gates the permission and backup prompts and
     * the purchase reload in the billing setup callback.
     */
    protected boolean startApp;
    protected boolean initializeAdsOnResume = false;
    /**
     * Becomes true once the content view is set, and is cleared on the first focus gain when
     * startApp is true.
     */
    private boolean afterCreate = false;
    /**
     * Holds the subscription created while handling one-time purchases, so onDestroy can dispose
     * it.
     */
    private CompositeDisposable disposeOnDestroy = new CompositeDisposable();
    public PermissionHelper permissionHelper = new PermissionHelper(this);
    private RefreshWorkerManager refreshWorkerManager = new RefreshWorkerManager(MyApplication.getInstance());


    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the activity is started. The callback gets null when the picker is cancelled, and
     * then nothing is saved.
     */
    protected ActivityResultLauncher<Uri> openDocumentTreeLauncher =
            registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), res -> {
                if (res != null) {
                    BackupFolderHelper.INSTANCE.saveBackupFolder(getBaseContext(), res);
                }
            });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, after super.onCreate");

        final Intent intent = getIntent();
        // With the "finish" extra the activity closes before any content is set, and nothing else
        // in onCreate runs, including the billing setup.
        if (intent.getBooleanExtra("finish", false)) {
            finish();
            return;
        }

        setContentView(R.layout.main_activity_new);

        afterCreate = true;

        // Priority is startType first, then openFragment, then the fresh-start check. A startType
        // that matches none of the three widget values adds no fragment but still continues to the
        // startApp and billing steps below.
        final String startType = getIntent().getStringExtra("startType");
        final int openFragment = getIntent().getIntExtra("openFragment", 0);

        startApp = getIntent().getBooleanExtra("startApp", false);

        if (startType != null) {
            // Each widget branch returns early, so it skips the startApp prompts and the billing
            // setup, and mBillingClient stays null for onDestroy.
            if ("startFromWidgetExpense".equals(startType)) {
                StartAppHelper.logMessageByTimestampIfNeeded("MainActivity, widget action", true);

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.fragmentContainer, EditTransactionFragment.newInstanceByType(TransactionType.Expense));
                ft.commit();
                initializeAdsOnResume = true;

                return;
            } else if ("startFromWidgetIncome".equals(startType)) {
                StartAppHelper.logMessageByTimestampIfNeeded("MainActivity, widget action", true);

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.fragmentContainer, EditTransactionFragment.newInstanceByType(TransactionType.Income));
                ft.commit();
                initializeAdsOnResume = true;

                return;
            } else if ("startFromWidgetTransfer".equals(startType)) {
                StartAppHelper.logMessageByTimestampIfNeeded("MainActivity, widget action", true);

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.fragmentContainer, EditTransactionFragment.newInstanceForTransfer(null));
                ft.commit();
                initializeAdsOnResume = true;

                return;
            }
        } else if (openFragment != 0) {

            final Intent dataIntent = new Intent();
            dataIntent.putExtra("action", "create");

            if (OPEN_CREATE_CATEGORY == openFragment) {
                // The "type" extra defaults to 0 when absent and is mapped to a TransactionType by
                // byId.
                TransactionType transactionType = TransactionType.Companion.byId(getIntent().getIntExtra("type", 0));
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(R.id.fragmentContainer, EditCategoryFragment.newInstance(transactionType));
                ft.commit();

            } else if (OPEN_CREATE_ACCOUNT == openFragment) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(R.id.fragmentContainer, EditAccountFragment.newInstance(null));
                ft.commit();

            } else if (OPEN_CREATE_CURRENCY == openFragment) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();

                // The currency editor gets a copy of every extra of the launching intent as its
                // arguments, including openFragment itself. getExtras is not null here because
                // openFragment was read as non-zero from those extras.
                EditCurrencyFragment fragment = EditCurrencyFragment.Companion.newInstance();
                Bundle bundle = new Bundle();
                bundle.putAll(getIntent().getExtras());
                fragment.setArguments(bundle);

                ft.add(R.id.fragmentContainer, fragment);
                ft.commit();
            }

        } else if (savedInstanceState == null) {
            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, savedInstanceState == null");

            // If the database check throws SQLiteException, a non-cancelable dialog is shown whose
            // button finishes the activity. Returning here skips the overview, the prompts and the
            // billing setup.
            try {
                DataSource.getInstance().checkIsStartAfterUpdateFromBefore4();
            } catch (SQLiteException e) {
                Utils.showInfoDialog(this, R.string.ProblemWithDatabaseReinstall, v -> finish())
                        .setCancelable(false);
                return;
            }

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();

            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, beginTransaction created");

            ft.add(R.id.fragmentContainer, OverviewFragment.newInstance());

            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, beginTransaction commit");

            ft.commit();
        } else {
            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, restoring");
        }

        if (startApp) {
            initializeAdsOnResume = true;

            // Clears the flag in the stored intent so a later read of getIntent sees false. The
            // startApp field keeps true for the rest of onCreate and for the billing callback.
            getIntent().putExtra("startApp", false);

            // The prompts run only when at least 60000 ms, one minute, have passed since the last
            // request dialog and the account table has at least one record. The same one-minute
            // check is repeated before each prompt.
            boolean timeFromLastDialog = Prefs.isPastTimeFromLastShownRequestDialogTime(60000L);
            // Only ask for permissions once at least one account exists
            if (timeFromLastDialog
                    && !DataSource.getInstance().getAllRecords("table_account", null).isEmpty()) {

                // Notification permission is requested only when a reminder time is saved.
                if (Prefs.loadReminderTime() != null && Prefs.isPastTimeFromLastShownRequestDialogTime(60000L)) {
                    permissionHelper.requestNotificationsPermissionIfNeeded(false);
                }

                // The backup prompt needs more than 7 days in the app, so 8 or more, and the
                // helper must report that a folder still has to be chosen.
                if (Prefs.getDaysInApp() > 7 && Prefs.isPastTimeFromLastShownRequestDialogTime(60000L)) {
                    if (BackupFolderHelper.INSTANCE.isFolderSelectionRequired()) {
                        // Both the general request-dialog time and the backup-specific timestamp
                        // are written before the dialog is shown, so the one-minute throttle
                        // applies even if the dialog is just dismissed.
                        Prefs.saveLastShownRequestDialogTime();
                        Prefs.savePreferenceLong("LAST_REQUEST_BACKUP_FOLDER_TIMESTAMP", System.currentTimeMillis(), getApplicationContext());
                        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, showEnableAccesToStorageDialog");
                        DialogUtils.showQuestionDialog(this, R.string.EnableAccesToExternalStorageBavckup,
                                v -> {
                                    // The Uri passed to the picker is only its starting-location
                                    // hint; the chosen tree arrives in openDocumentTreeLauncher's
                                    // callback.
                                    String path = "//FinancePM";
                                    openDocumentTreeLauncher.launch(Uri.fromFile(new File(Environment.DIRECTORY_DOCUMENTS + path)));
                                },
                                v -> {
                                    // Declining clears the stored backup location and replaces the
                                    // backup timestamp written above with Long.MAX_VALUE, the
                                    // largest long.
                                    Prefs.savePreference("BACKUP_URI", null, getApplicationContext());
                                    Prefs.savePreferenceLong("LAST_REQUEST_BACKUP_FOLDER_TIMESTAMP", Long.MAX_VALUE, getApplicationContext());
                                });
                    }
                }
            }
        }

        // Pending purchases are accepted for one-time products and prepaid plans. The listener is
        // this activity, so purchase updates arrive in onPurchasesUpdated.
        PendingPurchasesParams pendingPurchasesParams =
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build();

        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, mBillingClient init");

        mBillingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();
        // The connection is set up asynchronously, and its result comes back through this listener
        // some time after onCreate has returned.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, mBillingClient onBillingSetupFinished");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Set only on an OK result, so onDestroy ends only a connection whose setup
                    // succeeded.
                    isBillingBound = true;
                    // If onDestroy ran before setup finished, isBillingBound was still false and
                    // the connection was left open, so it is ended here instead.
                    if (isFinishing()) {
                        mBillingClient.endConnection();
                        return;
                    }
                    if (startApp) {
                        // Any exception from reloadPurchases is printed and swallowed, so the
                        // activity keeps running.
                        try {
                            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, mBillingClient reloadPurchases");
                            reloadPurchases(mBillingClient, getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {}
        });

        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, onCreate completed");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks whether a hardware keyboard is available
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            Toast.makeText(this, "keyboard visible", Toast.LENGTH_SHORT).show();
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            Toast.makeText(this, "keyboard hidden", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stays null when onCreate returns before the billing setup, which happens with the finish
     * extra, a widget launch or a database error.
     */
    private BillingClient mBillingClient;
    private boolean isBillingBound;

    @Override
    protected void onStart() {
        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, onStart started");
        super.onStart();

        // Paired with the false call in onStop, so the application sees this activity as visible
        // between start and stop.
        MyApplication.getInstance().activityStateChanged(true);

        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, onStart completed");
    }

    @Override
    protected void onStop() {
        // The worker is refreshed and the state reported before super.onStop runs.
        refreshWorkerManager.refreshWorker();
        MyApplication.getInstance().activityStateChanged(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Disposes the purchase-handling subscription, so its DONE toast can no longer fire after
        // destruction.
        disposeOnDestroy.clear();

        if (mBillingClient != null && isBillingBound) {
            // An IllegalStateException from endConnection is printed and ignored, so
            // super.onDestroy still runs.
            try {
                mBillingClient.endConnection();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment =
                getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        // From reports, a review request is posted, and the press then still runs through the
        // checks below.
        if (currentFragment instanceof ReportsFragment) {
            postAskReview();
        }

        // The root screens use the default back handling.
        if (currentFragment instanceof HomeFragment
                || currentFragment instanceof TransactionsFragment
                || currentFragment instanceof OverviewFragment) {
            super.onBackPressed();
        } else if (currentFragment instanceof EditTransactionFragment
                && ("startFromWidgetExpense".equals(Preferences.getInstance().getStartType())
                || "startFromWidgetIncome".equals(Preferences.getInstance().getStartType())
                || "startFromWidgetTransfer".equals(Preferences.getInstance().getStartType()))) {
            Preferences.getInstance().setNeedClose(true);
        } else if (currentFragment instanceof MyFragment
                && ((MyFragment) currentFragment).onBackPressed()) {
            return;
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(currentFragment);
            ft.commit();
        } else {
            super.onBackPressed();
        }

        // The flag lives in the shared Preferences instance, so a close request set earlier
        // elsewhere also finishes the activity on any back press that reaches here.
        if (Preferences.getInstance().isNeedClose()) {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // afterCreate is cleared only on the first focus gain after an app-start create; other
            // focus changes leave it as it is.
            if (afterCreate && startApp) {
                afterCreate = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts two independent asynchronous queries, one for one-time products and one for
     * subscriptions. Neither waits for the other, and the final log line runs before either
     * response arrives. It is called only from the OK branch of the billing setup, so the client
     * is connected.
     */
    private void reloadPurchases(BillingClient mBillingClient, Context appContext) throws Exception {

        QueryPurchasesParams inAppQueryPurchasesParams =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, mBillingClient queryPurchasesAsync INAPP");
        mBillingClient.queryPurchasesAsync(inAppQueryPurchasesParams, (billingResult, list) -> {
            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, mBillingClient reloadPurchases response received");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The purchase handling returns an Rx stream, and its subscription is kept so
                // onDestroy can dispose it. The DONE result shows a toast through the application
                // context.
                disposeOnDestroy.add(
                        PurchasesManager.handlePurchases(list, mBillingClient, appContext).subscribe(
                                resultHandleState -> {
                                    StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, mBillingClient resultHandleState = " + resultHandleState);
                                    if (resultHandleState == PurchasesManager.ResultHandleState.DONE) {
                                        Toast.makeText(getApplicationContext(), R.string.done, Toast.LENGTH_SHORT).show();
                                    }
                                }
                        ));
            }
        });

        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, mBillingClient queryPurchasesAsync SUBS");
        QueryPurchasesParams subsQueryPurchasesParams =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        mBillingClient.queryPurchasesAsync(subsQueryPurchasesParams, (billingResult, list) -> {
            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, mBillingClient reloadPurchases SUBS - response received");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // A new SubscriptionHandler is created for each subscription response and is given
                // this activity together with the returned list.
                SubscriptionHandler subscriptionHandler = new SubscriptionHandler(mBillingClient, appContext);
                subscriptionHandler.handlePurchases(this, list);
            }
        });

        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, mBillingClient reloadPurchases main thread completed");
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // On an OK result with a non-null list, the first product id of each purchase is logged.
        // Other response codes are ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                Log.d("onPurchasesUpdated", "purchase " + purchase.getSkus().get(0));
            }
        }
    }
}
