package com.obvovan.ui.debts

import com.obvovan.domain.Debt

/**
 * Forwards a click on a debt item to [viewModel] for the bound [debt].
 */
internal class DebtClickHandler(
    private val viewModel: DebtsViewModel?,
    private val debt: Debt
) : Function1<Any, Unit> {
    /**
     * The click argument is ignored. With a null viewModel the click does nothing.
     */
    override fun invoke(it: Any) {
        if (this.viewModel != null) {
            this.viewModel.onDebtClicked(this.debt)
        }
    }
}
