/*
 * Pushes local records that are new or changed to a server in batches, and pulls server-side
 * changes into the local SQLite store. executingSend walks the entity kinds in a fixed order:
 * currencies, then categories and accounts, then transactions and the rest. Each batch goes
 * through sendNewItemsRequest or sendUpdatedItemsRequest, which write the returned server ids or
 * versions back to the rows and may advance the stored change-list version. executingGet uses that
 * stored version to list changed headers, keeps the ones that are newer than the local rows, and
 * then fetches and writes the full items type by type. Progress reaches subclasses through
 * publishProgress, and the send counters and yield timer are per-instance state.
 */
package com.obvovan.data

import android.content.Context
import android.util.SparseArray
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.NotFoundServerIdByObjectIdException
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.ui.sync.SyncUtils
import com.prilarix.vers2.utils.Prefs
import com.obvovan.DebugLog
import com.melvetia.finance.messages.GetItemsRq
import com.melvetia.finance.messages.GetItemsRs
import com.melvetia.finance.messages.GetNewsRq
import com.melvetia.finance.messages.GetNewsRs
import com.melvetia.finance.messages.SendNewItemsRq
import com.melvetia.finance.messages.SendNewItemsRs
import com.melvetia.finance.messages.SendUpdatedItemsRq
import com.melvetia.finance.messages.SendUpdatedItemsRs
import com.melvetia.finance.messages.domain.AddItemResult
import com.melvetia.finance.messages.domain.Category
import com.melvetia.finance.messages.domain.IItem
import com.melvetia.finance.messages.domain.LightHeader
import com.melvetia.finance.messages.domain.UpdateItemResult
import java.util.LinkedList
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.yield

/**
 * Subclasses only decide how Progress values are shown; every network and database step lives
 * here.
 */
abstract class SynchronizationProcess {
    /**
     * Denominator for SendData percentages, set once at the start of each executingSend; with 0
     * the float division gives Infinity, which roundToInt and coerceAtMost turn into 100.
     */
    private var countNeedForSend = 0
    /**
     * 1-based count of server results handled in the current send run, shared by the new-item and
     * updated-item paths.
     */
    private var sendPosition = 1
    /**
     * Starts at 0 so the first yieldIfNeeded call always yields.
     */
    private var lastCheckTime = 0L
    /**
     * Remembers the previous missing-reference failure so that executingSend can tell a repeat of
     * it from a new one.
     */
    private var lastNotFoundServerIdException: NotFoundServerIdByObjectIdException? = null

    /**
     * Called with a null payload when a phase starts, and with a 0..100 value afterwards; some
     * calls happen inside open database transactions.
     */
    abstract fun publishProgress(progress: Progress)

    /**
     * Sends new and updated local objects (Currency, Category, Account, Transaction, Transfer etc.) to the server.
     * If the server cannot find a referenced object, new changes are received first and sending is retried.
     */
    @Throws(NotFoundServerIdByObjectIdException::class)
    suspend fun executingSend() {
        try {
            publishProgress(Progress.SendData(null))
            // Reset on every entry, including the recursive retry, so the percentages restart from
            // the beginning.
            sendPosition = 1
            countNeedForSend = SyncUtils.getCountNeedForSend()
            val context = MyApplication.getInstance()
            //Currency
            sendNewIfNotEmpty(DataHelper.getNewCurrencies(context))
            sendUpdatedIfNotEmpty(DataHelper.getUpdatedCurrencies(context))
            //Category and Account
            yieldIfNeeded()
            // Categories are queried again after each batch until the query comes back empty, so
            // rows that become eligible only after an earlier pass are still sent in this run.
            while (true) {
                val categories = DataHelper.getNewCategories(context)
                if (categories.isEmpty()) {
                    break
                }
                sendNew(categories)
            }
            while (true) {
                val categories1 = DataHelper.getUpdatedCategories(context)
                if (categories1.isEmpty()) {
                    break
                }
                sendUpdated(categories1)
            }
            sendNewIfNotEmpty(DataHelper.getNewAccounts(context))
            sendUpdatedIfNotEmpty(DataHelper.getUpdatedAccounts(context))
            //Transactions ect
            System.currentTimeMillis()

            sendNewIfNotEmpty(DataHelper.getNewTransactions(context))
            sendUpdatedIfNotEmpty(DataHelper.getUpdatedTransactions(context))
            sendNewIfNotEmpty(DataHelper.getNewTransfers(context))
            sendUpdatedIfNotEmpty(DataHelper.getUpdatedTransfers(context))
            sendNewIfNotEmpty(DataHelper.getNewPlanning(context))
            sendUpdatedIfNotEmpty(DataHelper.getUpdatedPlanning(context))
            sendNewIfNotEmpty(DataHelper.getNewUpcoming(context))
            sendUpdatedIfNotEmpty(DataHelper.getUpdatedUpcoming(context))
            sendNewIfNotEmpty(DataHelper.getNewPatterns(context))
            sendUpdatedIfNotEmpty(DataHelper.getUpdatedPatterns(context))
            sendNewIfNotEmpty(DataHelper.getNewArrears(context))
            sendUpdatedIfNotEmpty(DataHelper.getUpdatedArrears(context))
            sendNewIfNotEmpty(DataHelper.getNewLimits(context))
            sendUpdatedIfNotEmpty(DataHelper.getUpdatedLimits(context))
        } catch (e: NotFoundServerIdByObjectIdException) {
            // Compared by table name and object id only, so a failure on the same missing object
            // after a refetch ends the retry cycle.
            val exception = lastNotFoundServerIdException
            //отсутствует категория либо счет который необходимо считать
            if (exception != null && e.tableName == exception.tableName && e.objectId == exception.objectId) {
                //Серьёзная ошибка, произошла при повторной отсылке
                throw e
            }
            lastNotFoundServerIdException = e
            // Pulls server changes so that the missing referenced object can exist locally with a
            // server id, then restarts the whole send from currencies.
            executingGet()
            //повторно пытаемся отправить
            executingSend()
        }
    }

    @Throws(NotFoundServerIdByObjectIdException::class)
    private suspend fun sendNewIfNotEmpty(iItems: ArrayList<IItem>) {
        if (!iItems.isEmpty()) {
            sendNew(iItems)
        }
    }

    @Throws(NotFoundServerIdByObjectIdException::class)
    private suspend fun sendUpdatedIfNotEmpty(iItems: ArrayList<IItem>) {
        if (!iItems.isEmpty()) {
            sendUpdated(iItems)
        }
    }

    /**
     * Make get all new changes from server and apply to local DB
     */
    suspend fun executingGet() {
        // GetList without a value marks the header-listing phase before any size is known.
        publishProgress(Progress.GetList())
        getNew()
    }

    /**
     * get all new changes from server and apply to local DB
     */
    private suspend fun getNew() {
        val rq = GetNewsRq()
        // The stored change-list version tells the server which changes this client already has.
        rq.setVersionId(Prefs.loadChangeListVersion(applicationContext))

        val rs: GetNewsRs = SyncUtils.executeOperation(rq) as GetNewsRs
        // Stored only at the very end of getNew, after every type has been written.
        val versionId: Long? = rs.getVersionId()
        val newHeaders = rs.getHeaders()
        DebugLog.d(TAG, "GetNewsRs headers received, size: " + newHeaders.size)
        // write to SqLite
        val increment = 1
        // Single-element arrays act as mutable counters; count ends up as the number of headers
        // selected for download.
        val headerPosition = intArrayOf(1)
        val headersSize = newHeaders.size
        val count = intArrayOf(0)
        // Groups the headers to download by item type, so each type can be fetched and written
        // together later.
        val masHeaderId = SparseArray<ArrayList<LightHeader>>()
        yieldIfNeeded()
        val dataSource: DataSource = DataSource.getInstance()
        try {
            dataSource.beginTransaction()
            for (header in newHeaders) {
                yieldIfNeeded()
                // Example: with 200 headers, the 50th gives 50*100/200 = 25 percent.
                publishProgress(Progress.GetList((headerPosition[0] * 100f / headersSize).roundToInt().coerceAtMost(100)))
                val tableName = SynchronizationUtils.getTableNameByItemType(header.type)
                val versionId2 = dataSource.getItemVersionByServerId(tableName, header.id)
                // A header is kept only when the server version is above the local one; a local
                // value of -1 leads to a status of -1 without another lookup.
                if (header.version > versionId2) {
                    val status =
                        if (versionId2 > -1) dataSource.getItemStatusByServerId(tableName, header.id) else -1L
                    // Rows whose local status is 4 are skipped even when the server has a newer
                    // version.
                    if (4L != status) {
                        // The fetch request needs only the id and type, so each kept header is
                        // copied into a fresh LightHeader carrying just those two fields.
                        val header1 = LightHeader()
                        header1.id = header.id
                        header1.type = header.type
                        if (masHeaderId[header.type] == null) {
                            masHeaderId.put(header.type, ArrayList())
                        }
                        masHeaderId[header.type]!!.add(header1)
                        count[0] += increment
                    }
                }
                headerPosition[0] += increment
            }
            // Only reads happen in this transaction, so committing it changes nothing on the
            // server side.
            dataSource.setTransactionSuccessful()
        } finally {
            dataSource.endTransaction()
        }

        var currentType = 0
        publishProgress(Progress.GetData(null))
        val startGetObjectsTime = System.currentTimeMillis()
        val writePartPosition = intArrayOf(1)
        // getNextIndType decides the order in which types are written, starting from 0 and
        // stopping at -1; types with no selected headers are skipped.
        while (SynchronizationUtils.getNextIndType(currentType).also { currentType = it } != -1) {
            val headerIDs = masHeaderId[currentType]
            if (headerIDs != null) {
                var idss: MutableList<LightHeader>? = null
                var lateCategories: MutableList<IItem> = ArrayList()
                var position = 1
                // Downloads in chunks of 100; for example, 250 headers give the slices 0..99,
                // 100..199 and 200..249, and the loop stops at position 4 because 300 is not below
                // 250.
                while ((position - 1) * 100 < headerIDs.size) {
                    val startTime = System.currentTimeMillis()
                    var maxPlace = position * 100
                    if (maxPlace > headerIDs.size) maxPlace = headerIDs.size
                    idss = headerIDs.subList((position - 1) * 100, maxPlace)
                    val rqGetItems = GetItemsRq()
                    rqGetItems.setHeaders(idss!!.toTypedArray<LightHeader>())
                    val rs2: GetItemsRs = SyncUtils.executeOperation(rqGetItems) as GetItemsRs
                    val itemsWithLate = rs2.getItems()
                    try {
                        dataSource.beginTransaction()
                        for (item in itemsWithLate) {
                            // writePartPosition runs across all types, so the GetData percentage
                            // covers the whole download rather than just one type.
                            publishProgress(Progress.GetData((writePartPosition[0] * 100f / count[0]).roundToInt().coerceAtMost(100)))
                            try {
                                SyncUtils.createOrUpdateSQLiteObjectByServerObject(item, applicationContext)
                            } catch (e: Exception) {
                                // failed categories are retried after the whole type is received
                                if (item is Category) {
                                    lateCategories.add(item)
                                } else {
                                    // The stack trace is cleared before logging, so only the
                                    // exception message and type reach the log.
                                    e.stackTrace = emptyArray()
                                    DebugLog.e(TAG, "createOrUpdByServerObj", e)
                                }
                            }
                            writePartPosition[0] += increment
                        }
                        dataSource.setTransactionSuccessful()
                    } finally {
                        dataSource.endTransaction()
                    }
                    position += increment
                    DebugLog.d(TAG, "get and write part of items time: " + (System.currentTimeMillis() - startTime))
                }
                // Retry passes for categories: with 5 failures, a pass leaving 2 runs again, and a
                // pass that still leaves 2 stops the loop; categories that still fail are only
                // logged.
                if (lateCategories.size > 0) {
                    // retry until a pass no longer reduces the number of failed categories
                    var previousSize = 0
                    while (previousSize != lateCategories.size) {
                        previousSize = lateCategories.size
                        val failedCategories = LinkedList<IItem>()
                        for (item in lateCategories) {
                            try {
                                SyncUtils.createOrUpdateSQLiteObjectByServerObject(item, applicationContext)
                            } catch (e: Exception) {
                                failedCategories.add(item)
                                e.stackTrace = emptyArray()
                                DebugLog.e(TAG, "createOrUpdByServerObj", e)
                            }
                        }
                        lateCategories = failedCategories
                    }
                }
            }
        }
        DebugLog.d(
            TAG,
            "All data received, time: " + (System.currentTimeMillis() - startGetObjectsTime)
        )
        // Saved even when some items failed to write, so those items are not listed again by later
        // getNew calls.
        Prefs.saveChangeListVersion((versionId!!), applicationContext)
    }

    @Throws(NotFoundServerIdByObjectIdException::class)
    private suspend fun sendNew(iItems: ArrayList<IItem>) {
        lateinit var rq: SendNewItemsRq
        var position = 1

        // Same slicing as in getNew, but with MAX_RQ_ITEMS; an empty list sends nothing.
        while ((position - 1) * MAX_RQ_ITEMS < iItems.size) {
            var maxPlace = position * MAX_RQ_ITEMS
            if (maxPlace > iItems.size) maxPlace = iItems.size
            val idss = iItems.subList((position - 1) * MAX_RQ_ITEMS, maxPlace)
            yieldIfNeeded()
            rq = createNewItemsRq(idss)
            sendNewItemsRequest(rq)
            position++
        }
    }


    /**
     * Yields at most once every 250 ms, so long loops let other coroutines run and react to
     * cancellation, since yield throws when the job is cancelled.
     */
    private suspend fun yieldIfNeeded() {
        val currentTime = System.currentTimeMillis()
        if (lastCheckTime + 250 < currentTime) {
            lastCheckTime = currentTime
            yield()
        }
    }

    private fun createNewItemsRq(iItems: List<IItem>): SendNewItemsRq {
        val rq = SendNewItemsRq()
        // A fresh random request id is created for each batch.
        rq.setRqId((UUID.randomUUID().toString()))
        rq.setItems((iItems.toTypedArray<IItem>()))
        // The serialized request stays stored until sendNewItemsRequest finishes writing its
        // results; if the call or the write-back throws, the entry is left in place.
        Prefs.savePreference("last_send_new_rq", SyncUtils.getObjectToString(rq), applicationContext)
        return rq
    }

    /**
     * @param sendNewItemsRq - request object
     */
    @Throws(NotFoundServerIdByObjectIdException::class)
    fun sendNewItemsRequest(sendNewItemsRq: SendNewItemsRq) {
        val st = System.currentTimeMillis()
        // Read before the call so that the server's new version can be checked against it.
        val oldVersion = Prefs.loadChangeListVersion(applicationContext)
        val rs: SendNewItemsRs = SyncUtils.executeOperation((sendNewItemsRq)) as SendNewItemsRs

        var version: Long = 0
        try {
            DataSource.getInstance().beginTransaction()
            version = rs.changeListVersion!!
            val results: Array<AddItemResult> = rs.results!!
            for (addItemResult in results) {
                publishProgress(Progress.SendData((sendPosition * 100f / countNeedForSend).roundToInt().coerceAtMost(100)))
                sendPosition++
                DataHelper.updateServerIdAndStatusAfterSyncRs(applicationContext,
                    SynchronizationUtils.getTableNameByItemType(addItemResult.itemType!!), addItemResult.clientId, addItemResult.serverId, 3)
            }
            DataSource.getInstance().setTransactionSuccessful()
        } finally {
            DataSource.getInstance().endTransaction()
        }
        Prefs.savePreference("last_send_new_rq", null, applicationContext)
        //write version
        if (version == oldVersion + 1) Prefs.saveChangeListVersion((version), applicationContext)
        DebugLog.d(TAG, "Time to sendPartOfItems " + (System.currentTimeMillis() - st))
    }

    @Throws(NotFoundServerIdByObjectIdException::class)
    private suspend fun sendUpdated(iItems: ArrayList<IItem>) {
        var rq: SendUpdatedItemsRq?
        var position: Int = 1
        while ((position - 1) * MAX_RQ_ITEMS < iItems.size) {
            var maxPlace = position * MAX_RQ_ITEMS
            if (maxPlace > iItems.size) maxPlace = iItems.size
            val idss: List<IItem> = iItems.subList((position - 1) * MAX_RQ_ITEMS, maxPlace)
            yieldIfNeeded()
            rq = createUpdatedItemsRq(idss)
            sendUpdatedItemsRequest(rq)
            position++
        }
    }

    /**
     * Unlike new items, update requests carry no request id and are not saved to preferences.
     */
    private fun createUpdatedItemsRq(iItems: List<IItem>): SendUpdatedItemsRq {
        val rq = SendUpdatedItemsRq()
        rq.setItems((iItems).toTypedArray())
        return rq
    }

    /**
     * @param sendUpdatedItemsRq - request object
     */
    @Throws(NotFoundServerIdByObjectIdException::class)
    private fun sendUpdatedItemsRequest(sendUpdatedItemsRq: SendUpdatedItemsRq?) {
        val oldVersion = Prefs.loadChangeListVersion(applicationContext)
        val rs: SendUpdatedItemsRs = SyncUtils.executeOperation((sendUpdatedItemsRq)) as SendUpdatedItemsRs
        val version: Long = rs.changeListVersion!!
        val results: Array<UpdateItemResult> = rs.results!!
        for (updateItemResult in results) {
            publishProgress(Progress.SendData((sendPosition * 100f / countNeedForSend).roundToInt().coerceAtMost(100)))
            sendPosition++
            DataHelper.updateVersionIdAndStatusAfterSyncRs(applicationContext,
                SynchronizationUtils.getTableNameByItemType(updateItemResult.itemType), updateItemResult.version, updateItemResult.serverId, 3)
        }
        //записываем версию
        if (version == oldVersion + 1) Prefs.saveChangeListVersion( version, applicationContext)
    }

    /**
     * Fails with a NullPointerException if MyApplication.getInstance() returns null.
     */
    private val applicationContext: Context
        get() = MyApplication.getInstance()!!

    /**
     * Each phase carries an optional percentage that the send and get code caps at 100.
     */
    sealed class Progress {
        data class SendData(val progress: Int? = null) : Progress()
        data class GetList(val progress: Int? = null) : Progress()
        data class GetData(val progress: Int? = null) : Progress()
    }

    /**
     * Sync modes as singleton data objects, so they compare by identity and print by name.
     */
    sealed class SyncType {
        data object Default : SyncType()
        data object RewriteFromTheCloud : SyncType()
        data object RewriteToTheCloud : SyncType()
    }

    companion object {
        private const val TAG = "SynchronizationProcess"
        /**
         * Batch size for outgoing requests; getNew uses its own literal 100 for download chunks.
         */
        private const val MAX_RQ_ITEMS = 100
    }

}
