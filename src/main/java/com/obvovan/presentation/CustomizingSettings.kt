/*
 * Exposes display preferences as properties backed by Prefs. The two Float properties query Prefs
 * on every read. Each Boolean property reads its stored value once, when the instance is built,
 * and writes through on every set, so a value saved by another instance is not seen until a new
 * one is created. hideNameField forwards to the Settings object instead of owning a key.
 */
package com.obvovan.presentation

import com.prilarix.vers2.test.CreateTestData
import com.prilarix.vers2.utils.Prefs

class CustomizingSettings {
    /**
     * When nothing is stored, this falls back to 1.1 in test mode and 1.0 otherwise; the setter
     * persists the value without caching it.
     */
    var fontSizeMultiplier: Float
        get() = Prefs.getPreferenceFloat(PREFS_KEY_FONT_SIZE_MULTIPLIER) ?: if (CreateTestData.IS_TEST) 1.1f else 1f
        set(value) = Prefs.savePreferenceFloat(PREFS_KEY_FONT_SIZE_MULTIPLIER, value)

    /**
     * Follows the same pattern as the font multiplier, with defaults of 0.2 in test mode and 0.15
     * otherwise.
     */
    var homeBgTransparency: Float
        get() = Prefs.getPreferenceFloat(PREFS_KEY_HOME_BG_TRANSPARENCY) ?: if (CreateTestData.IS_TEST) 0.2f else 0.15f
        set(value) = Prefs.savePreferenceFloat(PREFS_KEY_HOME_BG_TRANSPARENCY, value)

    /**
     * The backing field is assigned before saving, so reads after a set return the new value
     * without going back to Prefs.
     */
    var usePrimaryColorForIcons = Prefs.getPreferenceBoolean(PREFS_KEY_USE_PRIMARY_COLOR_FOR_ICONS, false)
        set(value) {
            field = value
            Prefs.savePreferenceBoolean(PREFS_KEY_USE_PRIMARY_COLOR_FOR_ICONS, value)
        }

    /**
     * Defaults to true when unset, unlike the template and planning variants below, which default
     * to false.
     */
    var displayCategoryAboveTransactionName = Prefs.getPreferenceBoolean(PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION, true)
        set(value) {
            field = value
            Prefs.savePreferenceBoolean(PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION, value)
        }

    var displayCategoryAboveTransactionNameTemplate =
        Prefs.getPreferenceBoolean(PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION_TEMPLATE, false)
        set(value) {
            field = value
            Prefs.savePreferenceBoolean(PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION_TEMPLATE, value)
        }

    var displayCategoryAboveTransactionNamePlanning =
        Prefs.getPreferenceBoolean(PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION_PLANNING, false)
        set(value) {
            field = value
            Prefs.savePreferenceBoolean(PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION_PLANNING, value)
        }

    /**
     * compactMode defaults to false and groupByDate to true when no value is stored.
     */
    var compactMode = Prefs.getPreferenceBoolean(PREFS_KEY_COMPACT_MODE, false)
        set(value) {
            field = value
            Prefs.savePreferenceBoolean(PREFS_KEY_COMPACT_MODE, value)
        }

    var groupByDate = Prefs.getPreferenceBoolean(PREFS_KEY_GROUP_BY_DATE, true)
        set(value) {
            field = value
            Prefs.savePreferenceBoolean(PREFS_KEY_GROUP_BY_DATE, value)
        }

    /**
     * Read-only here; changes go through Settings.HideNameFieldForTransaction.save.
     */
    val hideNameField: Boolean
        get() = Settings.HideNameFieldForTransaction.get()

    /**
     * Returns a constant true, with no stored preference behind it.
     */
    fun displayFastFlowOnTopBar(): Boolean = true

    /**
     * These strings are the stored preference names, so renaming one makes previously saved values
     * unreadable and the defaults apply again.
     */
    private companion object {
        @Deprecated("Use Containers.fontSizeMultiplier instead")
        const val PREFS_KEY_FONT_SIZE_MULTIPLIER = "PREFS_KEY_FONT_SIZE_MULTIPLIER"

        @Deprecated("Use Containers.homeBgTransparency instead")
        const val PREFS_KEY_HOME_BG_TRANSPARENCY = "PREFS_KEY_HOME_BG_TRANSPARENCY"

        @Deprecated("Use Containers.usePrimaryColorForIcons instead")
        const val PREFS_KEY_USE_PRIMARY_COLOR_FOR_ICONS = "PREFS_KEY_USE_PRIMARY_COLOR_FOR_ICONS"

        @Deprecated("Use Containers.displayCategoryAboveTransactionName instead")
        const val PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION =
            "PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION"

        @Deprecated("Use Containers.displayCategoryAboveTransactionNameTemplate instead")
        const val PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION_TEMPLATE =
            "PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION_TEMPLATE"

        @Deprecated("Use Containers.displayCategoryAboveTransactionNamePlanning instead")
        const val PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION_PLANNING =
            "PREFS_KEY_DISPLAY_CATEGORY_ABOVE_TRANSACTION_PLANNING"

        @Deprecated("Use Containers.compactMode instead")
        const val PREFS_KEY_COMPACT_MODE = "PREFS_KEY_COMPACT_MODE"

        @Deprecated("Use Containers.groupByDate instead")
        const val PREFS_KEY_GROUP_BY_DATE = "PREFS_KEY_GROUP_BY_DATE"
    }
}
