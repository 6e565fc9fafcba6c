package com.prilarix.vers2.utils;

import android.view.View;

import com.prilarix.R;
import com.prilarix.vers2.ads.AdHolder;
import com.prilarix.vers2.billing.SubscriptionStateHelper;
import com.prilarix.vers2.ui.MyApplication;

/**
 * Ads are off for Pro users and after the ad-free purchase (Prefs AD_BLOCKED); every ad place asks
 * here first.
 */
public class AdsUtils {

	public static boolean isAdsDisabled() {
		return SubscriptionStateHelper.INSTANCE.isProAvailable() || Prefs.isAdBlocked(MyApplication.getInstance());
	}

	public static boolean isShowNativeAds() {
		return !isAdsDisabled();
	}

	/**
	 * The "watch a sponsor video" entry is offered only while ads are shown.
	 */
	public static boolean isShowRewardedVideoBlock() {
		return !isAdsDisabled();
	}

	/**
	 * Fills the native ad layout (ids ad_progress and native_ad) with holder, or with the ad the
	 * common manager holds when holder is null. With ads disabled the layout is hidden. With no ad
	 * at all the progress stays, unless hideIfNoAd hides the whole layout.
	 */
	@SuppressWarnings("unchecked")
	public static void refreshNativeAdsLt(AdHolder holder, View adsLt, boolean withMedia, boolean animate, boolean hideIfNoAd) {
		if (adsLt == null) {
			return;
		}
		if (isAdsDisabled()) {
			adsLt.setVisibility(View.GONE);
			return;
		}
		if (holder == null) {
			holder = MyApplication.getInstance().getCommonNativeAdManager().getAd(withMedia);
		}
		View progress = adsLt.findViewById(R.id.ad_progress);
		if (holder == null) {
			adsLt.setVisibility(hideIfNoAd ? View.GONE : View.VISIBLE);
			if (progress != null) {
				progress.setVisibility(View.VISIBLE);
			}
			return;
		}
		adsLt.setVisibility(View.VISIBLE);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		View nativeAdView = adsLt.findViewById(R.id.native_ad);
		if (nativeAdView != null) {
			holder.populate(nativeAdView, animate);
		}
	}
}
