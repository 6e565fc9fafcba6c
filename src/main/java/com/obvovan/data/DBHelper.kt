/*
 * Loads legacy SQLite records by id, maps them to domain objects, builds a sorted category tree
 * and records removed items in preferences. Each getXById method pairs with a getXByIdLegacy
 * method. The legacy method fetches the raw record from DataSource or DataSourceAccountsCover, and
 * the public method hands that record to the matching mapper. Only accounts are cached, in
 * MappersCache.accountsMap. Removed items are appended in the background, under a mutex, to one
 * comma-separated preference.
 */
package com.obvovan.data

import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourceAccountsCover
import com.prilarix.vers2.sqlite.objects.Account as LegacyAccount
import com.prilarix.vers2.sqlite.objects.Category as LegacyCategory
import com.prilarix.vers2.sqlite.objects.Currency as LegacyCurrency
import com.prilarix.vers2.sqlite.objects.Limit as LegacyBudget
import com.prilarix.vers2.sqlite.objects.PatternOperation as LegacyTemplate
import com.prilarix.vers2.sqlite.objects.PlanningOperation as LegacyPlan
import com.prilarix.vers2.sqlite.objects.Transaction as LegacyTransaction
import com.prilarix.vers2.sqlite.objects.Transfer as LegacyTransfer
import com.prilarix.vers2.utils.Prefs
import com.obvovan.data.mapper.AccountMapper
import com.obvovan.data.mapper.BudgetMapper
import com.obvovan.data.mapper.CategoryMapper
import com.obvovan.data.mapper.CurrencyMapper
import com.obvovan.data.mapper.PlanningMapper
import com.obvovan.data.mapper.TemplateMapper
import com.obvovan.data.mapper.TransactionMapper
import com.obvovan.data.mapper.TransferMapper
import com.obvovan.domain.Account
import com.obvovan.domain.Budget
import com.obvovan.domain.Category
import com.obvovan.domain.CategoryTreeItem
import com.obvovan.domain.Currency
import com.obvovan.domain.PlanningOperation
import com.obvovan.domain.Template
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionType
import com.obvovan.domain.Transfer
import com.obvovan.ui.list.accounts.AccountsUtils
import com.obvovan.ui.list.items.AccountItemData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object DBHelper {

    /**
     * Loads the account with valueChanged. For example, startBalance 100 and valueChanged -30 give
     * balance 70. Deactivated accounts are not activated.
     */
    fun getAccountItemDataById(id: Number): AccountItemData {
        val deactivatedAccountIds = AccountsUtils.getDeactivatedAccountIds()
        // Loads the record with valueChanged set to true, which the balance below needs;
        // getAccountById loads without it.
        val it = getAccountByIdLegacy(id, true)
        return AccountItemData(
            account = AccountMapper.mapFromEntity(it),
            starBalance = it.startBalance,
            balance = it.startBalance + it.valueChanged,
            isActivated = !deactivatedAccountIds.contains(id.toLong())
        )
    }

    /**
     * Returns the cached Account when one exists. Otherwise it loads the record without
     * valueChanged, maps it and caches it under the mapped account's id, so later calls skip the
     * database.
     */
    fun getAccountById(id: Number): Account = MappersCache.accountsMap[id] ?: run {
        AccountMapper.mapFromEntity(getAccountByIdLegacy(id, false)).apply {
            MappersCache.accountsMap[this.id] = this
        }
    }

    fun getAccountByIdLegacy(id: Number, loadValueChanged: Boolean): LegacyAccount = DataSourceAccountsCover().getAccountById(
        null,
        id.toLong(),
        loadValueChanged
    ) as LegacyAccount

    fun getCategoriesForTree(transactionType: TransactionType): List<Category> {
        // Each entry is cast to the legacy Category type before mapping; an entry of any other
        // type makes the cast throw.
        return DataSource.getInstance().getAllCategoriesForTree(transactionType.id)
            .map { CategoryMapper.mapFromEntity(it as LegacyCategory) }
    }

    fun buildCategoryTree(categories: List<Category>): List<CategoryTreeItem> {
        // Top-level categories have no parent and land under the null key, which is where
        // buildTree starts.
        val byParentId = categories.groupBy { category -> category.parent?.id }

        val comparator = compareBy<Category> { it.orderId }.thenBy { it.name }

        // Siblings sort by orderId, with ties broken by name; for example, roots A (orderId 2) and
        // B (orderId 1) come out as B, A.
        val sortedByParentId = byParentId.mapValues { it.value.sortedWith(comparator) }

        // Recurses from a parent id into its sorted children. A category whose parent is not in
        // the input list is never reached, so it is left out of the result.
        fun buildTree(parentId: Int?): List<CategoryTreeItem> {
            val children = sortedByParentId[parentId] ?: return emptyList()
            return children.map { child ->
                CategoryTreeItem(
                    category = child,
                    children = buildTree(child.id)
                )
            }
        }

        return buildTree(null)
    }

    fun getCategoryById(id: Number, parentsIds: Set<Number> = emptySet()): Category {
        val it = getCategoryByIdLegacy(id)
        return CategoryMapper.mapFromEntity(it, parentsIds)
    }

    fun getCategoryByIdLegacy(id: Number): LegacyCategory {
        // getRecordById returns a general record, so this cast assumes the table holds categories;
        // a null result or a record of another type makes the cast throw.
        return DataSource.getInstance().getRecordById("table_category", id.toLong()) as LegacyCategory
    }

    fun getCurrencyById(id: Number): Currency {
        val it = getCurrencyByIdLegacy(id)
        return CurrencyMapper.mapFromEntity(it)
    }

    fun getCurrencyByIdLegacy(id: Number): LegacyCurrency {
        return DataSource.getInstance().getRecordById("table_currency", id.toLong()) as LegacyCurrency
    }

    fun getBudgetById(id: Number): Budget {
        val it = getBudgetByIdLegacy(id)
        return BudgetMapper.mapFromEntity(it)
    }

    fun getBudgetByIdLegacy(id: Number): LegacyBudget {
        return DataSource.getInstance().getRecordById("table_limits", id.toLong()) as LegacyBudget
    }

    fun getTransactionByIdLegacy(id: Number): LegacyTransaction {
        return DataSource.getInstance().getRecordById("table_transactions", id.toLong()) as LegacyTransaction
    }

    fun getTemplateByIdLegacy(id: Number): LegacyTemplate {
        return DataSource.getInstance().getRecordById("table_patterns", id.toLong()) as LegacyTemplate
    }

    fun getPlanningByIdLegacy(id: Number): LegacyPlan {
        return DataSource.getInstance().getRecordById("table_planning", id.toLong()) as LegacyPlan
    }

    fun getTransactionById(id: Number): Transaction {
        val it = getTransactionByIdLegacy(id)
        return TransactionMapper.mapFromEntity(it)
    }

    fun getTemplateById(id: Number): Template {
        val it = getTemplateByIdLegacy(id)
        return TemplateMapper.mapFromEntity(it)
    }

    fun getPlanningById(id: Number): PlanningOperation {
        val it = getPlanningByIdLegacy(id)
        return PlanningMapper.mapFromEntity(it, null)
    }

    fun getTransferByIdLegacy(id: Number): LegacyTransfer {
        return DataSource.getInstance().getRecordById("table_transfer", id.toLong()) as LegacyTransfer
    }

    fun getTransferById(id: Number): Transfer {
        val it = getTransferByIdLegacy(id)
        return TransferMapper.mapFromEntity(it, emptyMap())
    }

    private const val KEY_REMOVED_ITEMS_FOR_BIN: String = "KEY_REMOVED_ITEMS_FOR_BIN"

    private val removedItemsMutex = Mutex()

    /**
     * typeIndex, not the enum name or ordinal, is what gets written to preferences, so changing an
     * index would misread entries already saved.
     */
    enum class RemovedItem(val typeIndex : Int) {
        Account(0),
        Category(1),
        Currency(2),
        Debt(3)
    }

    @JvmStatic
    fun onItemRemoved(removedItem: RemovedItem, id: Long) {
        // Runs in GlobalScope, so the call returns before the preference is written. The mutex
        // makes each read-append-write finish before the next one starts, so concurrent removals
        // don't overwrite each other's entries.
        GlobalScope.launch { removedItemsMutex.withLock {
            val removedItemsForBin = Prefs.getPreference(KEY_REMOVED_ITEMS_FOR_BIN) ?: ""

            // Entries take the form typeIndex:id and are joined by commas; for example, an
            // existing "0:5" plus Category 7 gives "0:5,1:7".
            val newRemovedItem = "${removedItem.typeIndex}:$id"

            Prefs.savePreference(
                KEY_REMOVED_ITEMS_FOR_BIN,
                if (removedItemsForBin.isNotEmpty()) "$removedItemsForBin,$newRemovedItem" else newRemovedItem
            )
        } }
    }
}
