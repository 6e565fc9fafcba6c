/*
 * Lets UI code collect a Flow only while a lifecycle is at least a given state.
 */
package com.example.sharedmodule.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun <T> Flow<T>.observeWhenStarted(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    observer: (value: T) -> Unit,
) {
    // Collection pauses below minActiveState, resumes when it returns, and ends when the owner is
    // destroyed.
    lifecycleOwner.lifecycleScope.launch {
        flowWithLifecycle(
            lifecycleOwner.lifecycle,
            minActiveState
        ).collectLatest(observer)
    }
}
