package com.prilarix.vers2.utils;

import android.content.Context;

import com.prilarix.vers2.billing.SubscriptionStateHelper;

/**
 * A subscriber is whoever has Pro available; nothing else counts.
 */
public class AdvertisingUtils {

	public static boolean isSubscriber(Context context) {
		return SubscriptionStateHelper.INSTANCE.isProAvailable();
	}
}
