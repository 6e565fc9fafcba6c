/*
 * Base for ad suppliers, holding the consent and media-request flags that subclasses read and that
 * init sets up.
 */
package com.prilarix.vers2.impls;

import android.content.Context;

public abstract class BaseAdSupplier {

    protected boolean hasConsent = false;
    protected boolean withMediaRequesting = false;

    public void updateConsent(boolean consent) {
        hasConsent = consent;
    }

    public abstract void init(Context context, boolean hasConsent, OnAdLoadedListener onAdLoadedListener);

}
