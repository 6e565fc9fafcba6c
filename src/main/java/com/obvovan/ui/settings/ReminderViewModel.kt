/*
 * Holds the reminder settings state, starting from the saved preference. The toggle and time
 * picker edit that state in memory only. onSaveClicked writes the chosen time as an "HHmm" string,
 * refreshes the worker through RefreshWorkerManager, and then emits NavigateBack for the fragment.
 * State goes out as a StateFlow and one-off navigation goes out as a SharedFlow.
 */
package com.obvovan.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.sharedmodule.notification.RefreshWorkerManager
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReminderViewModel : ViewModel() {

    private val _screenStateFlow: MutableStateFlow<ReminderScreenState>

    init {
        // A stored time means reminders are on. For example, stored "0730" splits into "07" and
        // "30", which gives 07:30.
        val remindersEnabled: Boolean = Prefs.loadReminderTime() != null
        // Stored time is in "HHmm" form
        val reminderTime: LocalTime? = Prefs.loadReminderTime()?.let { storedTime ->
            LocalTime.of(
                storedTime.substring(0, 2).toInt(),
                storedTime.substring(2, 4).toInt()
            )
        }
        _screenStateFlow = MutableStateFlow(
            ReminderScreenState(
                remindersEnabled = remindersEnabled,
                reminderTime = reminderTime
            )
        )
    }

    private val refreshWorkerManager: RefreshWorkerManager =
        RefreshWorkerManager(MyApplication.getInstance())
    /**
     * This must stay below the init block, because _screenStateFlow is only assigned there.
     */
    val screenStateFlow: StateFlow<ReminderScreenState> = _screenStateFlow.asStateFlow()

    /**
     * One buffer slot lets tryEmit succeed without suspending while a collector is busy. With no
     * collector, the event is not kept.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val eventsFlow: SharedFlow<Event> = _events.asSharedFlow()

    fun onEnableRemindersChanged(enabled: Boolean) {
        _screenStateFlow.update {
            it.copy(
                remindersEnabled = enabled,
                reminderTime = if (enabled) {
                    // Turning reminders on always resets the time to this default, converted by
                    // Utils into hours and minutes.
                    val localTime = Utils.getTimeByDatabaseNumberString("2000")
                    LocalTime.of(
                        localTime.hours.toInt(),
                        localTime.minutes.toInt(),
                    )
                } else {
                    // Turning reminders off clears the time, so saving then writes an empty
                    // string.
                    null
                }
            )
        }
    }

    fun onTimeSelected(time: LocalTime) {
        _screenStateFlow.update {
            it.copy(reminderTime = time)
        }
    }

    fun onSaveClicked() {
        viewModelScope.launch {
            // For example, 07:30 formats to "0730", and a null time becomes "" through orEmpty.
            val remindersTimeString = _screenStateFlow.value.reminderTime?.let {
                val formatter = DateTimeFormatter.ofPattern("HHmm")
                val formattedTime = it.format(formatter)
                formattedTime
            }.orEmpty()
            Prefs.savePreference("ReminderToEnterTime", remindersTimeString)

            // The worker is refreshed only after the preference is written, and navigation is
            // requested last.
            refreshWorkerManager.refreshWorker()
            _events.tryEmit(Event.NavigateBack)
        }
    }

    sealed class Event {
        data object NavigateBack : Event()
    }
}
