/*
 * Adds nothing to SyncExecutingHelper; its constructor just passes the context upward.
 */
package com.prilarix.service;

import android.content.Context;

public class SyncRewriteToCloudExecutingHelper extends SyncExecutingHelper {

    public SyncRewriteToCloudExecutingHelper(Context context) {
        super(context);
    }
}
