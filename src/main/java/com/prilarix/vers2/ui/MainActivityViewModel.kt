/*
 * Runs the main screen's start-up work and passes results back to the activity as one-shot events.
 * onStartAppAndMainActivityFirstTimeCreated sends first-session analytics and then starts
 * startActions. startActions picks a start request type from the stored credentials and turns the
 * response into events. It then validates soonest operations and may start auto-sync.
 * lazyInitialization fetches remote config and updates the widget. All of this runs on
 * Dispatchers.IO in viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.prilarix.vers2.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.tasks.StartRequestTask
import com.prilarix.vers2.ui.sync.StartRequestUseCase
import com.prilarix.vers2.ui.sync.SyncUtils
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.SoonestUtils
import com.prilarix.vers2.utils.updateWidget
import com.obvovan.StartAppHelper
import com.obvovan.domain.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MainActivityViewModel(
    private val startRequestUseCase: StartRequestUseCase,
) : ViewModel() {

    /**
     * Events are held until a collector is subscribed, so an event sent while the activity is below
     * STARTED is delivered once it starts collecting.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val events: SharedFlow<Event> = _events

    /**
     * Each event gets its own coroutine, which suspends until at least one collector is subscribed
     * and then emits. If viewModelScope is cancelled before anyone subscribes, that event is never
     * emitted.
     */
    private fun sendEvent(event: Event) {
        viewModelScope.launch {
            _events.subscriptionCount.first { it > 0 }
            _events.emit(event)
        }
    }

    sealed class Event {
        data class ShowNewsDialog(val lastAvailableNewsId: Int) : Event()
        data object NewVersionIsAvailable : Event()
    }

    fun onStartAppAndMainActivityFirstTimeCreated() {
        viewModelScope.launch(Dispatchers.IO) {
            // Both preferences are read before anything is sent. With daysInApp = 2, for example,
            // FirstDaysInApp is sent with 2; with 4, it is skipped.
            val firstOpen = Prefs.isFirstOpen()
            val daysInApp = Prefs.getDaysInApp()

            if (firstOpen) {
                Analytics.sendEvent(Analytics.GeneralEvent.FirstSession)
            }
            if (daysInApp <= 3) {
                Analytics.sendEvent(
                    Analytics.GeneralEvent.FirstDaysInApp,
                    mapOf(Analytics.Params.daysInApp to daysInApp)
                )
            }
        }
        // startActions launches a separate coroutine, so it does not wait for the analytics above
        // to finish.
        startActions()
    }

    private fun startActions() {
        viewModelScope.launch(Dispatchers.IO) {
            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityViewModel startActions started")
            val autoSync = Prefs.isAutoSyncOn()
            val login = Prefs.loadLogin()
            val pass: String? = Prefs.loadPass(MyApplication.instance)
            val deviceId = Prefs.loadDeviceId(MyApplication.instance)

            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityViewModel startActions step 1")

            // If any of login, password or device id is null, DoesNotSendFinancePmLogin is used;
            // only when all three are stored is SendBothLoginInQueue used.
            val startRequestResponse = if (login == null || pass == null || deviceId == null) {
                startRequestUseCase(StartRequestTask.RequestType.DoesNotSendFinancePmLogin)
            } else {
                startRequestUseCase(StartRequestTask.RequestType.SendBothLoginInQueue)
            }

            // A null response sends no event, because both checks compare against true.
            if (startRequestResponse?.newVersionAvailable == true) {
                //TODO Хочется не просто показывать Toast, а сделать красивое уведомление
                sendEvent(Event.NewVersionIsAvailable)
            }

            if (startRequestResponse?.showNews == true) {
                // Whenever showNews is true, lastAvailableNewsId is asserted non-null here.
                sendEvent(Event.ShowNewsDialog(startRequestResponse.lastAvailableNewsId!!))
            }

            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityViewModel startActions step 2")
            SoonestUtils.validateSoonestOperations()
            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityViewModel startActions step 3")

            //Start auto-sync if the user turned it on and it was not interrupted
            if (autoSync && !Prefs.isAutoSyncInterrupted(MyApplication.instance)) {
                // autoSync was read before the start request, but the interruption flag is read
                // only now, after the request and validation.
                SyncUtils.startAutoSync(MyApplication.instance)
            }

            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityViewModel startActions completed")

        }
    }

    fun lazyInitialization() {
        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityViewModel lazyInitialization")
        viewModelScope.launch(Dispatchers.IO) {
            // The remote config fetch comes before the widget update on every call, inside one IO
            // coroutine.
            FirebaseConfigRepository.fetchIfNeeded()

            updateWidget()
            StartAppHelper.logMessageByTimestampIfNeeded("MainActivityViewModel lazyInitialization launch completed")
        }
    }
}
