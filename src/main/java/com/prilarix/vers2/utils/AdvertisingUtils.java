package com.prilarix.vers2.utils;

import android.content.Context;

import com.prilarix.vers2.billing.SubscriptionStateHelper;

/**
 * Subscription questions of the advertising code. A subscriber is whoever
 * SubscriptionStateHelper counts as Pro, nothing more.
 */
public class AdvertisingUtils {

    /**
     * The context is not used.
     */
    public static boolean isSubscriber(Context context) {
        return SubscriptionStateHelper.INSTANCE.isProAvailable();
    }
}
