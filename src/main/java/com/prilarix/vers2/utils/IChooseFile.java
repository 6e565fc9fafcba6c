package com.prilarix.vers2.utils;

/**
 * Implementers receive the name of the copied file through onFileCopied, the only callback.
 */
public interface IChooseFile {
    void onFileCopied(String fileName);
}
