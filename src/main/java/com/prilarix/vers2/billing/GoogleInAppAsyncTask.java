package com.prilarix.vers2.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a finished Google Play purchase to the sync server off the main thread. What the server
 * answers decides the paid state, through SendInAppOnServerObservable.
 */
public class GoogleInAppAsyncTask {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * billingClient may be null; the purchase is then sent but not consumed.
     */
    public static void sendPurchase(BillingClient billingClient, Context context, String tokenAccount,
                                    String typeAccount, String token, String skuId, String orderNumber) {
        SendInAppOnServerObservable.InAppData inAppData = new SendInAppOnServerObservable.InAppData(
                tokenAccount, typeAccount, token, skuId, orderNumber);
        executor.execute(() -> {
            Integer result = SendInAppOnServerObservable.send(billingClient, inAppData);
            Log.d("GoogleInAppAsyncTask", "sendPurchase result " + result);
        });
    }
}
