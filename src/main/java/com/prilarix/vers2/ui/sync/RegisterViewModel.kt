/*
 * Registers an account and then logs in with the same credentials, reporting the outcome to the
 * screen as one event from a sealed set. register launches on viewModelScope with Dispatchers.IO
 * and calls SyncUtils.executeOperation twice in sequence. Between the two calls it saves the
 * credentials and a device id to Prefs. Each outcome or thrown error is mapped to
 * RegisterCompleted, UpdateRequired or RegisterError, and the event goes through a SharedFlow that
 * the fragment collects.
 */
package com.prilarix.vers2.ui.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.R
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import com.obvovan.presentation.Textable
import com.obvovan.presentation.Textable.Companion.fromResource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melvetia.finance.messages.LoginRq
import com.melvetia.finance.messages.LoginRs
import com.melvetia.finance.messages.RegisterRq
import com.melvetia.finance.messages.RegisterRs
import com.melvetia.finance.messages.domain.SettingsProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Holds no state besides the event stream; each register call starts its own coroutine, so two
 * quick calls can emit two events.
 */
class RegisterViewModel : ViewModel() {

    /**
     * Without replay, so emitEvent waits for a collector rather than lose the event; the one extra
     * slot lets emit return without suspending while a collector is slow.
     */
    private val _events = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = 1
    )

    /**
     * Exposed read-only so only this class can emit.
     */
    internal val events: SharedFlow<Event> = _events.asSharedFlow()

    // Waits until the screen collects again, so the event is delivered rather than dropped
    private suspend fun emitEvent(event: Event) {
        // subscriptionCount is a StateFlow, so first returns at once when a collector is already
        // present.
        _events.subscriptionCount.first { it > 0 }
        _events.emit(event)
    }

    fun register(userName: String, password: String, email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val registerRq = RegisterRq()
                registerRq.userName = userName
                registerRq.password = password
                registerRq.mail = email
                val registerRs: RegisterRs =
                    SyncUtils.executeOperation(registerRq) as RegisterRs
                if (registerRs.status == RegisterRs.RegisterStatus.OK) {
                    // Values are taken from the request, not the response, and the login below
                    // reuses the same request fields.
                    Prefs.savePreference("sync_login", registerRq.userName)
                    Prefs.savePreference("sync_email", registerRq.mail)
                    Prefs.savePreference("sync_pass", registerRq.password)
                    // Keeps any stored device id; the server's deviceId is saved only when none is
                    // stored yet.
                    if (Prefs.getPreferenceLong(
                            "device_id",
                            MyApplication.getInstance()
                        ) == null
                    ) Prefs.savePreferenceLong(
                        "device_id",
                        registerRs.deviceId,
                        MyApplication.getInstance()
                    )
                    // Log in right after a successful registration
                    val loginRq = LoginRq()
                    loginRq.userName = registerRq.userName
                    loginRq.password = registerRq.password
                    // Read back through Prefs.loadDeviceId; when that returns null, the login
                    // request's deviceId is left at its default.
                    val deviceId: Long? = Prefs.loadDeviceId(MyApplication.getInstance())
                    if (deviceId != null) {
                        loginRq.deviceId = deviceId.toLong()
                    }
                    // The only setting sent is APP_VERSION, taken from the version_sync_name
                    // string resource.
                    val settings: Array<SettingsProperty> = arrayListOf(
                        SettingsProperty("APP_VERSION", MyApplication.getInstance().getString(R.string.version_sync_name)),
                    ).toTypedArray()
                    loginRq.settings = settings
                    val loginRs: LoginRs =
                        SyncUtils.executeOperation(loginRq) as LoginRs
                    if (loginRs.status == LoginRs.LoginStatus.OK) {
                        // Only the exact value "1" under EXPIRED yields UpdateRequired; a missing
                        // key or any other value counts as completed.
                        if (loginRs.values["EXPIRED"] == "1") {
                            emitEvent(UpdateRequired)
                        } else {
                            emitEvent(RegisterCompleted)
                        }
                    } else {
                        // Reported as an error even though registration succeeded and the
                        // credentials are already saved.
                        emitEvent(RegisterError(fromResource(R.string.ServerOperationError)))
                    }
                } else {
                    emitEvent(
                        RegisterError(
                            when (registerRs.status) {
                                // Known rejection statuses map to specific messages; any other
                                // non-OK status falls back to the connectivity-dependent default.
                                RegisterRs.RegisterStatus.INVALID_MAIL -> fromResource(R.string.MailIncorrect)
                                RegisterRs.RegisterStatus.INVALID_USER_NAME -> fromResource(R.string.LoginIncorrect)
                                RegisterRs.RegisterStatus.INVALID_PASS -> fromResource(R.string.PasswordIncorrect)
                                RegisterRs.RegisterStatus.MAIL_ALREADY_USED -> fromResource(R.string.EmailAlreadyUsed)
                                RegisterRs.RegisterStatus.USER_ALREADY_USED -> fromResource(R.string.UserAlreadyExist)
                                else -> defaultErrorMessage()
                            }
                        )
                    )
                }
            } catch (e: Throwable) {
                // Catches Throwable, so a network failure, a failed cast or any other exception is
                // recorded and ends as one RegisterError.
                FirebaseCrashlytics.getInstance().recordException(e)

                emitEvent(RegisterError(defaultErrorMessage()))
            }
        }
    }

    /**
     * Checks connectivity when the error is built: offline gives the no-internet message, online
     * gives the generic server error.
     */
    private fun defaultErrorMessage() = if (!Utils.isOnline()) {
        fromResource(R.string.CloudNotAvailableInternetDoesntAccess)
    } else {
        fromResource(R.string.ServerAccessError)
    }

    /**
     * Sealed, so the fragment's when covers all three subclasses without an else branch.
     */
    sealed class Event

    data object RegisterCompleted : Event()

    data object UpdateRequired : Event()

    /**
     * Carries a Textable rather than a String, so the fragment resolves it with its own context.
     */
    data class RegisterError(
        val errorMessage: Textable,
    ) : Event()
}
