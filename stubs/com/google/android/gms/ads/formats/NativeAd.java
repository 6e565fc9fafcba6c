// Ad service stand-in, loads no ads: play-services-ads is not served here, so this keeps the calls the app makes working.
package com.google.android.gms.ads.formats;

import android.net.Uri;

/**
 * Older native ad format: only its image type is used.
 */
public abstract class NativeAd {

    public abstract static class Image {

        public abstract Uri getUri();
    }
}
