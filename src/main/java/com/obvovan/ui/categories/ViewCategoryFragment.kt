/*
 * Shows one category in a Compose screen. The screen reads ViewCategoryViewModel's state and sends
 * user actions back to it. The fragment also collects the view model's one-shot events. A delete
 * event opens a removal confirmation dialog, and an edit event replaces this fragment with
 * EditCategoryFragment for that category's type and id. The view model is obtained lazily through
 * Koin on first access.
 */
package com.obvovan.ui.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.R
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import org.koin.androidx.viewmodel.ext.android.viewModel

class ViewCategoryFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The window background is set inside the theme, so it uses the theme's colour
                    // and is set again on each recomposition.
                    requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())

                    ViewCategoryScreen(
                        screenState = viewModel.screenState.collectAsState().value,
                        model = viewModel,
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent each time the view is created, so it is sent again when returning from the back
        // stack.
        Analytics.sendEvent(Analytics.ScreenEvent.ViewCategory)

        // Events are tied to viewLifecycleOwner, not the fragment, so collection follows the
        // view's lifetime.
        viewModel.events.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is ViewCategoryViewModel.Event.DeleteCategory -> {
                    Utils.showRemoveDialog(
                        requireActivity(), R.string.MessageRemoveQuestionCategory, event.category
                    )
                }

                is ViewCategoryViewModel.Event.EditCategory -> {
                    // The category id is converted with toLong because newInstance takes a Long
                    // id.
                    replaceFragment(
                        EditCategoryFragment.newInstance(event.category.type, event.category.id.toLong())
                    )
                }
            }
        }
    }

    // region Initialization
    private val viewModel: ViewCategoryViewModel by viewModel()
    // endregion
}
