/*
 * Sends a purchase to the server and maps the reply to one of three result codes. Depending on the
 * outcome it also saves the paid-until date and consumes the purchase. send runs the request
 * through SyncUtils.executeOperation on the calling thread and returns only after the reply has
 * been handled. Consumption happens only when the server reports success or an already processed
 * purchase, and only for SKUs outside the four subscription ids.
 */
package com.prilarix.vers2.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.prilarix.vers2.ui.sync.SyncUtils;
import com.prilarix.vers2.utils.DateUtils;
import com.obvovan.StartAppHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melvetia.finance.messages.GoogleInAppRq;
import com.melvetia.finance.messages.GoogleInAppRs;

public class SendInAppOnServerObservable {

    /**
     * Values returned by send: accepted, previously accepted, or any failure.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_ALREADY_ADDED = 2;
    public static final int RESULT_ERROR = 3;

    public static Integer send(BillingClient billingClient, InAppData inAppData) {
        Log.d("SendInAppOnServerObservable", "send InAppData " + inAppData.typeAccount + " - " + inAppData.currentAccountValue);
        GoogleInAppRq googleInAppRq = new GoogleInAppRq();

        // The account type decides which request field carries currentAccountValue; anything other
        // than the exact string TYPE_ACCOUNT_GOOGLE is sent as a user.
        if ("TYPE_ACCOUNT_GOOGLE".equals(inAppData.typeAccount)) {
            Log.d("setGoogleUserEmail", inAppData.currentAccountValue);
            googleInAppRq.setGoogleUserEmail(inAppData.currentAccountValue);
        } else {
            Log.d("setUser", inAppData.currentAccountValue);
            googleInAppRq.setUser(inAppData.currentAccountValue);
        }

        googleInAppRq.setToken(inAppData.token);
        googleInAppRq.setSubscriptionId(inAppData.sku);
        googleInAppRq.setOrderNumber(inAppData.orderNumber);

        try {
            // Any exception in the exchange, the cast or the date parsing ends in the catch block
            // and yields RESULT_ERROR.
            GoogleInAppRs googleInAppRs = (GoogleInAppRs) SyncUtils.executeOperation(googleInAppRq);

            if (googleInAppRs.getStatus() == GoogleInAppRs.GoogleInAppStatus.OK) {
                // Spaces in the payment end value are replaced with dots before it is parsed into
                // the saved subscription date.
                long subDate = DateUtils.getDateForSubscriptionSaving(googleInAppRs.getPaymentEnd().replaceAll(" ", "."));
                StartAppHelper.logMessageByTimestampIfNeeded("send inApp data success");
                SubscriptionStateHelper.INSTANCE.saveSubscriptionDate(subDate);
                consumeIfNeeded(billingClient, inAppData);
                return RESULT_OK;
            } else {
                FirebaseCrashlytics.getInstance().log("googleInAppRs status = " + googleInAppRs.getStatus());

                // An already processed purchase is still consumed, so it is not left pending.
                // Every other non-OK status returns RESULT_ERROR without consuming.
                if (GoogleInAppRs.GoogleInAppStatus.ALREADY_PROCESSED == googleInAppRs.getStatus()) {
                    consumeIfNeeded(billingClient, inAppData);
                    return RESULT_ALREADY_ADDED;
                }

                return RESULT_ERROR;
            }
        } catch (Throwable e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            if (e.getMessage() != null) {
                Log.d("GoogleInAppRs", e.getMessage());
            }
            return RESULT_ERROR;
        }
    }

    /**
     * Also skips consumption when the client is null or not ready; the outcome of consumeAsync is
     * only logged and never reported to the caller.
     */
    private static void consumeIfNeeded(BillingClient billingClient, InAppData inAppData) {
        // Subscriptions are never consumed
        if ("subscription_google_1month".equals(inAppData.sku) ||
                "subscription_google_1year".equals(inAppData.sku) ||
                "subscription_1year_full_price".equals(inAppData.sku) ||
                "subscription_1year_trial".equals(inAppData.sku)) {
            return;
        }

        if (billingClient == null || !billingClient.isReady()) {
            return;
        }

        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(inAppData.token).build(), (billingResult, purchaseToken) -> Log.d("consumeAsync", "done"));
    }

    /**
     * Holds the purchase details that send copies into the request; the fields are package-private
     * and set only through the constructor.
     */
    public static class InAppData {
        String currentAccountValue;
        String typeAccount;
        String token;
        String sku;
        String orderNumber;

        public InAppData(String currentAccountValue, String typeAccount, String token, String sku, String orderNumber) {
            this.currentAccountValue = currentAccountValue;
            this.typeAccount = typeAccount;
            this.token = token;
            this.sku = sku;
            this.orderNumber = orderNumber;
        }
    }
}
