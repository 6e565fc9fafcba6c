/*
 * Routes a request for list data to one of seven loader use cases and returns what they produce as
 * a LoadResult holding UI sections. The caller picks what to load with a DataToLoad subtype, and
 * loadData dispatches on it. Every loader except templates and plannings also receives the
 * optional filter. Result subclasses carry the sections plus extras such as totals, and
 * resultSections gives the list to display. No state is kept between calls.
 */
package com.obvovan.ui.list.transactions

import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType
import com.obvovan.ui.list.Section
import com.obvovan.ui.list.loaders.LoadMovementsUseCase
import com.obvovan.ui.list.loaders.LoadPlanningsUseCase
import com.obvovan.ui.list.loaders.LoadTemplatesUseCase
import com.obvovan.ui.list.loaders.LoadTransactionsByCategoriesUseCase
import com.obvovan.ui.list.loaders.LoadTransactionsUseCase
import com.obvovan.ui.list.loaders.LoadTransfersUseCase
import com.obvovan.ui.list.loaders.LoadUpcomingUseCase
import kotlin.NoWhenBranchMatchedException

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
     * The outer when covers every subtype of the sealed DataToLoad, so a new subtype needs a
     * branch here. The inner match handles only four screens; any other Screen value throws
     * NoWhenBranchMatchedException instead of returning a result.
     */
    fun loadData(
        filterData: FilterData?,
        dataToLoad: DataToLoad
    ): LoadResult =
        when (dataToLoad) {
            is ScreenType -> when (dataToLoad.screen) {
                Screen.Templates -> loadTemplatesUseCase.invoke()
                Screen.Plannings -> loadPlanningsUseCase.invoke()
                Screen.Upcomings -> loadUpcomingUseCase.invoke(filterData)
                Screen.Movements -> loadMovementsUseCase.invoke(filterData)
                else -> throw NoWhenBranchMatchedException()
            }

            is CategoriesReport -> loadTransactionsByCategoriesUseCase.invoke(
                filterData,
                dataToLoad.transactionType,
                dataToLoad.transactionsReport,
                dataToLoad.parentCategory,
            )

            is Transactions -> loadTransactionsUseCase.invoke(
                filterData,
                dataToLoad.transactionType
            )

            // Transfers is a data object, so it is matched by equality without is, and it carries
            // no type or category.
            Transfers -> loadTransfersUseCase.invoke(
                filterData
            )
        }

    sealed class LoadResult(
        val sections: List<Section>
    ) {
        /**
         * Returns the base sections by default; subclasses may override to add others.
         */
        open fun resultSections(): List<Section> = sections
    }

    class TransfersResult(sections: List<Section>) : LoadResult(sections)

    class TransactionsByCategoriesResult(
        private val categoriesByCurrencySections: List<Section>,
        sections: List<Section>,
        val total: String,
        val empty: Boolean
    ) : LoadResult(sections) {
        /**
         * The per-currency category sections come first, then the regular ones. For example, 2
         * currency sections and 5 sections yield 7 in that order, while the sections property
         * alone still holds only the 5.
         */
        override fun resultSections(): List<Section> = categoriesByCurrencySections + sections
    }

    class TransactionsResult(sections: List<Section>, val total: String) : LoadResult(sections)

    /**
     * Wraps the single section into a one-element list for the base class.
     */
    class RecentTransactionsResult(section: Section) : LoadResult(listOf(section))

    class MovementsResult(sections: List<Section>) : LoadResult(sections)

    class PlanningsResult(sections: List<Section>) : LoadResult(sections)

    class TemplatesResult(sections: List<Section>) : LoadResult(sections)

    /**
     * The subtype chosen decides which loader loadData calls; a null parentCategory is passed
     * through unchanged.
     */
    sealed class DataToLoad
    data class ScreenType(val screen: Screen) : DataToLoad()
    data class Transactions(val transactionType: TransactionType) : DataToLoad()
    data object Transfers : DataToLoad()
    data class CategoriesReport(
        val transactionType: TransactionType,
        val parentCategory: Category?,
        val transactionsReport: TransactionsReport
    ) : DataToLoad()
}
