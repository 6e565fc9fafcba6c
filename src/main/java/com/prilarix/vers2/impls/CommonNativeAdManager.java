/*
 * Receives ads from an AdMobAdSupplier as its OnAdLoadedListener and caches at most one plain and
 * one media AdHolder, each new arrival replacing the previous one. Where an ad goes depends on
 * Transfer.a() at arrival: if false it becomes the plain ad and mainAdLoaded emits true, otherwise
 * it becomes the media ad. getAd reads these caches, and onMainAdLoaded turns mainAdLoaded
 * emissions into cached plain ads.
 */
package com.prilarix.vers2.impls;

import android.content.Context;
import android.util.Log;

import com.prilarix.vers2.ads.AdHolder;
import com.melvetia.finance.messages.domain.Transfer;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;

public class CommonNativeAdManager implements OnAdLoadedListener {

    private static final String TAG = "CommonNativeAdManager";

    private BaseAdSupplier baseAdSupplier;
    private volatile ArrayList<AdHolder> nativeAds = new ArrayList<>();
    private volatile ArrayList<AdHolder> nativeAdsWithMedia = new ArrayList<>();
    /**
     * A BehaviorSubject replays its latest value, so a late subscriber to onMainAdLoaded checks
     * the cache straight away.
     */
    public BehaviorSubject<Boolean> mainAdLoaded = BehaviorSubject.createDefault(false);
    public boolean hasConsent = false;

    /**
     * Runs for every mainAdLoaded value, starting with the initial false, and passes items only
     * while Transfer.a() is true and a plain ad is cached.
     */
    public Observable<AdHolder> onMainAdLoaded() {
        return mainAdLoaded
                .filter(b -> Transfer.a())
                .map(b -> new Optional<>(getAd(false)))
                .filter(b -> Transfer.a())
                .filter(adHolderOptional -> !adHolderOptional.isEmpty())
                .map(adHolderOptional -> adHolderOptional.getValue());
    }

    public void setHasConsent(boolean hasConsent) {
        this.hasConsent = hasConsent;
        if (baseAdSupplier != null) {
            baseAdSupplier.updateConsent(hasConsent);
        }
    }

    /**
     * The supplier is created on the first call and reused afterwards; each call empties both
     * caches and refreshes consent before the supplier loads again.
     */
    public synchronized void init(Context context, boolean hasConsent) {
        Log.d(TAG, "init");
        nativeAds.clear();
        nativeAdsWithMedia.clear();
        this.hasConsent = hasConsent;
        if (baseAdSupplier == null) {
            baseAdSupplier = new AdMobAdSupplier();
        } else {
            baseAdSupplier.updateConsent(hasConsent);
        }

        baseAdSupplier.init(context, hasConsent, this);
    }

    /**
     * Prefers the media ad when one is asked for and cached, falls back to the plain ad, and
     * returns null when neither is cached.
     */
    public synchronized AdHolder getAd(boolean withMedia) {
        if (withMedia && !nativeAdsWithMedia.isEmpty()) {
            int index = nativeAdsWithMedia.size() - 1;
            AdHolder ad = nativeAdsWithMedia.get(index);
            Log.d(TAG, "Get media ad by index " + index);
            return ad;
        }

        if (!nativeAds.isEmpty()) {
            int index = nativeAds.size() - 1;
            AdHolder ad = nativeAds.get(index);
            Log.d(TAG, "Get ad by index " + index);
            return ad;
        }

        return null;
    }

    @Override
    public void addAd(AdHolder ad) {
        Log.d(TAG, "Ads loaded");
        if (!Transfer.a()) {
            nativeAds.clear();
            nativeAds.add(ad);
            mainAdLoaded.onNext(true);
        } else {
            nativeAdsWithMedia.clear();
            nativeAdsWithMedia.add(ad);
        }
    }

}
