/*
 * Lets Java callers start a request through a static method that blocks until the suspending use
 * case finishes.
 */
package com.prilarix.vers2.ui

import com.prilarix.vers2.tasks.StartRequestTask
import com.prilarix.vers2.ui.sync.StartRequestUseCase
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.runBlocking

object StartRequestHelper {
    @JvmStatic
    fun startRequest(requestType: StartRequestTask.RequestType) {
        // Blocks the calling thread until the use case finishes.
        runBlocking { StartRequestUseCase().invoke(requestType) }
    }
}
