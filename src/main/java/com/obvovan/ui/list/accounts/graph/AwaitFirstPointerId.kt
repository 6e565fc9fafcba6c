/*
 * Suspends until the first pointer goes down and returns its id, so callers can follow that same
 * pointer.
 */
package com.obvovan.ui.list.accounts.graph

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId

internal suspend fun AwaitPointerEventScope.awaitFirstPointerId(): PointerId {
    val change = awaitFirstDown()
    return change.id
}
