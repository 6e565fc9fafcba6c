/*
 * Shows the debts list as a Compose screen and turns the view model's one-off events into billing,
 * navigation or a removal dialog. The screen reads the view model's state flow, while
 * onViewCreated collects its event flow. Each resume asks the view model to reload, so the list
 * reflects changes made on the screens opened from here.
 */
package com.obvovan.ui.debts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.vers2.ui.main2.CreateOrEditArrearFragment
import com.prilarix.vers2.ui.main2.ViewArrearFragment
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourceArrearCover
import com.prilarix.vers2.sqlite.objects.Arrear
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.utils.Utils
import com.prilarix.vers2.utils.BillingUtils
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Фрагмент списка долгов. Подключает Compose-экран [DebtsScreen].
 * Поддерживает переход в создание/просмотр долга.
 */
class DebtsFragment : Fragment() {

    /**
     * Koin resolves this view model. Both the Compose content and the event collector use the same
     * instance.
     */
    internal val viewModel by viewModel<DebtsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // collectAsState recomposes the screen on each new state; the view model is passed
                // as well so the screen can call into it.
                DebtsScreen(
                    screenState = viewModel.screenStateFlow.collectAsState().value,
                    model = viewModel
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent each time the view is created, not on every resume.
        Analytics.sendEvent(Analytics.ScreenEvent.Accounts)

        // Collection is bound to viewLifecycleOwner, not the fragment, so it follows the view's
        // lifecycle.
        viewModel.eventsFlow.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is DebtsViewModel.NavigateToPremium -> {
                    BillingUtils.goToPrice(
                        requireActivity(),
                        event.subscriptionSource
                    )
                }

                is DebtsViewModel.NavigateToDebt -> openArrear(arrearId = event.debtId)

                DebtsViewModel.NavigateToDebtCreating -> openCreateArrear()

                is DebtsViewModel.RemoveDebt -> removeArrear(arrearId = event.debtId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshData()
    }

    private fun openCreateArrear() {
        replaceFragment(
            CreateOrEditArrearFragment.newInstance(true),
            bundleOf("action" to "create")
        )
    }

    /**
     * Asks as the debt screens do; after the removal the list is reloaded instead of leaving it.
     */
    private fun removeArrear(arrearId: Long) {
        // The dialog needs the arrear object itself, so it is loaded by id and cast to Arrear
        // first.
        val arrear = DataSourceArrearCover(DataSource.getInstance())
            .getArrearById(requireContext(), arrearId, true) as Arrear
        Utils.showRemoveArrearDialog(requireActivity(), arrear) { viewModel.refreshData() }
    }

    private fun openArrear(arrearId: Long) {
        // The viewer receives only the id, under the "arrearId" key.
        replaceFragment(
            fragment = ViewArrearFragment(),
            args = bundleOf("arrearId" to arrearId)
        )
    }

}
