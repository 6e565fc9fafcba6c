// Ad service stand-in, loads no ads: play-services-ads is not served here, so this keeps the calls the app makes working.
package com.google.android.gms.ads.initialization;

/**
 * Outcome of MobileAds.initialize: there is no ad network to reach.
 */
public class InitializationStatus {

    @Override
    public String toString() {
        return "no ad network here";
    }
}
