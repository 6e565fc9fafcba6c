/*
 * Logs in and synchronizes data on a background coroutine, publishing each stage through a
 * StateFlow of SyncRepository.Progress. authAndSync launches a single job that logs in through
 * authAndSyncInner, then either clears the cloud or calls startSync, which runs syncInner and
 * hands its SyncResult to onPostExecute. syncInner turns every thrown error into a SyncResult, and
 * onPostExecute turns that result into analytics events, auto-sync preference changes and the
 * final Progress value. A call that arrives while a job is active is not run in parallel; it is
 * stored in nextActionRef and replayed when onPostExecute runs. interruptSync cancels the job and
 * clears its reference so that a new call can launch at once.
 */
package com.obvovan.data

import android.util.Log
import com.prilarix.R
import com.prilarix.service.SyncExecutingHelper
import com.prilarix.service.SyncLoginHelper
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.NotFoundServerIdByObjectIdException
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.ui.sync.ServerErrorException
import com.prilarix.vers2.ui.sync.SyncUtils
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.updateWidget
import com.obvovan.DebugLog
import com.obvovan.domain.Analytics
import com.obvovan.domain.SyncRepository
import com.obvovan.ui.sync.mapToError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melvetia.finance.messages.ClearRq
import com.melvetia.finance.messages.LoginRq
import com.melvetia.finance.messages.LoginRs
import com.melvetia.finance.messages.SendNewItemsRq
import com.melvetia.finance.messages.SessionCloseRq
import com.melvetia.finance.messages.domain.SettingsProperty
import game.marshaler.UnmarshalException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SyncRepositoryImpl : SyncRepository {

    /**
     * Backing flow for progress, written by the sync coroutine and by resetProgressIfNotSyncing;
     * it starts at Idle, so collectors get a value immediately.
     */
    private val _progress = MutableStateFlow<SyncRepository.Progress>(SyncRepository.Progress.Idle)
    override val progress = _progress.asStateFlow()

    /**
     * Holds the running sync job or null. It is cleared by interruptSync or by the job itself on
     * normal completion, so it can hold a finished job, which authAndSync treats as idle.
     */
    private val syncJobRef = AtomicReference<Job?>(null)
    /**
     * The latest request received while a job was active; each new one overwrites the previous, so
     * only one is queued. It keeps no clearCloud flag, so a queued request replays through
     * startSync as a plain sync, without logging in again.
     */
    private val nextActionRef = AtomicReference<NextAction?>(null)

    /**
     * SupervisorJob keeps the scope usable after a failed or cancelled child, so later authAndSync
     * calls can still launch; the IO dispatcher suits the blocking network and database work
     * below.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private data class NextAction(
        val autoSync: Boolean,
        val syncType: SynchronizationProcess.SyncType,
    )

    /**
     * Outcome of one sync pass. onPostExecute maps each case to analytics, auto-sync flags and a
     * Progress value.
     */
    sealed class SyncResult {
        data object Ok : SyncResult()
        data object Error : SyncResult()
        data object TryLater : SyncResult()
        data class LoginError(val loginError: SyncRepository.LoginError) : SyncResult()
        data object AppUpdateRequired : SyncResult()
        data object ClearAppDataRequired : SyncResult()
        data object ClearCloudDataRequired : SyncResult()
        data object Interrupted : SyncResult()
    }

    @Synchronized
    override fun autoAuthAndSync() {
        DebugLog.d(TAG, "*** autoAuthAndSync ***")
        authAndSync(
            clearCloud = null,
            autoSync = true,
            syncType = SynchronizationProcess.SyncType.Default,
        )
    }

    /**
     * Synchronized so that two callers cannot both read the job check as inactive and each launch
     * a sync. Example: a call made mid-sync with RewriteToTheCloud returns at once and leaves that
     * type in nextActionRef.
     */
    @Synchronized
    override fun authAndSync(
        clearCloud: Boolean?,
        autoSync: Boolean,
        syncType: SynchronizationProcess.SyncType
    ) {
        DebugLog.d(
            TAG,
            "*** authAndSync: clearCloud = $clearCloud, autoSync = $autoSync, syncType = $syncType"
        )
        val syncJob = syncJobRef.get()
        if (syncJob != null && syncJob.isActive) {
            DebugLog.d(TAG, "authAndSync: syncJob is active, save next action")
            nextActionRef.set(NextAction(autoSync = autoSync, syncType = syncType))
            return
        }
        DebugLog.d(TAG, "authAndSync: syncJob is not active, start authAndSyncInner")
        syncJobRef.set(
            coroutineScope.launch {
                authAndSyncInner(
                    clearCloud = clearCloud,
                    autoSync = autoSync,
                    syncType = syncType
                )
                // This is reached only when the inner call returns normally. Otherwise the
                // isActive check in authAndSync covers the finished job. The reference is
                // cleared only while it still points to this job.
                syncJobRef.compareAndSet(coroutineContext[Job], null)
            }
        )
    }

    /**
     * With no saved login it returns before touching progress, so the flow keeps its previous
     * value.
     */
    private suspend fun authAndSyncInner(
        clearCloud: Boolean?,
        autoSync: Boolean,
        syncType: SynchronizationProcess.SyncType
    ) {
        val login = Prefs.loadLogin() ?: return
        Analytics.sendEvent(Analytics.SyncEvent.Sync_Started)
        // Clears the flag that onPostExecute sets when an auto sync stops on an error.
        Prefs.setAutoSyncInterrupted(MyApplication.getInstance(), false)
        _progress.value =
            SyncRepository.Progress.Auth

        val loginRq = LoginRq()
        loginRq.setUserName(login)
        loginRq.setPassword(Prefs.loadPass(MyApplication.getInstance()))
        // The device id is sent only when one is stored; on a first login the id from the server
        // is saved below.
        val deviceId = Prefs.loadDeviceId(MyApplication.getInstance())
        if (deviceId != null) {
            loginRq.setDeviceId(deviceId)
        }
        loginRq.setSettings(
            arrayOf(
                SettingsProperty(
                    "APP_VERSION",
                    MyApplication.getInstance().getString(R.string.version_sync_name),
                )
            )
        )
        // Any throwable from the request becomes null, which is then reported below as a login
        // error through mapToError.
        val loginRs: LoginRs? = try {
            SyncUtils.executeOperation(loginRq) as LoginRs?
        } catch (error: Throwable) {
            null
        }

        if (loginRs != null && loginRs.status == LoginRs.LoginStatus.OK) {
            // Credentials are persisted only after the server accepts them.
            Prefs.savePreference("sync_login", loginRq.getUserName(), MyApplication.getInstance())
            Prefs.savePreference("sync_pass", loginRq.getPassword(), MyApplication.getInstance())
            // An existing device id is never overwritten, so the id from the first successful
            // login is kept.
            if (Prefs.getPreferenceLong(
                    "device_id",
                    MyApplication.getInstance()
                ) == null
            ) {
                Prefs.savePreferenceLong(
                    "device_id",
                    loginRs.getDeviceId(),
                    MyApplication.getInstance()
                )
            }
            // Only the exact string "1" counts as expired; a missing key or any other value goes
            // on to the sync.
            val expired = loginRs.values["EXPIRED"] as String?
            if (expired != null && "1" == expired) {
                _progress.value =
                    SyncRepository.Progress.IdleWithLoginError(
                        SyncRepository.LoginError.VersionExpired,
                    )
                return
            }
            // Both null and false fall through to a normal sync; only true clears the cloud, and
            // then no sync runs in this pass.
            if (clearCloud == true) {
                try {
                    SyncUtils.executeOperation(ClearRq())
                } catch (error: Throwable) {
                    DebugLog.e(TAG, "clearCloud", error)
                    // Cancellation during clearing returns to Idle rather than showing an error.
                    _progress.value = if (error is CancellationException) {
                        SyncRepository.Progress.Idle
                    } else {
                        SyncRepository.Progress.Error
                    }
                    return
                }
                // After the cloud is emptied, the stored pending request is dropped so that
                // sendLastSendNewItemsRq cannot replay it, and local sync bookkeeping is reset.
                Prefs.savePreference("last_send_new_rq", null, MyApplication.getInstance())
                DataHelper.clearSyncStatusAndServerIdAndVersion()
                _progress.value =
                    SyncRepository.Progress.Completed
            } else {
                startSync(autoSync = autoSync, syncType = syncType)
            }
        } else {
            // Covers both a failed request, where loginRs is null, and a non-OK status.
            _progress.value =
                SyncRepository.Progress.IdleWithLoginError(
                    loginRs?.status.mapToError(),
                )
        }
    }

    /**
     * Clearing the reference before cancelling lets the next authAndSync launch a new job at once
     * instead of queuing behind the one being cancelled. Any entry in nextActionRef is left in
     * place.
     */
    @Synchronized
    override fun interruptSync() {
        Analytics.sendEvent(Analytics.SyncEvent.Sync_Interrupt)
        DebugLog.d(TAG, "interruptSync")
        val job = syncJobRef.getAndSet(null)
        if (job != null) {
            DebugLog.d(TAG, "Job cancel calling")
            job.cancel("Stop sync by another action")
        }
    }

    override fun resetProgressIfNotSyncing() {
        // update retries its lambda if the value changes concurrently, so an in-progress value
        // published by the job in the meantime is kept rather than overwritten with Idle.
        _progress.update {
            if (it.syncInProgress()) {
                it
            } else {
                SyncRepository.Progress.Idle
            }
        }
    }

    /**
     * Runs one sync pass, then hands the result to onPostExecute, which may call back here for a
     * queued request.
     */
    private suspend fun startSync(autoSync: Boolean, syncType: SynchronizationProcess.SyncType) {
        val result = syncInner(autoSync, syncType)
        onPostExecute(autoSync, result)
    }

    /**
     * Anonymous subclass whose only override forwards each progress report into the flow as
     * Syncing.
     */
    private val synchronizationProcess: SynchronizationProcess =
        object : SynchronizationProcess() {
            override fun publishProgress(progress: Progress) {
                _progress.value = SyncRepository.Progress.Syncing(progress = progress)
            }
        }

    /**
     * The try yields null on success or the caught throwable; the let block maps a throwable to a
     * SyncResult, and the trailing run supplies Ok. Early returns inside the try, such as a failed
     * validation, leave the function directly and skip both.
     */
    private suspend fun syncInner(
        autoSync: Boolean,
        syncType: SynchronizationProcess.SyncType
    ): SyncResult {
        DebugLog.d(TAG, "syncInner: autoSync = $autoSync, syncType = $syncType")
        return try {
            val syncLoginHelper = SyncLoginHelper()
            val validationLoginResult = syncLoginHelper.startAndValidate()
            if (SyncResult.Ok != validationLoginResult) {
                return validationLoginResult
            }
            when (syncType) {
                SynchronizationProcess.SyncType.Default -> {
                    val validationTypeResult =
                        SyncExecutingHelper().validateSyncLoginHelper(syncLoginHelper)
                    if (SyncResult.Ok != validationTypeResult) {
                        return validationTypeResult
                    }
                    // yield is a cancellation point before any local state changes, so an
                    // interrupt that arrives during validation stops the pass here.
                    yield()
                    rewriteLastSyncLogin()
                    // A request saved by an earlier run is replayed before executingGet and
                    // executingSend.
                    sendLastSendNewItemsRq()
                    synchronizationProcess.executingGet()
                    synchronizationProcess.executingSend()
                    sessionClose()
                }

                SynchronizationProcess.SyncType.RewriteFromTheCloud -> {
                    val validationTypeResult =
                        SyncExecutingHelper().validateSyncLoginHelper(syncLoginHelper)
                    // Only a ClearAppDataRequired verdict allows the overwrite: the change list
                    // version is reset to 0, local data is wiped, and only executingGet runs, with
                    // no send. Any other verdict, including Ok, restarts as Default, which logs in
                    // and validates again; the recursion ends there because Default never
                    // recurses.
                    if (SyncResult.ClearAppDataRequired == validationTypeResult) {
                        yield()
                        Prefs.savePreference("last_send_new_rq", null, MyApplication.getInstance())
                        Prefs.saveChangeListVersion(0, MyApplication.getInstance())
                        DataHelper.clearAppData(MyApplication.getInstance())
                        rewriteLastSyncLogin()
                        synchronizationProcess.executingGet()
                        sessionClose()
                    } else {
                        Analytics.sendEvent(Analytics.SyncEvent.Sync_RestartSync)
                        return syncInner(autoSync, SynchronizationProcess.SyncType.Default)
                    }
                }

                SynchronizationProcess.SyncType.RewriteToTheCloud -> {
                    val validationTypeResult =
                        SyncExecutingHelper().validateSyncLoginHelper(syncLoginHelper)
                    // Mirrors the branch above for ClearCloudDataRequired, but it resets local
                    // sync state instead of wiping data, and both executingGet and executingSend
                    // run.
                    if (SyncResult.ClearCloudDataRequired == validationTypeResult) {
                        yield()
                        Prefs.savePreference("last_send_new_rq", null, MyApplication.getInstance())
                        Prefs.saveChangeListVersion(0, MyApplication.getInstance())
                        DataHelper.clearSyncStatusAndServerIdAndVersion()
                        rewriteLastSyncLogin()
                        synchronizationProcess.executingGet()
                        synchronizationProcess.executingSend()
                        sessionClose()
                    } else {
                        Analytics.sendEvent(Analytics.SyncEvent.Sync_RestartSync)
                        return syncInner(autoSync, SynchronizationProcess.SyncType.Default)
                    }
                }
            }
            null
        } catch (error: Throwable) {
            error
        }?.let { error ->
            DebugLog.e(TAG, "syncInner", error)
            // Coroutine cancellation arrives as this type, because the kotlinx
            // CancellationException is an alias of it. Any failure while closing the session is
            // ignored, so the result stays Interrupted.
            if (error is CancellationException) {
                Analytics.sendEvent(Analytics.SyncEvent.Sync_InterruptedByCancellation)
                try {
                    sessionClose()
                } catch (e: Throwable) {
                }
                SyncResult.Interrupted
            } else if (error is NotFoundServerIdByObjectIdException) {
                // sessionClose handles its own errors, so this branch always reaches Error.
                sessionClose()
                val exception = Exception(
                    "NotFoundServerIdByObjectIdException: tableName - " + error.tableName +
                            ", objectId" + error.objectId
                )
                exception.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(exception)
                SyncResult.Error
            } else if (error is UnknownHostException ||
                error is TimeoutException ||
                error is SocketTimeoutException
            ) {
                // An unknown host and both timeout types yield TryLater, which onPostExecute does
                // not count as a reason to turn auto sync off.
                FirebaseCrashlytics.getInstance().log(
                    "SyncResult TryLater Reason name: " + error.javaClass.name +
                            ", message: " + error.message
                )
                error.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(error)
                SyncResult.TryLater
            } else {
                FirebaseCrashlytics.getInstance().log(
                    "SyncResult Error. Reason name: " + error.javaClass.name +
                            ", message: " + error.message
                )
                error.printStackTrace()
                if (error is ServerErrorException) {
                    // A server 500 drops the stored pending request, so the next Default pass does
                    // not resend it through sendLastSendNewItemsRq.
                    if (error.is500ErrorCode()) {
                        Prefs.savePreference("last_send_new_rq", null, MyApplication.getInstance())
                    }
                }
                if (error.message != null) {
                    Log.e("Synchronization", error.message ?: "Sync Exception")
                }
                FirebaseCrashlytics.getInstance().recordException(error)
                SyncResult.Error
            }
        } ?: run {
            DebugLog.d(TAG, "syncInner result = SyncResult.Ok")
            SyncResult.Ok
        }
    }

    /**
     * Records the login the data was last synced under; every sync type calls it before
     * executingGet.
     */
    private fun rewriteLastSyncLogin() {
        val login = Prefs.loadLogin()
        Prefs.savePreference("last_sync_login", login, MyApplication.getInstance())
    }

    /**
     * Replays a request stored under last_send_new_rq as a serialized string. With nothing stored
     * it does nothing; a string that fails to unmarshal is logged and skipped, while any other
     * error, including a failed send, propagates to the catch in syncInner.
     */
    private fun sendLastSendNewItemsRq() {
        val lastSendNewRq =
            Prefs.getPreference("last_send_new_rq", MyApplication.getInstance()) ?: return
        DebugLog.d(TAG, "sendLastSendNewItemsRq")
        try {
            val sendNewItemsRqFromStringToObject = SyncUtils.getStringToObject(
                lastSendNewRq,
            ) as SendNewItemsRq
            synchronizationProcess.sendNewItemsRequest(sendNewItemsRqFromStringToObject)
        } catch (e: UnmarshalException) {
            Log.d("UnmarshalException", e.message!!)
        }
    }

    /**
     * Every failure is logged and swallowed, so callers on error paths can call this without
     * another try.
     */
    private suspend fun sessionClose() {
        val sessionCloseRq = SessionCloseRq()
        try {
            SyncUtils.executeOperation(sessionCloseRq)
        } catch (error: Throwable) {
            Log.d("SessionCloseRq", error.message.toString())
        }
    }

    /**
     * A queued request takes priority: it runs at once, and this result is dropped with no widget
     * update or progress change, so only the last pass in a chain reports. Example: a manual call
     * arrives during an auto sync; the auto result is discarded, and the manual pass sets the
     * final Progress.
     */
    private suspend fun onPostExecute(autoSync: Boolean, result: SyncResult) {
        val nextAction = nextActionRef.getAndSet(null)
        if (nextAction != null) {
            DebugLog.d(TAG, "onPostExecute: nextAction = $nextAction, startSync again")
            startSync(autoSync = nextAction.autoSync, syncType = nextAction.syncType)
            return
        }
        DebugLog.d(TAG, "onPostExecute: nextAction is null, autoSync = $autoSync, result = $result")
        updateWidget()
        // Auto sync turns itself off after these hard failures, so it does not keep retrying;
        // TryLater, Interrupted and Ok leave it enabled.
        if (autoSync &&
            (SyncResult.Error == result ||
                    result is SyncResult.LoginError ||
                    SyncResult.AppUpdateRequired == result ||
                    SyncResult.ClearAppDataRequired == result ||
                    SyncResult.ClearCloudDataRequired == result)
        ) {
            Prefs.setAutoSync(MyApplication.getInstance(), false)
            Prefs.setAutoSyncInterrupted(MyApplication.getInstance(), true)
            Analytics.sendEvent(Analytics.SyncEvent.Sync_InterruptedByError)
        }
        when (result) {
            SyncResult.Ok -> {
                Analytics.sendEvent(Analytics.SyncEvent.Sync_Completed)
                // Auto syncs end quietly at Idle, while manual ones show Completed; TryLater
                // follows the same split below.
                _progress.value = if (autoSync) {
                    SyncRepository.Progress.Idle
                } else {
                    SyncRepository.Progress.Completed
                }
            }

            SyncResult.Error -> {
                Analytics.sendEvent(Analytics.SyncEvent.Sync_Error)
                _progress.value =
                    SyncRepository.Progress.Error
            }

            SyncResult.TryLater -> {
                Analytics.sendEvent(Analytics.SyncEvent.Sync_TryLater)
                FirebaseCrashlytics.getInstance().recordException(Exception("TryLater sync result"))
                if (autoSync) {
                    _progress.value = SyncRepository.Progress.Idle
                } else {
                    _progress.value =
                        SyncRepository.Progress.SyncErrorTryLater
                }
            }

            SyncResult.Interrupted -> {
                // No analytics event is sent here; the cancellation path in syncInner already
                // sends Sync_InterruptedByCancellation.
                _progress.value = SyncRepository.Progress.Idle
            }

            is SyncResult.LoginError -> {
                Analytics.sendEvent(Analytics.SyncEvent.Sync_LoginError)
                _progress.value =
                    SyncRepository.Progress.IdleWithLoginError(
                        loginError = result.loginError,
                    )
            }

            SyncResult.ClearAppDataRequired -> {
                // ClearAppDataRequired and ClearCloudDataRequired are the same verdicts that
                // RewriteFromTheCloud and RewriteToTheCloud in syncInner require before they
                // overwrite data.
                Analytics.sendEvent(Analytics.SyncEvent.Sync_ClearAppDataRequired)
                _progress.value =
                    SyncRepository.Progress.ActionIsRequired(
                        requiredAction = SyncRepository.RequiredAction.ClearAppDataRequired,
                    )
            }

            SyncResult.ClearCloudDataRequired -> {
                Analytics.sendEvent(Analytics.SyncEvent.Sync_ClearCloudDataRequired)
                _progress.value =
                    SyncRepository.Progress.ActionIsRequired(
                        requiredAction = SyncRepository.RequiredAction.ClearCloudDataRequired,
                    )
            }

            SyncResult.AppUpdateRequired -> {
                Analytics.sendEvent(Analytics.SyncEvent.Sync_AppUpdateRequired)
                _progress.value =
                    SyncRepository.Progress.ActionIsRequired(
                        requiredAction = SyncRepository.RequiredAction.UpdateAppRequired,
                    )
            }
        }
    }

    companion object {
        const val TAG = "SyncRepository"
    }
}
