/*
 * Sends a list screen's load request to one of seven loader use cases and returns what that loader
 * gives back, typed as a LoadResult. Callers describe what they want as a DataToLoad value, which
 * is a transaction type, transfers, a category report or a Screen, and pass it to loadData
 * together with the optional active filter. The delegate keeps no state of its own. Screens should
 * read rows through resultSections, because a category report puts extra sections in front of the
 * regular ones.
 */
package com.obvovan.ui.list

import com.prilarix.vers2.adapters.filter.FilterSettings
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType
import com.obvovan.ui.list.loaders.LoadMovementsUseCase
import com.obvovan.ui.list.loaders.LoadPlanningsUseCase
import com.obvovan.ui.list.loaders.LoadTemplatesUseCase
import com.obvovan.ui.list.loaders.LoadTransactionsByCategoriesUseCase
import com.obvovan.ui.list.loaders.LoadTransactionsUseCase
import com.obvovan.ui.list.loaders.LoadTransfersUseCase
import com.obvovan.ui.list.loaders.LoadUpcomingUseCase

class TransactionsDelegate(
    val loadTransactionsUseCase: LoadTransactionsUseCase,
    val loadTransfersUseCase: LoadTransfersUseCase,
    val loadTransactionsByCategoriesUseCase: LoadTransactionsByCategoriesUseCase,
    val loadTemplatesUseCase: LoadTemplatesUseCase,
    val loadPlanningsUseCase: LoadPlanningsUseCase,
    val loadUpcomingUseCase: LoadUpcomingUseCase,
    val loadMovementsUseCase: LoadMovementsUseCase
) {

    /**
     * Sealed, so every result kind is declared here; read resultSections rather than sections,
     * since a subtype may add rows.
     */
    sealed class LoadResult(val sections: List<Section>) {
        open fun resultSections(): List<Section> {
            return sections
        }
    }

    class TransactionsResult(sections: List<Section>, val total: String): LoadResult(sections)
    class TransfersResult(sections: List<Section>): LoadResult(sections)
    class TransactionsByCategoriesResult(
        private val categoriesByCurrencySections: List<Section>,
        sections: List<Section>,
        val total: String
    ): LoadResult(sections) {
        // Per-currency category sections come before the regular sections
        override fun resultSections(): List<Section> {
            // With 2 per-currency sections and 3 regular ones, this returns a new list of 5 with
            // the currency sections first.
            return categoriesByCurrencySections + sections
        }
    }
    class TemplatesResult(sections: List<Section>): LoadResult(sections)
    class PlanningsResult(sections: List<Section>): LoadResult(sections)
    class MovementsResult(sections: List<Section>): LoadResult(sections)

    /**
     * Each subtype maps to exactly one branch in loadData, and the compiler makes that when cover
     * them all.
     */
    sealed class DataToLoad
    data class Transactions(val transactionType: TransactionType): DataToLoad()
    data object Transfers: DataToLoad()
    data class CategoriesReport(
        val transactionType: TransactionType,
        val parentCategory: Category?,
        val transactionsReport: TransactionsReport,
    ): DataToLoad()
    data class ScreenType(val screen: Screen): DataToLoad()

    /**
     * The filter may be null; it is forwarded unchanged to every loader that accepts one.
     */
    fun loadData(
        activeFilter: FilterSettings?,
        dataToLoad: DataToLoad
    ): LoadResult = when(dataToLoad) {
        is Transactions -> loadTransactionsUseCase(activeFilter, dataToLoad.transactionType)
        /**
         * Transfers is a data object, so it is matched by equality and needs no is check.
         */
        Transfers -> loadTransfersUseCase(activeFilter)
        is CategoriesReport -> with(dataToLoad) {
            // The argument order differs from the property order: parentCategory, which may be
            // null, goes last.
            loadTransactionsByCategoriesUseCase(
                activeFilter, transactionType, transactionsReport, parentCategory
            )
        }
        is ScreenType -> when (dataToLoad.screen) {
            // The Templates and Plannings loaders take no arguments, so the active filter has no
            // effect on these screens.
            Screen.Templates -> loadTemplatesUseCase()
            Screen.Plannings -> loadPlanningsUseCase()
            Screen.Upcomings -> loadUpcomingUseCase(activeFilter)
            Screen.Movements -> loadMovementsUseCase(activeFilter)
        }
    }
}
