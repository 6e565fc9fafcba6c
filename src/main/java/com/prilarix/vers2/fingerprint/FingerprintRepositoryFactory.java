/*
 * Builds the real fingerprint repository for the given context on every call.
 */
package com.prilarix.vers2.fingerprint;

import android.content.Context;

public class FingerprintRepositoryFactory {

    public static IFingerprintRepository create(Context context) {
        return new FingerprintRepository(context);
    }
}
