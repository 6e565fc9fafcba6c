/*
 * Shows the categories screen as Compose content, rendering CategoriesScreen from the view model's
 * screenState and passing the view model in for user actions. One-off events from the view model
 * are observed with the view lifecycle and become fragment replacements for creating or viewing a
 * category. onResume asks the view model to refresh on every resume, including after returning
 * from screens opened here.
 */
package com.obvovan.ui.categories.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.vers2.ui.replaceFragment
import com.obvovan.theme.AppTheme
import com.obvovan.ui.categories.EditCategoryFragment
import com.obvovan.ui.categories.ViewCategoryFragment
import com.obvovan.ui.customBackgroundColor
import org.koin.androidx.viewmodel.ext.android.viewModel

class CategoriesFragment : Fragment() {

    /**
     * Resolved through Koin and scoped to this fragment.
     */
    private val viewModel by viewModel<CategoriesViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Runs inside composition, so the window background is set again whenever this
                    // block recomposes.
                    requireActivity().window.decorView.setBackgroundColor(
                        customBackgroundColor().toArgb()
                    )
                    // Recomposes the screen whenever screenState emits a new value.
                    val screenState by viewModel.screenState.collectAsState()
                    CategoriesScreen(screenState, viewModel)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner rather than the fragment, so observation follows the view's
        // lifecycle.
        viewModel.events.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is CategoriesViewModel.Event.CreateCategory -> {
                    replaceFragment(EditCategoryFragment.newInstance(event.type))
                }

                is CategoriesViewModel.Event.ViewCategory -> {
                    replaceFragment(
                        ViewCategoryFragment(),
                        bundleOf("id" to event.category.id.toLong())
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshItems()
    }


}
