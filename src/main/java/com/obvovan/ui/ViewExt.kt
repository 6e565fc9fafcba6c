package com.obvovan.ui

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat

/**
 * Builds rect with insets.
 * Uses the system bar insets, but takes the IME bottom inset instead of the
 * system bar bottom inset while the keyboard is shown.
 */
inline fun View.applySystemBarInsets(crossinline action: (insets: Rect) -> Unit) {
    setOnApplyWindowInsetsListener { v, insets ->
        val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets, v)
        // Bar sizes are taken even while the bars are hidden, so the padding stays the same when
        // they are shown or hidden.
        val baseInsets = insetsCompat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
        val imeInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.ime())
        val rect = Rect(
            baseInsets.left,
            baseInsets.top,
            baseInsets.right,
            when {
                // The IME bottom inset already covers the navigation bar area, so it replaces the
                // bar inset instead of adding to it.
                imeInsets.bottom > 0 -> imeInsets.bottom
                else -> baseInsets.bottom
            }
        )
        action(rect)
        // The insets are returned unconsumed, so child views still receive them.
        insets
    }
}
