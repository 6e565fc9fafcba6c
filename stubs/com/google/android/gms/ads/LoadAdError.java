// Ad service stand-in, loads no ads: play-services-ads is not served here, so this keeps the calls the app makes working.
package com.google.android.gms.ads;

/**
 * Why no ad came.
 */
public class LoadAdError {

    /** The code given when no network answers a request. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * What came back for the request: here only the message, as no network answered.
     */
    public String getResponseInfo() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
