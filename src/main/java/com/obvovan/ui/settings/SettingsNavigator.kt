/*
 * Callback the settings screen uses to report which item was tapped.
 */
package com.obvovan.ui.settings

interface SettingsNavigator {
    fun onSettingsItemClicked(settingsItem: SettingsItem)
}
