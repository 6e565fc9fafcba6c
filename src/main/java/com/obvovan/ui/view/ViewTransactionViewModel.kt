/*
 * Drives a read-only detail screen for one stored record: a transaction, transfer, template or
 * planning entry, chosen by which id arrives in the saved state. The id becomes a delegate
 * descriptor. ViewTransactionDelegate turns it into display rows, and these are published as a
 * ViewScreenState on a state flow. User actions become one-shot events on a shared flow. The
 * descriptor and photo uri are mutable, and each refresh rebuilds the whole state from them, so
 * the refresh helpers update those fields before recomputing.
 */
package com.obvovan.ui.view

import android.net.Uri

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.prilarix.R
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourcePhotoCover
import com.prilarix.vers2.sqlite.objects.PatternOperation
import com.prilarix.vers2.sqlite.objects.PhotoObject
import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.sqlite.objects.Transfer
import com.prilarix.vers2.ui.MyApplication
import com.obvovan.data.DBHelper
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.presentation.Textable

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class ViewTransactionViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val customizingSettings: CustomizingSettings,
    private val viewTransactionDelegate: ViewTransactionDelegate,
) : ViewModel() {

    /**
     * Stays null until refreshByUri supplies one; while null, onPhotoClicked emits nothing and the
     * state carries no image.
     */
    private var uri: Uri? = null

    private val transactionId = savedStateHandle.get<Long>("id")
    private val transferId = savedStateHandle.get<Long>("KEY_TRANSFER_ID")
    private val templateId = savedStateHandle.get<Long>("KEY_TEMPLATE_ID")
    /**
     * A var because refreshByPlanningId replaces it; it is consulted only when the other three ids
     * are all null.
     */
    private var planningId = savedStateHandle.get<Long>("KEY_PLANNING_ID")

    /**
     * Declaration order matters: this initializer reads the id fields above, and the state flow
     * below calls getDefaultScreenState, which reads this field, so moving it after
     * _screenStateFlow would read it before it is set.
     */
    private var dataToView = prepareDataToView()

    private val _screenStateFlow = MutableStateFlow(getDefaultScreenState())
    internal val screenStateFlow: StateFlow<ViewScreenState> = _screenStateFlow.asStateFlow()

    /**
     * With no replay and one buffer slot, tryEmit never suspends. An event emitted while nothing
     * collects is dropped. A second event emitted before the collector takes the first is
     * rejected.
     */
    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val eventsFlow: SharedFlow<Event> = _events.asSharedFlow()

    /**
     * Ids are checked in a fixed priority, so if several are present only the first non-null one
     * is used. When all four are null, the !! throws NullPointerException.
     */
    private fun prepareDataToView(): ViewTransactionDelegate.DataToView = when {
        transactionId != null -> {
            // The record is loaded only to read its type; the cast throws ClassCastException if
            // the data source returns another object. Type 1 maps to Income, and any other value,
            // such as 0 or 2, maps to Expense.
            val transaction = DataSource.getInstance().getRecordById("table_transactions", transactionId) as Transaction
            val transactionType = when (transaction.type) {
                1 -> TransactionType.Income
                else -> TransactionType.Expense
            }

            ViewTransactionDelegate.Transaction(transactionId, transactionType)
        }
        transferId != null -> {
            ViewTransactionDelegate.Transfer(transferId)
        }
        templateId != null -> {
            ViewTransactionDelegate.Template(templateId)
        }
        else -> {
            // A missing planning id is not expected here
            planningId?.let { ViewTransactionDelegate.Planning(it) }!!
        }
    }

    private fun getDefaultScreenState(): ViewScreenState {
        // Calls the delegate afresh on every build, so refreshed data comes from storage each
        // time.
        val viewData = viewTransactionDelegate.prepareData(dataToView)

        // The title is a fixed string resource per kind, and for transactions the type picks the
        // income or expense name. The record's own name is used only when no branch matches.
        val transactionTypeName = when {
            dataToView is ViewTransactionDelegate.Template -> Textable.fromResource(R.string.DefaultPatternName)
            dataToView is ViewTransactionDelegate.Planning -> Textable.fromResource(R.string.DefaultPlanningName)
            (dataToView as? ViewTransactionDelegate.Transaction)?.transactionType == TransactionType.Income -> Textable.fromResource(R.string.DefaultIncomeName)
            (dataToView as? ViewTransactionDelegate.Transaction)?.transactionType == TransactionType.Expense -> Textable.fromResource(R.string.DefaultExpenseName)
            dataToView is ViewTransactionDelegate.Transfer -> Textable.fromResource(R.string.DefaultTransferName)
            else -> viewData.name ?: Textable.plain("")
        }

        return ViewScreenState(
            screenTitle = transactionTypeName,
            dataRows = viewData.rows,
            imageUri = uri,
            displayFastFlowOnTopBar = customizingSettings.displayFastFlowOnTopBar(),
            editIsAvailable = transactionId != null || transferId != null,
            applyIsAvailable = templateId != null,
        )
    }

    fun onEditClicked() {
        // Edit events carry only the id. Transactions also carry their type so the receiver can
        // tell income from expense.
        val event = when(val dataToView = dataToView) {
            is ViewTransactionDelegate.Transaction -> EditTransaction(
                id = dataToView.id,
                transactionType = dataToView.transactionType,
            )
            is ViewTransactionDelegate.Transfer -> EditTransfer(dataToView.id)
            is ViewTransactionDelegate.Template -> EditTemplate(dataToView.id)
            is ViewTransactionDelegate.Planning -> EditPlanning(dataToView.id)
        }

        _events.tryEmit(event)
    }

    fun onCopyClicked() {
        // Copy exists only for transactions and transfers; the other kinds return without
        // emitting.
        val event = when(val dataToView = dataToView) {
            is ViewTransactionDelegate.Transaction -> CopyTransaction(
                id = dataToView.id,
                transactionType = dataToView.transactionType,
            )
            is ViewTransactionDelegate.Transfer -> CopyTransfer(dataToView.id)
            is ViewTransactionDelegate.Template -> return
            is ViewTransactionDelegate.Planning -> return
        }

        _events.tryEmit(event)
    }

    fun onDeleteClicked() {
        // Unlike edit and copy, delete events carry the full record, loaded through DBHelper on
        // the calling thread.
        val event = when(val dataToView = dataToView) {
            is ViewTransactionDelegate.Transaction -> DeleteTransaction(
                transaction = DBHelper.getTransactionByIdLegacy(dataToView.id),
                transactionType = dataToView.transactionType,
            )
            is ViewTransactionDelegate.Transfer -> DeleteTransfer(DBHelper.getTransferByIdLegacy(dataToView.id))
            is ViewTransactionDelegate.Template -> DeleteTemplate(DBHelper.getTemplateByIdLegacy(dataToView.id))
            is ViewTransactionDelegate.Planning -> DeletePlanning(DBHelper.getPlanningByIdLegacy(dataToView.id))
        }

        _events.tryEmit(event)
    }

    fun onPhotoClicked() {
        uri?.let {
            _events.tryEmit(OpenPhoto(it))
        }
    }

    fun refresh() {
        // Replaces the whole state rather than patching fields, so uri and planning changes appear
        // only through this rebuild.
        _screenStateFlow.tryEmit(getDefaultScreenState())
    }

    fun refreshByPlanningId(newPlanningId: Long) {
        // Must be set before prepareDataToView runs. The new id changes the shown record only when
        // the other three ids are null.
        planningId = newPlanningId
        dataToView = prepareDataToView()
        refresh()
    }

    fun refreshByUri(uri: Uri?) {
        // Skips the rebuild when the same uri is reported again; passing null clears a shown
        // photo.
        if (this.uri != uri) {
            this.uri = uri
            refresh()
        }
    }

    fun getPhotoObject(): PhotoObject? {
        // Only transactions and transfers resolve a photo object, looked up from the record loaded
        // through DBHelper; the other kinds yield null.
        return when (val dataToView = dataToView) {
            is ViewTransactionDelegate.Transaction -> {
                DataSourcePhotoCover.getInstance(MyApplication.getInstance())
                    .getPhotoObjectBySQLiteObject(DBHelper.getTransactionByIdLegacy(dataToView.id))
            }
            is ViewTransactionDelegate.Transfer -> {
                DataSourcePhotoCover.getInstance(MyApplication.getInstance())
                    .getPhotoObjectBySQLiteObject(DBHelper.getTransferByIdLegacy(dataToView.id))
            }
            is ViewTransactionDelegate.Template -> null
            is ViewTransactionDelegate.Planning -> null
        }
    }

    fun onApplyClicked() {
        val dataToView = dataToView

        // Other kinds are ignored. The template is reloaded so the event carries its stored data
        // at click time.
        if (dataToView is ViewTransactionDelegate.Template) {
            _events.tryEmit(
                ApplyTemplate(DBHelper.getTemplateByIdLegacy(dataToView.id))
            )
        }
    }

    /**
     * One subclass per action and record kind, delivered to the screen through eventsFlow.
     */
    sealed class Event

    data class EditTransaction(val id: Long, val transactionType: TransactionType) : Event()
    data class EditTransfer(val id: Long) : Event()
    data class EditTemplate(val id: Long) : Event()
    data class EditPlanning(val id: Long) : Event()

    data class CopyTransaction(val id: Long, val transactionType: TransactionType) : Event()
    data class CopyTransfer(val id: Long) : Event()

    data class DeleteTransaction(val transaction: Transaction, val transactionType: TransactionType) : Event()
    data class DeleteTransfer(val transfer: Transfer) : Event()
    data class DeleteTemplate(val template: PatternOperation) : Event()
    data class DeletePlanning(val planning: PlanningOperation) : Event()

    data class OpenPhoto(val uri: Uri) : Event()

    data class ApplyTemplate(val template: PatternOperation) : Event()
}
