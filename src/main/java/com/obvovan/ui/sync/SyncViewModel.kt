/*
 * Drives the sync screen through a state flow of SyncScreenState and a flow of one-shot events.
 * The first snapshot is read from Prefs, the subscription helper and the repository's current
 * progress. After that, the init collector copies each new progress value into the state, and
 * refreshScreen rebuilds the whole snapshot from the same sources. User actions launch repository
 * syncs in viewModelScope. They differ only in whether the cloud is cleared, whether the sync
 * counts as auto sync, and which sync type is passed.
 */
package com.obvovan.ui.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Prefs
import com.obvovan.data.SynchronizationProcess
import com.obvovan.domain.SyncRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SyncViewModel(
    private val syncRepository: SyncRepository,
) : ViewModel() {

    private val _screenState: MutableStateFlow<SyncScreenState> = MutableStateFlow(defaultScreenState())
    val screenState: StateFlow<SyncScreenState> = _screenState.asStateFlow()

    /**
     * A buffer of one lets tryEmit hand an event to a waiting subscriber without suspending; with
     * no subscriber the event is not kept.
     */
    private val _event = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val event: SharedFlow<Event> = _event.asSharedFlow()

    init {
        viewModelScope.launch {
            // Only the progress field is replaced, so login, premium and toggle values set
            // elsewhere survive each progress change.
            syncRepository.progress.collectLatest { progress ->
                _screenState.update {
                    it.copy(progress = progress)
                }
            }
        }
    }

    fun defaultScreenState(): SyncScreenState {
        return SyncScreenState(
            financePMAccount = Prefs.loadLogin(),
            isPremium = SubscriptionStateHelper.isProAvailable(),
            isAutoSyncActive = Prefs.isAutoSyncOn(),
            progress = syncRepository.progress.value,
        )
    }

    /**
     * Same call as authAndSync below, except that clearCloud is true.
     */
    fun clearCloud(syncType: SynchronizationProcess.SyncType = SynchronizationProcess.SyncType.Default) {
        viewModelScope.launch {
            syncRepository.authAndSync(clearCloud = true, autoSync = false, syncType)
        }
    }

    fun authAndSync(syncType: SynchronizationProcess.SyncType = SynchronizationProcess.SyncType.Default) {
        viewModelScope.launch {
            syncRepository.authAndSync(clearCloud = false, autoSync = false, syncType)
        }
    }

    fun stopSync() {
        syncRepository.interruptSync()
    }

    // Enabling auto sync needs a subscription and starts a sync right away; disabling is always allowed.
    fun onAutoSyncClicked() {
        // Without premium and with the toggle off, only the event goes out and nothing changes;
        // without premium and with it on, the code falls through and switches it off.
        if (!SubscriptionStateHelper.isProAvailable() && !_screenState.value.isAutoSyncActive) {
            _event.tryEmit(Event.SubscriptionIsRequired)
            return
        }
        val isAutoSyncActiveOld = _screenState.value.isAutoSyncActive
        val isAutoSyncActiveNew = !isAutoSyncActiveOld
        // The new value is saved to Prefs before the state changes, so a later refreshScreen reads
        // back the same toggle value.
        Prefs.setAutoSync(MyApplication.getInstance(), isAutoSyncActiveNew)
        _screenState.update {
            it.copy(isAutoSyncActive = isAutoSyncActiveNew)
        }
        // A sync starts only on the off to on change, and it is flagged as auto sync; switching
        // off starts nothing.
        if (!isAutoSyncActiveOld) {
            viewModelScope.launch {
                syncRepository.authAndSync(
                    clearCloud = false,
                    autoSync = true,
                    syncType = SynchronizationProcess.SyncType.Default
                )
            }
        }
    }

    fun resetProgressIfNotSyncing() {
        syncRepository.resetProgressIfNotSyncing()
    }

    /**
     * Each data conflict becomes a full rewrite in one direction, and UpdateAppRequired starts no
     * sync.
     */
    fun executeAction(requiredAction: SyncRepository.RequiredAction) {
        when (requiredAction) {
            SyncRepository.RequiredAction.ClearAppDataRequired -> {
                authAndSync(syncType = SynchronizationProcess.SyncType.RewriteFromTheCloud)
            }
            SyncRepository.RequiredAction.ClearCloudDataRequired -> {
                authAndSync(syncType = SynchronizationProcess.SyncType.RewriteToTheCloud)
            }
            SyncRepository.RequiredAction.UpdateAppRequired -> {
                return
            }
        }
    }

    /**
     * This re-reads login, premium status, toggle and current progress all together, replacing the
     * whole snapshot rather than one field.
     */
    fun refreshScreen() {
        _screenState.value = defaultScreenState()
    }

    sealed class Event {
        data object SubscriptionIsRequired : Event()
    }
}
