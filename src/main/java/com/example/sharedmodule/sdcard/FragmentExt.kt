package com.example.sharedmodule.sdcard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import com.example.sharedmodule.RequestCodes

@Suppress("DEPRECATION")
fun Fragment.createFile(pickerInitialUri: Uri, title: String) {
    // ACTION_CREATE_DOCUMENT lets the user create a file via the system's file
    // browser.
    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        addCategory(Intent.CATEGORY_OPENABLE)

        type = "text/plain"
        putExtra(Intent.EXTRA_TITLE, title)

        // Optionally, specify a URI for the file that should appear in the
        // system file picker when it loads.
        putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri)
    }

    // The result arrives in onActivityResult under CreateFile; the deprecated
    // startActivityForResult is why the suppression is needed.
    startActivityForResult(intent, RequestCodes.CreateFile.code)
}


@Suppress("DEPRECATION")
fun Fragment.createCSVFile(pickerInitialUri: Uri, title: String) {
    // ACTION_CREATE_DOCUMENT lets the user create a file via the system's file
    // browser.
    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        addCategory(Intent.CATEGORY_OPENABLE)

        type = "text/comma-separated-values"
        putExtra(Intent.EXTRA_TITLE, title)

        // Optionally, specify a URI for the file that should appear in the
        // system file picker when it loads.
        putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri)
    }

    // The result arrives in onActivityResult under CreateCSVFile, apart from createFile's.
    startActivityForResult(intent, RequestCodes.CreateCSVFile.code)
}
@Suppress("DEPRECATION")
fun Fragment.openFile(pickerInitialUri: Uri) {
    // ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
    // browser.
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        addCategory(Intent.CATEGORY_OPENABLE)

        type = "text/plain"
        // Optionally, specify a URI for the file that should appear in the
        // system file picker when it loads.
        putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri)
    }

    // The chosen file's URI comes back under the OpenFile request code.
    startActivityForResult(intent, RequestCodes.OpenFile.code)
}


@Suppress("DEPRECATION")
fun Fragment.openDirectory(pickerInitialUri: Uri) {
    // Choose a directory using the system's file picker.
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
        // Optionally, specify a URI for the directory that should be opened in
        // the system file picker when it loads.
        putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri)
    }

    // The granted tree URI comes back under GrantFolderAccess; loadFilesByUri expects such a tree
    // URI.
    startActivityForResult(intent, RequestCodes.GrantFolderAccess.code)
}


@Suppress("DEPRECATION")
fun Fragment.deleteFile(uri: Uri) {
    // Any exception from the provider propagates to the caller.
    DocumentsContract.deleteDocument(requireContext().contentResolver, uri)
}



/**
 * Lists only the direct children of a tree URI. On any error the trace is printed and the entries
 * gathered so far, possibly none, are returned, never null.
 */
fun loadFilesByUri(context: Context, uri: Uri): List<DocumentFile> {
    Log.d("LoadFiles", "loadFilesByUri uri hash: ${uri.hashCode()} ")
    val listOfFiles = arrayListOf<DocumentFile>()

    try {

        // getTreeDocumentId throws for a non-tree URI, and the catch below absorbs it.
        val navigatedDocumentFile = DocumentFile.fromTreeUri(context,
            DocumentsContract.buildChildDocumentsUriUsingTree(uri,
                DocumentsContract.getTreeDocumentId(uri)))

        navigatedDocumentFile?.listFiles()?.forEach {
            listOfFiles.add(it)
        }

    } catch (t: Throwable) {
        t.printStackTrace()
    }

    return listOfFiles
}
