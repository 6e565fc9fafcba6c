/*
 * Sends typed app events to an Amplitude client. Callers pick a constant from one of the Event
 * enums, optionally with a property map keyed by Params names, and sendEvent turns the constant
 * into a tracked name on a background coroutine. The client is built lazily from the application
 * instance on first use, so whichever of sendEvent or flush runs first also creates it. SubsSource
 * and ItemType are not events; they only travel as values inside the property map.
 */
package com.obvovan.domain

import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.android.DefaultTrackingOptions
import com.prilarix.vers2.ui.MyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Analytics {

    /**
     * The default synchronized lazy builds the client once, even under concurrent first calls; if
     * construction throws, the next access tries again. MyApplication.getInstance() must already
     * return the application when that happens.
     */
    private val amplitude by lazy {
        // DefaultTrackingOptions.ALL turns on the library's automatic tracking, which records
        // events alongside the ones sent here.
        Amplitude(Configuration(apiKey = "YOUR_AMPLITUDE_API_KEY",
            context = MyApplication.getInstance(),
            defaultTracking = DefaultTrackingOptions.ALL))
    }

    @JvmStatic
    fun sendEvent(event: Event) {
        // A null map tracks the event with no properties.
        sendEvent(event, null)
    }

    // Tracking runs in the background; any failure is swallowed.
    @JvmStatic
    fun sendEvent(event: Event, args: Map<String, Any?>?) {
        // Each call gets its own coroutine on a multi-threaded dispatcher, so two events sent back
        // to back may reach the client in either order.
        GlobalScope.launch(Dispatchers.IO) {
            // This also catches a failure to build the client on first access, so that event is
            // dropped too.
            runCatching {
                // The tracked name is the enum type's prefix plus the constant name, e.g.
                // ScreenEvent.Home becomes "Screen_Home"; SyncEvent constants carry their prefix.
                // Other Event types are dropped.
                when (event) {
                    is SubsEvent -> amplitude.track("Subs_${event.name}", args)
                    is ScreenEvent -> amplitude.track("Screen_${event.name}", args)
                    is GeneralEvent -> amplitude.track("General_${event.name}", args)
                    is SyncEvent -> amplitude.track(event.name, args)
                    is ImportantEvents -> amplitude.track("Important_${event.name}", args)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Unlike sendEvent, this runs on the caller's thread with no runCatching, so errors, including
     * a failed first-time client build, reach the caller.
     */
    @JvmStatic
    fun flush() = amplitude.flush()

    /**
     * Any type may implement this, but sendEvent tracks only the five enums it matches.
     */
    interface Event

    /**
     * Property keys of the args map; enum values in the map are sent by their names.
     */
    object Params {
        /**
         * Each key's value equals its constant's name.
         */
        const val isEdit = "isEdit"
        const val itemType = "itemType"
        const val query = "query"
        const val menuItem = "menuItem"
        const val settingsItem = "settingsItem"
        const val reportItem = "reportItem"
        const val source = "source"
        const val responseCode = "responseCode"
        const val daysInApp = "daysInApp"
        const val currencyCode = "currencyCode"
        const val auto = "auto"
    }

    /**
     * Where the user was sent to the subscription screen from (Params.source).
     */
    enum class SubsSource {
        /**
         * The only path to analytics is as a value in the args map.
         */
        Default,
        MainScreenAdvice,
        CustomAdvice,
        AboutScreen,
        SettingsScreen,
        AutoSync,
        SearchText,
        WalletIcons,
        Fingerprint,
        NameAutoComplete,
        DescriptionAutoComplete,
        BudgetMultiAccounts,
        BudgetMultiCategories,
        DeactivateAccount,
        PlanningInterval,
        ThemeColorPicker,
        DebtHideZero,
        DebtShowTotal
    }

    /**
     * The edited item's kind (Params.itemType).
     */
    enum class ItemType {
        /**
         * Constants are lowercase, so their names are sent lowercase.
         */
        transaction,
        transfer,
        template,
        planning,
        unknown
    }

    /**
     * Tracked with a "General_" prefix, e.g. FirstSession becomes "General_FirstSession".
     */
    enum class GeneralEvent : Event {
        FirstSession,
        FirstDaysInApp,
        HomeItemClicked,
        SettingsItemClicked
    }

    /**
     * Tracked with an "Important_" prefix, e.g. "Important_ReviewRequested".
     */
    enum class ImportantEvents : Event {
        ReviewRequested,
        ReviewLikelyShown
    }

    /**
     * Sent unchanged, e.g. Sync_Completed is tracked as "Sync_Completed".
     */
    enum class SyncEvent : Event {
        Sync_Started,
        Sync_Interrupt,
        Sync_RestartSync,
        Sync_InterruptedByCancellation,
        Sync_InterruptedByError,
        Sync_Completed,
        Sync_Error,
        Sync_TryLater,
        Sync_LoginError,
        Sync_ClearAppDataRequired,
        Sync_ClearCloudDataRequired,
        Sync_AppUpdateRequired
    }

    /**
     * Tracked with a "Subs_" prefix, e.g. BuyClicked becomes "Subs_BuyClicked".
     */
    enum class SubsEvent : Event {
        RequestSubscriptionDialog,
        ChoseTypeBillingAccount,
        UserIsOffline,
        ShowScreen,
        ScreenOpened,
        BuyClicked,
        Completed,
        Handled,
        DataReceived,
        CantReceiveData,
        RetryReceiveData,
        BuyTrialClicked,
        CompletedWithoutPurchases,
        AlreadyOwned,
        UnavailableInRussia,
        UserCanceled,
        SuggestTrial,
        GeneralError
    }

    /**
     * Every constant gets the "Screen_" prefix, e.g. "Screen_CreateOrEditBudgetCompleted".
     */
    enum class ScreenEvent : Event {
        Home,
        Transactions,
        CreateOrEditTransaction,
        CreateOrEditTransactionCompleted,
        ViewTransaction,
        Accounts,
        CreateOrEditAccount,
        CreateOrEditAccountCompleted,
        ViewAccount,
        Currencies,
        CreateOrEditCurrency,
        CreateOrEditCurrencyCompleted,
        ViewCurrency,
        Categories,
        CreateOrEditCategory,
        CreateOrEditCategoryCompleted,
        ViewCategory,
        CurrencySelectionNotFound,
        CreateOrEditTransactionSaveClicked,
        CreateOrEditAccountSaveClicked,
        CreateOrEditAccountCurrency,
        CreateOrEditBudget,
        CreateOrEditBudgetCompleted,
        ViewBudget,
        Overview,
        OverviewConfig,
        Report,
        Synchronization,
    }
}
