/*
 * Runs one background synchronization job at a time on GlobalScope and exposes its state through
 * the progress flow, which starts at Idle; startSync and stopSync share syncJob under the instance
 * lock.
 */
package com.obvovan.data

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SynchronizationInteractorImpl(
) {
    sealed class SyncState {
        data object Idle : SyncState()
    }
    enum class SyncType {
        DEFAULT, REWRITE_FROM_CLOUD, REWRITE_TO_CLOUD
    }

    private var syncJob: Job? = null
    val progress = MutableStateFlow<SyncState>(SyncState.Idle)

    @Synchronized
    fun startSync(syncType: SyncType = SyncType.DEFAULT) {
        // While the job is still active, repeated calls return without launching a second one.
        syncJob?.let {
            if (it.isActive)
                return@startSync
        }
        syncJob = GlobalScope.launch {
            innerSynchronization()
        }
    }

    @Synchronized
    fun stopSync() {
        syncJob?.cancel()
        syncJob = null
    }


    private fun innerSynchronization() {
        TODO("Not yet implemented")
    }
}
