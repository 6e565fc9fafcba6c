/*
 * Wraps a NativeAd and its media flag in the AdHolder shape for NativeAdView; populate leaves the
 * view untouched.
 */
package com.prilarix.vers2.ads;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AppodealAdView extends AdHolder<NativeAdView, NativeAd> {

    public AppodealAdView(NativeAd ad, boolean withMedia) {
        super(ad, withMedia);
    }

    @Override
    public void populate(NativeAdView view, boolean animate) {

    }

}
