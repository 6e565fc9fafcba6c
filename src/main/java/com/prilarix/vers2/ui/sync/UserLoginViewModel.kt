/*
 * Runs a sign-in request against the sync server on an IO coroutine and reports the outcome to the
 * screen as one-off events. login builds a LoginRq from the entered credentials, the stored device
 * id and the app version, then branches on the LoginRs status. On success it stores the
 * credentials and device id, runs the start request use case and emits SignInCompleted. Known
 * rejections and thrown errors become SignIntError with a localized message, and every emission
 * goes through emitEvent.
 */
package com.prilarix.vers2.ui.sync

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.R
import com.prilarix.vers2.tasks.StartRequestTask
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import com.obvovan.presentation.Textable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melvetia.finance.messages.LoginRq
import com.melvetia.finance.messages.LoginRs
import com.melvetia.finance.messages.domain.SettingsProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class UserLoginViewModel : ViewModel() {

    /**
     * With no replay, an emit made while nobody collects is lost; the single extra slot lets emit
     * return without waiting for a slow collector.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    internal val events: SharedFlow<Event> = _events.asSharedFlow()

    // Waits until the screen collects again, so the event is delivered rather than dropped
    private suspend fun emitEvent(event: Event) {
        // Suspends for as long as no collector is attached, so the login coroutine stays alive in
        // viewModelScope until one appears or the scope is cleared.
        _events.subscriptionCount.first { it > 0 }
        _events.emit(event)
    }

    fun login(context: Context, login: String, pass: String) {
        // Resolved from the passed Context before the coroutine starts, so the IO block only
        // touches the application instance.
        val syncVersionName = context.getString(R.string.version_sync_name)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val request = LoginRq().apply {
                    userName = login
                    password = pass
                    val deviceId =
                        Prefs.loadDeviceId(MyApplication.getInstance())
                    // Without a stored id the request keeps whatever deviceId LoginRq starts with.
                    if (deviceId != null)
                        this.deviceId = deviceId
                    settings = arrayOf(SettingsProperty("APP_VERSION", syncVersionName))
                }
                // Any other response type throws ClassCastException, which the catch below turns
                // into an error event.
                val response = SyncUtils.executeOperation(request) as LoginRs
                FirebaseCrashlytics.getInstance()
                    .log("loginRs received with status: ${response.status}")

                when (response.status) {
                    LoginRs.LoginStatus.OK -> {
                        // Server reports that this app version must be updated
                        if (response.values["EXPIRED"] == "1") {
                            emitEvent(UpdateRequired)
                            // Leaves before anything is saved, so an expired version stores no
                            // credentials or device id.
                            return@launch
                        }

                        Prefs.savePreference(
                            "sync_login",
                            request.userName,
                            MyApplication.getInstance()
                        )
                        Prefs.savePreference(
                            "sync_pass",
                            request.password,
                            MyApplication.getInstance()
                        )
                        val loadDeviceId =
                            Prefs.getPreferenceLong("device_id", MyApplication.getInstance())
                        // An existing device_id is kept; the server's value is written only on the
                        // first successful login.
                        if (loadDeviceId == null) {
                            Prefs.savePreferenceLong(
                                "device_id",
                                response.deviceId,
                                MyApplication.getInstance()
                            )
                        }

                        // A missing key gives null, so firstLogin is true only for exactly "1";
                        // "0" or absent both give false.
                        val firstLogin: Boolean = "1" == response.values["FIRST_LOGIN"]

                        // Runs before the event is emitted, so the screen receives its result
                        // together with firstLogin.
                        val requestsResult = StartRequestUseCase()(StartRequestTask.RequestType.SendFinancePmLogin)

                        emitEvent(SignInCompleted(firstLogin, requestsResult))
                    }
                    LoginRs.LoginStatus.INVALID_LOGIN -> {
                        emitEvent(SignIntError(
                            Textable.fromResource(R.string.LoginIncorrect)))
                    }
                    LoginRs.LoginStatus.INVALID_PASSWORD -> {
                        emitEvent(SignIntError(
                            Textable.fromResource(R.string.PasswordIncorrect)))
                    }
                    LoginRs.LoginStatus.USER_FORBIDDEN -> {
                        emitEvent(SignIntError(
                            Textable.fromResource(R.string.UserTemporaryBlocked)))
                    }
                    LoginRs.LoginStatus.LOGIN_AS_GUEST -> {
                        // Only logged; no event is emitted, so the screen gets no response for
                        // this status.
                        FirebaseCrashlytics.getInstance()
                            .recordException(RuntimeException("LOGIN_AS_GUEST - unexpected response status"))
                    }
                }
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // The message depends on connectivity at failure time: offline gives the
                // no-internet text, otherwise the server error text.
                if (!Utils.isOnline(MyApplication.getInstance())) {
                    emitEvent(SignIntError(
                            Textable.fromResource(R.string.CloudNotAvailableInternetDoesntAccess)))
                } else {
                    emitEvent(SignIntError(
                            Textable.fromResource(R.string.ServerAccessError)))
                }
            }
        }
    }

    /**
     * Sealed, so a when over the collected events can cover UpdateRequired, SignInCompleted and
     * SignIntError without an else branch.
     */
    sealed class Event

    data object UpdateRequired : Event()

    data class SignInCompleted(
        val firstLogin: Boolean,
        val startRequestResult: StartRequestUseCase.Result?
    ) : Event()

    data class SignIntError(val errorMessage: Textable) : Event()
}
