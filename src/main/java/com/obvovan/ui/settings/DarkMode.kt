/*
 * An enum listing the three dark-mode settings: SYSTEM, LIGHT and DARK.
 */
package com.obvovan.ui.settings

enum class DarkMode {
    SYSTEM, LIGHT, DARK
}
