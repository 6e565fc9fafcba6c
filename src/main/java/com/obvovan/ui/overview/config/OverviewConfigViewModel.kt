/*
 * Keeps the overview configuration being edited as one screen state flow, loaded from the
 * repository when the view model is built. Each user action goes through updateConfig, which swaps
 * in a changed copy of the settings. Saving also stores that copy in the background and then sends
 * Saved through events.
 */
package com.obvovan.ui.overview.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.home.PageType
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class OverviewConfigViewModel(
    private val overviewConfigRepository: OverviewConfigRepository,
    private val customizingSettings: CustomizingSettings
) : ViewModel() {
    private val isPremium = SubscriptionStateHelper.isProAvailable()

    private val _screenState: MutableStateFlow<ConfigurationScreenState>

    val screenState: StateFlow<ConfigurationScreenState>

    /**
     * With no replay, an event sent while nothing collects is dropped. The one-slot buffer lets
     * tryEmit succeed without suspending when a collector lags.
     */
    private val _events: MutableSharedFlow<Event> = MutableSharedFlow(extraBufferCapacity = 1)
    val events = _events.asSharedFlow()

    init {

        // Blocks the constructing thread until the stored settings load, so the state flow starts
        // with real data.
        val overviewConfigSettings = runBlocking { overviewConfigRepository.load() }
        _screenState = MutableStateFlow(
            ConfigurationScreenState(
                overviewConfigSettings = overviewConfigSettings,
                extraSettings = ExtraSettings(),
            )
        )
        screenState = _screenState.asStateFlow()
    }

    private fun updateConfig(
        updater: (OverviewConfigSettings) -> OverviewConfigSettings
    ) {
        // The state is replaced atomically, and only its settings part changes; extraSettings and
        // any other fields are kept.
        _screenState.update {
            val newConfig = updater(it.overviewConfigSettings)
            it.copy(overviewConfigSettings = newConfig)
        }
    }

    fun onSaveClicked(newItems: List<Item<*>>) {
        updateConfig {
            val res = it.copy(items = newItems)

            // The new items are already in the state before the save runs, and Saved is emitted
            // only after save returns.
            viewModelScope.launch {
                overviewConfigRepository.save(res)
                _events.tryEmit(Event.Saved)
            }

            res
        }
    }

    fun onShowBottomMenuPagerClicked() {
        updateConfig {
            // Turning the pager off clears the chosen page types, and turning it back on keeps the
            // now empty list. For example, on with [A] becomes off with [], then on with [].
            val bottomPageTypes = if (it.showBottomPager) emptyList<PageType>() else it.bottomPageTypes

            it.copy(showBottomPager = !it.showBottomPager, bottomPageTypes = bottomPageTypes)
        }
    }

    fun onUserPrimaryColorForIconsClicked() {
        updateConfig {
            it.copy(usePrimaryColorForIcons = !it.usePrimaryColorForIcons)
        }
    }

    fun onShowBottomPageTypeClicked(pageType: PageType) {
        updateConfig {
            it.copy(
                bottomPageTypes = if (it.bottomPageTypes.contains(pageType)) {
                    it.bottomPageTypes - pageType
                } else {
                    it.bottomPageTypes + pageType
                }
            )
        }
    }

    fun onBottomPagerHeightChanged(percentValue: Float) {
        updateConfig {
            it.copy(bottomPagerHeightPercent = percentValue)
        }
    }

    sealed class Event {
        object Saved : Event()
    }
}
