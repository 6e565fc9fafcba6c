/*
 * Backs the screen that creates or edits an account: the account id from saved state picks edit
 * mode, and it loads that account's data, which seeds the initial screen state. The UI observes
 * screenStateFlow and sends edits back through the setters. Each edit replaces the state with a
 * copy and clears the field errors. Saving validates the state through AccountMapper, then either
 * emits a SaveAccount event or stores the field errors. One-shot actions such as navigation and
 * the subscription prompt go out on eventsFlow.
 */
package com.obvovan.ui.list.accounts

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.R
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourceAccountsCover
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.DBHelper
import com.obvovan.data.currencies.CurrenciesInteractor
import com.obvovan.data.mapper.AccountMapper
import com.obvovan.data.mapper.CurrencyMapper
import com.obvovan.domain.Account
import com.obvovan.domain.Analytics
import com.obvovan.domain.Currency
import com.obvovan.presentation.Textable
import com.obvovan.presentation.toCharSequence
import com.obvovan.ui.list.items.AccountItemData
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class EditAccountViewModel(
    savedStateHandle: SavedStateHandle,
    private val currenciesInteractor: CurrenciesInteractor,
) : ViewModel() {

    /**
     * A null id means create mode. It decides the top bar title and whether an existing account is
     * looked up.
     */
    private val accountId: Long? = savedStateHandle["KEY_ACCOUNT_ID"]
    private val accountItemData: AccountItemData? =
        accountId?.let { DBHelper.getAccountItemDataById(it) }

    private fun getDefaultScreenState(): EditAccountScreenState {
        // One random wallet image feeds both icon fields. The index is that image's position in
        // arr_purse_images_all, not in the wallet array, so index and resource id point at the
        // same picture.
        val iconIndex: Int = Random.nextInt(Utils.arr_purse_images_wallet.size)
        // For a new account, isDefault is true only when the query finds no active accounts, so
        // the first account created becomes the default.
        val screenState = EditAccountScreenState(
            topBarTitle = when (accountId) {
                null -> Textable.fromResource(R.string.CreatePurse)
                else -> Textable.fromResource(R.string.EditPurse)
            },
            name = accountItemData?.account?.name?.let { Textable.plain(it) }
                ?: Textable.fromResource(R.string.DefaultAccountName),
            balance = accountItemData?.let { Utils.getDecimalFormat().format(it.balance) }.orEmpty(),
            currency = accountItemData?.account?.currency,
            accountIconIndex = accountItemData?.account?.iconIndex
                ?: Utils.arr_purse_images_all.indexOf(Utils.arr_purse_images_wallet[iconIndex]),
            accountIconResId = accountItemData?.account?.iconResId
                ?: Utils.arr_purse_images_wallet[iconIndex],
            isDefault = accountItemData?.account?.isDefault
                ?: DataSourceAccountsCover().getAllAccounts("active = 1", false).isEmpty(),
            isActivated = accountItemData?.isActivated ?: true,
            isNew = accountItemData == null,
            isPremium = SubscriptionStateHelper.isProAvailable(),
            requestInitialFocusOnName = accountItemData == null
        )
        // The default currency is applied through onCurrencySelected, which updates the flow later
        // from a coroutine. The first state emitted therefore still has no currency, and auto =
        // true marks the choice as automatic in analytics.
        if (screenState.currency == null) {
            val defaultCurrency: Currency? = currenciesInteractor.getDefaultCurrency()
            if (defaultCurrency != null) {
                onCurrencySelected(defaultCurrency, auto = true)
            }
        }
        return screenState
    }

    private val _screenStateFlow = MutableStateFlow(value = getDefaultScreenState())
    val screenStateFlow: StateFlow<EditAccountScreenState> = _screenStateFlow.asStateFlow()

    /**
     * With no replay and one extra buffer slot, tryEmit does not suspend. An event emitted while
     * nobody collects is dropped, and one emitted while the buffer is full is lost.
     */
    private val _events = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = 1
    )
    val eventsFlow: SharedFlow<Event> = _events.asSharedFlow()

    fun onSaveClicked(context: Context) {
        // isEdit is true only for a non-null, non-zero account id.
        Analytics.sendEvent(
            Analytics.ScreenEvent.CreateOrEditAccountSaveClicked,
            mapOf(Analytics.Params.isEdit to ((accountId ?: 0L) != 0L))
        )
        val screenState = _screenStateFlow.value
        // Missing values get placeholders before validation: id 0 for a new account, -1 for the
        // icon fields and an empty Currency with id 0. The default flag survives only while the
        // account is active, so isDefault true with isActivated false saves as false.
        val mappingResult = AccountMapper.mapToEntity(
            account = Account(
                id = accountItemData?.account?.id ?: 0,
                name = screenState.name.toCharSequence(context).toString(),
                iconIndex = screenState.accountIconIndex ?: -1,
                iconResId = screenState.accountIconResId ?: -1,
                currency = screenState.currency ?: Currency(0, "", ""),
                isDefault = screenState.isDefault && screenState.isActivated
            ),
            balance = screenState.balance,
        )
        // The old start balance, balance and currency id are null for a new account. For an edit
        // they let the receiver compare old values with the new ones.
        when (mappingResult) {
            is AccountMapper.ValidationCompleted -> {
                _events.tryEmit(
                    SaveAccount(
                        account = mappingResult.account,
                        activated = screenState.isActivated,
                        balance = mappingResult.balance,
                        oldStartBalance = accountItemData?.starBalance,
                        oldBalance = accountItemData?.balance,
                        oldCurrencyId = accountItemData?.account?.currency?.id
                    )
                )
            }

            is AccountMapper.ValidationError -> {
                // Only the error fields change here. The user's input stays so it can be
                // corrected.
                _screenStateFlow.update { state ->
                    state.copy(fields = mappingResult.fields)
                }
            }
        }
    }

    fun setName(name: String) {
        _screenStateFlow.update { state ->
            state.copy(
                name = Textable.plain(name),
                fields = null
            )
        }
    }

    /**
     * The raw text is kept unparsed. AccountMapper turns it into a number only on save.
     */
    fun setAmount(amount: String) {
        _screenStateFlow.update { state ->
            state.copy(
                balance = amount,
                fields = null
            )
        }
    }

    /**
     * This toggles the default flag freely. onSaveClicked still drops it for an inactive account.
     */
    fun onSetAsDefaultClicked() {
        _screenStateFlow.update { state ->
            state.copy(
                isDefault = !state.isDefault,
                fields = null
            )
        }
    }

    fun onCurrencySelected(currency: Currency, auto: Boolean) {
        Analytics.sendEvent(
            Analytics.ScreenEvent.CreateOrEditAccountCurrency,
            mapOf(
                Analytics.Params.auto to auto,
                Analytics.Params.currencyCode to (currency.code.takeIf { it.isNotBlank() } ?: currency.symbol)
            )
        )
        // The lookup and any insert run on the IO dispatcher. The state is then updated on Main.
        viewModelScope.launch(context = Dispatchers.IO) {
            // A currency without an id is matched to a stored one by name and symbol, or stored first
            val savingCurrency = when (currency.id) {
                // Id 0 marks a currency that is not stored yet.
                0 -> {
                    // This assumes every row of table_currency comes back as the sqlite Currency
                    // type. The cast fails on any other type.
                    DataSource.getInstance().getAllRecords("table_currency", "available = 1")
                        .map { it as com.prilarix.vers2.sqlite.objects.Currency }
                        .map { CurrencyMapper.mapFromEntity(currencyEntity = it) }
                        .firstOrNull {
                            // Both name and symbol must match, ignoring case. The first match in
                            // query order wins.
                            it.name.equals(currency.name, ignoreCase = true)
                                    && it.symbol.equals(currency.symbol, ignoreCase = true)
                        }
                        ?: run {
                            val mappingResult = CurrencyMapper.mapToEntity(
                                currency = currency
                            )
                            if (mappingResult is CurrencyMapper.ValidationCompleted) {
                                // Passing null creates a new currency row. The returned Long id is
                                // narrowed to Int.
                                val newId = DataHelper.createOrUpdateCurrency(
                                    null,
                                    mappingResult.currency
                                )
                                currency.copy(id = newId.toInt())
                            } else {
                                // If validation fails, the currency is kept with id 0 and nothing
                                // is stored.
                                currency
                            }
                        }
                }

                else -> currency
            }
            withContext(context = Dispatchers.Main) {
                _screenStateFlow.update { state ->
                    state.copy(
                        currency = savingCurrency,
                        fields = null
                    )
                }
            }
        }
    }

    /**
     * The tag is used as the icon index, and its resource id is looked up from it.
     */
    fun onAccountIconSelected(iconTag: Int) {
        _screenStateFlow.update { state ->
            state.copy(
                accountIconIndex = iconTag,
                accountIconResId = Utils.getImageResId(iconTag),
                fields = null
            )
        }
    }

    fun onAccountIconCLicked() {
        _events.tryEmit(NavigateToChooseIcon)
    }

    fun onActivatedClicked() {
        // Only deactivating needs the subscription. Activating is always allowed.
        if (_screenStateFlow.value.isActivated && !SubscriptionStateHelper.isProAvailable()) {
            _events.tryEmit(SubscriptionIsRequired)
        } else {
            // The default flag is computed from the old isActivated. Deactivating (true to false)
            // forces isDefault to false, while activating keeps the current value.
            _screenStateFlow.update { state ->
                state.copy(
                    isActivated = !state.isActivated,
                    isDefault = !state.isActivated && state.isDefault,
                    fields = null
                )
            }
        }
    }

    /**
     * Only isPremium is re-read here, and field errors are left as they are.
     */
    fun refreshData() {
        _screenStateFlow.update { state ->
            state.copy(
                isPremium = SubscriptionStateHelper.isProAvailable()
            )
        }
    }

    fun onCreateCurrencyClicked(query: String) {
        // The search text is passed on to the currency creation screen.
        _events.tryEmit(NavigateToCreateCurrency(query))
    }

    sealed class Event

    /**
     * Carries an already validated account entity. Balance is the parsed number, and the old
     * values come from the loaded account.
     */
    data class SaveAccount(
        val account: com.prilarix.vers2.sqlite.objects.Account,
        val activated: Boolean,
        val balance: Double,
        val oldStartBalance: Double?,
        val oldBalance: Double?,
        val oldCurrencyId: Int?,
    ) : Event()

    /**
     * Asks the UI to open icon selection. The result comes back through onAccountIconSelected.
     */
    data object NavigateToChooseIcon : Event()

    /**
     * Emitted instead of deactivating the account when no subscription is available.
     */
    data object SubscriptionIsRequired : Event()

    /**
     * Carries the text the user typed in the currency search.
     */
    data class NavigateToCreateCurrency(val query: String) : Event()
}
