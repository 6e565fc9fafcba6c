/*
 * Holds the compile-time switch USE_OVERVIEW, set to true here.
 */
package com.obvovan.ui.overview

object OverviewConfig {
    const val USE_OVERVIEW = true
}
