// Ad service stand-in, loads no ads: play-services-ads is not served here, so this keeps the calls the app makes working.
package com.google.android.gms.ads;

/**
 * Told how an ad request went; every method does nothing unless overridden.
 */
public abstract class AdListener {

    /**
     * Passes the error's code on to onAdFailedToLoad(int).
     */
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
