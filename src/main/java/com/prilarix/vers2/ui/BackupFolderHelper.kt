/*
 * Keeps track of a user-chosen backup folder tree URI and an "Auto" subfolder inside it, storing
 * both as strings in Prefs under BACKUP_URI and AUTO_BACKUP_URI. getOrCreateAutoBackupFolder first
 * tries the saved auto URI, then finds or creates "Auto" under the saved backup folder and stores
 * it. isFolderSelectionRequired builds on that lookup to decide whether to ask for a folder,
 * limited by a stored request timestamp. prepareFileToShare copies content from any URI into
 * filesDir/share and exposes the copy through FileProvider. saveBackupFolder has to run first,
 * since the auto-folder fallback parses the saved backup URI.
 */
package com.prilarix.vers2.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.text.format.DateUtils
import android.util.Log

import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile

import com.prilarix.vers2.io.files.DocumentFileWrapper
import com.prilarix.vers2.io.files.FileWrapper
import com.prilarix.vers2.utils.Prefs
import com.obvovan.DebugLog
import com.obvovan.StartAppHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

import okio.Path

object BackupFolderHelper {

    /**
     * Prefs key for the last folder-request time; this object only reads it.
     */
    const val LAST_REQUEST_BACKUP_FOLDER_TIMESTAMP =
        "LAST_REQUEST_BACKUP_FOLDER_TIMESTAMP"

    fun prepareFileToShare(
        uri: Uri,
        context: Context,
        fileName: String
    ): Uri? {

        // Every share reuses this one directory, so a file with the same name replaces the earlier
        // copy, because FileOutputStream truncates it.
        val dir = File("${context.filesDir.path}${Path.DIRECTORY_SEPARATOR}share")
        dir.mkdirs()

        val file = File(dir, fileName)
        file.createNewFile()

        // When this is null, the empty file created above stays on disk and the method returns
        // null.
        val inputStream = context.contentResolver.openInputStream(uri)

        if (inputStream != null) {
            inputStream.use {
                FileOutputStream(file).use { outputStream ->
                    copy(inputStream, outputStream)

                    outputStream.flush()
                }
            }

            // The authority is packageName + ".provider"; FileProvider throws unless a provider
            // with that authority covers filesDir/share.
            return FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                file
            )
        }
        return null
    }

    private fun copy(source: InputStream, target: OutputStream) {
        val buf = ByteArray(8192)
        var length: Int
        // read returns -1 at end of stream, and the loop stops on any value not above zero, so a
        // zero-byte read also ends the copy.
        while (source.read(buf).also { length = it } > 0) {
            target.write(buf, 0, length)
        }
    }

    fun getOrCreateTempFolder(uri: Uri, context: Context): FileWrapper<*> {
        val parent = DocumentFileWrapper.fromTreeUri(context, uri)

        val children = parent.listFiles()
        // Only direct children are checked, and the name must equal "Temp" exactly.
        val tempFolder = children.firstOrNull {
            it.isDirectory && it.name == "Temp"
        }

        return if (tempFolder == null) {
            parent.createDirectory("Temp")
        } else {
            tempFolder
        }
    }

    fun getOrCreateAutoBackupFolder(context: Context): FileWrapper<*> {

        // This read also re-takes permissions on the saved auto URI as a side effect.
        val existFolderUri = getAutoBackupFolder()

        val parent = existFolderUri?.run {
            DocumentFileWrapper.fromTreeUri(context, this)
        }

        // A saved auto URI is reused only while it still resolves to an existing directory;
        // otherwise "Auto" is looked up again under the backup folder.
        if (parent != null && parent.exists() && parent.isDirectory) {
            StartAppHelper.logMessageByTimestampIfNeeded(
                "BackupFolderHelper, getOrCreateAutoBackupFolder #0"
            )

            return parent
        } else {

            StartAppHelper.logMessageByTimestampIfNeeded(
                "BackupFolderHelper, getOrCreateAutoBackupFolder #1"
            )

            val existBackupFolderUri = getBackupFolder()

            StartAppHelper.logMessageByTimestampIfNeeded(
                "BackupFolderHelper, getOrCreateAutoBackupFolder #2"
            )

            val backupFolder = DocumentFileWrapper.fromTreeUri(context, existBackupFolderUri)

            StartAppHelper.logMessageByTimestampIfNeeded(
                "BackupFolderHelper, getOrCreateAutoBackupFolder #3"
            )

            // Appends "/Auto" to the tree document ID, for example "primary:Backups" becomes
            // "primary:Backups/Auto", so the child can be found without listing. This works only
            // with providers whose document IDs are path-like.
            val treeId = "${DocumentsContract.getTreeDocumentId(backupFolder.uri)}/Auto"
            val childFile = DocumentFile.fromTreeUri(
                context,
                DocumentsContract.buildDocumentUriUsingTree(backupFolder.uri, treeId)
            )

            if (childFile != null && childFile.exists()) {
                StartAppHelper.logMessageByTimestampIfNeeded(
                    "BackupFolderHelper, getOrCreateAutoBackupFolder #4"
                )

                // Storing the URI lets the next call return through the first branch.
                saveAutoBackupFolder(context, childFile.uri)
                return DocumentFileWrapper(childFile)
            } else {

                StartAppHelper.logMessageByTimestampIfNeeded(
                    "BackupFolderHelper, getOrCreateAutoBackupFolder #5"
                )

                val childDirectory = backupFolder.createDirectory("Auto")

                // A folder that failed to appear is still returned but not stored, so the next
                // call tries again.
                if (childDirectory.exists()) {
                    saveAutoBackupFolder(context, childDirectory.uri)
                }

                return childDirectory
            }
        }
    }

    fun isFolderSelectionRequired(): Boolean {
        //reminder resolved
        val lastRequest =
            Prefs.getPreferenceLong(
                LAST_REQUEST_BACKUP_FOLDER_TIMESTAMP,
                MyApplication.getInstance()
            ) ?: 0L
        // Returns false within one week of the last request, or when the stored time lies in the
        // future. For example, a request 3 days ago returns false, while one 8 days ago falls
        // through. A missing value reads as 0, so there is no limit.
        if (lastRequest > System.currentTimeMillis()
            || lastRequest + DateUtils.WEEK_IN_MILLIS > System.currentTimeMillis()
        ) {
            return false
        }
        //need backup set
        if (getBackupFolder() == null) {
            return true
        }
        //need backup accessible
        return if (getOrCreateAutoBackupFolder(MyApplication.getInstance())?.exists() == true) {
            false
        } else {
            // The problem is reported as a non-fatal exception before the method asks for a
            // folder.
            FirebaseCrashlytics.getInstance()
                .recordException(
                    RuntimeException(
                        "Backup folder is not accessible. Request selection."
                    )
                )

            true
        }
    }

    fun getBackupFolder(): Uri? =
        Prefs.getPreference("BACKUP_URI")?.let { getBackupFolder(it) }


    fun getBackupFolder(backupUri: String): Uri? {
        Log.d("Backup", "uri already exist: $backupUri")
        // A parse failure gives null instead of throwing.
        return runCatching { Uri.parse(backupUri) }.getOrNull()
    }

    fun saveBackupFolder(
        context: Context,
        uri: Uri
    ) {
        // A SecurityException here is not caught, so it propagates and BACKUP_URI is not saved.
        context.contentResolver?.takePersistableUriPermission(
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        Prefs.savePreference(
            "BACKUP_URI",
            uri.toString(),
            context
        )
    }

    private fun getAutoBackupFolder() =
        Prefs.getPreference("AUTO_BACKUP_URI")
            ?.let {
                Log.d("Auto Backup", "uri already exist: $it")
                runCatching { Uri.parse(it) }.getOrNull()
            }
            ?.also { grantAutoBackupFolderPermissions(MyApplication.getInstance(), it) }


    private fun saveAutoBackupFolder(
        context: Context,
        childUri: Uri
    ) {
        grantAutoBackupFolderPermissions(context, childUri)
        Prefs.savePreference(
            "AUTO_BACKUP_URI",
            childUri.toString(),
            context
        )
    }

    private fun grantAutoBackupFolderPermissions(
        context: Context,
        childUri: Uri
    ) {
        // A persistent grant is tried first. If that is refused, a temporary grant to the app's
        // own package is tried, and if that also fails, the error is only logged.
        try {
            context.contentResolver?.takePersistableUriPermission(
                childUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        } catch (ex: SecurityException) {
            try {
                context.grantUriPermission(
                    context.packageName, childUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            } catch (ex2: java.lang.SecurityException) {
                DebugLog.e("TimeTrack", "grantAutoBackupFolderPermissions", ex2)
            }
        }
    }

    @JvmOverloads
    fun getPathToDisplay(uri: Uri? = getBackupFolder()) =
        uri?.lastPathSegment?.replace("primary:", "").orEmpty()

}
