/*
 * Shows the accounts screen as Compose content driven by the view model's screen state, and turns
 * the view model's one-off events into fragment navigation. Once the view exists, it sends a
 * screen analytics event and starts collecting events through the view lifecycle owner. Each
 * resume asks the view model to reload data.
 */
package com.obvovan.ui.list.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.vers2.ui.replaceFragment
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountsFragment : Fragment() {

    val viewModel: AccountsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // collectAsState recomposes the screen whenever screenStateFlow emits; the
                    // view model itself is also passed to the screen.
                    AccountsScreen(viewModel.screenStateFlow.collectAsState().value, viewModel)
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.sendEvent(Analytics.ScreenEvent.Accounts)
        // Ties collection to viewLifecycleOwner rather than the fragment, because the view can be
        // destroyed and recreated while the fragment lives.
        viewModel.eventsFlow.observeWhenStarted(viewLifecycleOwner) { event ->
            return@observeWhenStarted when (event) {
                is AccountsViewModel.NavigateToAccount -> {
                    replaceFragment(
                        ViewAccountFragment.newInstance(
                            event.accountId.toLong()
                        )
                    )
                }
                AccountsViewModel.NavigateToAccountCreating -> {
                    replaceFragment(
                        EditAccountFragment.newInstance(
                            accountId = null
                        )
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only on first creation, so the data is refreshed whenever
        // the screen becomes active again.
        viewModel.refreshData()
    }

}
