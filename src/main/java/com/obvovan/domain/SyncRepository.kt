/*
 * Declares the sync contract: callers start sync with authAndSync or autoAuthAndSync, stop it with
 * interruptSync, and observe the progress StateFlow. Progress is a sealed state set whose helper
 * checks tell callers which actions the current state allows. Login failures and required user
 * actions reach callers as payloads of Progress states rather than as separate results.
 */
package com.obvovan.domain

import com.obvovan.data.SynchronizationProcess
import kotlinx.coroutines.flow.StateFlow

interface SyncRepository {
    val progress: StateFlow<Progress>
    fun authAndSync(
        clearCloud: Boolean? = null,
        autoSync: Boolean,
        syncType: SynchronizationProcess.SyncType = SynchronizationProcess.SyncType.Default
    )

    fun interruptSync()
    fun resetProgressIfNotSyncing()
    fun autoAuthAndSync()
    sealed class Progress {
        // Only the four listed states allow a start. IdleWithLoginError and ActionIsRequired
        // return false even though no sync is running.
        fun startIsPossible(): Boolean {
            return this == Idle || this == Completed || this == SyncErrorTryLater || this == Error
        }

        // Equality works for the object state Auth, but Syncing carries data, so it is matched by
        // type.
        fun syncInProgress(): Boolean {
            return this == Auth || this is Syncing
        }

        // Uses the same rule as syncInProgress: stopping is allowed exactly while authenticating
        // or syncing.
        fun stopIsPossible(): Boolean {
            return this == Auth || this is Syncing
        }

        data object Idle : Progress()
        data object Auth : Progress()
        data class Syncing(val progress: SynchronizationProcess.Progress) : Progress()
        data object Completed : Progress()
        data object Error : Progress()
        data object SyncErrorTryLater : Progress()
        data class IdleWithLoginError(val loginError: LoginError) : Progress()
        data class ActionIsRequired(val requiredAction: RequiredAction) : Progress()
    }

    sealed class LoginError {
        data object InvalidLogin : LoginError()
        data object InvalidPassword : LoginError()
        data object UserForbidden : LoginError()
        data object VersionExpired : LoginError()
        data object ServerAccessError : LoginError()
        data object NoInternetAccess : LoginError()
    }

    sealed class RequiredAction {
        data object ClearCloudDataRequired : RequiredAction()
        data object ClearAppDataRequired : RequiredAction()
        data object UpdateAppRequired : RequiredAction()
    }
}
