/*
 * Keeps a pool of loaded native ads, each stamped with its load time, and hands them out one at a
 * time. init resets the pool and, on a background thread, starts the ads SDK, builds a loader
 * whose callback feeds addAd, and requests a first batch sized by remote config. getNextAd serves
 * ads in load order, then picks near the end of the list, and asks for more in the background when
 * the pool runs low, is empty or has gone stale.
 */
package com.prilarix.vers2.impls;

import android.util.Log;
import android.util.Pair;

import com.prilarix.vers2.ui.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Random;

public class AdsFeedManager {

	//Native ads
	public final static String NATIVE_AD_ID = "ca-app-pub-0000000000000000/0000000000";
	public final static String ADD_APP_ID = "ca-app-pub-0000000000000000~0000000000";

	private final static String TAG = "AdsFeedManager";


	/**
	 * Each entry pairs the load time in milliseconds with the ad; entries are only appended, and
	 * the list is only ever cleared as a whole.
	 */
	private volatile ArrayList<Pair<Long, UnifiedNativeAd>> nativeAds = new ArrayList<>();
	private volatile AdLoader adLoader;
	/**
	 * Position of the next ad to serve in load order; once it passes the end of the list,
	 * getNextAd picks from the last entries instead.
	 */
	private volatile int nativeIndex = 0;
	private volatile Random mRandom = new Random();


	public synchronized void init() {

		// Old ads are destroyed before the list is cleared so they release their resources.
		destroyAds();
		nativeAds.clear();
		nativeIndex = 0;
		new Thread(()->{

			MobileAds.initialize(MyApplication.getInstance(), ADD_APP_ID);

			adLoader = new AdLoader.Builder(MyApplication.getInstance(), NATIVE_AD_ID)
					.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
						@Override
						public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
							// A native ad loaded successfully, store it in the list.

							addAd(unifiedNativeAd);
						}
					}).withAdListener(new AdListener() {
						@Override
						public void onAdFailedToLoad(int errorCode) {
						}
					}).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

			// Request the initial batch of native ads.
			int ads_limit = 1;
			FirebaseRemoteConfig conf = MyApplication.getInstance().getFirebaseConfig();
			// Without remote config the first batch is a single ad.
			if (conf != null) {
				ads_limit = (int) conf.getLong("admob_native_max_ads_per_screen");
			}
			requestNewAds(ads_limit);

		}).start();
	}

	public synchronized UnifiedNativeAd getNextAd() {
		Pair<Long, UnifiedNativeAd> ad_info;
		if (nativeAds.size() > 0) {
			// True while nativeIndex still falls inside the list, e.g. size 3 and index 2; then
			// that ad is served and the index advances. Otherwise, with more than two ads, one of
			// the last three is chosen at random (size 5 gives 2, 3 or 4), or else the last one.
			boolean use_current = nativeAds.size() >= nativeIndex+1;

			int index = nativeAds.size() - 1;
			if (nativeAds.size() > 2) {
				index = nativeAds.size()-1 - mRandom.nextInt(3);
			}
			if (use_current) {
				index = nativeIndex;
			}
			ad_info = nativeAds.get(index);
			UnifiedNativeAd adData = ad_info.second;
			// Ads older than 30 minutes are discarded and reloaded
			if (ad_info.first < System.currentTimeMillis() - 30*60*1000) {
				// An expired ad flushes the whole pool, not just this entry; the caller gets null
				// while one fresh ad is requested.
				destroyAds();
				nativeAds.clear();
				nativeIndex = 0;
				Log.d(TAG, "Expired ad "+index);


				new Thread(()->{
					requestNewAds(1);
				}).start();
				return null;
			}
			if (nativeIndex >= nativeAds.size() - 1) {

				new Thread(()->{
					requestNewAds(1);
				}).start();
			}
			if (use_current) {
				nativeIndex++;
			}
			if (adData != null) {
				Log.d(TAG, "Return by index "+index);
			}
			return adData;
		} else {

			new Thread(()->{
				requestNewAds(1);
			}).start();
			return null;
		}
	}

	public synchronized void requestNewAds(int ads_limit) {
		if (MyApplication.getInstance().getFirebaseConfig() == null)
			return;

		// Nothing is requested while init's thread has not yet built the loader or while a load is
		// still running.
		if (adLoader == null || adLoader.isLoading()) {
			return;
		}
		try {
			Log.d(TAG, "Requesting ads "+ads_limit);
			adLoader.loadAds(new AdRequest.Builder()
							.addTestDevice("2041B3D096091436D42AE66B54A909A1")
							.addTestDevice("3c260a5c-2046-4348-aed5-31306af9d4b2").build(),
					ads_limit);

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from the loader's callback; the stamp is what getNextAd compares against the
	 * 30-minute limit.
	 */
	final synchronized void addAd(UnifiedNativeAd unifiedNativeAd) {
		Log.d(TAG, "Add loaded");
		nativeAds.add(new Pair(System.currentTimeMillis(), unifiedNativeAd));
	}

	private void destroyAds() {
		for (Pair<Long, UnifiedNativeAd> p : nativeAds) {
			if (p.second != null) {
				p.second.destroy();
			}
		}
	}
}
