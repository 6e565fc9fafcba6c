/*
 * Resolves the folder the app keeps its files in. On API 30 and up it is a document tree chosen by
 * the user, whose URI is stored under the OPEN_FOLDER_URI preference; below that it is the default
 * app directory. openObvoVanDirectoryAccessIfNeeded asks for the tree when none is usable, and
 * handleOpenDocumentTree must be given the picker's result so that it gets stored.
 */
package com.prilarix.vers2.io;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.prilarix.vers2.io.files.DocumentFileWrapper;
import com.prilarix.vers2.io.files.FileWrapper;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Prefs;

public class FileAccessResolver {

    public static final int REQUEST_CODE_OPEN_DOCUMENT_TREE = 7584;

    /**
     * Returns true only when the picker was launched; the chosen tree arrives later through the
     * activity result tagged with REQUEST_CODE_OPEN_DOCUMENT_TREE.
     */
    public static boolean openObvoVanDirectoryAccessIfNeeded(Activity activity){
        if (getOpenFolderDocumentFile() == null && FileUtils.isApi30Plus()){
            Uri parsedUri = Uri.parse(FileUtils.getDefaultDocumentsDirectoryFile()+ FileUtils.BASE_PATH);
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, parsedUri);
            activity.startActivityForResult(intent, REQUEST_CODE_OPEN_DOCUMENT_TREE);
            return true;
        } else {
            return false;
        }
    }

    public static FileWrapper getOpenFolderDocumentFile(){
        if (FileUtils.isApi30Plus()) {
            if (Prefs.getPreference("OPEN_FOLDER_URI") != null) {
                Uri uri = Uri.parse(Prefs.getPreference("OPEN_FOLDER_URI"));
                FileWrapper folder = DocumentFileWrapper.fromTreeUri(MyApplication.getInstance(), uri);
                // A saved tree that can no longer be read counts as missing, so the picker is
                // offered again.
                if (folder != null && folder.canRead()) {
                    return folder;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return FileUtils.getDefaultAppDirectory();
        }
    }

    public static void handleOpenDocumentTree(Uri treeUri){
        Prefs.savePreference("OPEN_FOLDER_URI", treeUri.toString(), MyApplication.getInstance());
        copyPreviousInstallSameFoldersFiles();
    }

    private static void copyPreviousInstallSameFoldersFiles(){
    }
}
