/*
 * Opens and shows the subscription purchase screen. The static launcher starts BillingActivity
 * with a slide-up animation, and finish plays the matching slide-down exit. On creation the screen
 * logs an opened event to both analytics paths, plus a prefixed event when pro is not yet
 * available. The start and stop callbacks report the screen's visibility to the application
 * object.
 */
package com.prilarix.vers2.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.billing.SubscriptionStateHelper;
import com.obvovan.domain.Analytics;

public class BillingActivityNew extends MyActivityNew {

    /**
     * Product and subscription identifiers and account-type tags, exposed as shared constants for
     * other billing code.
     */
    public final static String SKU_ADS_OFF = "finance_pm_ads_off";
    public static final String SKU_PRO_1_MONTH = "subscription_1month";
    public static final String SKU_PRO_1_YEAR = "subscription_1year";

    public static final String SUBSCRIPTION_1_YEAR_TRIAL_WEEK = "subscription_1year_trial";
    public static final String SUBSCRIPTION_1_MONTH = "subscription_google_1month";
    public static final String SUBSCRIPTION_1_YEAR = "subscription_google_1year";
    public static final String SUBSCRIPTION_1_YEAR_FULL_PRICE = "subscription_1year_full_price";

    public static final String TYPE_ACCOUNT_GOOGLE = "TYPE_ACCOUNT_GOOGLE";
    public static final String TYPE_ACCOUNT_FINANCEPM = "TYPE_ACCOUNT_FINANCEPM";

    /**
     * Launches BillingActivity rather than this class, sliding the new screen up while the caller
     * stays put (exit animation 0).
     */
    public static void startActivity(Activity activity) {
        Intent i = new Intent(activity, BillingActivity.class);
        int anim = R.anim.slide_in_up_new;
        int anim2 = 0;
        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, anim, anim2).toBundle();
        activity.startActivity(i, bndlanimation);
    }

    public BillingActivityNew() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.billing_activity);

        // The prefixed event is logged only for users without pro; the two events below are logged
        // on every open.
        if (!SubscriptionStateHelper.INSTANCE.isProAvailable()) {
            AnalyticsOld.onSubscriptionsWithSpecialPrefix(AnalyticsOld.Subscriptions.Subs_Opened);
        }
        AnalyticsOld.onSubscriptions(AnalyticsOld.Subscriptions.Subs_Opened);
        Analytics.sendEvent(Analytics.SubsEvent.ScreenOpened);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported after super.onStart so the application records the screen as visible once it
        // has started.
        MyApplication.getInstance().activityStateChanged(true);
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop, the mirror of the order used in onStart.
        MyApplication.getInstance().activityStateChanged(false);
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        int anim = R.anim.slide_out_down_new;
        int anim2 = 0;
        // Called after super.finish so the override applies to this closing transition: no enter
        // animation, and this screen slides down on exit.
        overridePendingTransition(anim2, anim);
    }

}
