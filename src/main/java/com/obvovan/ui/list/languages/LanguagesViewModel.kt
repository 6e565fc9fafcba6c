/*
 * Builds the language list state and turns item clicks into one-shot events. The first state is
 * built during construction, from the stored "language_key" preference or else the system
 * language, plus compactMode from the injected settings. refreshItems builds it again to pick up
 * later changes. onLocaleClicked only compares the click with the current state and emits an
 * event, leaving any actual locale switch to the collector.
 */
package com.obvovan.ui.list.languages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.R
import com.prilarix.vers2.utils.Prefs
import com.obvovan.presentation.CustomizingSettings
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.Locale

class LanguagesViewModel(
    private val customizingSettings: CustomizingSettings,
) : ViewModel() {

    /**
     * OnSameLocaleClicked carries no data because the tapped code already equals the current
     * selection.
     */
    sealed class Event {
        data class ChangeLocale(val localeObject: LocaleObject) : Event()

        data object OnSameLocaleClicked : Event()
    }

    private val _screenState = MutableStateFlow(prepareDefaultScreenState())
    val screenState: StateFlow<LanguagesScreenState> = _screenState

    /**
     * With no replay, an event emitted while nothing collects is lost. The one-slot buffer lets
     * tryEmit succeed from non-suspending code, but a second pending event is dropped.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val events: SharedFlow<Event> = _events

    private fun prepareDefaultScreenState(): LanguagesScreenState {
        // If no preference is stored, the null result falls back to the system language code.
        var selectedLanguage = Prefs.getPreference("language_key")
            ?: Locale.getDefault().language
        // Fall back to English when the stored or system language is not supported
        if (locales().none { it.localeCode == selectedLanguage }) {
            // For example, a stored "fi" matches no entry, so the selection becomes "en".
            selectedLanguage = Locale.ENGLISH.language
        }
        return LanguagesScreenState(
            locales = locales(),
            selectedLanguage = selectedLanguage,
            compactMode = customizingSettings.compactMode
        )
    }

    /**
     * A new list is built on each call. Codes are matched by exact string equality, so a value
     * such as "pt-BR" would not match "pt".
     */
    fun locales(): List<LocaleObject> {
        return listOf(
            LocaleObject(R.string.LanguageEn, Locale.ENGLISH.language),
            LocaleObject(R.string.LanguageRu, "ru"),
            LocaleObject(R.string.LanguageUk, "uk"),
            LocaleObject(R.string.LanguageDe, "de"),
            LocaleObject(R.string.LanguageFr, "fr"),
            LocaleObject(R.string.LanguageEs, "es"),
            LocaleObject(R.string.LanguageIt, "it"),
            LocaleObject(R.string.LanguagePt, "pt"),
            LocaleObject(R.string.LanguagePl, "pl"),
            LocaleObject(R.string.LanguageRo, "ro"),
            LocaleObject(R.string.LanguageNl, "nl"),
            LocaleObject(R.string.LanguageHu, "hu"),
            LocaleObject(R.string.LanguageEl, "el"),
            LocaleObject(R.string.LanguageSv, "sv"),
            LocaleObject(R.string.LanguageCs, "cs"),
            LocaleObject(R.string.LanguageDa, "da"),
            LocaleObject(R.string.LanguageZh, "zh"),
            LocaleObject(R.string.LanguageJa, "ja"),
            LocaleObject(R.string.LanguageKo, "ko"),
            LocaleObject(R.string.LanguageTh, "th"),
            LocaleObject(R.string.LanguageBg, "bg"),
            LocaleObject(R.string.LanguageGa, "ga"),
            LocaleObject(R.string.LanguageHi, "hi"),
            LocaleObject(R.string.LanguageHr, "hr"),
            LocaleObject(R.string.LanguageIn, "in"),
            LocaleObject(R.string.LanguageSk, "sk"),
        )
    }

    fun onLocaleClicked(localeObject: LocaleObject) {
        // Compares against the state's code, which may be the English fallback rather than the
        // stored preference.
        if (_screenState.value.selectedLanguage == localeObject.localeCode) {
            _events.tryEmit(Event.OnSameLocaleClicked)
        } else {
            _events.tryEmit(Event.ChangeLocale(localeObject))
        }
    }

    fun refreshItems() {
        viewModelScope.launch {
            _screenState.value = prepareDefaultScreenState()
        }
    }
}
