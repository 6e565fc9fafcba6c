/*
 * Runs a backup export on Dispatchers.IO inside viewModelScope and reports the outcome as events
 * on a SharedFlow. When forEmail is set, the uri from saveDataBlocking is emitted for sharing;
 * otherwise ExportCompleted is emitted. An exception thrown inside runCatching becomes
 * ExportFailed.
 */
package com.prilarix.vers2.backup

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.ui.MyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ExportDataViewModel : ViewModel() {
    sealed class Event
    data class ExportedFileReadyForShare(val uri: Uri) : Event()
    data object ExportCompleted : Event()
    data object ExportFailed : Event()

    /**
     * With no replay, an event emitted while no collector is subscribed is dropped. The one extra
     * buffer slot lets emit return without waiting for a slow collector.
     */
    private val _events = MutableSharedFlow<Event>(
        extraBufferCapacity = 1
    )
    internal val events: SharedFlow<Event> = _events.asSharedFlow()

    fun exportData(
        forEmail: Boolean,
        checkBoxes: List<BackupDataHelper.CheckBoxes>,
        fileName: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val ctx = MyApplication.getInstance()
                val u = BackupManager.saveDataBlocking(ctx, checkBoxes, fileName, forEmail)

                if (forEmail) {
                    _events.emit(ExportedFileReadyForShare(u))
                } else {
                    _events.emit(ExportCompleted)
                }
            }.onFailure {
                _events.emit(ExportFailed)
            }
        }
    }
}
