/*
 * Disposal handle for a DisposableEffect; it removes the given pre-draw listener from the view's
 * tree observer when the effect leaves composition.
 */
package com.obvovan.ui.edit

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

class PreDrawListenerDisposable(
    private val view: View,
    private val listener: ViewTreeObserver.OnPreDrawListener
) : DisposableEffectResult {
    override fun dispose() {
        view.viewTreeObserver.removeOnPreDrawListener(listener)
    }
}
