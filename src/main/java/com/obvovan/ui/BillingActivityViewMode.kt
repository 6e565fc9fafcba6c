/*
 * Drives a subscription paywall on top of Google Play Billing. loadData gets a connected
 * BillingClient, building and connecting a new one under a mutex with up to three attempts when
 * the current one is not ready. It then queries four subscription products and the subscriptions
 * already owned. An init-time collector turns the product query result into
 * SubscriptionScreenState prices and remote-config texts. Buy clicks launch the billing flow,
 * results come back through onPurchasesUpdated into handlePurchases or onPurchaseError, and
 * onPurchaseError maps failures to one-shot Events on eventsFlow. The shared billingClient field
 * is reused by loading, buying and purchase handling.
 */
package com.obvovan.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsParams.Product
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.prilarix.R
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.billing.SubscriptionHandler
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.ui.BillingActivity
import com.prilarix.vers2.ui.FirebaseConfigRepository
import com.prilarix.vers2.ui.PriceFormatting
import com.prilarix.vers2.utils.BillingUtils
import com.obvovan.domain.Analytics
import com.obvovan.presentation.Textable
import com.obvovan.ui.subscription.SubscriptionScreenState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Registers itself as the PurchasesUpdatedListener of every BillingClient it builds, so purchase
 * outcomes from any launched flow arrive in onPurchasesUpdated.
 */
class BillingActivityViewMode(private val appContext: Context) : ViewModel(),
    PurchasesUpdatedListener {

    /**
     * One-shot outcomes for the UI; they are sent only through eventsFlow and are never kept as
     * state.
     */
    sealed class Event

    data object ServiceUnavailableRussia : Event()
    data object PurchasesHandled : Event()
    data object PurchaseAlreadyOwned : Event()
    data object GeneralError : Event()
    data object UserCancelled : Event()
    data object SuggestTrial : Event()

    /**
     * Raw product query result, separate from the displayed state; loadingCompleted is also set to
     * true with an empty list when no client could be connected.
     */
    data class ScreenState(
        val loadingCompleted: Boolean = false,
        val productDetails: List<ProductDetails> = emptyList()
    )

    /**
     * Replaced only inside initializedBillingClient under billingClientMutex, but read without the
     * lock by handlePurchases and onCleared.
     */
    private var billingClient: BillingClient? = null
    /**
     * Makes SuggestTrial fire at most once per ViewModel instance; any later user cancellation
     * emits UserCancelled instead.
     */
    private var trialSuggestionShown = false
    private val productDetailsState: MutableStateFlow<ScreenState> = MutableStateFlow(ScreenState())
    /**
     * Evaluated on first access and then cached for the ViewModel's lifetime, so later product
     * reloads do not change it. Elvis binds tighter than the comparison: a first trial offer with
     * two pricing phases (e.g. free then paid) gives 2 > 1, true; a missing product gives 0 > 1,
     * false.
     */
    private val isTrialEligible: Boolean by lazy {
        productDetailsState.value.productDetails
            .firstOrNull { it.productId == "subscription_1year_trial" }
            ?.subscriptionOfferDetails?.getOrNull(0)
            ?.pricingPhases
            ?.pricingPhaseList
            ?.size ?: 0 > 1
    }

    /**
     * Placeholder texts until the collector in init fills in prices; dataIsReady stays false until
     * both the yearly full-price and monthly products are found.
     */
    private val _screenState = MutableStateFlow(
        SubscriptionScreenState(
            yearlyPriceTitle = Textable.plain(""),
            yearlyPriceBig = Textable.plain(""),
            monthlyPrice = Textable.plain(""),
            monthlyPriceTitle = Textable.plain(""),
            title = Textable.fromResource(R.string.go_premium),
            features = Textable.plain(""),
            yearlyPriceNormal = Textable.plain(""),
            yearlyPayPerMonth = Textable.plain(""),
            errorMessage = null,
            yearlyPriceSelected = true,
            dataIsReady = false,
            subscriptionIsActive = false,
        )
    )
    val screenState = _screenState.asStateFlow()
    /**
     * No replay, so events emitted while nothing collects are dropped; the single extra buffer
     * slot lets tryEmit from non-suspending callbacks succeed while a collector is busy with the
     * previous event.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val eventsFlow = _events.asSharedFlow()
    /**
     * Null until the first successful onPurchasesUpdated; the startup purchase query does not set
     * it.
     */
    private val _activePurchases: MutableStateFlow<List<Purchase>?> = MutableStateFlow(null)
    val activePurchases = _activePurchases.asStateFlow()
    /**
     * Serialises client creation so a load and a buy click running together cannot build and
     * connect two clients.
     */
    private val billingClientMutex = Mutex()

    /**
     * The load coroutine may start before the collector below, but productDetailsState is a
     * StateFlow, so the collector still sees the latest result.
     */
    init {
        loadData()
        viewModelScope.launch {
            productDetailsState.collectLatest {
                // Keyed on loadingCompleted: false (initial state or retry) only clears the error,
                // true builds the price texts or an error message.
                if (it.loadingCompleted) {
                    val yearPD = it.productDetails
                        .firstOrNull { pd -> pd.productId == "subscription_1year_full_price" }
                    val monthPD = it.productDetails
                        .firstOrNull { pd -> pd.productId == "subscription_google_1month" }
                    val screenState = _screenState.value
                    // Only the yearly full-price and monthly products feed the screen; if either
                    // is absent, the whole screen update is skipped and an error message is shown.
                    if (yearPD != null && monthPD != null) {
                        val yearTitle = yearPD.title
                        val firebaseRemoteConfig = FirebaseConfigRepository.getFirebaseRemoteConfig()
                        val language = Locale.getDefault().language.lowercase(Locale.ROOT)
                        // With a device language of "de" this yields "pro_title_de" and
                        // "pro_description_de".
                        val titleKey = FIREBASE_MAIN_TITLE + language
                        val descriptionKey = FIREBASE_MAIN_DESC + language
                        val newScreenState = screenState.copy(
                            // Format year title: "Name (...)" -> "Name"
                            yearlyPriceTitle = Textable.plain(
                                if (yearTitle.contains("(")) {
                                    // A store title like "Pro Year (MyApp)" becomes "Pro Year";
                                    // titles without "(" are used unchanged.
                                    yearTitle.substring(0, yearTitle.indexOf("("))
                                        .trim()
                                } else yearTitle
                            ),
                            // Year price
                            yearlyPriceNormal = Textable.plain(yearPD.formattedNonNullPrice()),
                            // Annual price
                            yearlyPriceBig = PriceFormatting().formattedPriceWithMultiplier(
                                monthPD,
                                12.0
                            )?.let { p -> Textable.plain(p) } ?: Textable.plain(""),
                            // Monthly price in a year
                            yearlyPayPerMonth = PriceFormatting().formattedPriceWithMultiplier(
                                yearPD,
                                1 / 12.0
                            )
                                ?.let { p ->
                                    Textable.fromResource(
                                        R.string.subscription_paymentPerYear_just_perMonth,
                                        p
                                    )
                                }
                                ?: Textable.plain(""),
                            // Remote config params, keyed by the device language
                            title = if (firebaseRemoteConfig != null
                                && !TextUtils.isEmpty(firebaseRemoteConfig.getString(titleKey))
                            ) {
                                // A non-empty remote config string for the language overrides the
                                // bundled title; an empty or missing one falls back to the
                                // resource.
                                Textable.plain(firebaseRemoteConfig.getString(titleKey))
                            } else Textable.fromResource(R.string.go_premium),
                            features = if (firebaseRemoteConfig != null
                                && !TextUtils.isEmpty(firebaseRemoteConfig.getString(descriptionKey))
                            ) {
                                // Semicolons split features onto lines, so "Sync;No ads" shows as
                                // two lines.
                                Textable.plain(
                                    firebaseRemoteConfig.getString(descriptionKey).replace(";", "\n")
                                )
                            } else Textable.fromResource(R.string.premium_features)
                        )
                        // Month
                        val monthTitle = monthPD.title
                        // The monthly fields are added in a second copy, and the last copy marks
                        // the data ready and reads the current pro status at this moment.
                        _screenState.value = newScreenState.copy(
                            monthlyPriceTitle = Textable.plain(
                                if (monthTitle.contains("(")) {
                                    monthTitle.substring(0, monthTitle.indexOf("("))
                                        .trim()
                                } else monthTitle
                            ),
                            monthlyPrice = Textable.plain(monthPD.formattedNonNullPrice())
                        ).copy(
                            errorMessage = null,
                            dataIsReady = true,
                            subscriptionIsActive = SubscriptionStateHelper.isProAvailable()
                        )
                        // Each successful screen build is reported to both analytics systems.
                        AnalyticsOld.onSubscriptions(AnalyticsOld.Subscriptions.Subs_DetailsReceived)
                        Analytics.sendEvent(Analytics.SubsEvent.DataReceived)
                    } else {
                        // update keeps the fields from earlier builds and only sets the error
                        // message.
                        _screenState.update { it.copy(errorMessage = Textable.fromResource(R.string.ServiceNotAvailableCheckInternet)) }
                        Analytics.sendEvent(Analytics.SubsEvent.CantReceiveData)
                    }
                } else _screenState.update { it.copy(errorMessage = null) }
            }
        }
    }

    /**
     * Runs the product query and then the owned-purchase query in order, on one client. A failed
     * connection still marks loading as completed so the collector shows the error.
     */
    private fun loadData() {
        viewModelScope.launch {
            Log.d(TAG, "load initial data")
            val billingClient = initializedBillingClient()
            if (billingClient == null) {
                productDetailsState.update { it.copy(loadingCompleted = true) }
                return@launch
            }
            queryProductDetails(billingClient)
            queryPurchases(billingClient)
        }
    }

    /**
     * Reuses the current client when it reports ready. Otherwise it ends the old connection,
     * builds a client with pending purchases enabled for one-time products and prepaid plans, and
     * connects it. It returns null when connecting fails.
     */
    private suspend fun initializedBillingClient(): BillingClient? {
        Log.d(TAG, "initializedBillingClient")
        return billingClientMutex.withLock {
            val currentBillingClient: BillingClient? = billingClient
            if (currentBillingClient?.isReady == true) {
                Log.d(TAG, "Current BillingClient is ready to use")
                return@withLock currentBillingClient
            }
            billingClient?.let {
                Log.d(TAG, "endConnection")
                it.endConnection()
            }
            Log.d(TAG, "Create a new BillingClient")
            val pendingPurchasesParams =
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build()
            val newBillingClient = BillingClient.newBuilder(appContext).setListener(this)
                .enablePendingPurchases(pendingPurchasesParams).build()
            // Stores null after a failed connection, so the next call builds a fresh client again.
            billingClient = newBillingClient.prepare()
            billingClient
        }
    }

    /**
     * Requests four subscription IDs, although only three are used elsewhere in this class. The
     * whole ScreenState is replaced and the response code is not consulted. A null list becomes
     * empty, which the collector turns into the error message.
     */
    private suspend fun queryProductDetails(billingClient: BillingClient) {
        Log.d(TAG, "queryProductDetails")
        val builder = QueryProductDetailsParams.newBuilder()
        val products: List<Product> = listOf(
            "subscription_google_1month",
            "subscription_google_1year",
            "subscription_1year_full_price",
            "subscription_1year_trial",
        ).map { buildSubscriptionProduct(it) }
        builder.setProductList(products)
        billingClient.queryProductDetails(builder.build()).run {
            productDetailsState.value = ScreenState(
                loadingCompleted = true,
                productDetails = productDetailsList ?: emptyList()
            )
        }
    }

    private fun buildSubscriptionProduct(productId: String): Product {
        return Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
    }

    /**
     * Feeds already-owned subscriptions into the same handling path as new purchases, without
     * touching _activePurchases.
     */
    private suspend fun queryPurchases(billingClient: BillingClient) {
        Log.d(TAG, "queryPurchases")
        val queryPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        val purchases = billingClient.queryPurchasesAsync(queryPurchasesParams)
        handlePurchases(purchases.purchasesList)
    }

    // Connect BillingClient with Google Billing servers and handle response
    private suspend fun BillingClient.prepare(): BillingClient? {
        Log.d(TAG, "prepare BillingClient")
        // Up to RECONNECT_TIMER_ATTEMPTS connection tries with no delay between them. The return
        // inside runCatching exits prepare with the connected client, and a failed try's exception
        // is swallowed so the loop continues.
        repeat(RECONNECT_TIMER_ATTEMPTS) {
            runCatching {
                return startConnection()
            }
        }
        // The exception is only logged and reported to Crashlytics, never thrown; callers see
        // null.
        RuntimeException("Can't prepare BillingClient in $RECONNECT_TIMER_ATTEMPTS attempts")
            .also {
                Log.e(TAG, "BillingClient.prepare", it)
                FirebaseCrashlytics.getInstance().recordException(it)
            }
        return null
    }

    // Connect BillingClient with Google Billing servers
    private suspend fun BillingClient.startConnection(): BillingClient =
        suspendCancellableCoroutine { continuation ->
            Log.d(TAG, "startConnection")
            // Names the receiver explicitly because inside the anonymous listener, this refers to
            // the listener.
            val client = this@startConnection
            client.startConnection(object : BillingClientStateListener {

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val responseCode = billingResult.responseCode
                    val debugMessage = billingResult.debugMessage
                    Log.d(TAG, "onBillingSetupFinished: $responseCode $debugMessage")
                    // Disconnect can be reported after setup already resumed the continuation;
                    // resuming twice would throw, so late callbacks are ignored.
                    if (!continuation.isActive) return
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        continuation.resume(client)
                    } else {
                        continuation.resumeWithException(
                            RuntimeException("BillingSetup finished with error. Response code = $responseCode")
                        )
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Log.d(TAG, "onBillingServiceDisconnected")
                    if (!continuation.isActive) return
                    continuation.resumeWithException(
                        RuntimeException("BillingSetup onBillingServiceDisconnected without SetupFinished")
                    )
                }
            })
        }

    /**
     * Picks the yearly full-price or the monthly product according to the current selection. A
     * missing product is only recorded in Crashlytics and no Event reaches the UI.
     */
    fun onBuyClicked(activity: Activity) {
        Analytics.sendEvent(Analytics.SubsEvent.BuyClicked)
        AnalyticsOld.onSubscriptions(AnalyticsOld.Subscriptions.Subs_BuyClicked)
        val pd = screenState.value.run {
            productDetailsState.value.productDetails
                .firstOrNull {
                    if (yearlyPriceSelected) it.productId == "subscription_1year_full_price"
                    else it.productId == "subscription_google_1month"
                }
        }
        if (screenState.value.yearlyPriceSelected) {
            AnalyticsOld.onSubscriptions(AnalyticsOld.Subscriptions.Subs_Buy1Year)
        } else {
            AnalyticsOld.onSubscriptions(AnalyticsOld.Subscriptions.Subs_Buy1Month)
        }
        pd?.let {
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(it.toParamList()).build()
            launchBillingFlowAsync(activity, billingFlowParams)
        } ?: FirebaseCrashlytics.getInstance()
            .recordException(RuntimeException("Buy attempt - selected productDetails object is missing"))
    }

    /**
     * An OK result only means the purchase screen opened; the purchase outcome arrives later in
     * onPurchasesUpdated. A null result, meaning no client could be connected, is reported as
     * SERVICE_DISCONNECTED.
     */
    private fun launchBillingFlowAsync(activity: Activity, billingFlowParams: BillingFlowParams) {
        viewModelScope.launch {
            val billingResult = launchBillingFlow(activity, billingFlowParams)
            if (billingResult?.responseCode != BillingClient.BillingResponseCode.OK) onPurchaseError(
                billingResult?.responseCode ?: BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                billingResult?.debugMessage ?: "billingResult is null"
            )
        }
    }

    private suspend fun launchBillingFlow(
        activity: Activity,
        billingFlowParams: BillingFlowParams,
    ): BillingResult? {
        Log.i(TAG, "launchBillingFlow: params: $billingFlowParams")
        // May reconnect or rebuild the client before launching, so a dropped connection does not
        // block buying.
        val client: BillingClient? = initializedBillingClient()
        return client?.launchBillingFlow(activity, billingFlowParams)?.run {
            Log.d(
                TAG, "launchBillingFlow: BillingResponse "
                        + responseCode + " " + debugMessage
            )
            this
        }
    }

    /**
     * Handles the purchase update reported by the billing library.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // OK with an empty or null purchase list is still treated as success and reported
        // separately; every other code goes to onPurchaseError.
        val code = billingResult.responseCode
        Log.d(TAG, "onPurchasesUpdated: $code ${billingResult.debugMessage}")
        if (code == BillingClient.BillingResponseCode.OK) {
            val _purchases = purchases.orEmpty()
            if (_purchases.isNotEmpty())
                Analytics.sendEvent(Analytics.SubsEvent.Completed)
            else
                Analytics.sendEvent(Analytics.SubsEvent.CompletedWithoutPurchases)
            // tryEmit on a MutableStateFlow always succeeds and simply sets the value.
            _activePurchases.tryEmit(_purchases)
            handlePurchases(_purchases)
        } else onPurchaseError(code, billingResult.debugMessage)
    }

    /**
     * Runs on the IO dispatcher. It reports analytics only for purchases made less than 3600000 ms
     * (one hour) before now: one made 10 minutes ago is 600000 ms old and is reported. Only the
     * first SKU of each purchase is checked.
     */
    private fun handlePurchases(purchases: List<Purchase>) {
        viewModelScope.launch(Dispatchers.IO) {
            if (purchases.isNotEmpty()) {
                // Report purchases made within the last hour
                for (purchase in purchases) {
                    if (System.currentTimeMillis() - purchase.purchaseTime < 3600000 && BillingUtils.isProPeriodSku(
                            purchase.skus[0]
                        )
                    ) {
                        AnalyticsOld.onSubscriptionsWithSpecialPrefix(AnalyticsOld.Subscriptions.Subs_Result_Ok)
                        AnalyticsOld.onSubscriptions(AnalyticsOld.Subscriptions.Subs_Result_Ok)
                    }
                }
            }
            // Without a client, the purchases are dropped unhandled and no event is sent.
            val client: BillingClient = billingClient ?: return@launch
            // PurchasesHandled is emitted only when SubscriptionHandler reports true; emit
            // suspends if the event buffer is full.
            if (SubscriptionHandler(client, appContext).handlePurchases(purchases)) {
                Analytics.sendEvent(Analytics.SubsEvent.Handled)
                _events.emit(PurchasesHandled)
            }
        }
    }

    /**
     * Branch order matters: ITEM_ALREADY_OWNED wins first. BILLING_UNAVAILABLE or
     * SERVICE_DISCONNECTED then counts as Russia-unavailable only for a Russian language or
     * country and a user without pro; everything else is generic.
     */
    private fun onPurchaseError(code: Int, debugMessage: String) {
        sendCrash(code, debugMessage)
        when {
            code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Analytics.sendEvent(Analytics.SubsEvent.AlreadyOwned)
                AnalyticsOld.onSubscriptions(AnalyticsOld.Subscriptions.Subs_Result_AlreadyOwned)
                _events.tryEmit(PurchaseAlreadyOwned)
            }

            (code == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE || code == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    && (Locale.getDefault().language == "ru" || Locale.getDefault().country == "RU")
                    && !SubscriptionStateHelper.isProAvailable() -> {
                Analytics.sendEvent(Analytics.SubsEvent.UnavailableInRussia)
                FirebaseCrashlytics.getInstance()
                    .log("purchaseErrorToHandle set ServiceUnavailableRus")
                AnalyticsOld.onSubscriptions(AnalyticsOld.Subscriptions.Subs_Result_UnavailableInRussia)
                _events.tryEmit(ServiceUnavailableRussia)
            }

            else -> {
                AnalyticsOld.onSubscriptions(AnalyticsOld.Subscriptions.Subs_Result_Error)
                // Example: the first USER_CANCELED with an eligible trial emits SuggestTrial, and
                // a second cancellation emits UserCancelled.
                if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Analytics.sendEvent(Analytics.SubsEvent.UserCanceled)
                    if (!trialSuggestionShown && isTrialEligible) {
                        trialSuggestionShown = true
                        Analytics.sendEvent(Analytics.SubsEvent.SuggestTrial)
                        _events.tryEmit(SuggestTrial)
                    } else {
                        _events.tryEmit(UserCancelled)
                    }
                } else {
                    Analytics.sendEvent(Analytics.SubsEvent.GeneralError, mapOf(
                        Analytics.Params.responseCode to code
                    ))
                    _events.tryEmit(GeneralError)
                }
            }
        }
    }

    /**
     * Called for every error code, including user cancellation, so each one becomes a Crashlytics
     * non-fatal report with the device language.
     */
    private fun sendCrash(responseCode: Int, debugMessage: String) = FirebaseCrashlytics
        .getInstance()
        .recordException(
            RuntimeException(
                "Billing error code: $responseCode" + ", debugMessage: " + debugMessage
                        + ", lang: " + Locale.getDefault().language,
            )
        )

    /**
     * Any ID other than the yearly full-price one selects monthly; for example,
     * "subscription_1year_trial" sets yearlyPriceSelected to false.
     */
    fun selectProductId(productId: String) = _screenState.update {
        it.copy(yearlyPriceSelected = productId == "subscription_1year_full_price")
    }

    /**
     * Ends the connection only when it is ready, and runCatching keeps teardown from throwing.
     */
    override fun onCleared() {
        runCatching {
            billingClient?.run {
                if (isReady) endConnection()
            }
        }
    }

    /**
     * Setting loadingCompleted to false clears the error through the collector; the product list
     * is kept until loadData replaces it, reusing a ready client or reconnecting.
     */
    fun retry() {
        Analytics.sendEvent(Analytics.SubsEvent.RetryReceiveData)
        productDetailsState.update { it.copy(loadingCompleted = false) }
        loadData()
    }

    /**
     * Uses the same launch and error path as onBuyClicked, but always with the trial product.
     */
    fun onBuyTrialClicked(activity: BillingActivity) {
        Analytics.sendEvent(Analytics.SubsEvent.BuyTrialClicked)
        val pd = productDetailsState.value.productDetails
            .firstOrNull { it.productId == "subscription_1year_trial" }
        pd?.let {
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(it.toParamList())
                .build()
            launchBillingFlowAsync(activity, billingFlowParams)
        } ?: FirebaseCrashlytics.getInstance()
            .recordException(RuntimeException("Buy attempt - selected productDetails object is missing"))
    }

    companion object {
        private const val TAG = "BillingActivityViewMode"
        /**
         * Remote config key prefixes; the lowercase device language code is appended to each.
         */
        private const val FIREBASE_MAIN_TITLE = "pro_title_"
        private const val FIREBASE_MAIN_DESC = "pro_description_"
        /**
         * Number of connection tries in prepare before it gives up and returns null.
         */
        private const val RECONNECT_TIMER_ATTEMPTS = 3
    }

}
