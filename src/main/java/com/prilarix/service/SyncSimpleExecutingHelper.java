/*
 * Plain SyncExecutingHelper subclass whose constructor forwards the given context.
 */
package com.prilarix.service;

import android.content.Context;

public class SyncSimpleExecutingHelper extends SyncExecutingHelper {

    public SyncSimpleExecutingHelper(Context context) {
        super(context);
    }
}
