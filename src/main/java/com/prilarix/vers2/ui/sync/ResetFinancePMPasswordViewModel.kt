/*
 * Sends a login recovery request for an email off the main thread and turns the reply into one of
 * two events for the screen. resetPassword launches on Dispatchers.IO in viewModelScope and runs
 * the request through SyncUtils. It maps OK to ResetCompleted, and maps any other status or any
 * thrown error to ResetError with a resource-based message. Events go out through a shared flow,
 * and emitEvent holds each one back until a collector is present.
 */
package com.prilarix.vers2.ui.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.R
import com.prilarix.vers2.utils.Utils
import com.obvovan.presentation.Textable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melvetia.finance.messages.LoginRecoveryRq
import com.melvetia.finance.messages.LoginRecoveryRs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ResetFinancePMPasswordViewModel : ViewModel() {

    sealed class Event
    data object ResetCompleted : Event()
    /**
     * Carries a Textable rather than a string, so the fragment resolves the text against its own
     * context when it shows the dialog.
     */
    data class ResetError(val errorMessage: Textable): Event()

    /**
     * No replay, so emitEvent waits for a collector rather than drop the event. The one-slot buffer
     * lets emit return without waiting for a slow collector.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    internal val events: SharedFlow<Event> = _events.asSharedFlow()

    // Waits until the screen collects again, so the event is delivered rather than dropped
    private suspend fun emitEvent(event: Event) {
        _events.subscriptionCount.first { it > 0 }
        _events.emit(event)
    }


    fun resetPassword(email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val rq = LoginRecoveryRq().apply { setMail(email) }
            try {
                // If the operation returns something other than a LoginRecoveryRs, the cast throws
                // and the catch below reports it with the default message.
                val rs = SyncUtils.executeOperation(rq) as LoginRecoveryRs
                if (rs.status == LoginRecoveryRs.RecoveryStatus.OK) {
                    emitEvent(ResetCompleted)
                } else {
                    // Known failure statuses get their own message, anything else the generic one
                    val message: Textable = when (rs.status) {
                        LoginRecoveryRs.RecoveryStatus.INVALID_USER -> Textable.fromResource(R.string.LoginIncorrect)
                        LoginRecoveryRs.RecoveryStatus.INVALID_MAIL -> Textable.fromResource(R.string.MailDoesntExistInCloud)
                        LoginRecoveryRs.RecoveryStatus.USER_ALREADY_RECOVERED -> Textable.fromResource(R.string.MailAlreadyWasSent)
                        else -> defaultErrorMessage()
                    }
                    emitEvent(ResetError(message))
                }
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
                emitEvent(ResetError(defaultErrorMessage()))
            }
        }
    }

    /**
     * Checks connectivity at the moment of failure. Both unrecognised statuses and exceptions show
     * the no-internet text when offline, and the server error text otherwise.
     */
    private fun defaultErrorMessage(): Textable.Resource {
        return if (!Utils.isOnline()) {
            Textable.fromResource(R.string.CloudNotAvailableInternetDoesntAccess)
        } else {
            Textable.fromResource(R.string.ServerAccessError)
        }
    }
}
