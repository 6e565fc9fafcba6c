// Ad service stand-in, loads no ads: play-services-ads is not served here, so this keeps the calls the app makes working.
package com.google.android.gms.ads;

/**
 * One request for ads.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
