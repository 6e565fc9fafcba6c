/*
 * Subclass of SyncExecutingHelper that only forwards the context to its constructor.
 */
package com.prilarix.service;

import android.content.Context;

public class SyncRewriteFromCloudExecutingHelper extends SyncExecutingHelper {

    public SyncRewriteFromCloudExecutingHelper(Context context) {
        super(context);
    }
}
