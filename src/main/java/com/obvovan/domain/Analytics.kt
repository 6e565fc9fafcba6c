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
     * Built on first use, so the application instance must already exist when the first event is
     * sent or flush is called.
     */
    private val amplitude by lazy {
        Amplitude(Configuration(apiKey = "YOUR_AMPLITUDE_API_KEY",
            context = MyApplication.getInstance(),
            defaultTracking = DefaultTrackingOptions.ALL))
    }

    @JvmStatic
    fun sendEvent(event: Event) {
        sendEvent(event, null)
    }

    // Tracking runs in the background; any failure is swallowed.
    @JvmStatic
    fun sendEvent(event: Event, args: Map<String, Any?>?) {
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                // The tracked name is the enum type's prefix plus the constant name, e.g.
                // ScreenEvent.Home becomes "Screen_Home". Other Event types are dropped.
                when (event) {
                    is SubsEvent -> amplitude.track("Subs_${event.name}", args)
                    is ScreenEvent -> amplitude.track("Screen_${event.name}", args)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Runs on the caller's thread and creates the client if none exists yet.
     */
    @JvmStatic
    fun flush() = amplitude.flush()

    interface Event

    /**
     * Renaming a constant changes the tracked event name.
     */
    enum class SubsEvent : Event {
        RequestSubscriptionDialog,
        ChoseTypeBillingAccount,
        UserIsOffline,
        ShowScreen,
        ScreenOpened,
        BuyClicked,
        Completed,
        Handled
    }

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
    }
}
