/*
 * Declares one callback, onResumeOwnerActivity, for implementers.
 */
package com.prilarix.vers2.utils;

public interface DialogActionsListener {
    void onResumeOwnerActivity();
}
