package com.prilarix.vers2.utils;

import android.net.Uri;

/**
 * Implementers receive the destination Uri through onFileCopied, the only callback.
 */
public interface IChooseFile {
    void onFileCopied(Uri destinationUri);
}
