/*
 * Writes database records as a JSON backup, either once a day into an auto-backup folder or on
 * demand into the user's chosen backup folder. The daily path copies the database on the calling
 * thread, then on an IO coroutine skips the date if its file already exists, writes the file and
 * deletes old dated files. Both paths pass through generateDataFileFirst, which opens the target
 * stream for generateDataFileInner to fill with record groups fetched by getItemsList. A stored
 * last-attempted date limits the daily run to one attempt per date, and a stored BACKUP_URI must
 * exist for it to start.
 */
package com.prilarix.vers2.backup

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.annotation.WorkerThread
import com.prilarix.vers2.io.FileUtils
import com.prilarix.vers2.io.files.DocumentFileWrapper
import com.prilarix.vers2.io.files.FileWrapper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourceAccountsCover
import com.prilarix.vers2.sqlite.DataSourceArrearCover
import com.prilarix.vers2.sqlite.DataSourcePhotoCover
import com.prilarix.vers2.sqlite.objects.SQLiteObject
import com.prilarix.vers2.ui.BackupFolderHelper
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import com.obvovan.DebugLog
import com.obvovan.StartAppHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.metrics.Trace
import com.google.gson.stream.JsonWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONException

object BackupManager {

    /**
     * Holds the date string, in the same form as todayFileName, of the last day a daily backup was
     * attempted or found already present; maybeBackupData compares against it to skip repeat runs.
     */
    private const val PREFS_LAST_FILE_NAME_AT_LEAST_TRIED_TO_SAVE: String =
        "last_file_name_at_least_tried_to_save"

    /**
     * Shared scope for all background backup work; SupervisorJob keeps one failed launch from
     * cancelling the scope, so later backups and old-file cleanups can still be launched.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Returns before the backup is written: only the database export runs on the calling thread,
     * and the rest is launched on scope. Both traces therefore measure only the synchronous part,
     * and they are stopped in finally so every early return still closes the section.
     */
    fun maybeBackupData() {
        StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, maybeBackupData")
        val myTrace = Trace.create("BackupManager onCreate backup onMainThread")
        try {
            androidx.tracing.Trace.beginSection("BackupManager onCreate backup on main thread")
            myTrace.start()
            // BASIC_ISO_DATE gives an eight-digit year-month-day string with no separators; it
            // serves both as the backup file name and as the value stored to mark the day as
            // handled.
            val todayFileName = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
            val lastFileNameAtLeastTry =
                Prefs.getPreference(PREFS_LAST_FILE_NAME_AT_LEAST_TRIED_TO_SAVE)

            // Equal strings mean a backup was already attempted on this date, even a failed one,
            // so nothing more runs until the date changes.
            if (lastFileNameAtLeastTry == todayFileName) {
                StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, maybeBackupData skipped, already saved today")
                return
            }

            val backupUriFromPrefs = Prefs.getPreference("BACKUP_URI")

            // With no stored folder the method returns without exporting or marking the day, so a
            // later call on the same date tries again.
            if (backupUriFromPrefs == null) {
                StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, maybeBackupData skipped, waiting for backup folder")
                return
            }

            StartAppHelper.logMessageByTimestampIfNeeded("BackupDataHelper, maybeBackupData exportDbToInternalCache #1")

            // An exception from the export is recorded and a null result simply ends the method;
            // in both cases the day stays unmarked and a later call retries.
            val dbCopyFile = try {
                val result = DataSource.exportDbToInternalCache()
                StartAppHelper.logMessageByTimestampIfNeeded("BackupDataHelper, maybeBackupData exportDbToInternalCache completed #1_1")
                result
            } catch (throwable: Exception) {
                StartAppHelper.logMessageByTimestampIfNeeded("BackupDataHelper, maybeBackupData exportDbToInternalCache error #1_2")
                FirebaseCrashlytics.getInstance().recordException(throwable)
                return
            } ?: return

            // The coroutine captures dbCopyFile, so the records it writes are read from the
            // exported copy rather than from the shared DataSource.
            scope.launch {
                StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, backup starting")
                // The stored folder is only checked to resolve to something non-null; the file
                // itself goes into the auto-backup folder obtained next.
                val backupDirectory = BackupFolderHelper.getBackupFolder(backupUriFromPrefs)
                if (backupDirectory != null) {
                    StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, backup starting #1")
                    try {
                        StartAppHelper.logMessageByTimestampIfNeeded("BackupDataHelper, autoSaveData #1")

                        val autoBackupDirectory = BackupFolderHelper.getOrCreateAutoBackupFolder(
                            MyApplication.getInstance()
                        )
                        StartAppHelper.logMessageByTimestampIfNeeded("BackupDataHelper, autoSaveData #2")
                        if (autoBackupDirectory != null && autoBackupDirectory.exists()) {
                            StartAppHelper.logMessageByTimestampIfNeeded("BackupDataHelper, autoSaveData #4")
                            // A file already named for today means the work is done, so the day is
                            // marked and the launch ends without writing or cleaning up.
                            if (autoBackupDirectory.fileExist(todayFileName)) {
                                Prefs.savePreference(
                                    PREFS_LAST_FILE_NAME_AT_LEAST_TRIED_TO_SAVE,
                                    todayFileName
                                )
                                return@launch
                            }

                            StartAppHelper.logMessageByTimestampIfNeeded("BackupDataHelper, autoSaveData #5")
                            // A failure inside the write is recorded here and does not prevent the
                            // day from being marked below.
                            try {
                                runAutosaveAsync(dbCopyFile, autoBackupDirectory, todayFileName)
                            } catch (e: Exception) {
                                StartAppHelper.logMessageByTimestampIfNeeded("BackupDataHelper, autoSaveData error #5_1")
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }

                            // The day is marked after the attempt whether it succeeded or not, so
                            // a failing write is not repeated on the same date.
                            Prefs.savePreference(
                                PREFS_LAST_FILE_NAME_AT_LEAST_TRIED_TO_SAVE,
                                todayFileName
                            )
                        } else {
                            // A missing or nonexistent auto folder leaves the day unmarked, so a
                            // later call on the same date tries again.
                            StartAppHelper.logMessageByTimestampIfNeeded("BackupDataHelper, autoSaveData #3")
                            FirebaseCrashlytics.getInstance().recordException(
                                RuntimeException("autoBackupDirectory is null")
                            )
                            return@launch
                        }
                    } catch (throwable: Throwable) {
                        // Catching Throwable rather than Exception records errors from the folder
                        // lookups instead of letting them escape the coroutine.
                        StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, backup starting error #1")
                        FirebaseCrashlytics.getInstance().recordException(throwable)
                    }
                } else {
                    StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, backup skipped, no backup folder")
                }
                StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, launch of backup completed")
            }
        } finally {
            myTrace.stop()
            androidx.tracing.Trace.endSection()
        }
        StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, maybeBackupData completed")
    }

    /**
     * Builds a partial export from the given checkbox choices into a new file in the stored backup
     * folder, or in a Temp subfolder of it when forEmail is true, and returns that file's Uri. A
     * JSONException is logged and the Uri is still returned, so the file may be partial. Null
     * entries are dropped, and a null list yields a file holding only the version field.
     */
    fun saveDataBlocking(context: Context, checkBoxesList: List<BackupDataHelper.CheckBoxes?>?, fileName: String?, forEmail: Boolean): Uri {
        val fileWrapper = if (forEmail) {
            DocumentFileWrapper.fromTreeUri(context, BackupFolderHelper.getBackupFolder())
                .createDirectory("/Temp")
        } else {
            DocumentFileWrapper.fromTreeUri(context, BackupFolderHelper.getBackupFolder())
        }.createFile("*/*", fileName)

        try {
            generateDataFileFirst(fileWrapper, checkBoxesList?.filterNotNull(), false)
        } catch (e: JSONException) {
            Log.e("saveData", e.message ?: "")
            e.printStackTrace()
        }

        return fileWrapper.uri
    }

    /**
     * Opens the file's stream, lets generateDataFileInner write into it and closes it through use.
     * A NullPointerException is recorded to Crashlytics together with flags saying whether the
     * default app directory and its Auto subfolder exist; a FileNotFoundException is only printed.
     * Any other exception propagates to the caller.
     */
    fun generateDataFileFirst(
        file: FileWrapper<*>,
        selectedCheckBoxList: List<BackupDataHelper.CheckBoxes>?,
        fullExport: Boolean,
        dbCopyFile: File? = null,
    ) {
        try {
            StartAppHelper.logMessageByTimestampIfNeeded("BackupManager generateDataFile started")
            val outputStream = file.outputStream()
            outputStream.use {
                generateDataFileInner(it, selectedCheckBoxList, fullExport, dbCopyFile)
            }
            StartAppHelper.logMessageByTimestampIfNeeded("BackupManager generateDataFile completed")
        } catch (e: NullPointerException) {
            val defaultAppDirectory = FileUtils.getDefaultAppDirectory()
            val defAppDirectoryExist = defaultAppDirectory.exists()
            val autoAppDirectoryExist = defaultAppDirectory.createDirectory("/Auto").exists()
            FirebaseCrashlytics.getInstance()
                .setCustomKey("defAppDirectoryExist", defAppDirectoryExist)
            FirebaseCrashlytics.getInstance()
                .setCustomKey("autoAppDirectoryExist", autoAppDirectoryExist)
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Collects the requested groups into dataMap, then streams them as one JSON object: a version
     * field of 2 followed by one array per key. An IOException while reading stops collection and
     * is recorded, but the keys fetched so far are still written, which gives a partial file.
     */
    private fun generateDataFileInner(
        outputStream: OutputStream,
        selectedCheckBoxList: List<BackupDataHelper.CheckBoxes>?,
        fullExport: Boolean,
        dbCopyFile: File?,
    ) {
        // The sorted map writes keys in alphabetical order, so accounts comes first and transfers
        // last regardless of listKeys order; a key added twice is fetched twice but written once.
        val dataMap = sortedMapOf<String, List<SQLiteObject>>()
        try {
            // A full export fetches all twelve keys; the checkbox path below maps each choice to
            // one or more of the same keys.
            if (fullExport) {
                val listKeys = arrayListOf(
                    "accounts",
                    "categories",
                    "currencies",
                    "patterns",
                    "limits",
                    "limit_parameters",
                    "plan_operations",
                    "transactions",
                    "transfers",
                    "arrears",
                    "arrear_transaction_relations",
                    "transaction_photos"
                )
                for (key in listKeys) {
                    val fetchList = getItemsList(key, dbCopyFile)
                    StartAppHelper.logMessageByTimestampIfNeeded("key: $key, size:"  + fetchList.size)
                    dataMap[key] = fetchList
                }
            } else {
                val listKeys = arrayListOf<String>()
                for (checkBoxes in selectedCheckBoxList ?: emptyList()) {
                    when (checkBoxes) {
                        BackupDataHelper.CheckBoxes.ACCOUNTS -> listKeys.add("accounts")
                        BackupDataHelper.CheckBoxes.CURRENCIES -> listKeys.add("currencies")
                        BackupDataHelper.CheckBoxes.CATEGORIES -> listKeys.add("categories")
                        BackupDataHelper.CheckBoxes.PATTERNS -> listKeys.add("patterns")
                        BackupDataHelper.CheckBoxes.PLANNINGS -> listKeys.add("plan_operations")
                        // A single choice can add several keys; LIMITS, for example, adds both the
                        // limit rows and their filter rows.
                        BackupDataHelper.CheckBoxes.LIMITS -> {
                            listKeys.add("limits")
                            listKeys.add("limit_parameters")
                        }
                        BackupDataHelper.CheckBoxes.OTHER_MOVEMENTS -> {
                            listKeys.add("transactions")
                            listKeys.add("transfers")
                            listKeys.add("arrears")
                            listKeys.add("arrear_transaction_relations")
                            listKeys.add("transaction_photos")
                        }
                    }
                }
                for (key in listKeys) {
                    val fetchList = getItemsList(key, dbCopyFile)
                    StartAppHelper.logMessageByTimestampIfNeeded("key: $key, size:"  + fetchList.size)
                    dataMap[key] = fetchList
                }
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("BackupManager", "generateDataFile", e)
        }

        StartAppHelper.logMessageByTimestampIfNeeded("BackupManager writeToFile started")

        // No charset is passed, so the writer encodes with the platform default charset.
        val outputStreamWriter = OutputStreamWriter(outputStream)
        val jsonWriter = JsonWriter(outputStreamWriter)
        jsonWriter.beginObject()

        jsonWriter
            .name("version")
            .value(2)
        for ((key, value) in dataMap) {
            jsonWriter.name(key)
            jsonWriter.beginArray()
            // Logs progress once every 10000 records, at indexes 10000, 20000 and so on; the first
            // test keeps index 0 from logging.
            value.forEachIndexed { index, sqLiteObject ->
                if (index > 9999 && index % 10000 == 0) {
                    DebugLog.d(
                        "TimeTrack",
                        "writeJsonObject index: $index"
                    )
                }

                sqLiteObject.toJsonObject(jsonWriter)
            }
            jsonWriter.endArray()
        }
        jsonWriter.endObject()
        // Closing the JsonWriter flushes the buffered OutputStreamWriter into outputStream;
        // without this step the tail of the JSON could remain in the writer's buffer.
        jsonWriter.close()

        StartAppHelper.logMessageByTimestampIfNeeded("BackupDataHelper writeToFile completed")
    }

    /**
     * Maps a backup key to its records, read from the exported copy when dbCopyFile is given and
     * from the shared DataSource otherwise; a data source is obtained on every call, so once per
     * key. Most groups keep only rows whose available flag is 1, and limit filters and arrear
     * relations are kept only when their parent limit or arrear is available, while categories and
     * currencies pass no condition. An unknown key or a null result becomes an empty list, so the
     * key is still written as an empty array.
     */
    private fun getItemsList(backupType: String, dbCopyFile: File?): List<SQLiteObject> {
        val context = MyApplication.getInstance()
        val dataSource = dbCopyFile?.let {
            DataSource.fromDatabaseFile(it)
        } ?: DataSource.getInstance()

        return when {
            "categories" == backupType ->
                dataSource.getAllRecords("table_category", null)

            "currencies" == backupType ->
                dataSource.getAllRecords("table_currency", null)

            "accounts" == backupType ->
                DataSourceAccountsCover(dataSource).getAllAccounts(null, true)

            "patterns" == backupType ->
                dataSource.getAllRecords("table_patterns", "pattern_available = 1")

            "limits" == backupType ->
                dataSource.getAllRecords("table_limits", "lim_available = 1")

            "limit_parameters" == backupType ->
                dataSource.getAllRecords(
                    "table_limit_filter",
                    "limit_id in(select _id from table_limits where lim_available = 1)"
                )

            "plan_operations" == backupType ->
                dataSource.getAllRecords("table_planning", "plan_available = 1")

            "transactions" == backupType ->
                dataSource.getAllRecords("table_transactions", "trsc_available = 1")

            "transfers" == backupType ->
                dataSource.getAllRecords("table_transfer", "trsf_available = 1")

            "arrears" == backupType ->
                DataSourceArrearCover(dataSource).getAllArrears(
                    "ar_available = 1",
                    null
                )

            "arrear_transaction_relations" == backupType ->
                dataSource.getAllRecords(
                    "table_a_t_relation",
                    "arrears_id in(select _id from table_arrears where ar_available = 1)"
                )

            "transaction_photos" == backupType ->
                DataSourcePhotoCover.newInstance(context, dataSource).allPhotoObjects

            else -> null
        } ?: emptyList()
    }

    /**
     * Deletes every plain file in the folder whose name parses to a time before the cutoff, in its
     * own coroutine, so it runs alongside the write of today's file rather than before it.
     * Subfolders are skipped, and the first failure is recorded and ends the loop.
     */
    private fun removeOldBackupFilesIfNeeded(autoBackupDirectory: FileWrapper<*>) {
        scope.launch {
            try {
                val files = autoBackupDirectory.listFiles() ?: emptyArray()
                for (file in files) {
                    if (file.isFile) {
                        val date = Utils.getDateFromStringForExportName(file.name)

                        // keep backups of the last 13 days
                        val maxPermittedTime =
                            (Utils.getTodayInMillis() - 1123200000L)
                        if (date < maxPermittedTime) {
                            StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, autoSaveData removeOldBackupFilesIfNeeded")
                            file.delete()
                        }
                    }
                }
            } catch (throwable: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(throwable)
            }
        }
    }

    /**
     * Creates today's file in the auto folder, starts the cleanup of old files and then writes a
     * full export read from dbCopyFile. If the folder no longer exists, nothing is written. A
     * JSONException clears the stored BACKUP_URI, so maybeBackupData returns early on later calls
     * until a folder is stored again.
     */
    @WorkerThread
    private fun runAutosaveAsync(
        dbCopyFile: File,
        autoBackupDirectory: FileWrapper<*>,
        todayFileName: String
    ) {
        val exportAutoFile =
            autoBackupDirectory.createFile("*/*", todayFileName)

        StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, autoSaveData #6")

        if (autoBackupDirectory.exists()) {
            removeOldBackupFilesIfNeeded(autoBackupDirectory)

            try {
                StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, autoSaveData #7")

                generateDataFileFirst(exportAutoFile, null, true, dbCopyFile)

                StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, autoSaveData #8")
            } catch (e: JSONException) {
                StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, autoSaveData error #8_1")
                FirebaseCrashlytics.getInstance()
                    .log("Fail on generateDataFile - clear backupUri, request to select it again later")
                Prefs.savePreference("BACKUP_URI", null, MyApplication.getInstance())
                Log.e("BackupDataHelper", "generateDataFile error", e)
            }
        } else {
            StartAppHelper.logMessageByTimestampIfNeeded("BackupManager, autoSaveData autoBackupDirectory not exist #6_1")
        }
    }
}
