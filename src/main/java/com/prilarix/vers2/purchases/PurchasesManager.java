/*
 * Turns the billing library's purchase list into one result for the caller. Each purchase is
 * acknowledged if needed, and the ad-free product only sets a stored flag. Other purchases are
 * either queued for upload to the server under the main account or, with no account, used to
 * compute a local subscription end date. The returned Observable runs its work on the io scheduler
 * and delivers on the main thread. The stored subscription date is set or cleared on every path
 * except when an upload reports an error.
 */
package com.prilarix.vers2.purchases;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.prilarix.vers2.billing.SendInAppOnServerObservable;
import com.prilarix.vers2.billing.SubscriptionHandler;
import com.prilarix.vers2.billing.SubscriptionStateHelper;
import com.prilarix.vers2.utils.Prefs;
import com.obvovan.StartAppHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PurchasesManager {
    private static final String TAG = "PurchasesManager";

    /**
     * The loop, the AD_BLOCKED write and, when nothing is uploaded, the subscription-date save all
     * run on the calling thread at call time. Only the upload in the map step waits for a
     * subscriber and runs on the io scheduler.
     */
    public static Observable<ResultHandleState> handlePurchases(List<Purchase> purchasesResult, BillingClient billingClient, Context context) {
        StartAppHelper.logMessageByTimestampIfNeeded("PurchasesManager, handlePurchases");
        List<SendInAppOnServerObservable.InAppData> inAppDataForSending = new ArrayList<>();
        // Latest computed expiry across purchases made without an account; stays null if every
        // purchase was the ad-free product or an account was found.
        Calendar subscriptionAccessible = null;
        boolean haveAdFree = false;
        for (int i = 0; i < purchasesResult.size(); i++) {
            Purchase purchase = purchasesResult.get(i);

            acknowledgeIfNeeded(purchase, billingClient);

            // Only the first product id of each purchase is inspected; the ad-free product is
            // neither uploaded nor counted toward the subscription date.
            if ("finance_pm_ads_off".equals(purchase.getSkus().get(0))) {
                haveAdFree = true;
                continue;
            }

            String orderId = purchase.getOrderId();
            String purchaseToken = purchase.getPurchaseToken();
            String productId = purchase.getSkus().get(0);

            // The account lookup is repeated for each purchase; when it yields an account, the
            // purchase is sent to the server instead of extending the local date.
            SubscriptionHandler.AppAccount account = SubscriptionHandler.Companion.getMainAccountToSendInApp();
            if (account != null) {
                inAppDataForSending.add(new SendInAppOnServerObservable.InAppData(account.getAccountName(), account.getAccountType(), purchaseToken, productId, orderId));
            } else {
                Calendar purchaseCalendar = Calendar.getInstance();
                purchaseCalendar.setTimeInMillis(purchase.getPurchaseTime());
                modifyCalendarByProductId(purchaseCalendar, productId);
                // Keeps the later expiry: with a monthly purchase ending in March and a yearly one
                // ending next January, January wins.
                if ((subscriptionAccessible == null || subscriptionAccessible.before(purchaseCalendar))) {
                    subscriptionAccessible = purchaseCalendar;
                }
            }
        }

        // Written on every call, so a list without the ad-free product resets the flag to false.
        Prefs.savePreferenceBoolean("AD_BLOCKED", haveAdFree, context);
        if (!inAppDataForSending.isEmpty()) {
            return Observable.just(inAppDataForSending)
                    .map(inAppDataList -> {
                        StartAppHelper.logMessageByTimestampIfNeeded("PurchasesManager, handle inAppData");
                        ArrayList<Integer> resultHandles = new ArrayList<>();
                        for (SendInAppOnServerObservable.InAppData inAppData : inAppDataList) {
                            // Every purchase is sent before any result is checked, so one failed
                            // upload does not stop the later ones.
                            resultHandles.add(SendInAppOnServerObservable.send(billingClient, inAppData));
                        }
                        for (Integer resultHandle : resultHandles) {
                            // 3 - ошибка отправки покупки
                            if (resultHandle == 3) {
                                return ResultHandleState.ERROR;
                            }
                        }
                        // This branch is only entered with a non-empty list, so an error-free run
                        // yields DONE.
                        if (!inAppDataList.isEmpty()) return ResultHandleState.DONE;
                        return ResultHandleState.NOTHING_NEW;
                    })
                    .doOnNext(resultHandleState -> {
                        StartAppHelper.logMessageByTimestampIfNeeded("PurchasesManager, inAppData handled ");
                        // After a successful upload the locally computed date is cleared; an ERROR
                        // leaves the stored date as it was.
                        if (ResultHandleState.DONE == resultHandleState || ResultHandleState.NOTHING_NEW == resultHandleState) {
                            SubscriptionStateHelper.INSTANCE.saveLocalSubscriptionDate(null);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            StartAppHelper.logMessageByTimestampIfNeeded("PurchasesManager, no inAppData to handle");
            if (subscriptionAccessible != null) {
                SubscriptionStateHelper.INSTANCE.saveLocalSubscriptionDate(subscriptionAccessible.getTimeInMillis());
            } else {
                SubscriptionStateHelper.INSTANCE.saveLocalSubscriptionDate(null);
            }
            // WAITING_ACCOUNT means a subscription was found locally but no account was available
            // to send it under.
            return Observable.just(subscriptionAccessible != null ? ResultHandleState.WAITING_ACCOUNT : ResultHandleState.NOTHING_NEW)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Acknowledgement is fire-and-forget: the callback only logs the response code, and nothing is
     * retried when the client is not ready.
     */
    private static void acknowledgeIfNeeded(Purchase purchase, BillingClient billingClient) {
        Log.d(TAG, "acknowledgeIfNeeded purchase, product: " + purchase.getProducts().get(0));
        if (purchase.isAcknowledged() || !billingClient.isReady()) return;
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build(), billingResult -> Log.d(TAG, "acknowledgePurchase completed " + billingResult.getResponseCode()));
    }

    /**
     * Turns a purchase time into an expiry by product id; an unknown product id leaves the
     * calendar unchanged, so the expiry equals the purchase time.
     */
    private static void modifyCalendarByProductId(Calendar purchaseCalendar, String productId) {
        Log.d(TAG, "modifyCalendarByProductId: time = " + purchaseCalendar.getTimeInMillis() + ", productId = " + productId);
        switch (productId) {
            case "subscription_google_1month":
            case "subscription_1month":
                purchaseCalendar.add(Calendar.MONTH, 1);
                break;
            case "subscription_google_1year":
            case "subscription_1year":
            case "subscription_1year_full_price":
            case "subscription_1year_trial":
                // Yearly products older than eight days get only one extra week: bought ten days
                // ago, the expiry becomes three days ago; bought two days ago, it moves one year
                // ahead.
                if ((purchaseCalendar.getTimeInMillis() + 8 * 24 * 60 * 60 * 1000) < System.currentTimeMillis()) {
                    purchaseCalendar.add(Calendar.WEEK_OF_MONTH, 1);
                } else {
                    purchaseCalendar.add(Calendar.YEAR, 1);
                }
                break;
        }
    }

    public enum ResultHandleState {
        WAITING_ACCOUNT,
        DONE,
        ERROR,
        NOTHING_NEW
    }

}
