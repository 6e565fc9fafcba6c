/*
 * Holds one immutable snapshot of the appearance screen, which the fragment collects from
 * screenStateFlow. Only theme and customColorArgb may be null.
 */
package com.obvovan.ui.settings

data class AppearanceSettingsScreenState(
    val fontSizeMultiplier: Float,
    val homeBgTransparency: Float,
    val displayCategoryAboveTransactionName: Boolean,
    val displayCategoryAboveTransactionNameTemplate: Boolean,
    val displayCategoryAboveTransactionNamePlanning: Boolean,
    val groupByDate: Boolean,
    val compactMode: Boolean,
    val usePrimaryColorForIcons: Boolean,
    val hideNameField: Boolean,
    val darkMode: DarkMode,
    val theme: String?,
    val customColorArgb: Int?,
)
