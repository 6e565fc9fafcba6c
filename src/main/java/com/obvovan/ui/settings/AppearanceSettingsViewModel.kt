/*
 * Backs an appearance settings screen with an editable draft of display and theme options. The
 * draft is read once from CustomizingSettings, Settings, Prefs and OldThemeUtils when the view
 * model is built. Each handler then replaces it with a changed copy through update, so the UI sees
 * every change on screenStateFlow. Nothing is written back until onSaveClicked, which persists the
 * whole draft and emits one SaveCompleted event saying whether dark mode or theme changed.
 */
package com.obvovan.ui.settings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.prilarix.vers2.utils.Prefs
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.presentation.Settings
import com.obvovan.theme.OldThemeUtils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AppearanceSettingsViewModel(private val savedStateHandle: SavedStateHandle, private val customizingSettings: CustomizingSettings) : ViewModel() {
    /**
     * Seeded from stored settings at construction; the stored values are not read again while this
     * view model lives.
     */
    private val _screenStateFlow: MutableStateFlow<AppearanceSettingsScreenState> = MutableStateFlow(getDefaultScreenState())
    val screenStateFlow: StateFlow<AppearanceSettingsScreenState> = _screenStateFlow.asStateFlow()

    /**
     * With replay 0 an event reaches only collectors active when it is emitted; the one-slot
     * buffer lets tryEmit in onSaveClicked hand it over without suspending.
     */
    private val _events: MutableSharedFlow<Event> = MutableSharedFlow(replay = 0, extraBufferCapacity = 1)
    val eventsFlow: SharedFlow<Event> = _events.asSharedFlow()

    /**
     * Reads the theme name and the custom color independently, without the mutual exclusion that
     * onThemeSelected and onCustomColorSelected apply to the draft.
     */
    private fun getDefaultScreenState(): AppearanceSettingsScreenState {
        val currentBgTransparency = customizingSettings.fontSizeMultiplier
        val currentBgTransparencyForTransactions = customizingSettings.homeBgTransparency
        val displayCategoryAboveTransactionName = customizingSettings.displayCategoryAboveTransactionName
        val displayCategoryAboveTransactionNameTemplate =
            customizingSettings.displayCategoryAboveTransactionNameTemplate
        val displayCategoryAboveTransactionNamePlanning =
            customizingSettings.displayCategoryAboveTransactionNamePlanning
        val compactMode = customizingSettings.compactMode
        val groupByDate = customizingSettings.groupByDate
        val usePrimaryColorForIcons = customizingSettings.usePrimaryColorForIcons
        val hideRemarkField = Settings.HideNameFieldForTransaction.`get`()
        val darkTheme = OldThemeUtils.getDarkMode()
        val theme = Prefs.getPreference("selectedColorTheme")
        val customThemeArgb = OldThemeUtils.getSavedCustomPrimaryColor()

        return AppearanceSettingsScreenState(
            fontSizeMultiplier = currentBgTransparency,
            homeBgTransparency = currentBgTransparencyForTransactions,
            displayCategoryAboveTransactionName = displayCategoryAboveTransactionName,
            displayCategoryAboveTransactionNameTemplate = displayCategoryAboveTransactionNameTemplate,
            displayCategoryAboveTransactionNamePlanning = displayCategoryAboveTransactionNamePlanning,
            groupByDate = groupByDate,
            compactMode = compactMode,
            usePrimaryColorForIcons = usePrimaryColorForIcons,
            hideNameField = hideRemarkField,
            darkMode = darkTheme,
            theme = theme,
            customColorArgb = customThemeArgb
        )
    }

    fun onFontSizeMultiplierChanged(fontSizeMultiplier: Float) {
        _screenStateFlow.update { it.copy(fontSizeMultiplier = fontSizeMultiplier) }
    }

    fun onHomeBgTransparencyChanged(transparency: Float) {
        _screenStateFlow.update { it.copy(homeBgTransparency = transparency) }
    }

    fun onDisplayCategoryAboveTransactionName() {
        // Toggles flip the value already in the draft inside update, so two quick taps return the
        // flag to its starting value.
        _screenStateFlow.update { it.copy(displayCategoryAboveTransactionName = !it.displayCategoryAboveTransactionName) }
    }

    fun onDisplayCategoryAboveTransactionNameTemplate() {
        _screenStateFlow.update {
            it.copy(displayCategoryAboveTransactionNameTemplate = !it.displayCategoryAboveTransactionNameTemplate)
        }
    }

    fun onDisplayCategoryAboveTransactionNamePlannong() {
        _screenStateFlow.update {
            it.copy(displayCategoryAboveTransactionNamePlanning = !it.displayCategoryAboveTransactionNamePlanning)
        }
    }

    fun onSaveClicked() {
        // Old dark mode and theme must be read before anything is written, because afterwards
        // storage would match the draft and no change could be detected.
        val oldDarkMode = OldThemeUtils.getDarkMode()
        val oldTheme = OldThemeUtils.getTheme()

        val screenState = _screenStateFlow.value

        customizingSettings.fontSizeMultiplier = screenState.fontSizeMultiplier
        customizingSettings.homeBgTransparency = screenState.homeBgTransparency
        customizingSettings.usePrimaryColorForIcons = screenState.usePrimaryColorForIcons
        customizingSettings.displayCategoryAboveTransactionName = screenState.displayCategoryAboveTransactionName
        customizingSettings.displayCategoryAboveTransactionNameTemplate = screenState.displayCategoryAboveTransactionNameTemplate
        customizingSettings.displayCategoryAboveTransactionNamePlanning = screenState.displayCategoryAboveTransactionNamePlanning
        customizingSettings.compactMode = screenState.compactMode
        customizingSettings.groupByDate = screenState.groupByDate
        Settings.HideNameFieldForTransaction.save(screenState.hideNameField)
        Prefs.savePreference("selectedColorTheme", screenState.theme)
        OldThemeUtils.saveCustomPrimaryColor(screenState.customColorArgb)

        // Dark mode is stored as two boolean preferences; see saveDarkMode for the mapping.
        saveDarkMode(screenState.darkMode)

        // Only dark mode and theme count here, so stored DARK with draft LIGHT gives themeChanged
        // true, while changing only compactMode gives false.
        val shouldRecreate = oldDarkMode != _screenStateFlow.value.darkMode || oldTheme != _screenStateFlow.value.theme
        _events.tryEmit(
            SaveCompleted(
                themeChanged = shouldRecreate
            )
        )
    }


    /**
     * Encodes the three modes in two flags: SYSTEM sets THEME_AS_SYSTEM true and DARK_THEME false,
     * LIGHT sets both false, and DARK sets only DARK_THEME true.
     */
    private fun saveDarkMode(darkMode: DarkMode) {
        when (darkMode) {
            DarkMode.SYSTEM -> {
                Prefs.savePreferenceBoolean("THEME_AS_SYSTEM", true)
                Prefs.savePreferenceBoolean("DARK_THEME", false)
            }

            DarkMode.LIGHT -> {
                Prefs.savePreferenceBoolean("THEME_AS_SYSTEM",  false)
                Prefs.savePreferenceBoolean("DARK_THEME", false)
            }

            DarkMode.DARK -> {
                Prefs.savePreferenceBoolean("THEME_AS_SYSTEM", false)
                Prefs.savePreferenceBoolean("DARK_THEME", true)
            }
        }
    }

    fun onGroupByDate() {
        _screenStateFlow.update { it.copy(groupByDate = !it.groupByDate) }
    }

    fun onCompactMode() {
        _screenStateFlow.update { it.copy(compactMode = !it.compactMode) }
    }

    fun onUsePrimaryColorForIconsClicked() {
        _screenStateFlow.update { it.copy(usePrimaryColorForIcons = !it.usePrimaryColorForIcons) }
    }

    fun onHideNameField() {
        _screenStateFlow.update { it.copy(hideNameField = !it.hideNameField) }
    }

    fun changeDarkMode(darkMode: DarkMode) {
        // Changes only the draft; the mode reaches storage when onSaveClicked runs.
        _screenStateFlow.update { it.copy(darkMode = darkMode) }
    }

    // A preset theme and a custom color exclude each other: choosing one clears the other.
    fun onThemeSelected(theme: String) {
        _screenStateFlow.update { it.copy(theme = theme, customColorArgb = null) }
    }

    /**
     * A null colorArgb leaves the draft with neither a preset theme nor a custom color, and
     * onSaveClicked then saves null for both.
     */
    fun onCustomColorSelected(colorArgb: Int?) {
        _screenStateFlow.update { it.copy(theme = null, customColorArgb = colorArgb) }
    }

    /**
     * Sealed, so a when over collected events can cover every case without an else branch.
     */
    sealed class Event

    data class SaveCompleted(
        val themeChanged: Boolean
    ) : Event()
}
