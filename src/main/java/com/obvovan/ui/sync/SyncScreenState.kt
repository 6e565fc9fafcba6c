/*
 * Immutable snapshot of the sync screen: login, premium flag, auto sync toggle, progress.
 */
package com.obvovan.ui.sync

import com.obvovan.domain.SyncRepository

data class SyncScreenState(
    val financePMAccount: String?,
    val isPremium: Boolean,
    val isAutoSyncActive: Boolean,
    val progress: SyncRepository.Progress
)
