/*
 * Holds one extra boolean setting, which is off unless set otherwise.
 */
package com.obvovan.ui.overview.config

data class ExtraSettings(
    val someExtraSetting: Boolean = false,
)
