/*
 * Holds the editing state for a single transaction, transfer, template or planned operation, and
 * turns user input into a save, a delete request or a one-shot UI event. The stored record is
 * loaded once from its navigation id, and otherwise a default is built from the arguments. The
 * record is then mapped into the mutable transaction and transfer fields, and every setter copies
 * these fields and calls refresh, which rebuilds the screen state. Planning selections, the item
 * type and the typed amount text live only in the screen state. onSaveClicked validates through
 * the mapper for the active mode and writes to the database. Results that are not state, such as
 * confirmations or subscription prompts, go out once through eventsFlow.
 */
package com.obvovan.ui.edit

import android.app.Activity
import android.net.Uri
import androidx.core.net.toFile
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilarix.R
import com.prilarix.data.Preferences
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.files.FileProcessing
import com.prilarix.vers2.io.ImagesManager
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourcePhotoCover
import com.prilarix.vers2.sqlite.objects.PatternOperation
import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.prilarix.vers2.sqlite.objects.SQLiteObject
import com.prilarix.vers2.sqlite.objects.SoonestOperation
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.sqlite.objects.Transfer
import com.prilarix.vers2.ui.AmplitudeExperiment
import com.prilarix.vers2.ui.MyApplication
import com.obvovan.data.FieldError
import com.obvovan.data.PremiumFeaturesHelper
import com.obvovan.data.mapper.PlanningMapper
import com.obvovan.data.mapper.TemplateMapper
import com.obvovan.data.mapper.TransactionMapper
import com.obvovan.data.mapper.TransferMapper
import com.obvovan.domain.Account
import com.obvovan.domain.Analytics
import com.obvovan.domain.Category
import com.obvovan.domain.ItemType
import com.obvovan.domain.RepeatType
import com.obvovan.domain.Template
import com.obvovan.domain.TransactionItemType
import com.obvovan.domain.TransactionType
import com.obvovan.domain.TransferItemType
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.presentation.Settings
import com.obvovan.presentation.Textable
import com.google.common.collect.ImmutableList
import java.time.DayOfWeek
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Only one of transaction and transfer is meant to be non-null at a time: setItemTypeSelected
 * clears the other, and the save and analytics code test them in a fixed order.
 */
class EditTransactionViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val customizingSettings: CustomizingSettings,
    private val editTransactionDelegate: EditTransactionDelegate,
) : ViewModel() {

    /**
     * Filled from the IO dispatcher by loadTransactionsNames. A change here does not push new
     * state by itself, so name suggestions reflect the loaded list only once a later refresh or
     * setter rebuilds the state.
     */
    private val loadedNames = MutableStateFlow<List<TextWithCount>>(emptyList())
    /**
     * Same as loadedNames, but for descriptions and loadTransactionsDescriptions.
     */
    private val loadedDescriptions = MutableStateFlow<List<TextWithCount>>(emptyList())
    /**
     * Set once the second transfer amount is typed and never reset in this ViewModel, so from then
     * on edits to the first amount stop copying into the second.
     */
    private var secondAmountWasChangedManually: Boolean = false

    /**
     * Image currently attached to the record; it is written into the screen state and saved as the
     * photo path.
     */
    private var uri: Uri? = null
    /**
     * Image the user removed in this session. The file is deleted only after a successful save,
     * and refreshImage will not bring it back.
     */
    private var uriToRemove: Uri? = null

    /**
     * Template and planning mode come from navigation arguments, default to false, and decide
     * which branch of onSaveClicked runs.
     */
    private val isTemplate: Boolean = savedStateHandle.get<Boolean>("KEY_IS_TEMPLATE") ?: false
    private val isPlanning: Boolean =
        savedStateHandle.get<Boolean>("KEY_IS_PLANNING") ?: false

    /**
     * When no kind is passed, the screen edits a plain transaction.
     */
    private val itemToCreate: EditTransactionFragment.ItemToCreate =
        savedStateHandle.get<EditTransactionFragment.ItemToCreate>("KEY_ITEM_TO_CREATE")
            ?: EditTransactionFragment.ItemToCreate.Transaction
    /**
     * Loaded synchronously during construction, and only when the "id" argument is present and the
     * screen edits a transaction; a record of another class gives null through the safe cast.
     */
    private val initialTransaction =
        savedStateHandle.get<Long>("id")
            ?.takeIf { itemToCreate == EditTransactionFragment.ItemToCreate.Transaction }
            ?.let { DataSource.getInstance().getRecordById("table_transactions", it) as? Transaction }
    /**
     * Same lookup as initialTransaction, with the same "id" argument, but only when the screen
     * edits a transfer.
     */
    private val initialTransfer =
        savedStateHandle.get<Long>("id")
            ?.takeIf { itemToCreate == EditTransactionFragment.ItemToCreate.Transfer }
            ?.let { DataSource.getInstance().getRecordById("table_transfer", it) as? Transfer }
    /**
     * Read only in template mode and keyed by "patternId". Note that onSaveClicked also reads
     * "patternId" outside template mode.
     */
    private val initialTemplate =
        savedStateHandle.get<Long>("patternId")
            ?.takeIf { isTemplate }
            ?.let { DataSource.getInstance().getRecordById("table_patterns", it) as? PatternOperation }
    /**
     * Read only in planning mode and keyed by "planningId".
     */
    private val initialPlanning =
        savedStateHandle.get<Long>("planningId")
            ?.takeIf { isPlanning }
            ?.let { DataSource.getInstance().getRecordById("table_planning", it) as? PlanningOperation }

    /**
     * Built before the init block runs, because property initializers and init blocks execute in
     * declaration order; it supplies the fallback transaction, transfer and soonest operation.
     */
    private val createDefaultTransactionByArguments =
        editTransactionDelegate.createDefaultTransactionByArguments(savedStateHandle)
    /**
     * Mutable working copies of the domain objects; setters replace them with copies and never
     * change them in place.
     */
    private var transaction: com.obvovan.domain.Transaction? = null
    private var transfer: com.obvovan.domain.Transfer? = null
    private var template: Template? = null
    private var planningOperation: com.obvovan.domain.PlanningOperation? = null

    /**
     * Order matters here: a template overrides the loaded or default transaction and transfer, and
     * a planning operation then overrides both. The result is that the last non-null source wins.
     */
    init {
        transaction = initialTransaction?.let { TransactionMapper.mapFromEntity(it) }
            ?: createDefaultTransactionByArguments.transaction
        // The transfer mapper gets an empty map as its second argument.
        transfer = initialTransfer?.let { TransferMapper.mapFromEntity(it, emptyMap()) }
            ?: createDefaultTransactionByArguments.transfer
        template = initialTemplate?.let { TemplateMapper.mapFromEntity(it) }
        // A template replaces both fields, including with null, so a transfer template leaves
        // transaction null.
        template?.let {
            transaction = it.transaction
            transfer = it.transfer
        }

        // The planning mapper gets null as its second argument.
        planningOperation = initialPlanning?.let { PlanningMapper.mapFromEntity(it, null) }
        planningOperation?.let {
            transaction = it.transaction
            transfer = it.transfer
        }
    }

    /**
     * Declared after the first init block, so the initial state already sees the mapped
     * transaction and transfer; only the initial state asks for focus on the name field.
     */
    private val _screenStateFlow: MutableStateFlow<EditTransactionScreenState> =
        MutableStateFlow(
            getDefaultScreenState(
                requestInitialFocusOnName = true
            )
        )
    internal val screenStateFlow: StateFlow<EditTransactionScreenState> = _screenStateFlow.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is lost. With one buffer slot,
     * tryEmit returns false and drops the event once a slot is already waiting for a slow
     * collector.
     */
    private val _events = MutableSharedFlow<Event>(
        replay = 0, extraBufferCapacity = 1,
    )
    val eventsFlow: SharedFlow<Event> = _events.asSharedFlow()

    /**
     * Taken from the default arguments even when a stored record is being edited; the
     * remove-soonest button and both create-or-update calls depend on it.
     */
    private var soonestOperation: SoonestOperation? = createDefaultTransactionByArguments.soonestOperation

    /**
     * Rebuilds the whole screen state from the mutable fields, settings and loaded suggestion
     * lists. Callers that must keep what exists only in the state, such as planning selections,
     * copy it back themselves, as refresh does.
     */
    private fun getDefaultScreenState(
        validationErrorFields: List<FieldError>? = null,
        clearFocus: Boolean = false,
        requestInitialFocusOnName: Boolean = false,
    ): EditTransactionScreenState {
        // soonestOperation is declared below _screenStateFlow, so it is still null while the
        // initial state is built; the argument it is taken from is read then.
        val canShowSoonestOperation = (soonestOperation ?: createDefaultTransactionByArguments.soonestOperation) != null
        // Settings and subscription status are re-read on every rebuild, so a change made
        // elsewhere shows up at the next refresh.
        val showFastFlow = customizingSettings.displayFastFlowOnTopBar()
        // Focus goes to the name field only on the first state, and only while the name is still
        // null.
        val focusOnName = transaction?.name == null && requestInitialFocusOnName

        val hideNameField: Boolean =          Settings.HideNameFieldForTransaction.get()
        val showAutocomplete: Boolean =       Settings.AutocompleteForTransaction.get()
        val subscriptionIsActive: Boolean =   SubscriptionStateHelper.isProAvailable()

        // Suggestions start only from two characters. Entries that contain the typed text,
        // ignoring case, are kept, while an exact match is dropped because it adds nothing. The
        // transaction name is tried first and the transfer name second. For example, "co" against
        // "Coffee", "co" and "Cocoa" leaves "Coffee" and "Cocoa".
        val selectedNameSuggestions: ImmutableList<String> =
            transaction?.name.takeIf { it != null && it.length > 1 }
                ?.let { targetName ->
                    loadedNames.value.filter { name ->
                        name.name.contains(targetName, ignoreCase = true) && !name.name.equals(
                            targetName,
                            ignoreCase = true
                        )
                    }
                }
                ?.let { sortByStartFromText(it, transaction?.name.orEmpty()) }
                ?.let { ImmutableList.copyOf(it) }
                ?: transfer?.name.takeIf { it != null && it.length > 1 }
                    ?.let { targetName ->
                        loadedNames.value.filter { name ->
                            name.name.contains(targetName, ignoreCase = true) && !name.name.equals(
                            targetName,
                            ignoreCase = true
                        ) }
                    }
                    ?.let { sortByStartFromText(it, targetName = transfer?.name.orEmpty()) }
                    ?.let { ImmutableList.copyOf(it) }
                ?: ImmutableList.of()

        // Same rules as the names, using the transaction description or, for a transfer, only the
        // description of its source side, which is where setDescription writes it.
        val selectedDescriptionSuggestions: ImmutableList<String> =
            transaction?.description.takeIf { it != null && it.length > 1 }
                ?.let { targetName -> loadedDescriptions.value.filter { name -> name.name.contains(targetName, ignoreCase = true) && !name.name.equals(targetName, ignoreCase = true) } }
                ?.let { sortByStartFromText(it, targetName = transaction?.description.orEmpty()) }
                ?.let { ImmutableList.copyOf(it) }
                ?: transfer?.transactionFrom?.description.takeIf { it != null && it.length > 1 }
                    ?.let { targetName -> loadedDescriptions.value.filter { name ->
                        name.name.contains(targetName, ignoreCase = true) && !name.name.equals(targetName, ignoreCase = true)} }
                    ?.let { sortByStartFromText(it, targetName = transfer?.transactionFrom?.description.orEmpty()) }
                    ?.let { ImmutableList.copyOf(it) }
                ?: ImmutableList.of()

        // The amount and amount2 text fields are not set here, so this state carries no typed
        // amount text from earlier states.
        return EditTransactionScreenState(
            image = uri,
            transaction = transaction,
            transfer = transfer,
            validationErrorFields = validationErrorFields,
            clearFocus = clearFocus,
            removeSoonestButtonIsVisible = canShowSoonestOperation,
            displayFastFlowOnTopBar = showFastFlow,
            requestInitialFocusOnName = focusOnName,
            hideNameField = hideNameField,
            autocomplete = showAutocomplete,
            isPremium = subscriptionIsActive,
            suggestedNames = selectedNameSuggestions,
            suggestedDescriptions = selectedDescriptionSuggestions,
            isTemplate = isTemplate,
            isPlanning = isPlanning,
            // Only a stored record can be removed; a copy or a new item cannot.
            deleteButtonIsVisible = if (isTemplate) initialTemplate != null
                else if (isPlanning) initialPlanning != null
                else initialTransaction != null || initialTransfer != null,
            selectedItemType = if (isTemplate || isPlanning) {
                // In template and planning mode the item type is derived from whichever object
                // exists, with transfer tested first; otherwise it stays null until
                // setItemTypeSelected is called.
                transfer?.let { TransferItemType } ?: transaction?.let { TransactionItemType(it.type) }
            } else null,
            selectedRepeatType = planningOperation?.takeIf { isPlanning }?.repeatType ?: RepeatType.NoRepeat,
            selectedDaysOfWeek = planningOperation?.takeIf { isPlanning }?.selectedDaysOfWeek ?: emptySet(),
            selectedDaysOfMonth = planningOperation?.takeIf { isPlanning }?.selectedDaysOfMonth ?: emptySet(),
            interval = planningOperation?.takeIf { isPlanning }?.interval?.toString() ?: "1",
            lockTop3ItemsOnly = AmplitudeExperiment.lockTopThreeItemsOnly,
        )
    }

    /**
     * Records which features were already reported, so each feature is handled at most once per
     * ViewModel, however often the UI presents it.
     */
    private val handledFeatures = HashSet<PremiumFeaturesHelper.Feature>()
    /**
     * Only the first call per feature reaches PremiumFeaturesHelper, and it runs on the IO
     * dispatcher.
     */
    fun onFeaturePresented(feature: PremiumFeaturesHelper.Feature) {
        if (handledFeatures.contains(feature)) return
        handledFeatures.add(feature)
        viewModelScope.launch(Dispatchers.IO) {
            PremiumFeaturesHelper.handleFeatureSuggestionCompleted(feature)
        }
    }

    /**
     * Entries that start with the target text (case-sensitive) come first, and within each group a
     * higher count ranks earlier. Example: target "Co", with "Cola"(5), "Coffee"(3) and "Hot
     * cocoa"(10), gives Cola, Coffee, Hot cocoa.
     */
    private fun sortByStartFromText(transactions: List<TextWithCount>, targetName: String): List<String> =
        transactions.sortedWith { first, second ->
            when {
                // The two mismatched cases decide the order by prefix; when both or neither start
                // with the target, the count decides in descending order, because the comparison
                // is negated.
                first.name.startsWith(targetName) && !second.name.startsWith(targetName) -> -1
                !first.name.startsWith(targetName) && second.name.startsWith(targetName) -> 1
                else -> first.count.compareTo(second.count) * -1 }
        }
        .map { it.name }

    /**
     * Loads nothing unless Pro is available or the autocomplete-name suggestion should still be
     * shown.
     */
    private fun loadTransactionsNames() {
        if (!SubscriptionStateHelper.isProAvailable() &&
            !PremiumFeaturesHelper.isShowFeatureSuggestion(PremiumFeaturesHelper.Feature.AutoCompleteName)
        ) return
        viewModelScope.launch(Dispatchers.IO) {
            // The list depends on the kind of item at load time: transfer names, or transaction
            // names for the current type with Expense as the fallback. Switching the type later
            // does not reload the list.
            loadedNames.value = if (transfer != null) {
                DataSource.getInstance().getTransferNames()
            } else {
                DataSource.getInstance().getTransactionNames(transaction?.type?.id ?: TransactionType.Expense.id)
            }
        }
    }

    /**
     * Same gate and same choice as loadTransactionsNames, but for descriptions and their feature
     * flag.
     */
    private fun loadTransactionsDescriptions() {
        if (!SubscriptionStateHelper.isProAvailable() &&
            !PremiumFeaturesHelper.isShowFeatureSuggestion(PremiumFeaturesHelper.Feature.AutoCompleteDescription)
        ) return
        viewModelScope.launch(Dispatchers.IO) {
            loadedDescriptions.value = if (transfer != null) {
                DataSource.getInstance().getTransferDescriptions()
            } else {
                DataSource.getInstance().getTransactionDescriptions(transaction?.type?.id ?: TransactionType.Expense.id)
            }
        }
    }

    /**
     * Runs after all the fields above it are initialized, so the loaders see the final transaction
     * and transfer from the first init block.
     */
    init {
        loadTransactionsNames()
        loadTransactionsDescriptions()
    }

    /**
     * Asks to remove the stored record being edited, with the question for its kind; template and
     * planning modes come first, as in onSaveClicked.
     */
    fun onDeleteClicked() {
        // Template and planning modes ask about their own record only, even if a transaction was
        // also loaded; a new item produces no event.
        val event = when {
            isTemplate -> initialTemplate?.let { RequestToRemove(it, R.string.MessageRemoveQuestionPattern) }
            isPlanning -> initialPlanning?.let { RequestToRemove(it, R.string.MessageRemoveQuestionPlanning) }
            initialTransaction != null -> RequestToRemove(
                initialTransaction,
                if (initialTransaction.type == TransactionType.Income.id) R.string.MessageRemoveQuestionIncome
                else R.string.MessageRemoveQuestionExpense
            )
            initialTransfer != null -> RequestToRemove(initialTransfer, R.string.MessageRemoveQuestionTransfer)
            else -> null
        }
        // The message id picked above lets the UI confirm before removing; nothing is deleted
        // here.
        event?.let { _events.tryEmit(it) }
    }

    /**
     * Does nothing while no image is attached.
     */
    fun onPhotoClicked() {
        uri?.let { _events.tryEmit(OpenPhoto(it)) }
    }

    /**
     * Rebuilds the state from the fields but keeps the item type, repeat type, days and interval
     * from the old state, because the fields do not hold them. Validation errors and clearFocus
     * are replaced on every call, so a plain refresh clears earlier errors.
     */
    fun refresh(validationErrorField: List<FieldError>? = null, clearFocus: Boolean = false) {
        _screenStateFlow.update { old ->
            getDefaultScreenState(
                validationErrorField,
                clearFocus
            ).copy(
                selectedItemType = old.selectedItemType,
                selectedRepeatType = old.selectedRepeatType,
                selectedDaysOfWeek = old.selectedDaysOfWeek,
                selectedDaysOfMonth = old.selectedDaysOfMonth,
                interval = old.interval,
            )
        }
    }

    /**
     * Has no effect on a transfer, since only the transaction carries a category.
     */
    fun setCategory(category: Category) {
        transaction = transaction?.copy(category = category)
        refresh()
    }

    /**
     * The account is also applied to the transaction. For a transfer, second selects the
     * destination side and false selects the source side.
     */
    fun setAccount(account: Account, second: Boolean = false) {
        transaction = transaction?.copy(account = account)

        if (second) {
            transfer = transfer?.copy(transactionTo = transfer?.transactionTo?.copy(account = account))
        } else {
            transfer = transfer?.copy(transactionFrom = transfer?.transactionFrom?.copy(account = account))
        }

        refresh()
    }

    /**
     * Only a stored transaction or transfer can already have a photo. For a new item, or in
     * template or planning mode without one, the method returns at once.
     */
    fun refreshImage(activity: Activity, requestOpenFolderTreeIfNeeded: Boolean) {
        val photoCover = DataSourcePhotoCover.getInstance(MyApplication.getInstance())
        val sqliteObject = initialTransaction ?: initialTransfer ?: return

        photoCover.getPhotoObjectBySQLiteObject(sqliteObject)?.let { photoObject ->
            photoObject.path?.let { path ->
                val newUri = ImagesManager.getUriByPath(activity, path, requestOpenFolderTreeIfNeeded)
                // A removed image is not restored by a later refresh before save, because its URI
                // still equals uriToRemove.
                if (uriToRemove != newUri) {
                    uri = newUri
                    refresh()
                }
            }
        }
    }

    /**
     * Dispatch follows the mode flags stored in the current state: template, then planning, then
     * transaction, then transfer. Each branch returns, so at most one save happens per click.
     */
    fun onSaveClicked() {
        Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditTransactionSaveClicked)

        // Local snapshots give the mappers stable, smart-cast values even if a setter replaces the
        // fields during the save.
        val transaction = transaction
        val transfer = transfer
        val state = screenStateFlow.value
        if (state.isTemplate) {
            // The mapper validates against the selected item type. On success it yields an entity;
            // on failure it yields the fields that need errors.
            when (val mapped = TemplateMapper.mapToEntity(state.selectedItemType, transaction, transfer)) {
                is TemplateMapper.ValidationCompleted -> {
                    // Reusing the id of the loaded template makes createOrUpdatePattern update it
                    // instead of inserting a new one.
                    mapped.patternOperation.also { pattern ->
                        template?.id?.let { pattern.setId(it) }
                        DataHelper.createOrUpdatePattern(pattern)
                        _events.tryEmit(SavingCompleted())
                    }
                }
                is TemplateMapper.ValidationError -> {
                    // Only the different-accounts error also gets a one-shot event; every field is
                    // marked through refresh.
                    if (mapped.fields.contains(TransferMapper.ValidationError.Field.SelectDifferentAccounts))
                        _events.tryEmit(FieldValidationError(TransferMapper.ValidationError.Field.SelectDifferentAccounts))

                    refresh(validationErrorField = mapped.fields)
                }
            }
            return
        } else if (state.isPlanning) {
            // Typed interval text that is not a number falls back to 1, so "" or "x" saves an
            // interval of 1.
            when (
                val mapped = PlanningMapper.mapToEntity(
                    itemType = state.selectedItemType,
                    transaction = transaction,
                    transfer = transfer,
                    repeatType = state.selectedRepeatType,
                    selectedDaysOfWeek = state.selectedDaysOfWeek,
                    selectedDaysOfMonth = state.selectedDaysOfMonth,
                    interval = state.interval.toIntOrNull() ?: 1,
                )
            ) {
                is PlanningMapper.ValidationCompleted -> {
                    mapped.planningOperation.also { planning ->
                        planningOperation?.id?.let { planning.setId(it) }

                        // The second argument tells the helper whether the entity carries a
                        // nonzero id, which is the case when the loaded planning operation's id
                        // was copied in. The returned id is passed on in the event.
                        val newPlanningId = DataHelper.createOrUpdatePlanning(planning, planning.id != 0L)
                        _events.tryEmit(SavingCompletedForPlanning(newPlanningId))
                    }
                }
                is PlanningMapper.ValidationError -> {
                    // At most one planning error becomes an event, chosen in this order: different
                    // accounts, past date, day of week, day of month, interval. All fields still
                    // reach refresh.
                    if (mapped.fields.contains(TransferMapper.ValidationError.Field.SelectDifferentAccounts))
                        _events.tryEmit(FieldValidationError(TransferMapper.ValidationError.Field.SelectDifferentAccounts))
                    else if (mapped.fields.contains(PlanningMapper.ValidationError.Field.DateShouldNotBeInThePast))
                        _events.tryEmit(FieldValidationError(PlanningMapper.ValidationError.Field.DateShouldNotBeInThePast))
                    else if (mapped.fields.contains(PlanningMapper.ValidationError.Field.DayOfWeek))
                        _events.tryEmit(FieldValidationError(PlanningMapper.ValidationError.Field.DayOfWeek))
                    else if (mapped.fields.contains(PlanningMapper.ValidationError.Field.DayOfMonth))
                        _events.tryEmit(FieldValidationError(PlanningMapper.ValidationError.Field.DayOfMonth))
                    else if (mapped.fields.contains(PlanningMapper.ValidationError.Field.Interval))
                        _events.tryEmit(FieldValidationError(PlanningMapper.ValidationError.Field.Interval))

                    refresh(validationErrorField = mapped.fields)
                }
            }
            return
        }

        // A transaction wins over a transfer here; both non-null would save only the transaction.
        transaction?.let {
            when (val mapped = TransactionMapper.mapToEntity(it)) {
                is TransactionMapper.ValidationCompleted -> {
                    mapped.transaction.also { result ->
                        val newCreatedId = DataHelper.createOrUpdateIncomeOrExpense(result, soonestOperation)

                        // The "Saved" message is shown only when a nonzero id came back and the
                        // app was started with one of the two widget start types.
                        val notificationText = if ((newCreatedId != 0L) &&
                            (Preferences.getInstance().getStartType() == "startFromWidgetExpense" ||
                                    Preferences.getInstance().getStartType() == "startFromWidgetIncome")) {
                            Textable.fromResource(R.string.Saved)
                        } else null
                        // The id is stored before the photo object is written, so the photo refers
                        // to the saved record.
                        result.setId(newCreatedId)
                        createOrUpdatePhotoObjectFor(result)

                        // When "patternId" is present, the preference makes the next screen go
                        // back as well, and "done" replaces "Saved" as the message.
                        val patternId = savedStateHandle.get<Any?>("patternId")
                        val notificationText2  = if (patternId != null) {
                            Preferences.getInstance().setNeedSkipThisAndGoBack(true)
                            Textable.fromResource(R.string.done)
                        } else null

                        // A removed image is deleted only now, after the save, so leaving without
                        // saving keeps the file.
                        removeImageIfNeeded()
                        val finalNotification: Textable? = notificationText2 ?: notificationText
                        // Editing from a copy argument asks the UI to pop back past the view
                        // screen as well.
                        val popBackInclusiveViewFragment = savedStateHandle.get<Any?>("copyTransactionId") != null
                        _events.tryEmit(SavingCompleted(finalNotification, popBackInclusiveViewFragment))
                    }
                }
                is TransactionMapper.ValidationError -> {
                    refresh(validationErrorField = mapped.fields)
                }
            }
            return
        }
        // Mirrors the transaction branch, except that the widget check also accepts the transfer
        // start type and both sides go to createOrUpdateTransfer.
        transfer?.let {
            when (val mapped = TransferMapper.mapToEntity(it)) {
                is TransferMapper.ValidationCompleted -> {
                    mapped.transfer.also { transfer ->
                        val newCreatedId = DataHelper.createOrUpdateTransfer(
                            mapped.transactionFrom,
                            mapped.transactionTo,
                            transfer,
                            soonestOperation
                        )
                        val notificationText = if (newCreatedId != 0L &&
                            (Preferences.getInstance().getStartType() == "startFromWidgetExpense" ||
                                    Preferences.getInstance().getStartType() == "startFromWidgetIncome" ||
                                    Preferences.getInstance().getStartType() == "startFromWidgetTransfer")) {
                            Textable.fromResource(R.string.Saved)
                        } else null
                        // The returned id is converted to Int here, while the transaction branch
                        // keeps it as a Long.
                        transfer.setId(newCreatedId.toInt())
                        createOrUpdatePhotoObjectFor(transfer)

                        val patternId = savedStateHandle.get<Any?>("patternId")
                        val notificationText2 = if (patternId != null) {
                            Preferences.getInstance().setNeedSkipThisAndGoBack(true)
                            Textable.fromResource(R.string.done)
                        } else null

                        // Same ordering as in the transaction branch: delete the removed image
                        // only after a successful write.
                        removeImageIfNeeded()
                        val finalNotification: Textable? = notificationText2 ?: notificationText
                        val popBackInclusiveViewFragment = savedStateHandle.get<Any?>("copyTransactionId") != null
                        _events.tryEmit(SavingCompleted(finalNotification, popBackInclusiveViewFragment))
                    }
                }
                is TransferMapper.ValidationError -> {
                    if (mapped.fields.contains(TransferMapper.ValidationError.Field.SelectDifferentAccounts))
                        _events.tryEmit(FieldValidationError(TransferMapper.ValidationError.Field.SelectDifferentAccounts))

                    refresh(validationErrorField = mapped.fields)
                }
            }
            return
        }
    }

    /**
     * A null uri passes a null path, which is how a photo removal reaches the photo table.
     */
    private fun createOrUpdatePhotoObjectFor(sqlObject: SQLiteObject) {
        DataSourcePhotoCover.getInstance(MyApplication.getInstance()).createOrUpdatePhotoObject(
            sqlObject,
            uri?.path,
        )
    }

    /**
     * The same date goes to the transaction and to both sides of a transfer, so the sides never
     * hold different dates.
     */
    fun setDate(date: LocalDate) {
        transaction = transaction?.copy(date = date)
        transfer = transfer?.copy(transactionFrom = transfer?.transactionFrom?.copy(date = date))
        transfer = transfer?.copy(transactionTo = transfer?.transactionTo?.copy(date = date))

        refresh()
    }

    /**
     * The name is written to the transfer itself and to both of its sides.
     */
    fun setName(name: String) {
        transaction = transaction?.copy(name = name)
        transfer = transfer?.copy(
            name = name,
            transactionFrom = transfer?.transactionFrom?.copy(name = name),
            transactionTo = transfer?.transactionTo?.copy(name = name),
        )

        refresh()
    }

    /**
     * Amounts are kept both as typed text in the state and as parsed doubles in the domain
     * objects. Only a value that parses, or blank input meaning null, reaches the domain objects.
     */
    fun setAmount(amount: String, clearFocus: Boolean = false, second: Boolean) {
        // Set before parsing, so even invalid text in the second field stops it from following the
        // first from then on.
        if (second) secondAmountWasChangedManually = true

        val amountDouble = amount.toDoubleOrNull()
        // Text that does not parse, such as "1,5", is stored only as state text and the model
        // keeps its previous amount. Blank text goes on and clears the amount to null.
        if (amountDouble == null && amount.isNotBlank()) {
            _screenStateFlow.update { old ->
                if (second) old.copy(amount2 = amount) else old.copy(amount = amount)
            }
        } else {
            // The destination amount of a transfer changes alone and never touches the source
            // amount.
            if ((transfer != null) && second && (amountDouble != transfer?.transactionTo?.amount)) {
                transfer = transfer?.copy(transactionTo = transfer?.transactionTo?.copy(amount = amountDouble))
                refresh(clearFocus = clearFocus)
                return
            }
            // For the source amount of a transfer, the destination copies it only while
            // isDuplicateValueForTransfer holds.
            if ((transfer != null) && !second && (amountDouble != transfer?.transactionFrom?.amount)) {
                // Example: both sides at null (read as 0.0), the same currency and no manual edit,
                // then typing 10 sets both to 10.0. If the second field is typed afterwards, later
                // source edits change only the source.
                if (isDuplicateValueForTransfer()) {
                    transfer = transfer?.copy(
                        transactionFrom = transfer?.transactionFrom?.copy(amount = amountDouble),
                        transactionTo = transfer?.transactionTo?.copy(amount = amountDouble)
                    )
                } else {
                    transfer = transfer?.copy(transactionFrom = transfer?.transactionFrom?.copy(amount = amountDouble))
                }
                refresh(clearFocus = clearFocus)
                return
            }
            // Reached for a plain transaction, or for a transfer whose value did not change.
            if (transaction != null && amountDouble != transaction!!.amount) {
                transaction = transaction?.copy(amount = amountDouble)
                refresh(clearFocus = clearFocus)
                return
            }
            // When the parsed value equals the stored one, only the text is kept, so "5.0" after
            // 5.0 keeps the user's spelling without a full refresh.
            _screenStateFlow.update { old ->
                if (second) old.copy(amount2 = amount) else old.copy(amount = amount)
            }
        }
    }

    // The second amount follows the first while both amounts match, the currencies agree
    // and the second amount has not been edited by hand.
    private fun isDuplicateValueForTransfer(): Boolean =
        transfer?.transactionFrom?.account?.currency?.id.let { firstCurrencyId ->
                val secondCurrencyId = transfer?.transactionTo?.account?.currency?.id
            (transfer?.transactionFrom?.amount ?: 0.0) == (transfer?.transactionTo?.amount ?: 0.0) &&
                                    (firstCurrencyId == null || secondCurrencyId == null || firstCurrencyId == secondCurrencyId) &&
                                    !secondAmountWasChangedManually
        }

    /**
     * A transfer stores the description only on its source side, matching where description
     * suggestions are read.
     */
    fun setDescription(description: String) {
        transaction = transaction?.copy(description = description)
        transfer = transfer?.copy(transactionFrom = transfer?.transactionFrom?.copy(description = description))

        refresh()
    }

    /**
     * The image is only marked here; the file is deleted by removeImageIfNeeded after a successful
     * save.
     */
    fun onRemoveImageClicked() {
        uriToRemove = uri
        uri = null

        refresh()
    }

    /**
     * The UI is only asked to confirm; soonestOperation itself stays set.
     */
    fun onRemoveSoonestClicked() {
        soonestOperation?.let { soonestOperation ->
            _events.tryEmit(RequestToRemoveSoonestOperation(soonestOperation))
        }
    }

    /**
     * The picked image is copied first, and the copy's URI is what gets attached; if the copy
     * fails, the current image stays.
     */
    fun onImageSelected(uri: Uri) {
        val newUri = FileProcessing.copyFile(uri)
        if (newUri != null) {
            this.uri = newUri
            refresh()
        }
    }

    /**
     * A URI whose text starts with "file" is deleted as a local File, and any other URI goes
     * through the content resolver. Failures are printed and do not stop the save flow.
     */
    private fun removeImageIfNeeded() {
        uriToRemove?.let { realUriToRemove ->
            if (realUriToRemove.toString().startsWith("file")) {
                try {
                    realUriToRemove.toFile().delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val resolver = MyApplication.getInstance().contentResolver
                try {
                    resolver.delete(realUriToRemove, null, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The fields are replaced inside the state update, so the state and the fields change
     * together, and the old state tells whether a type was chosen before.
     */
    fun setItemTypeSelected(itemType: ItemType) {
        _screenStateFlow.update { old ->
            when (itemType) {
                is TransactionItemType -> {
                    // Changing to another transaction type clears the category, and keeping the
                    // same type keeps it. Without a transaction, a default one for that type is
                    // built from the same arguments.
                    transaction = transaction
                        ?.let { oldTransaction ->
                            if (oldTransaction.type != itemType.transactionType) oldTransaction.copy(
                                type = itemType.transactionType,
                                category = null,
                            ) else oldTransaction
                        }
                        ?: editTransactionDelegate
                            .createDefaultTransactionByArguments(savedStateHandle, itemType)
                            .transaction

                    // Choosing a transaction type drops any transfer being edited.
                    transfer = null

                    // Focus moves to the name field only the first time a type is chosen, and
                    // earlier validation errors are cleared.
                    old.copy(
                        requestInitialFocusOnName = old.selectedItemType == null,
                        validationErrorFields = null,
                        selectedItemType = itemType,
                        transaction = transaction,
                        transfer = transfer,
                    )
                }
                is TransferItemType -> {
                    // An existing transfer is kept as is; otherwise a default transfer is built
                    // for this item type.
                    transfer = transfer
                        ?: editTransactionDelegate
                            .createDefaultTransactionByArguments(savedStateHandle, itemType)
                            .transfer

                    // Choosing a transfer drops any transaction being edited.
                    transaction = null
                    old.copy(
                        requestInitialFocusOnName = old.selectedItemType == null,
                        validationErrorFields = null,
                        selectedItemType = itemType,
                        transaction = transaction,
                        transfer = transfer
                    )
                }
            }
        }
    }

    /**
     * Both day selections are reset to the current date's day, whatever repeat type was chosen.
     */
    fun onRepeatTypeSelected(repeatType: RepeatType) {
        // The date comes from the transfer source first, then the transaction, then today. A
        // Wednesday the 15th gives {WEDNESDAY} and {15}.
        _screenStateFlow.update { old ->
            val defaultDate = old.transfer?.transactionFrom?.date ?: old.transaction?.date ?: LocalDate.now()
            old.copy(
                selectedRepeatType = repeatType,
                selectedDaysOfWeek = setOf(defaultDate.dayOfWeek),
                selectedDaysOfMonth = setOf(defaultDate.dayOfMonth),
            )
        }
    }

    /**
     * Toggles one day of the month: a selected day is removed and any other day is added.
     */
    fun onDayClicked(day: Int) {
        _screenStateFlow.update { old ->
            if (old.selectedDaysOfMonth.contains(day)) {
                old.copy(selectedDaysOfMonth = old.selectedDaysOfMonth - day)
            } else {
                old.copy(selectedDaysOfMonth = old.selectedDaysOfMonth + day)
            }
        }
    }

    /**
     * Toggles one weekday in the same way as onDayClicked.
     */
    fun onDayOfWeekClicked(dayOfWeek: DayOfWeek) {
        _screenStateFlow.update { old ->
            if (old.selectedDaysOfWeek.contains(dayOfWeek)) {
                old.copy(selectedDaysOfWeek = old.selectedDaysOfWeek - dayOfWeek)
            } else {
                old.copy(selectedDaysOfWeek = old.selectedDaysOfWeek + dayOfWeek)
            }
        }
    }

    /**
     * Without Pro, a subscription prompt is emitted and the text is left unchanged. With Pro, the
     * raw text is stored and parsed only at save.
     */
    fun setInterval(interval: String) {
        if (!SubscriptionStateHelper.isProAvailable()) {
            _events.tryEmit(SubscriptionIsRequired(Analytics.SubsSource.PlanningInterval))
            return
        }
        _screenStateFlow.update { old ->
            old.copy(interval = interval)
        }
    }

    /**
     * Unreadable text counts as 0, and the result never drops below 1: "5" becomes "4", while "1"
     * and "x" both become "1".
     */
    fun decreaseInterval() {
        if (!SubscriptionStateHelper.isProAvailable()) {
            _events.tryEmit(SubscriptionIsRequired(Analytics.SubsSource.PlanningInterval))
            return
        }
        _screenStateFlow.update { old ->
            old.copy(
                interval = ((old.interval.toIntOrNull() ?: 0) - 1).coerceAtLeast(1).toString()
            )
        }
    }

    /**
     * Unreadable text counts as 0, so "x" becomes "1"; there is no upper bound.
     */
    fun increaseInterval() {
        if (!SubscriptionStateHelper.isProAvailable()) {
            _events.tryEmit(SubscriptionIsRequired(Analytics.SubsSource.PlanningInterval))
            return
        }
        _screenStateFlow.update { old ->
            old.copy(
                interval = ((old.interval.toIntOrNull() ?: 0) + 1).toString()
            )
        }
    }

    /**
     * With Pro available the call does nothing; otherwise it only emits a subscription prompt for
     * the given source.
     */
    fun onPremiumFeaturePressed(source: Analytics.SubsSource) {
        if (!SubscriptionStateHelper.isProAvailable()) {
            _events.tryEmit(SubscriptionIsRequired(source))
            return
        }
    }

    /**
     * The item type follows the same precedence as saving: template, planning, transfer, then
     * transaction. isEdit is true only when the matching record was loaded from storage.
     */
    fun sendEventOnCreate() {
        val itemType: Analytics.ItemType
        val isEdit: Boolean
        if (isTemplate) {
            itemType = Analytics.ItemType.template
            isEdit = initialTemplate != null
        } else if (isPlanning) {
            itemType = Analytics.ItemType.planning
            isEdit = initialPlanning != null
        } else if (transfer != null) {
            itemType = Analytics.ItemType.transfer
            isEdit = initialTransfer != null
        } else if (transaction != null) {
            itemType = Analytics.ItemType.transaction
            isEdit = initialTransaction != null
        } else {
            itemType = Analytics.ItemType.unknown
            isEdit = false
        }

        Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditTransaction, mapOf(
            Analytics.Params.isEdit to isEdit,
            Analytics.Params.itemType to itemType
        ))
    }

    /**
     * A locked toggle emits a subscription prompt and saves nothing; otherwise the setting is
     * saved and mirrored into the state at once.
     */
    fun onHideNameSettingsChanged(checked: Boolean, locked: Boolean) {
        if (locked) {
            _events.tryEmit(SubscriptionIsRequired(Analytics.SubsSource.Default))
            return
        }
        Settings.HideNameFieldForTransaction.save(checked)
        _screenStateFlow.update { old -> old.copy(hideNameField = checked) }
    }

    /**
     * Same gate and flow as onHideNameSettingsChanged, for the autocomplete setting.
     */
    fun onAutocompleteSettingsChanged(checked: Boolean, locked: Boolean) {
        if (locked) {
            _events.tryEmit(SubscriptionIsRequired(Analytics.SubsSource.Default))
            return
        }
        Settings.AutocompleteForTransaction.save(checked)
        _screenStateFlow.update { old -> old.copy(autocomplete = checked) }
    }

    /**
     * One-shot results for the UI, emitted with tryEmit on eventsFlow, as opposed to persistent
     * screen state.
     */
    sealed class Event
    data class RequestToRemoveSoonestOperation(val soonestOperation: SoonestOperation) : Event()
    /**
     * Carries the stored record and the confirmation text id chosen in onDeleteClicked.
     */
    data class RequestToRemove(val sqLiteObject: SQLiteObject, val messageResId: Int) : Event()
    data class OpenPhoto(val uri: Uri) : Event()
    data class FieldValidationError(val error: FieldError) : Event()
    /**
     * Both values default to off, so template saves emit a plain completion with no message and no
     * extra pop.
     */
    data class SavingCompleted(
        val notificationText: Textable? = null,
        val popBackInclusiveViewFragment: Boolean = false,
    ) : Event()
    /**
     * Planning saves report the id returned by createOrUpdatePlanning.
     */
    data class SavingCompletedForPlanning(val newPlanningId: Long) : Event()
    /**
     * The source tells where the subscription prompt was triggered from.
     */
    data class SubscriptionIsRequired(val source: Analytics.SubsSource) : Event()
}
