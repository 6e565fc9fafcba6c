// Ad service stand-in, loads no ads: play-services-ads is not served here, so this keeps the calls the app makes working.
package com.google.android.gms.ads;

import android.os.Bundle;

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

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
