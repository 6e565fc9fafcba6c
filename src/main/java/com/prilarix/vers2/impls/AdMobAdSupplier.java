/*
 * Loads Google Mobile Ads native ads and passes each one, wrapped in an AdmobAdHolder, to an
 * OnAdLoadedListener. init starts MobileAds, picks one of two ad unit IDs by Transfer.a(), builds
 * a loader that requests muted video, and issues the first request. The first ad returned is
 * flagged without media and triggers one follow-up request, whose ad is flagged with media. Each
 * request reads hasConsent at send time to decide on the npa extra.
 */
package com.prilarix.vers2.impls;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.prilarix.vers2.ads.AdmobAdHolder;
import com.prilarix.vers2.ui.MyApplication;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.melvetia.finance.messages.domain.Transfer;

public class AdMobAdSupplier extends BaseAdSupplier {

    private static final String TAG = "AdMobAdSupplier";

    private OnAdLoadedListener onAdLoadedListener;
    private AdLoader adLoader;

    @Override
    public void init(final Context context, boolean hasConsent, final OnAdLoadedListener onAdLoadedListener) {
        this.hasConsent = hasConsent;
        // Reset so that each init starts over with a plain ad followed by a media one.
        this.withMediaRequesting = false;
        this.onAdLoadedListener = onAdLoadedListener;

        MobileAds.initialize(context, initializationStatus -> Log.d(TAG, "onInitializationComplete, initializationStatus = " + initializationStatus));

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        String baseID;
        if (Transfer.a()) {
            baseID = "ca-app-pub-0000000000000000/0000000000";
        } else {
            baseID = "ca-app-pub-0000000000000000/1111111111";
        }

        // The loader is built on the application instance rather than the passed context, and it
        // must exist before loadAd runs.
        adLoader = new AdLoader.Builder(MyApplication.getInstance(), baseID)
                .forNativeAd(nativeAd -> {
                    Log.d(TAG, "loadAd");
                    // The media flag is read when the ad arrives: the first ad gets false, and the
                    // follow-up and any later ads get true.
                    this.onAdLoadedListener.addAd(new AdmobAdHolder(nativeAd, withMediaRequesting));
                    // After the first ad, request a second one with media
                    if (!withMediaRequesting) {
                        withMediaRequesting = true;
                        loadAd();
                    }
                    Log.d(TAG, "onNativeAdLoaded");
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d(TAG, "onAdFailedToLoad = " + loadAdError.getResponseInfo());
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        Log.d(TAG, "onAdImpression");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d(TAG, "onAdLoaded");
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        // The first request is issued only after adLoader has been assigned above.
        loadAd();
    }

    private void loadAd() {
        Log.d(TAG, "loadAd, hasConsent = " + hasConsent);

        // With consent withheld, the AdMob adapter extras carry npa=1, which asks for
        // non-personalized ads; with consent the bundle stays empty.
        Bundle extras = new Bundle();
        if (!hasConsent) {
            extras.putString("npa", "1");
        }

        adLoader.loadAd(new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build());
    }

    /**
     * True only when the package manager names the Play Store package com.android.vending as the
     * installer; any exception is printed and yields false.
     */
    public static boolean isStoreVersion() {
        Context app = MyApplication.getInstance();

        boolean isStoreVersion = false;
        try {
            isStoreVersion = "com.android.vending".equals(app.getPackageManager().getInstallerPackageName(app.getPackageName()));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return isStoreVersion;
    }

}
